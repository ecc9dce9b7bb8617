/*
 * buildRequestBody first records the call through StatsReporter, using the download id and type,
 * which appear nowhere else. It then packs uid, product, package, version, keyword, app name,
 * source code and position into an OuterDownloadRequest. describeRequest builds an XML form in
 * which the app name and keyword are entity-escaped. deliverResultSimple forwards responseBytes to
 * the handler unparsed.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.OuterDownloadRequest;
import com.ixlalor.market.util.MarketUtils;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.AppLog;
import com.ixlalor.market.util.AppConfig;

/**
 * Tells the server about a download started from outside the store.
 */
final class OuterDownloadTask extends RequestLauncher.BaseRequestTask {
    
    final String appName;
    
    final String keyword;
    
    final String uid;
    
    final long productId;
    
    final String packageName;
    
    final String versionCode;
    
    final int sourceCode;
    
    final int position;
    
    final long downloadId;
    
    final int downloadType;
    
    OuterDownloadTask(int requestCode, ResultCallback handler, String url,
            String appName, String keyword, String uid,
            long productId, String packageName, String versionCode, int sourceCode, int position,
            long downloadId, int downloadType) {
        
        super(requestCode, handler, url);
        this.appName = appName;
        this.keyword = keyword;
        this.uid = uid;
        this.productId = productId;
        this.packageName = packageName;
        this.versionCode = versionCode;
        this.sourceCode = sourceCode;
        this.position = position;
        this.downloadId = downloadId;
        this.downloadType = downloadType;
    }
    
    @Override
    protected String describeRequest() {
        
        // The ampersand is replaced first, so the entities added afterwards are not escaped a
        // second time. For example, Tom & Jerry's becomes Tom &amp; Jerry&apos;s. appName must not
        // be null, or replaceAll throws NullPointerException.
        String keywordTmp = this.appName.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;");
        keywordTmp = keywordTmp.replaceAll("'", "&apos;").replaceAll("\"", "&quot;");

        // The keyword gets the same escaping and must also be non-null. The protobuf body below
        // sends both strings unescaped.
        String keywordTmp2 = this.keyword.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;");
        keywordTmp2 = keywordTmp2.replaceAll("'", "&apos;").replaceAll("\"", "&quot;");
        
        StringBuilder builder = new StringBuilder();
        builder.append("<request local_version=\"1\">");
        // uid, packageName and versionCode are appended as given, without escaping.
        builder.append("<uid>").append(uid).append("</uid>");
        // The XML shows the id after MarketUtils.decodeId, while the protobuf body sends the raw
        // productId.
        builder.append("<cid>").append(MarketUtils.decodeId(this.productId))
                .append("</cid>");
        builder.append("<keyword>").append(keywordTmp2).append("</keyword>");
        builder.append("<package_name>").append(this.packageName)
                .append("</package_name>");
        builder.append("<version_code>").append(this.versionCode).append("</version_code>");
        builder.append("<app_name>").append(keywordTmp).append("</app_name>");
        builder.append("<source_code>").append(this.sourceCode).append("</source_code>");
        builder.append("<position>").append(this.position).append("</position>");
        builder.append("</request>");
        
        return builder.toString();
    }
    
    /**
     * Logs the raw response text and hands the answer's bytes on to the handler as its result.
     */
    @Override
    protected boolean deliverResultSimple(
            ResultCallback handler, Object result, boolean cacheHit)
            throws Exception {
        
        AppLog.logTimestamped("market", "response: " + this.responseText);
        RequestLauncher.notifyResultObject(handler, this.responseBytes, this.requestCode, cacheHit);
        // Returns true in every case, including when responseBytes is null or empty, so this
        // method never signals failure.
        return true;
    }
    
    @Override
    protected byte[] buildRequestBody() {

        // The statistics report runs on each call to this method, before the protobuf is
        // assembled, so building the body twice reports twice.
        StatsReporter.reportCallDownloadInterface(
                    this.downloadId, this.position, this.downloadType, this.keyword, this.sourceCode,
                    true );

        final OuterDownloadRequest.Builder builder = new OuterDownloadRequest.Builder();
        // A digit-only uid is sent as a numeric userId, and anything else as a userToken. A null
        // uid throws from matcher.
        if (AppConfig.integerPattern.matcher(this.uid).matches()) {
            builder.userId(Integer.parseInt(this.uid));
        } else {
            builder.userToken(this.uid);
        }
        builder.productId(this.productId);
        builder.packageName(this.packageName);
        builder.version(this.versionCode);
        builder.keyword(this.keyword);
        builder.appName(this.appName);
        // sourceCode goes into the protobuf as its decimal string, so 7 becomes "7". The XML form
        // writes the int directly.
        builder.sourceCode(this.sourceCode + "");
        builder.position(this.position);
        return builder.build().toByteArray();
    }
}
