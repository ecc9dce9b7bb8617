/*
 * Sends a batch of favourite-status changes in one ChangeCollectionRequestList and parses the
 * reply into a list of action results. The whole batch is tagged with the user taken from its
 * first CollectionItem. Each item contributes its productId and status.
 */
package com.ixlalor.market.request;

import com.nearme.market.common.protobuf.request.ChangeCollectionRequest;
import com.nearme.market.common.protobuf.request.ChangeCollectionRequestList;
import com.ixlalor.market.model.CollectionItem;
import com.ixlalor.market.util.AppConfig;

import java.util.ArrayList;

import org.apache.http.HttpResponse;

/**
 * 同步收藏
 */
final class CollectionChangeRequest extends RequestLauncher.BaseRequestTask {

	/**
	 * Raw list: buildRequestBody casts every element to CollectionItem, so any other element type
	 * throws ClassCastException.
	 */
	final ArrayList collection;

	CollectionChangeRequest(int requestCode,
			ResultCallback callback, ArrayList collection) {
		super(requestCode, callback);
		this.collection = collection;
	}

	@Override
	protected byte[] buildRequestBody() {
		ChangeCollectionRequestList.Builder builder = new ChangeCollectionRequestList.Builder();
		// An empty list skips both the user fields and the entries, so a bare message is still
		// built and sent.
		if(collection.size() > 0) {
			if (AppConfig.integerPattern.matcher(((CollectionItem)collection.get(0)).uid).matches()) {
				builder.userId(Integer.parseInt(((CollectionItem)collection.get(0)).uid));
			} else {
				builder.userToken(((CollectionItem)collection.get(0)).uid);
			}

			for (int i = 0; i < collection.size(); i++) {
				ChangeCollectionRequest.Builder builder2 = new ChangeCollectionRequest.Builder();
				builder2.productId(((CollectionItem)collection.get(i)).productId);
				builder2.status(((CollectionItem)collection.get(i)).status);
				NullSafeValues.toListOrEmpty(builder.collection);
				// The builder's list is created on the first pass when it has none, then reused so
				// every item lands in the same list.
				if(null == builder.collection){
					builder.collection = new ArrayList<ChangeCollectionRequest>();
				}
				builder.collection.add(builder2.build());
			}
		}
		return builder.build().toByteArray();
	}

	@Override
	protected Object parseResponse(HttpResponse response) throws Exception {
		return ResponseParser.parseActionResponseList(responseBytes);
	}
}
