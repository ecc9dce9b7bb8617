/*
 * Callback that starts the real download once the item's fit check lets it through. process maps
 * the item's fields, the position and the helper's fromCode and sourceIndex onto startDownload.
 */
package com.ixlalor.market.bestdesign;

import com.ixlalor.market.model.ProductItem;

class DownloadStartTask implements ProductItem.ActionCallback {

    final DefaultDownloadListener owner;
    final ProductItem item;
    final int position;

    DownloadStartTask(DefaultDownloadListener listener, ProductItem item,
            int pos) {
        super();
        this.owner = listener;
        this.item = item;
        this.position = pos;
    }

    @Override
    public void process() {
        // A null item skips the download without any error.
        if (item != null) {
            // The helper's fromCode lands in the intentFrom slot, -1 in operateId and the list
            // position in position. The flag and unused text slots get 0 and empty strings.
            owner.owner.startDownload(item.productId, item.cpdJson, item.cpdId,
                    item.cpdPositionId, item.from, item.fileUrl, "", item.name, item.shortDesc,
                    item.iconUrl, item.iconMd5, item.packageName,
                    item.versionCode, item.resourceType, 0, "", "", owner.owner.fromCode, -1,
                    position, item.fileSize, "", item.productType, item.topCategoryId,
                    "", item.headerMd5, item.categoryId, owner.owner.sourceIndex,
                    item.channelId);
        }
    }

    @Override
    public void processAfterCancel() {
    }
}
