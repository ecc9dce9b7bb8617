/*
 * Requests download information for one product. buildRequestBody first reports the call to
 * StatsReporter, then fills a DownloadRequest with a one-element product list, user, device id,
 * source code and one-based position. parseResponse reads the reply into a DownloadStatusInfo.
 * deliverResultSimple hands that object to the callback and records the product's status through
 * GiftDao, or reports failure when the result is null. describeRequest mirrors the body fields as
 * an XML-style string.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.DownloadRequest;
import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.gift.GiftDao;
import com.ixlalor.market.model.DownloadStatusInfo;
import com.ixlalor.market.util.AppConfig;
import com.ixlalor.market.util.StatsReporter;
import com.ixlalor.market.util.AppLog;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

final class DownloadTaskRequest extends RequestLauncher.BaseRequestTask{


	final long productId;
	final String imei;
	final String uid;
	final int sourceExtra;
	final int position;
	final String keyword;
	final int sourceCode;
	final int downloadType;

	DownloadTaskRequest(int requestCode,
							   ResultCallback callback,
							   final String sourcePath, final long productId,
							   final String imei, final String uid, int sourceExtra, final int sourceCode,
							   final int position, final String keyword, final int downloadType) {
		super(requestCode, callback, sourcePath);
		this.productId = productId;
		this.imei = imei;
		this.uid = uid;
		this.sourceExtra = sourceExtra;
		this.sourceCode = sourceCode;
		this.position = position;
		this.keyword = keyword;
		this.downloadType = downloadType;
	}

	@Override
	protected byte[] buildRequestBody() {
		// This runs on every build of the body, before any request field is set, so a stats report
		// is made even if later steps throw.
		StatsReporter.reportCallDownloadInterface(this.productId,
				this.position,
				this.downloadType,
				this.keyword,
				this.sourceCode,
				false);
		DownloadRequest.Builder builder = new DownloadRequest.Builder();
		NullSafeValues.toListOrEmpty(builder.productIds);
		// Creates the list when the builder has none, so the add below has a target.
		if(null == builder.productIds){
			builder.productIds = new ArrayList<Long>();
		}
		builder.productIds.add(this.productId);
		builder.imei(this.imei);

		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		// A positive sourceExtra is joined with a dash: sourceCode 3 and sourceExtra 7 give "3-7",
		// while zero or a negative value gives "3".
		if(sourceExtra > 0){
			builder.sourceCode(sourceCode+"-"+sourceExtra);
		}else{
			builder.sourceCode(sourceCode+"");
		}
		NullSafeValues.toListOrEmpty(builder.positions);
		if(null == builder.positions){
			builder.positions = new ArrayList<Integer>();
		}
		// Positions are sent one-based, so position 0 goes out as 1.
		builder.positions.add(this.position+1);
		// The keyword field is sent empty; the stored keyword goes only to StatsReporter and
		// describeRequest.
		builder.keyword("");
		builder.source(AppConfig.defaultPageSize);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {

		return ResponseParser.parseDownloadResponse(responseBytes);
	}

	@Override
	protected String describeRequest() {
		StringBuilder result = new StringBuilder();
		result.append("<request local_version=\"1\">");
		result.append("<p_id>").append(productId).append("</p_id>");
		result.append("<imei>").append(imei).append("</imei>");
		result.append("<uid>").append(uid).append("</uid>");
		if(sourceExtra > 0){
			result.append("<source_code>").append(sourceCode+"-"+sourceExtra).append("</source_code>");
		}else{
			result.append("<source_code>").append(sourceCode).append("</source_code>");
		}
		result.append("<position>").append(position+1).append("</position>");
		result.append("<keyword>").append(keyword).append("</keyword>");
		result.append("<source>").append(AppConfig.defaultPageSize).append("</source>");
		result.append("</request>");
		return result.toString();
	}

	@Override
	protected boolean deliverResultSimple(ResultCallback callback, Object result, boolean bgThread) throws Exception {
		AppLog.logTimestamped("market", "response: " + responseText);
		final DownloadStatusInfo product = (DownloadStatusInfo)result;
		boolean success = false;
		// A null result is reported with code -1 and no extra data, and the method returns false.
		if (product == null) {
			RequestLauncher.notifyFailure(callback, requestCode, -1, null, null, bgThread);
		} else {


			// The callback gets the result before GiftDao records the product's new status.
			RequestLauncher.notifyResultObject(callback, product, requestCode, bgThread);
			GiftDao.updateGiftStatus(OPPOMarketApplication.appContext, product.productId, product.status, null);
			success = true;
		}
		return success;
	}
}
