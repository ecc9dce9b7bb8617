/*
 * Finishes a login started from the comment login dialog: on success it opens the comment editor
 * with the dialog's fragment and comment type, and on failure it does nothing.
 */
package com.ixlalor.market.view;

import com.ixlalor.market.util.UserCenterHelper;

class CommentLoginCallback implements UserCenterHelper.LoginCallback {

    final LoginDialogClickListener dialogListener;

    CommentLoginCallback(LoginDialogClickListener listener) {
        this.dialogListener = listener;
    }

    @Override
    public void loginFailed() {
    }

    @Override
    public void loginSuccessed() {
        this.dialogListener.fragment.openCommentEditor(this.dialogListener.commentType);
    }
}
