/*
 * Stand-in for the NearMe common library's HTTP failure (com.nearme.common.exception.HttpException),
 * thrown by the stand-in HttpManager when a request fails.
 */
package com.nearme.common.exception;

public class HttpException extends Exception {

    private static final long serialVersionUID = 1L;

    public HttpException(String message, Throwable cause) {
        super(message, cause);
    }
}
