/*
 * Stand-in for the NearMe common library's response body (com.nearme.common.http.ResponseStream):
 * the body stream of a finished request and its declared length.
 */
package com.nearme.common.http;

import java.io.InputStream;

public final class ResponseStream {

    private final InputStream baseStream;
    private final long contentLength;

    public ResponseStream(InputStream baseStream, long contentLength) {
        this.baseStream = baseStream;
        this.contentLength = contentLength;
    }

    public InputStream getBaseStream() {
        return baseStream;
    }

    public long getContentLength() {
        return contentLength;
    }
}
