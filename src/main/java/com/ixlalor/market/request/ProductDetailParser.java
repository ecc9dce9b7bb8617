/*
 * Parses an XML product-detail reply into one ProductDetail with a pull parser. The root must be a
 * response element, and its remote_version attribute becomes the status. Each child element is
 * read from its attributes if it is named product and skipped whole by skipElement otherwise.
 * getAttributeText turns a missing attribute into an empty string and trims the rest, and numeric
 * attributes go through the MarketUtils parse helpers.
 */
package com.ixlalor.market.request;

import android.text.TextUtils;

import com.ixlalor.market.model.ProductDetail;
import com.ixlalor.market.util.MarketUtils;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ProductDetailParser {

  public static ProductDetail parseProductDetail(String xml) throws Exception {
    // Both null and empty text give null instead of a ProductDetail, so callers must check for
    // null. Text made only of spaces is not empty and reaches the parser.
    if(TextUtils.isEmpty(xml)) {
      return null;
    }

    XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
    parser.setInput(new StringReader(xml));

    ProductDetail product = new ProductDetail();
    // nextTag skips leading whitespace to reach the root, and require then throws unless that root
    // is a start tag named response.
    parser.nextTag();
    parser.require(XmlPullParser.START_TAG, "", "response");
    product.status = MarketUtils.parseDecimalInt(getAttributeText(parser, "remote_version"));
    // Runs once per child of response and stops at response's end tag. If there is more than one
    // product child, the later attributes overwrite the earlier ones.
    while (parser.nextTag() == XmlPullParser.START_TAG) {
      final String name = parser.getName();
      parser.require(XmlPullParser.START_TAG, "", name);
      if ("product".equals(name)) {
        // Each field takes the attribute named in its call, and those names do not follow the
        // field names: p_id fills appId, name fills iconUrl, app_size fills productId and
        // publish_time fills sizeKb. Check the attribute string, not the field name, before
        // changing a mapping.
        product.appId = MarketUtils.parseDecimalInt(getAttributeText(parser, "p_id"));
        product.category = MarketUtils.parseDecimalInt(getAttributeText(parser, "userid"));
        product.iconUrl = getAttributeText(parser, "name");
        product.sizeKb = MarketUtils.parseLongSafe(getAttributeText(parser, "publish_time"));
        product.screenshotUrl = getAttributeText(parser, "version_name");
        product.rating = MarketUtils.parseDoubleSafe(getAttributeText(parser, "price"));
        product.productId = MarketUtils.parseLongSafe(getAttributeText(parser, "app_size"));
        product.title = getAttributeText(parser, "icon_url");
        product.sizeText = getAttributeText(parser, "author_name");
        product.downloadCount = MarketUtils.parseDecimalInt(getAttributeText(parser, "download_count"));
        product.versionName = getAttributeText(parser, "download_count_span");
        product.versionCode = MarketUtils.parseDecimalInt(getAttributeText(parser, "ratings_count"));
        product.authorName = getAttributeText(parser, "screenshot_1");
        product.shortDescription = getAttributeText(parser, "screenshot_2");

        product.description = getAttributeText(parser, "screenshot_3");
        product.releaseNote = getAttributeText(parser, "screenshot_4");
        product.developerName = getAttributeText(parser, "screenshot_5");
        product.developerEmail = getAttributeText(parser, "screenmd5_1");
        product.websiteUrl = getAttributeText(parser, "screenmd5_2");
        product.privacyUrl = getAttributeText(parser, "screenmd5_3");
        product.permissionsText = getAttributeText(parser, "screenmd5_4");
        product.supportUrl = getAttributeText(parser, "screenmd5_5");
        product.hdScreenUrl1 = getAttributeText(parser, "hdscreenshot_1");
        product.hdScreenUrl2 = getAttributeText(parser, "hdscreenshot_2");
        product.hdScreenUrl3 = getAttributeText(parser, "hdscreenshot_3");
        product.hdScreenUrl4 = getAttributeText(parser, "hdscreenshot_4");
        product.hdScreenUrl5 = getAttributeText(parser, "hdscreenshot_5");
        product.categoryName = getAttributeText(parser, "long_description");
        product.ratingCount = MarketUtils.parseDecimalInt(getAttributeText(parser, "comments_count"));
        product.reviewCount = MarketUtils.parseDecimalInt(getAttributeText(parser, "version_code"));
        product.iconMd5 = getAttributeText(parser, "packagename");
        product.updateDate = getAttributeText(parser, "u_comment");
        product.installCount = MarketUtils.parseDecimalInt(getAttributeText(parser, "rating"));
        // The cast drops the fraction, so a u_rating parsed as 4.7 becomes 4.
        product.priceTier = (int) MarketUtils.parseFloatSafe(getAttributeText(parser, "u_rating"));
        product.targetSdkVersion = MarketUtils.parseDecimalInt(getAttributeText(parser, "evaluation_id"));
        product.screenshotsJson = getAttributeText(parser, "evaluation_name");
        product.payFlag = MarketUtils.parseDecimalInt(getAttributeText(parser, "pay_category"));
        product.packageHash = getAttributeText(parser, "author_web_url");
        product.packageName = getAttributeText(parser, "author_phone");
        product.bannerUrl = getAttributeText(parser, "package_permission");
        product.videoUrl = getAttributeText(parser, "web_url");
        product.tagLine = getAttributeText(parser, "res_url");
        product.thumbnailCount = MarketUtils.parseDecimalInt(getAttributeText(parser, "point"));
        product.ageRating = MarketUtils.parseDecimalInt(getAttributeText(parser, "is_collection"));
        product.copyrightText = getAttributeText(parser, "adapt_info");
        product.pic2Url = getAttributeText(parser, "exception_list");
        // Moves to product's end tag, so product is read as an element that carries only
        // attributes. A child element makes the require check below fail, and text that is not
        // whitespace makes nextTag throw.
        parser.nextTag();
      } else {
        skipElement(parser);
      }
      parser.require(XmlPullParser.END_TAG, "", name);
    }
    parser.require(XmlPullParser.END_TAG, "", "response");

    return product;
  }

  private static String getAttributeText(XmlPullParser parser, String attributeName) {
    String attributeValue = parser.getAttributeValue("", attributeName);
    return attributeValue == null ? "" : attributeValue.trim();
  }

  /**
   * Reads forward one event at a time and stops at the first end tag that has the starting
   * element's name, whatever its nesting depth.
   */
  private static void skipElement(XmlPullParser parser) throws Exception {
    String name = parser.getName();
    while (true) {
      int type = parser.next();
      if (type > 0 && (type != XmlPullParser.END_TAG || !parser.getName().equals(name))) {
        continue;
      }
      break;
    }
  }

}
