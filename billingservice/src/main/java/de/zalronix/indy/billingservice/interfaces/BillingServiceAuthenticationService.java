/*
 * Remote entry point that returns a BillingServerService for a tenant and application, and issues
 * new tokens.
 */
package de.zalronix.indy.billingservice.interfaces;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface BillingServiceAuthenticationService extends Remote {

	/**
	 * Interface constant, so every implementation and caller sees the same name.
	 */
	public static final String SERVICE_NAME = "BillingService";
	
	public BillingServerService getBillingServiceEngine(String tenant, String applicationGuid) throws RemoteException;
	
	/**
	 * Generates a new token
	 */
	public String generateNewToken() throws RemoteException;
}
