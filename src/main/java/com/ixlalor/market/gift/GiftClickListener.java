/*
 * Routes every click in the gift list back to the adapter by view id. The action button and hint
 * pass their "section:position" tag to handleActionTag, the expand area passes its ExpandTag, the
 * header button opens the bean store, and any other view, in practice the row itself, passes its
 * tag_first string to handleDownloadTag.
 */
package com.ixlalor.market.gift;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.widget.ColorExpandCollapseMarketHelper;

class GiftClickListener implements View.OnClickListener {

    final GiftAdapter owner;

    GiftClickListener(GiftAdapter owner) {
        this.owner = owner;
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_download:
            case R.id.tv_hint:
                GiftAdapter giftAdapter = owner;
                String str = (String)view.getTag();
                giftAdapter.handleActionTag(str);
                return;
            case R.id.view_expand:
                // Clicks that land while an expand or collapse animation is running are ignored.
                if (!(ColorExpandCollapseMarketHelper.isCollapsing || ColorExpandCollapseMarketHelper.isExpanding)) {
                    owner.handleExpandClick((GiftAdapter.ExpandTag) view.getTag());
                    return;
                }
                return;
            case R.id.group_button:
                owner.openBeanStore();
                return;
            default:
                owner.handleDownloadTag((String) view.getTag(R.id.tag_first));
                return;
        }
    }
}
