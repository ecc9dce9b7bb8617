/*
 * Unchecked exception with neither message nor cause, so it can be thrown from any method without
 * a throws clause.
 */
package com.ixlalor.market.model;

public class ProductException extends RuntimeException {
    public ProductException() {
        super();
    }
}
