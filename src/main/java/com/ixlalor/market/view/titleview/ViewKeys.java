/*
 * Holds a key string made by Base64-encoding a fixed text, using the platform's default charset
 * for the bytes.
 */
package com.ixlalor.market.view.titleview;

import org.apache.commons.codec.binary.Base64;

public class ViewKeys {
	public static final String searchViewKey = new String(Base64.encodeBase64("MainMenuSearchCustomView".getBytes()));
}
