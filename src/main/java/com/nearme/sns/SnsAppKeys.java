/*
 * Holds the SNS app identifiers, keys, secrets and tokens as public static fields, which other
 * code reads and can reassign at runtime.
 */
package com.nearme.sns;

public class SnsAppKeys {
    public static String appId = "YOUR_APP_ID";
    public static String appKey = "YOUR_APP_KEY";
    public static String appSecret = "YOUR_APP_SECRET";
    public static String apiKey = "YOUR_API_KEY";
    public static String keySeedA = "YOUR_KEY_SEED_A";
    public static String keySeedB = "YOUR_KEY_SEED_B";
    public static String appIdAlt = "YOUR_APP_ID_ALT";
    public static String apiKeyAlt = "YOUR_API_KEY_ALT";
    public static String tokenA = "YOUR_TOKEN_A";
    public static String tokenB = "YOUR_TOKEN_B";
    public static String clientKey = "YOUR_CLIENT_KEY";
    public static String clientSecret = "YOUR_CLIENT_SECRET";
}
