package com.nearme.sns.b;

import android.net.Uri;

import org.scribe.model.Token;
import org.scribe.oauth.OAuthService;

/**
 * 设置参数的接口
 */
public abstract class OAuthProvider {

    /**
     * 生成service实例
     * @return OAuthService的实例
     * @throws Exception
     */
    public abstract OAuthService createService() throws Exception;

    /**
     * 获取回调的redirectUrl
     * @return callback redirectUrl
     */
    public abstract String getCallbackUrl();

    /**
     * 获取access token
     * @param service 请求url所在的service
     * @param uri 回调的uri
     * @return 返回的access token
     * @throws Exception
     */
    public abstract Token getAccessToken(OAuthService service, Uri uri) throws Exception;

    /**
     * 获取url
     * @return 用户应该打开的authorize url
     * @throws Exception
     */
    public abstract String getAuthorizationUrl(OAuthService service) throws Exception;

    /**
     * A redirect counts as the callback when it starts with the value from getCallbackUrl.
     */
    public static String defaultCallbackUrl = "nearme://SplashActivity";

}
