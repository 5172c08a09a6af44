/*
 * A BillingServiceException subtype for bad arguments, reusing the parent's stored message and
 * getMessage.
 */
package de.zalronix.indy.billingservice.exceptions;

import java.io.Serializable;

public class InvalidArgumentException extends BillingServiceException implements
		Serializable {

	private static final long serialVersionUID = 1L;

	public InvalidArgumentException(String s) {
		super(s);
	}

}
