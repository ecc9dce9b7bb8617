/*
 * Shows product comments. ProductCommentView is built from the launching intent and supplies the
 * content view and the dialogs. The activity sets the title and passes activity results, lifecycle
 * calls and dialog creation on to the view.
 */
package com.ixlalor.market.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ixlalor.market.R;
import com.ixlalor.market.view.ProductCommentView;

/**
 * 来自push或其他跳转进入的评论Activity
 */
public class CommentActivity extends BaseActivity {

    private ProductCommentView commentView;

    private void setupTitle() {
        setTitle(R.string.comment);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        commentView.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        commentView = new ProductCommentView(this, getIntent());
        View mainView = commentView.getContentView();
        setContentView(mainView);
        setupTitle();
    }

    @Override
    public Dialog onCreateDialog(int dialogId, Bundle args) {
        // The comment view builds the dialog first. Only a null result falls back to the base
        // activity's dialogs.
        Dialog dialog = commentView.showDialogWithArgs(dialogId, args);
        if (dialog == null) {
            dialog = super.onCreateDialog(dialogId, args);
        }
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view is released after super.onDestroy has run.
        commentView.release();
    }

    @Override
    public void onPause() {
        super.onPause();
        commentView.onPause();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // On restart the view adjusts itself for the status bar again.
        commentView.adjustForStatusBar();
    }

    @Override
    public void onResume() {
        super.onResume();
        commentView.onResume();
    }

}
