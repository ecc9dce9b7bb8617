/*
 * Searches products by keyword, one page at a time. parseResponse gives
 * ResponseParser.parseProductPageWithTop the stored timeStamp along with responseBytes.
 * describeRequest writes an escaped keyword, a fixed type of 1, osVersion and AppConfig.channel
 * into the XML form. buildRequestBody sends the raw keyword with paging, device, search type,
 * imei, screen size and package name in a ListCategoryProductItem, where os takes platform rather
 * than osVersion.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ListCategoryProductItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class SearchProductTask extends RequestLauncher.BaseRequestTask {

    final String keyword;

    final String uid;

    final int size;

    final int startPosition;

    final String osVersion;

    final int platform;

    final String themeVersion;

    final String screenSize;

    final String mobileName;

    final int searchType;

    final String imei;

    final String packageName;

    final long timeStamp;

    SearchProductTask(int requestCode, ResultCallback handler, String keyword, String uid,
            int size, int startPosition, String osVersion, int platform, String themeVersion,
            String screenSize, String mobileName, int searchType, String imei,
            String packageName, long timeStamp) {

        super(requestCode, handler);
        this.keyword = keyword;
        this.uid = uid;
        this.size = size;
        this.startPosition = startPosition;
        this.osVersion = osVersion;
        this.platform = platform;
        this.themeVersion = themeVersion;
        this.screenSize = screenSize;
        this.mobileName = mobileName;
        this.searchType = searchType;
        this.imei = imei;
        this.packageName = packageName;
        this.timeStamp = timeStamp;
    }

    @Override
    protected Object parseResponse(HttpResponse resp) throws Exception {
        // The same timeStamp given at construction reaches the parser, so a task object always
        // parses with the timestamp it was created with.
        return ResponseParser.parseProductPageWithTop(this.responseBytes,
                this.timeStamp);
    }

    /**
     * keyword must not be null. The ampersand has to be replaced first, or the entities added by
     * the later replacements would be escaped again: "<" would end up as "&amp;lt;". Example:
     * a<b&c becomes a&lt;b&amp;c.
     */
    @Override
    protected String describeRequest() {

        // Escape the keyword for use inside the XML body
        String requestKeyword = keyword.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;").replaceAll("'", "&apos;").replaceAll("\"", "&quot;");
        StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">");
        builder.append("<uid>").append(this.uid).append("</uid>");
        builder.append("<size>").append(this.size).append("</size>");
        builder.append("<start_position>").append(this.startPosition).append("</start_position>");
        builder.append("<os_version>").append(this.osVersion).append("</os_version>");
        builder.append("<platform>").append(this.platform).append("</platform>");
        builder.append("<theme_version>").append(this.themeVersion).append("</theme_version>");
        builder.append("<system_type>").append(AppConfig.channel).append("</system_type>");
        builder.append("<screen_size>").append(this.screenSize).append("</screen_size>");
        builder.append("<mobile_name>").append(this.mobileName).append("</mobile_name>");
        // This type element is always 1 and has no counterpart in the protobuf body.
        int type = 1;
        builder.append("<type>").append(type).append("</type>");
        builder.append("<keyword>").append(requestKeyword).append("</keyword>");
        builder.append("<search_type>").append(this.searchType).append("</search_type>");
        builder.append("<imei>").append(this.imei).append("</imei>");
        builder.append("<packageName>").append(this.packageName).append("</packageName>");
        builder.append("</request>");

        return builder.toString();
    }

    @Override
    protected byte[] buildRequestBody() {

        final ListCategoryProductItem.Builder builder = new ListCategoryProductItem.Builder();
        // The protobuf carries the keyword exactly as given; escaping applies only to the XML
        // form.
        builder.keyword(this.keyword);
        builder.mobile(this.mobileName);
        builder.os(this.platform);
        builder.compress(1);
        // themeVersion must be numeric. Integer.valueOf throws NumberFormatException for null or
        // other text, and that exception is not caught here.
        builder.themeVersion(Integer.valueOf(this.themeVersion));
        // A uid that matches AppConfig.integerPattern becomes the numeric userId, and any other
        // uid becomes the userToken. A null uid throws from matcher.
        if (AppConfig.integerPattern.matcher(this.uid).matches()) {
            builder.userId(Integer.parseInt(this.uid));
        } else {
            builder.userToken(this.uid);
        }
        builder.start(this.startPosition);
        builder.size(this.size);
        builder.searchType(this.searchType);
        // source gets AppConfig.defaultPageSize, while the page length set above is in size.
        builder.source(AppConfig.defaultPageSize);
        builder.screen(this.screenSize);
        builder.imei(this.imei);
        // packageName is assigned straight to the builder's field rather than through a setter
        // call like the other values.
        builder.packageName = this.packageName;
        return builder.build().toByteArray();
    }
}
