/*
 * Remote interface for reporting job subscription usage (execution time spans, document, page and
 * classification counts) and for fetching billing records not yet processed, either for one date
 * or all at once. Every method throws RemoteException, so callers must handle remote failures.
 */
package de.zalronix.indy.billingservice.interfaces;

import de.zalronix.indy.billingservice.domain.BillingInformation;

import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Date;
import java.util.List;

public interface BillingServerService extends Remote {

	/**
	 * The interface enforces no link between executionTime and the fromDate to toDate span.
	 */
	public void processExecuted(String guidJobSubscription,
			Date fromDate, Date toDate, long executionTime) throws RemoteException;

	public void docProcessedCX(String guidJobSubscription, Long docCount)
			throws RemoteException;

	public void pagesProcessed(String guidJobSubscription, Long pageCount)
			throws RemoteException;

	public void customParameters(String guidJobSubscription,
			String classification, Long countClassification)
			throws RemoteException;

	/**
	 * returns a list of unprocessed BillingInformation for the given date
	 * 
	 * @param date
	 */
	public List<BillingInformation> getUnprocessedBillingRecordsByDate(Date date)
			throws RemoteException;

	/**
	 * Unlike the date variant, applies no date filter.
	 */
	public List<BillingInformation> getAllUnprocessedBillingRecords()
			throws RemoteException;
}
