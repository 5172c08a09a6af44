/*
 * Collects billing records for one engine in an in-memory list. Each of the four report methods
 * builds a record through newRecord, which rejects a missing job subscription id and stamps a
 * random record id, the report type and the server's current time. The method then sets its own
 * fields and passes the record to register. register and both queries synchronize on the instance,
 * so the list is only touched under one lock, and the queries hand back new lists rather than the
 * list itself.
 */
package de.zalronix.indy.billingservice.impl;

import de.zalronix.indy.billingservice.domain.BillingInformation;
import de.zalronix.indy.billingservice.exceptions.InvalidArgumentException;
import de.zalronix.indy.billingservice.interfaces.BillingServerService;
import de.zalronix.indy.services.common.logs.Logger;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * The billing engine of one tenant and application. Records are kept in memory; nothing here marks
 * them processed, so every record held counts as unprocessed.
 */
public class BillingServerServiceImpl extends UnicastRemoteObject implements
		BillingServerService {

	private static final long serialVersionUID = 1L;
	private static final Logger log = Logger.getLogger(BillingServerServiceImpl.class);

	/**
	 * Only register adds to it, and no code here removes entries, so every accepted report stays.
	 */
	private final List<BillingInformation> records = new ArrayList<>();

	public BillingServerServiceImpl() throws RemoteException {
		super();
	}

	@Override
	public void processExecuted(String guidJobSubscription, Date fromDate,
			Date toDate, long executionTime) throws RemoteException {
		BillingInformation info = newRecord("processExecuted", guidJobSubscription);
		info.setExecutionStartTime(fromDate);
		info.setExecutionEndTime(toDate);
		info.setActualExecutionTime(executionTime);
		register(info);
	}

	@Override
	public void docProcessedCX(String guidJobSubscription, Long docCount)
			throws RemoteException {
		BillingInformation info = newRecord("docProcessedCX", guidJobSubscription);
		info.setCount(docCount);
		register(info);
	}

	@Override
	public void pagesProcessed(String guidJobSubscription, Long pageCount)
			throws RemoteException {
		BillingInformation info = newRecord("pagesProcessed", guidJobSubscription);
		info.setCount(pageCount);
		register(info);
	}

	@Override
	public void customParameters(String guidJobSubscription,
			String classification, Long countClassification)
			throws RemoteException {
		BillingInformation info = newRecord("customParameters", guidJobSubscription);
		info.setOtherInfo(classification);
		info.setCount(countClassification);
		register(info);
	}

	/**
	 * Records registered on the same calendar day as date, in the server's time zone.
	 */
	@Override
	public synchronized List<BillingInformation> getUnprocessedBillingRecordsByDate(
			Date date) throws RemoteException {
		// A new formatter per call, since SimpleDateFormat keeps mutable state and must not be
		// shared between threads. yyyyMMdd drops the time of day: a record at 23:59 and a date at
		// 00:01 of the same day give equal strings, while 00:01 of the next day does not.
		SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd");
		String wanted = day.format(date);
		List<BillingInformation> result = new ArrayList<>();
		for (BillingInformation info : records) {
			if (wanted.equals(day.format(info.getRegisteredOn()))) {
				result.add(info);
			}
		}
		return result;
	}

	@Override
	public synchronized List<BillingInformation> getAllUnprocessedBillingRecords()
			throws RemoteException {
		// A shallow copy made under the lock: the caller gets its own list that register cannot
		// change while it is read.
		return new ArrayList<>(records);
	}

	private static BillingInformation newRecord(String executionType,
			String guidJobSubscription) throws InvalidArgumentException {
		// Checked before any record exists, so a refused call adds nothing to the list.
		if (guidJobSubscription == null || guidJobSubscription.isEmpty()) {
			throw new InvalidArgumentException("guidJobSubscription must not be empty");
		}
		BillingInformation info = new BillingInformation();
		info.setBillingInformationGuid(UUID.randomUUID().toString());
		info.setJobSubscriptionGuid(guidJobSubscription);
		info.setRegisteredOn(new Date());
		info.setExecutionType(executionType);
		return info;
	}

	/**
	 * Shares the instance lock with the queries, so an add never overlaps their iteration of the
	 * ArrayList.
	 */
	private synchronized void register(BillingInformation info) {
		records.add(info);
		log.info("Registered " + info);
	}
}
