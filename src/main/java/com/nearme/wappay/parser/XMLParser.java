/*
 * Reads an error document whose root element is err and copies the text of its code, sub_code, msg
 * and detail children into an ErrorCode. getTokenErrorCode walks the children with a pull parser
 * and hands any other child to skipUnknownTag, so unknown elements are passed over without
 * failing.
 */
package com.nearme.wappay.parser;

import com.nearme.wappay.model.ErrorCode;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 解析错误信息的xml
 */
public class XMLParser {

	/**
	 * 解析token错误xml
	 */
	public static ErrorCode getTokenErrorCode(String xml) throws Exception {
		XmlPullParser parser = XmlPullParserFactory.newInstance()
				.newPullParser();
		parser.setInput(new StringReader(xml));
		ErrorCode error = new ErrorCode();
		// nextTag moves past the prolog and whitespace to the first start tag, and require then
		// insists that this tag is err with no namespace; any other root throws.
		parser.nextTag();
		parser.require(XmlPullParser.START_TAG, "", "err");
		// Each pass starts at a child's start tag. nextTag returns END_TAG once it reaches the
		// closing err tag, which ends the loop, and it throws if it meets non-whitespace text
		// between children.
		while (parser.nextTag() == XmlPullParser.START_TAG) {
			String name = parser.getName();
			parser.require(XmlPullParser.START_TAG, "", name);
			if ("code".equals(name)) {
				// nextText leaves the parser on the child's end tag, which the require after the
				// branches checks.
				error.setCode(parser.nextText());
			} else if ("sub_code".equals(name)) {
				error.setSubCode(parser.nextText());
			} else if ("msg".equals(name)) {
				error.setMsg(parser.nextText());
			} else if ("detail".equals(name)) {
				error.setDetail(parser.nextText());
			} else {
				skipUnknownTag(parser);
			}
			parser.require(XmlPullParser.END_TAG, "", name);
		}
		parser.require(XmlPullParser.END_TAG, "", "err");
		return error;
	}

	/**
	 * Advances from an unknown start tag to the next end tag with the same name, so the caller's
	 * END_TAG check for that child passes.
	 */
	private static void skipUnknownTag(XmlPullParser parser)
			throws Exception {
		String endTagName = parser.getName();
		while (parser.next() > 0) {
			if (parser.getEventType() == XmlPullParser.END_TAG
					&& parser.getName().equals(endTagName)) {
				break;
			}
		}
	}
}
