/*
 * Plain mutable holder pairing an integer code with a message string.
 */
package com.oppo.upgrade.callback;

public class UpgradeInfo {
	public int code;
	public String message;
}
