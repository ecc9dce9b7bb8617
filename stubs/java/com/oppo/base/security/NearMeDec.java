package com.oppo.base.security;

/**
 * Stand-in for the device's native theme decryptor (a JNI library that ships with the phone, not
 * with this app). It decodes nothing: every call reports failure, so callers take their
 * "could not decrypt" path.
 */
public class NearMeDec {

    /** Returns -1 (failure) and writes no output file. */
    public static int NativeDecryptTheme(String key, String inPath, String outPath) {
        return -1;
    }
}
