/*
 * A checked remote exception that keeps its own message text and reports it through getMessage.
 */
package de.zalronix.indy.billingservice.exceptions;

import java.io.Serializable;
import java.rmi.RemoteException;

public class BillingServiceException extends RemoteException implements
		Serializable {

	private static final long serialVersionUID = 1L;
	private String message = "";

	public BillingServiceException(String s) {
		// The superclass gets no message, so getMessage is overridden to return the stored text,
		// which is null if null was passed.
		super();
		this.message = s;
	}

	@Override
	public String getMessage() {
		return this.message;
	}

}
