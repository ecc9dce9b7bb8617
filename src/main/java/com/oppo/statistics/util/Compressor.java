package com.oppo.statistics.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * 上传前用GZIP压缩数据
 */
public class Compressor {

    public static byte[] compress(String data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data.getBytes("UTF-8"));
        gzip.close();
        return out.toByteArray();
    }
}
