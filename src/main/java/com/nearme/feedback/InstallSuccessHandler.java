package com.nearme.feedback;

import android.os.Bundle;

/**
 * 接入方带给反馈界面的附加参数
 */
public class InstallSuccessHandler {

    private final Bundle extras;

    public InstallSuccessHandler(Bundle extras) {
        this.extras = extras;
    }

    public Bundle getExtras() {
        return extras;
    }
}
