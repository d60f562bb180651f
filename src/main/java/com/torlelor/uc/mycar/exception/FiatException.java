/*
 * Checked exception carrying a message and, optionally, the underlying cause that triggered it.
 */
package com.torlelor.uc.mycar.exception;

public class FiatException extends Exception {

	private static final long serialVersionUID = 5782834303653121687L;

	public FiatException(String message) {
		super(message);
	}

	public FiatException(String message, Throwable throwable) {
		super(message, throwable);
	}

}
