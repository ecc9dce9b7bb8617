/*
 * Describes a product-detail request keyed by package name together with a CPD id and a CPD
 * position id, and passes an access token to the base task. describeRequest builds the whole
 * request as XML text, and getRequestUrl returns that same string, so any change to the builder
 * changes both. The reply is read from the inherited responseText and turned into a ProductDetail
 * by ProductDetailParser, which gives null for empty text.
 */
package com.ixlalor.market.request;

import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

final class CpdRequest extends RequestLauncher.BaseRequestTask {

  final String uid;
  final String packageName;
  final int platform;
  final String screenSize;
  final String mobileName;
  final String imei;
  final int sourceIndex;
  final int sourceCode;
  final int position;
  final int cpdId;
  final int cpdPositionId;

  CpdRequest(int requestCode, ResultCallback callback, String accessToken, String uid, String packageName, int platform, String screenSize, String mobileName, String imei, int sourceIndex, int sourceCode, int position, int cpdId, int cpdPositionId) {
    super(requestCode, callback, accessToken);
    this.uid = uid;
    this.packageName = packageName;
    this.platform = platform;
    this.screenSize = screenSize;
    this.mobileName = mobileName;
    this.imei = imei;
    this.sourceIndex = sourceIndex;
    this.sourceCode = sourceCode;
    this.position = position;
    this.cpdId = cpdId;
    this.cpdPositionId = cpdPositionId;
  }

  @Override
  protected Object parseResponse(HttpResponse response) throws Exception {
    return ProductDetailParser.parseProductDetail(responseText);
  }

  /** The request goes to the ".ashx" endpoint as this XML text. */
  @Override
  protected String getRequestUrl() {
    return describeRequest();
  }

  @Override
  protected String describeRequest() {
    StringBuilder sb = new StringBuilder();
    sb.append("<request local_version=\"1\">");
    sb.append("<uid>").append(uid).append("</uid>");
    sb.append("<package_name>").append(packageName).append("</package_name>");
    sb.append("<platform>").append(platform).append("</platform>");
    sb.append("<system_type>").append(AppConfig.channel).append("</system_type>");
    sb.append("<screen_size>").append(screenSize).append("</screen_size>");
    sb.append("<mobile_name>").append(mobileName).append("</mobile_name>");
    sb.append("<imei>").append(imei).append("</imei>");
    // A positive sourceIndex is joined to sourceCode with a hyphen, so sourceCode 12 with
    // sourceIndex 3 gives 12-3. A zero or negative index sends just 12.
    if(sourceIndex > 0) {
      sb.append("<source_code>").append(sourceCode + "-" + sourceIndex).append("</source_code>");
    } else {
      sb.append("<source_code>").append(sourceCode).append("</source_code>");
    }
    // position is sent one higher than the stored value, so 0 goes out as 1.
    sb.append("<position>").append(position + 1).append("</position>");
    // small_pic is always 1, and system_type comes from the shared AppConfig.channel rather than
    // from any constructor argument.
    sb.append("<small_pic>").append(1).append("</small_pic>");
    sb.append("<cpd_id>").append(cpdId).append("</cpd_id>");
    sb.append("<cpd_position_id>").append(cpdPositionId).append("</cpd_position_id>");
    sb.append("</request>");
    return sb.toString();
  }
}
