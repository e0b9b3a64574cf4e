package com.alipay.edge.face;

import app.scanner.StringTable;

/**
 * Custom Exception which contains the exception error code description
 * 
 */
public class EdgeException extends Exception {

	private int mErrorCode;
	private String mErrorMessage;

	/**
	 * Constructs a new {@code EdgeException} with current detail
	 * 
	 * @param theCode
	 *            the error code.
	 */
	public EdgeException(int theCode) {
		super();
		// getMessage() returns null for this constructor because super() gets no detail; only
		// getErrorMessage() carries the table text.
		this.mErrorMessage = StringTable.get(20464);
		this.mErrorCode = theCode;
	}

	/**
	 * Constructs a new {@code EdgeException} with the given detail message.
	 * 
	 * @param detailMessage
	 *            the detail message for this {@code EdgeException}.
	 */
	public EdgeException(String detailMessage) {
		super(detailMessage);
		// A message-only exception always reports error code 0.
		this.mErrorCode = 0;
		this.mErrorMessage = detailMessage;
	}

	/**
	 * Constructs a new {@code EdgeException} with the specified error code.
	 * 
	 * @param theCode
	 *            the error code .
	 * @param theMessage
	 *            the error message .
	 */
	public EdgeException(int theCode, String theMessage) {
		super(theMessage);
		this.mErrorCode = theCode;
		this.mErrorMessage = theMessage;
	}

	/**
	 * 
	 * @return errorCode of this EdgeException
	 */
	public int getErrorCode() {
		return mErrorCode;
	}

	/**
	 * 
	 * @return the ErrorMessage about this EdgeException
	 */
	public String getErrorMessage() {
		return mErrorMessage;
	}

}
