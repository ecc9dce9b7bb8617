/*
 * Empty package-private class with no fields, methods or behaviour.
 */
package com.ixlalor.market.util;

class ReservedStub {
}
