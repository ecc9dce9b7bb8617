/*
 * Static helpers that turn a null boxed number, string or list into 0, an empty string or an empty
 * list, and return any non-null value as it is.
 */
package com.ixlalor.market.request;

import java.util.ArrayList;
import java.util.List;

public class NullSafeValues {

	public static double toDoubleOrZero(Double value) {
		return value != null ? value : 0;
	}
	
	public static int toIntOrZero(Integer value) {
		return value != null ? value : 0;
	}
	
	public static long toLongOrZero(Long value) {
		return value != null ? value : 0;
	}

	public static long toLongOrZero(Integer value) {
		return value != null ? value : 0;
	}

	public static double toDoubleOrZero(Integer value) {
		return value != null ? value : 0;
	}
	
	public static String toStringOrEmpty(String value) {
		return value != null ? value : "";
	}

	public static String toStringOrEmpty(Integer value) {
		return value != null ? String.valueOf(value) : "";
	}
	
	/**
	 * A null input gets a new ArrayList on every call, so anything added to it reaches no shared
	 * list.
	 */
	public static <T> List<T> toListOrEmpty(List<T> value) {
		return value != null ? value : new ArrayList<T>();
	}
	
}
