/*
 * Checked exception for payment errors, carrying a message and/or a cause and optionally a numeric
 * status code.
 */
package com.nearme.wappay.util;

/**
 *
 * @category 支付异常
 */
public class PayException extends Exception {

    private static final long serialVersionUID = -2623309261327598087L;

    /**
     * -1 means no code was given. Only the two constructors that take statusCode change it.
     */
    private int statusCode = -1;

    public PayException(Exception cause) {
	super(cause);
    }

    public PayException(String msg) {
	super(msg);
    }

    public PayException(String msg, int statusCode) {
	super(msg);
	this.statusCode = statusCode;
    }

    public PayException(String msg, Exception cause) {
	super(msg, cause);
    }

    public PayException(String msg, Exception cause, int statusCode) {
	super(msg, cause);
	this.statusCode = statusCode;
    }

    public int getStatusCode() {
	return (this.statusCode);
    }

}
