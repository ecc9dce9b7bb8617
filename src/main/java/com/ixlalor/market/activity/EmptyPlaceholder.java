/*
 * Declares an empty package-private class with no declared members.
 */
package com.ixlalor.market.activity;

class EmptyPlaceholder {
}
