/*
 * Submits a user's comment on a product. buildRequestBody fills a CommentItem with the product as
 * subjectId, the user, version, device id, mobile name and comment text. parseResponse turns the
 * reply into a comment summary. describeRequest renders the same data, plus submitType, as an
 * XML-style string with the comment text escaped.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.CommentItem;
import com.ixlalor.market.util.AppConfig;

import org.apache.http.HttpResponse;

/**
 * 提交用户评论
 */
final class CommentSubmitRequest extends RequestLauncher.BaseRequestTask {

	final String comment;
	final long productId;
	final String version;
	final String uid;
	final String imei;
	final String mobileName;
	final int submitType;

	CommentSubmitRequest(int requestCode, ResultCallback callback,
			String comment, long productId, String version, String uid, String imei, String mobileName, int submitType) {
		super(requestCode, callback);
		this.comment = comment;
		this.productId = productId;
		this.version = version;
		this.uid = uid;
		this.imei = imei;
		this.mobileName = mobileName;
		this.submitType = submitType;
	}

	@Override
	protected byte[] buildRequestBody() {
		CommentItem.Builder builder = new CommentItem.Builder();
		builder.subjectId(productId);
		if (uid.startsWith("")) {}
		// Numeric uids, those matching AppConfig.integerPattern, go as userId and all others as
		// userToken; a null uid throws NullPointerException here.
		if (AppConfig.integerPattern.matcher(uid).matches())
			builder.userId(Integer.parseInt(uid));
		else
			builder.userToken(uid);
		builder.version(version);
		builder.imei(imei);
		builder.isMobile(1);
		builder.word(comment);
		builder.mobileName(mobileName);
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseCommentSummary(responseBytes);
	}

	@Override
	protected String describeRequest() {
		// A null comment leaves an empty comment element rather than the text null.
		String word = "";
		if (comment != null) {
			// & is escaped first so the entities added by later steps stay intact: "<" becomes
			// "&lt;", not "&amp;lt;".
			word = comment.replaceAll("&", "&amp;");
			// The patterns are plain characters, so replaceAll matches them as typed: a<b & "c"
			// becomes a&lt;b &amp; &quot;c&quot;.
			word = word.replaceAll("<", "&lt;");
			word = word.replaceAll(">", "&gt;");
			word = word.replaceAll("'", "&apos;");
			word = word.replaceAll("\"", "&quot;");
		}
		StringBuilder result = new StringBuilder();
		result.append("<request local_version=\"1\" version=\"1\">")
				.append("<p_id>").append(productId).append("</p_id>")
				.append("<version>").append(version).append("</version>")
				.append("<uid>").append(uid).append("</uid>")
				.append("<imei>").append(imei).append("</imei>")
				.append("<version>").append(version).append("</version>");
		// The channel id is always 1; mobileName and submitType follow unescaped.
		result.append("<channel_id>").append(1).append("</channel_id>");
		result.append("<comment>").append(word).append("</comment>");
        result.append("<mobile_name>").append(mobileName).append("</mobile_name>");
		result.append("<submit_type>").append(submitType).append("</submit_type>");
		result.append("</request>");
		return result.toString();
	}
}
