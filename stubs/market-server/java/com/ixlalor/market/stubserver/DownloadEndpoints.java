package com.ixlalor.market.stubserver;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

/**
 * The market stand-in's part for downloads and installs: the binary AndroidManifest.xml that
 * makes each served apk readable by the device's package parser (package, versionCode and
 * versionName of the catalog product).
 */
class DownloadEndpoints {

    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";

    /** A compiled manifest: one manifest element with versionCode, versionName and package. */
    static byte[] manifest(String packageName, int versionCode, String versionName) {
        // The first two strings are attribute names, mapped to android:versionCode/versionName.
        String[] strings = {"versionCode", "versionName", "android", ANDROID_NS, "package", "manifest",
                packageName, versionName};
        ByteArrayOutputStream pool = new ByteArrayOutputStream();
        ByteBuffer offsets = le(4 * strings.length);
        for (String s : strings) {
            offsets.putInt(pool.size());
            byte[] utf16 = s.getBytes(StandardCharsets.UTF_16LE);
            pool.write(s.length() & 0xff);
            pool.write(s.length() >> 8);
            pool.write(utf16, 0, utf16.length);
            pool.write(0);
            pool.write(0);
        }
        while (pool.size() % 4 != 0) {
            pool.write(0);
        }
        int poolSize = 28 + offsets.capacity() + pool.size();
        ByteBuffer body = le(poolSize + 16 + 24 + 36 + 3 * 20 + 24 + 24);
        body.putShort((short) 0x0001).putShort((short) 28).putInt(poolSize).putInt(strings.length).putInt(0)
                .putInt(0).putInt(28 + offsets.capacity()).putInt(0).put(offsets.array()).put(pool.toByteArray());
        body.putShort((short) 0x0180).putShort((short) 8).putInt(16).putInt(0x0101021b).putInt(0x0101021c);
        body.putShort((short) 0x0100).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        body.putShort((short) 0x0102).putShort((short) 16).putInt(36 + 3 * 20).putInt(1).putInt(-1)
                .putInt(-1).putInt(5).putShort((short) 20).putShort((short) 20).putShort((short) 3)
                .putShort((short) 0).putShort((short) 0).putShort((short) 0);
        attribute(body, 3, 0, -1, 0x10, versionCode);
        attribute(body, 3, 1, 7, 0x03, 7);
        attribute(body, -1, 4, 6, 0x03, 6);
        body.putShort((short) 0x0103).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(-1).putInt(5);
        body.putShort((short) 0x0101).putShort((short) 16).putInt(24).putInt(1).putInt(-1).putInt(2).putInt(3);
        ByteBuffer out = le(8 + body.capacity());
        out.putShort((short) 0x0003).putShort((short) 8).putInt(out.capacity()).put(body.array());
        return out.array();
    }

    private static void attribute(ByteBuffer b, int ns, int name, int raw, int type, int data) {
        b.putInt(ns).putInt(name).putInt(raw).putShort((short) 8).put((byte) 0).put((byte) type).putInt(data);
    }

    private static ByteBuffer le(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }
}
