/*
 * Keeps one process-wide registry of emoticons and turns their text codes into inline images. The
 * registry is loaded once from an XML asset when the class is first used. The static block reads
 * the icon size from dimension resources and then fills emojiMap and emojiList through addEmojis,
 * so the application's static appContext must be set before any member of this class is touched.
 * replaceEmojiText and insertEmoji both size each icon to iconWidth by iconHeight and wrap it in
 * an ImageSpan, then call setCursorPosition to put the caret after the edited text. clearEmojis
 * empties both collections, and only another call to init refills them.
 */
package com.ixlalor.market.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ixlalor.market.OPPOMarketApplication;
import com.ixlalor.market.R;
import com.ixlalor.market.emoticon.EmojiParser;
import com.ixlalor.market.emoticon.EmoticonHolder;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EmojiManager {
    /**
     * Lookup from emoticon text to holder; when two holders share a text, the later one wins.
     */
    private static Map<String, EmoticonHolder> emojiMap = new HashMap<String, EmoticonHolder>();
    /**
     * Every holder passed to addEmojis, in arrival order and including duplicates; getEmojiList
     * hands out this live list.
     */
    private static List<EmoticonHolder> emojiList = new ArrayList<EmoticonHolder>();
    /**
     * Fallback pixel size, replaced from the dimension resources during static initialisation.
     */
    private static int iconWidth = 45;

    private static int iconHeight = 45;

    public static Comparator<EmoticonHolder> emojiComparator;
    private static String emojiFileName = "emoji.xml";;
    private static String emojiDirectory = "emoji";

    static {
        // Runs after the field initialisers above, so the collections and file names already exist
        // when init fills them; moving this block above those fields would leave them null here.
        init();
        emojiComparator = new EmojiComparator();
    }

    /**
     * Returns null if the asset can't be opened or decoded, because any exception is printed and
     * swallowed; the stream is closed either way.
     */
    public static Drawable loadEmojiDrawable(Context context, String name) {
        Drawable drawable = null;
        InputStream in = null;

        try {
            in = context.getAssets().open(emojiDirectory + File.separator + name);
            Bitmap bm = BitmapFactory.decodeStream(in);
            // Tags the bitmap with the screen density so the drawable takes it at its own size;
            // the explicit bounds below then fix the drawn size.
            bm.setDensity(context.getResources().getDisplayMetrics().densityDpi);
            drawable = new BitmapDrawable(context.getResources(), bm);
            drawable.setBounds(0, 0, iconWidth, iconHeight);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return drawable;
    }

    /**
     * Each call appends everything parsed from the asset, so calling it again without clearEmojis
     * first duplicates emojiList entries.
     */
    public static void init() {
        loadIconSize(R.dimen.emoji_icon_width, R.dimen.emoji_icon_height);
        loadEmojiFile();
    }

    private static void loadIconSize(int widthRes, int heightRes) {
        // getDimension returns pixels as a float and the cast truncates, so 44.9 becomes 44.
        iconWidth = (int) OPPOMarketApplication.appContext.getResources().getDimension(widthRes);
        iconHeight = (int) OPPOMarketApplication.appContext.getResources().getDimension(heightRes);
    }

    /**
     * 将表情文字替换为表情
     */
    public static void replaceEmojiText(TextView content) {
        String text = content.getText().toString();
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Matches a bracketed word such as "[abc]", and the whole match, brackets included, is the
        // map key; in "hi[abc]" it spans 2 to 7. Tokens with no registered holder or no icon stay
        // plain text.
        Pattern pattern = Pattern.compile("\\[\\w+\\]");
        Matcher m = pattern.matcher(text);
        while (m.find()) {
            int start = m.start();
            int end = m.end();

            String temp = m.group();
            EmoticonHolder h = emojiMap.get(temp);

            AppLog.logTimestamped("market_listview", "start: " + start + " end: " + end + " temp: "
                    + temp);

            if (h != null && h.icon != null) {
                h.icon.setBounds(0, 0, iconWidth, iconHeight);
                ImageSpan span = new ImageSpan(h.icon, ImageSpan.ALIGN_BOTTOM);
                builder.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        content.setText(builder);

        // The caret goes to the end of the original text, because spans don't change its length.
        setCursorPosition(content, text.length());
    }

    /**
     * Does nothing when the text isn't Spannable; an index past the end is logged instead of
     * thrown, so callers never see the exception.
     */
    public static void setCursorPosition(TextView v, int i) {
        CharSequence text = v.getText();
        if (text instanceof Spannable) {
            Spannable spanText = (Spannable) text;
            if (i <= text.length()) {
                Selection.setSelection(spanText, i);
            } else {
                Exception e = new Exception("the cursor of EditText is indexOutOfBoundException!!!!!");

                try {
                    throw e;
                } catch (Exception e1) {
                    AppLog.logTimestamped("market", e1.getMessage());
                    e1.printStackTrace();
                }
            }
        }
    }

    /**
     * Ignores a null emoticon and any view that isn't an EditText; otherwise the whole emoticon
     * text is inserted at the selection start, covered by one ImageSpan.
     */
    public static void insertEmoji(EmoticonHolder emoticon, View v) {
        if (emoticon != null && v instanceof EditText) {
            EditText ct = (EditText) v;
            Editable ea = ct.getText();
            int index = ct.getSelectionStart();

            SpannableString ss = new SpannableString(emoticon.text);
            Drawable d = emoticon.icon;
            d.setBounds(0, 0, iconWidth, iconHeight);
            ImageSpan imageSpan = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
            ss.setSpan(imageSpan, 0, emoticon.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            ea.insert(index, ss);
            // Puts the caret right after the inserted code: index 4 plus a 7-character code gives
            // 11.
            setCursorPosition(ct, index + emoticon.text.length());

        }
    }

    /**
     * Null input is ignored. emojiList takes every entry first. Each holder is then put into
     * emojiMap, and when its text was already a key the entry is removed from the caller's list,
     * which therefore must support Iterator.remove.
     */
    public static void addEmojis(List<EmoticonHolder> list) {
        if (list != null) {
            emojiList.addAll(list);

            for (Iterator<EmoticonHolder> iterator = list.iterator(); iterator.hasNext();) {
                EmoticonHolder eh = iterator.next();

                if (emojiMap.put(eh.text, eh) != null) {
                    iterator.remove();
                }
                Log.i("market", eh.toString());
            }
        }
    }

    /**
     * Drops each icon's drawable callback before the references go, so no view stays reachable
     * through a drawable.
     */
    public static void clearEmojis() {
        for (EmoticonHolder eh : emojiList) {
            eh.icon.setCallback(null);
        }
        emojiMap.clear();
        emojiList.clear();
    }

    public static List<EmoticonHolder> getEmojiList() {
        return emojiList;
    }

    /**
     * An IOException while opening or parsing logs the missing-file message; any other parse error
     * is only printed, and the registry keeps whatever was already added.
     */
    private static void loadEmojiFile() {
        InputStream is = null;
        try {
            is = OPPOMarketApplication.appContext.getAssets().open(emojiFileName);
            EmojiParser parser = new EmojiParser();
            addEmojis(parser.parse(OPPOMarketApplication.appContext, is));
        } catch (IOException e) {
            AppLog.logTimestamped("market", "asserts目录下表情字符文件缺失!!!!!!!!!!!!!!");
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

}
