/*
 * Handles taps on a comment's like area. It reads the CommentEntry stored as the view's tag and,
 * unless that comment is already liked or a like animation is running, sends the like and starts
 * its animation.
 */
package com.ixlalor.market.view;

import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.model.CommentEntry;

class LikeClickListener implements View.OnClickListener {
	final ProductCommentView.CommentAdapter adapter;

	LikeClickListener(ProductCommentView.CommentAdapter a) {
		adapter = a;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() != R.id.like_area)
			return;
		CommentEntry target = (CommentEntry) v.getTag();
		if (target != null) {
			if (target.liked) {
				return;
			}
			if (adapter.getOwner().animating) {
				return;
			}
			adapter.getOwner().animating = true;
			adapter.getOwner().likeComment(target.commentId);
			adapter.getOwner().showLikeAnimations(target.commentId);
		}
	}
}
