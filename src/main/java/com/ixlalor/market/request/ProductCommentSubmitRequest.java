/*
 * Submits a rating and comment for a product. buildRequestBody packs product id, user id or token,
 * version, IMEI, rating, comment, mobile name and a points flag into a CommentItem, and
 * describeRequest renders the fields as XML with the comment escaped. parseResponse reads a
 * ResultStatus and, depending on its level, stores the logged-in user's uid with today's date in
 * AppPreferences and records stats event 16141. submitType reaches only the description, not the
 * body.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.CommentItem;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.model.ResultStatus;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.AppPreferences;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.UserCenterHelper;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.apache.http.HttpResponse;

final class ProductCommentSubmitRequest extends RequestLauncher.BaseRequestTask {
    final String comment;
    final long productId;
    final String uid;
    final String imei;
    final float rating;
    final String version;
    final String mobileName;
    final int submitType;
    final boolean sendPoints;

    ProductCommentSubmitRequest(int requestCode, ResultCallback resultCallback, String comment, long productId, String version, String uid, String imei, float rating, String mobileName, int submitType, boolean sendPoints) {
        super(requestCode, resultCallback);
        this.comment = comment;
        this.productId = productId;
        this.version = version;
        this.uid = uid;
        this.imei = imei;
        this.rating = rating;
        this.mobileName = mobileName;
        this.submitType = submitType;
        this.sendPoints = sendPoints;
    }

    @Override
    protected Object parseResponse(HttpResponse response) throws Exception {
        // The level decides the side effects. A positive level or -1 stores the appraisal uid and
        // date, and only a positive level also records stats. Level 0 and other negative levels
        // change nothing. For example, level 2 does both, while -1 only stores.
        ResultStatus resultStatus = ResponseParser.parseCommentResponse(responseBytes);
        if (resultStatus.level > 0 || resultStatus.level == -1) {
            // Skipped when no user is logged in, so the stored uid and date keep whatever values
            // they had.
            if (UserCenterHelper.isLoggedIn(OPPOMarketApplication.appContext)) {
                String uid = UserCenterHelper.fetchUserId(OPPOMarketApplication.appContext);
                AppPreferences.setAppraisalLastPointUid(OPPOMarketApplication.appContext, uid);
                // The date is formatted as yyyyMMdd from the current time, using the default time
                // zone and locale.
                String formattedDate = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
                AppPreferences.setAppraisalLastPointTime(OPPOMarketApplication.appContext, formattedDate);
            }
        }
        if (resultStatus.level > 0) {
            StatsReporter.recordStatsAsync(OPPOMarketApplication.appContext, 16141);
        }
        return resultStatus;
    }

    @Override
    protected String describeRequest() {
        // "&" must be escaped first. Otherwise the "&" inside "&lt;" and the other entities would
        // be escaped again, turning "<" into "&amp;lt;". A null comment becomes an empty string.
        String actualComment = comment != null ? comment.replaceAll("&", "&amp;").replaceAll("<", "&lt;").replaceAll(">", "&gt;").replaceAll("'", "&apos;").replaceAll("\"", "&quot;") : "";
        StringBuilder sb = new StringBuilder();
        // This header carries version="1" in addition to local_version.
        sb.append("<request local_version=\"1\" version=\"1\">");
        sb.append("<p_id>").append(productId).append("</p_id>");
        sb.append("<version>").append(version).append("</version>");
        sb.append("<uid>").append(uid).append("</uid>");
        sb.append("<imei>").append(imei).append("</imei>");
        // rating is appended as float text; for example, 4.0f becomes 4.0.
        sb.append("<rating>").append(rating).append("</rating>");
        sb.append("<channel_id>").append(1).append("</channel_id>");
        sb.append("<comment>").append(actualComment).append("</comment>");
        sb.append("<mobile_name>").append(mobileName).append("</mobile_name>");
        sb.append("<submit_type>").append(submitType).append("</submit_type>");
        sb.append("</request>");
        return sb.toString();
    }

    @Override
    protected byte[] buildRequestBody() {
        CommentItem.Builder builder = new CommentItem.Builder();
        builder.productId(productId);
        if (uid.startsWith("")) {
        }
        // A uid matching AppConfig.integerPattern is sent as a numeric userId, and otherwise as a
        // userToken. Integer.parseInt throws NumberFormatException if the matched text exceeds int
        // range.
        if (AppConfig.integerPattern.matcher(uid).matches()) {
            int numericUid = Integer.parseInt(uid);
            builder.userId(numericUid);
        }
        else {
            builder.userToken(uid);
        }
        builder.version(version);
        builder.imei(imei);
        // The float is turned into its decimal string and parsed back as a double. So 3.7f becomes
        // 3.7, where a direct widening cast would give 3.700000047683716.
        builder.userGrade((double) Double.parseDouble(String.valueOf(rating)));
        builder.isMobile(1);
        // The raw comment goes into the body unescaped; the entity escaping applies only to
        // describeRequest's string.
        builder.word(comment);
        builder.mobileName(mobileName);
        // isMobile is always 1, and sendPoints maps to isSendPoints 1 or 0.
        if (sendPoints) {
            builder.isSendPoints(1);
        } else {
            builder.isSendPoints(0);
        }
        return builder.build().toByteArray();
    }
}
