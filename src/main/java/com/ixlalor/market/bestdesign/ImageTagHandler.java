/*
 * Turns the imgleft and imgright tags that GalleryViewHolder wraps around a name into inline
 * images. Each drawable is scaled to the font height by the holder and shown as a centered span.
 */
package com.ixlalor.market.bestdesign;

import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.Html;

import com.ixlalor.market.R;
import com.ixlalor.market.bestdesign.GalleryPresenter.GalleryViewHolder;
import com.ixlalor.market.widget.CenterImageSpan;

import org.xml.sax.XMLReader;

class ImageTagHandler implements Html.TagHandler {
    final GalleryViewHolder holder;

    ImageTagHandler(GalleryViewHolder galleryViewHolder) {
        this.holder = galleryViewHolder;
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output, XMLReader xmlReader) {
        if (opening) {
            int resId = 0;
            if (tag.equals("imgleft")) {
                resId = R.drawable.iv_left;
            } else if (tag.equals("imgright")) {
                resId = R.drawable.iv_right;
            }
            // Unknown tags and closing tags add nothing to the output.
            if (resId != 0) {
                Drawable source = this.holder.loadScaledDrawable(resId);
                int len = output.length();
                // The object replacement character gives the image span exactly one character to
                // cover. The flag 33 is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so text typed at either
                // edge is not absorbed into the image.
                output.append("\ufffc");
                output.setSpan(new CenterImageSpan(source), len, output.length(), 33);
            }
        }
    }
}
