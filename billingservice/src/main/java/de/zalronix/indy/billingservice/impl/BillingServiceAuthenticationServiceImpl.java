/*
 * Maps each validated tenant and application pair to a single engine that lives as long as this
 * service. It also issues random UUID strings as tokens, which nothing here stores or checks.
 */
package de.zalronix.indy.billingservice.impl;

import de.zalronix.indy.billingservice.exceptions.InvalidArgumentException;
import de.zalronix.indy.billingservice.interfaces.BillingServerService;
import de.zalronix.indy.billingservice.interfaces.BillingServiceAuthenticationService;

import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Hands out one engine per tenant and application, created on the first request for that pair.
 */
public class BillingServiceAuthenticationServiceImpl extends UnicastRemoteObject
		implements BillingServiceAuthenticationService {

	private static final long serialVersionUID = 1L;

	/**
	 * Keyed by a two-element list, which compares element by element: tenant "a" with application
	 * "bc" and tenant "ab" with "c" stay apart, where a joined string "abc" would merge them.
	 */
	private final Map<List<String>, BillingServerService> engines = new HashMap<>();

	public BillingServiceAuthenticationServiceImpl() throws RemoteException {
		super();
	}

	@Override
	public synchronized BillingServerService getBillingServiceEngine(
			String tenant, String applicationGuid) throws RemoteException {
		if (tenant == null || tenant.isEmpty() || applicationGuid == null
				|| applicationGuid.isEmpty()) {
			throw new InvalidArgumentException("tenant and applicationGuid must not be empty");
		}
		List<String> key = Arrays.asList(tenant, applicationGuid);
		BillingServerService engine = engines.get(key);
		// The method is synchronized, so two first requests for the same pair cannot both find
		// null and create two engines.
		if (engine == null) {
			engine = new BillingServerServiceImpl();
			engines.put(key, engine);
		}
		return engine;
	}

	@Override
	public String generateNewToken() throws RemoteException {
		return UUID.randomUUID().toString();
	}
}
