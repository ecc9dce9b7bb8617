/*
 * Handles a click in the comment login dialog by starting a login on the fragment's activity; on
 * success, CommentLoginCallback reads this listener's fragment and commentType back to open the
 * editor.
 */
package com.ixlalor.market.view;

import android.content.DialogInterface;

import com.ixlalor.market.util.UserCenterHelper;

class LoginDialogClickListener implements DialogInterface.OnClickListener {

    final TopicCommentFragment fragment;
    final int commentType;

    LoginDialogClickListener(TopicCommentFragment fragment, int type) {
        this.fragment = fragment;
        this.commentType = type;
    }

    @Override
    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
        UserCenterHelper.loginWithCallback(fragment.activity, new CommentLoginCallback(this));

    }
}
