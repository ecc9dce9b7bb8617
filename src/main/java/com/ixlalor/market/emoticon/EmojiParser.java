/*
 * Builds the emoticon list from an XML stream. Each exp element becomes one EmoticonHolder,
 * pairing its other attribute, as the text, with a drawable that EmojiManager loads from the name
 * attribute plus .png.
 */
package com.ixlalor.market.emoticon;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Xml;

import com.ixlalor.market.util.EmojiManager;
import com.ixlalor.market.util.MarketUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

/**
 * 解析emoji
 */
public class EmojiParser implements EmoticonParser {

	@Override
	public List<EmoticonHolder> parse(Context context, InputStream input) throws Exception {
		List<EmoticonHolder> result = null;
		EmoticonHolder holder = null;
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(input, "UTF-8");
		for (int eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
			switch (eventType) {
			case XmlPullParser.START_TAG:
				if (parser.getName().equals("exp")) {
					// For example <exp name="smile" other="[smile]"/> loads smile.png and yields
					// the text [smile]; an element whose image fails to load or whose text is
					// empty is skipped.
					String exp_content = parser.getAttributeValue(null, "other");
					String resName = parser.getAttributeValue(null, "name");
					Drawable drawable = EmojiManager.loadEmojiDrawable(context, resName+".png");
					if (drawable != null && !MarketUtils.isEmptyValue((Object) exp_content)) {
						holder = new EmoticonHolder(exp_content, drawable);
					}
				}
				break;
			case XmlPullParser.START_DOCUMENT:
				// The parser reports START_DOCUMENT as its first event, so the list exists before
				// any END_TAG adds to it.
				result = new ArrayList<EmoticonHolder>();
				break;
			case XmlPullParser.END_TAG:
				if (parser.getName().equals("exp") && holder != null) {
					result.add(holder);
					holder = null;
				}
				break;
			}
		}
		return result;
	}

}
