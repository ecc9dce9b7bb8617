/*
 * Declares an empty package-private class with no fields, methods or behaviour.
 */
package com.ixlalor.market.search;

class SearchPlaceholder {
}
