/*
 * Static holder for the OAuthProvider in use; WebViewDialog reads it at construction to get the
 * callback URL and the service operations.
 */
package com.nearme.sns.c;

import com.nearme.sns.b.OAuthProvider;

public class OAuthProviderHolder {

    /**
     * 不同平台的参数包装类，作为私有成员
     */
    private static OAuthProvider oauthProvider;

    /**
     * 获取不同oauth平台的providers
     * @return service不同平台参数
     */
    public static OAuthProvider getProvider() {
        return oauthProvider;
    }
}
