/*
 * Asks for a list of best search keywords. The body is a SearchBestKeywordList holding the user's
 * numeric id or token and an end value, and the reply goes to ResponseParser.parseSearchResult.
 * describeRequest reports size and start position as XML.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.response.SearchBestKeywordList;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class BestKeywordRequest extends RequestLauncher.BaseRequestTask {
    final int startPosition;
    final int size;
    final String userId;

    BestKeywordRequest(int requestCode, ResultCallback resultCallback, String cacheFile, int size, int startPosition, String userId) {
        super(requestCode, resultCallback, cacheFile);
        this.size = size;
        this.startPosition = startPosition;
        this.userId = userId;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // Reads the inherited responseBytes rather than the response argument.
        return ResponseParser.parseSearchResult(responseBytes);
    }

    @Override
    protected String describeRequest() {
        StringBuilder sb = new StringBuilder();
        sb.append("<request local_version=\"1\">")
                .append("<size>").append(size).append("</size>")
                .append("<start_position>").append(startPosition).append("</start_position>")
                .append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        SearchBestKeywordList.Builder builder = new SearchBestKeywordList.Builder();
        // A userId matching AppConfig.integerPattern is sent as a numeric id, and any other string
        // as a token. A null userId throws here, since Pattern.matcher rejects null.
        if (AppConfig.integerPattern.matcher(userId).matches()) {
            builder.userId(Integer.parseInt(userId));
        } else {
            builder.userToken(userId);
        }
        // size is sent as the builder's end value; for example, size 20 gives end 20.
        builder.end(size);
        return builder.build().toByteArray();
    }
}
