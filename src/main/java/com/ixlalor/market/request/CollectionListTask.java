/*
 * Lists a user's collected products one page at a time. buildRequestBody sends uid, mobile name,
 * platform (as os), theme version, start and size in a ListCollectionRequest. describeRequest
 * additionally writes version, screenSize and AppConfig.channel into the XML form. parseResponse
 * reads responseBytes through ResponseParser.parseCollectionProducts.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCollectionRequest;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class CollectionListTask extends RequestLauncher.BaseRequestTask {

    final String uid;

    final int size;

    final int startPosition;

    final int platform;

    final String themeVersion;

    final String version;

    final String screenSize;

    final String mobileName;

    CollectionListTask(int requestCode, ResultCallback handler,
            String uid, int size, int startPosition, int platform,
            String themeVersion, String version, String screenSize, String mobileName) {

        super(requestCode, handler);
        this.uid = uid;
        this.size = size;
        this.startPosition = startPosition;
        this.platform = platform;
        this.themeVersion = themeVersion;
        this.version = version;
        this.screenSize = screenSize;
        this.mobileName = mobileName;

    }

    @Override
    protected Object parseResponse(HttpResponse resp) throws Exception {
        return ResponseParser.parseCollectionProducts(this.responseBytes);
    }

    @Override
    protected String describeRequest() {

        StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">")
                .append("<uid>").append(this.uid).append("</uid>")
                .append("<size>").append(this.size).append("</size>")
                .append("<start_position>").append(this.startPosition)
                .append("</start_position>")
                .append("<platform>").append(this.platform).append("</platform>")
                .append("<theme_version>").append(this.themeVersion).append("</theme_version>")
                .append("<version>").append(this.version).append("</version>")
                .append("<system_type>").append(AppConfig.channel).append("</system_type>")
                .append("<screen_size>").append(this.screenSize).append("</screen_size>")
                .append("<mobile_name>").append(this.mobileName).append("</mobile_name>")
                .append("</request>");

        return builder.toString();
    }


    @Override
    protected byte[] buildRequestBody() {

        ListCollectionRequest.Builder builder = new ListCollectionRequest.Builder();
        // A uid that matches AppConfig.integerPattern goes as a numeric userId, and any other uid
        // as a userToken.
        if (AppConfig.integerPattern.matcher(this.uid).matches()) {
            builder.userId(Integer.parseInt(this.uid));
        } else {
            builder.userToken(this.uid);
        }
        builder.mobileName(this.mobileName);
        // The int platform value fills the protobuf os field.
        builder.os(this.platform);
        // themeVersion must be a decimal int string: "3" becomes 3. A null, "" or non-numeric
        // value makes Integer.parseInt throw NumberFormatException, which is not caught here.
        builder.themeVersion(Integer.parseInt(this.themeVersion));
        builder.startPosition(this.startPosition);
        builder.size(this.size);
        return builder.build().toByteArray();
    }
}
