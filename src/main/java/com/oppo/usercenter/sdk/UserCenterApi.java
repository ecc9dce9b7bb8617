/*
 * Static entry point that sends account queries and login flows to one of several back ends,
 * chosen by the account component's version code. That version comes from
 * AccountHelper.getVersionCode and is cached in sdkVersion on first use. For most methods, below
 * 300 goes to LegacyAccountApi, 300 to 319 to UserInfoHelper and AccountHelper, and 320 or more to
 * AccountProvider's content queries. getAccountResult uses its own ranges. Flows that launch the
 * component's screens first store the caller's Handler in pendingHandler. deliverResult later
 * posts the component's UserEntity to it as Message.obj, so only the most recent caller is
 * answered.
 */
package com.oppo.usercenter.sdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.nearme.aidl.UserEntity;
import com.oppo.account.legacy.LegacyAccountApi;
import com.oppo.usercenter.sdk.helper.AccountHelper;
import com.oppo.usercenter.sdk.helper.AccountTask;
import com.oppo.usercenter.sdk.helper.UserInfoHelper;

import java.lang.ref.WeakReference;

/**
 * 账户功能类
 * <p/>
 * 可以通过此类获得账户组件版本、登录账户及令牌、发起登录等功能</br>
 * <p/>
 * <b>提示：此类的方法均为<u>静态</u>方法，可显式地通过此类的类名直接调用</b></br></br>
 */
public class UserCenterApi {


    /**
     * 获取账户组件的版本号
     * @param context ：context
     * @return 版本号
     */
    public static int getSdkVersion(Context context) {
        // Asks AccountHelper on every call and does not touch the sdkVersion cache. The other
        // methods store its result there.
        return AccountHelper.getVersionCode(context);
    }

    /**
     * 获取账户信息
     * @param context ：当前的运行服务（Service）或上下文（Context）
     * @param callingPackage ：调用者的包名
     * @return 账户信息实体，未登录时为null
     */
    public static AccountEntity getAccountResult(Context context, String callingPackage) {
        AccountEntity account = null;
        // Fills the shared cache on first use, and the version checks below reuse it.
        if (sdkVersion < 0) {
            sdkVersion = getSdkVersion(context);
        }

        // When isAccountValid says there is no login, this returns null before any account lookup.
        if (!isAccountValid(context, callingPackage)) {
            return null;
        }

        // getLoginToken resolves through getAccountToken to the logged-in account name. That name
        // is the ssoid key for both readers.
        String ssoid = getLoginToken(context, callingPackage);
        // Versions 331 and up read the provider entity, and 249 to 299 read stored preferences.
        // Every other version, including 300 to 330 and 248 or less, gets the failure entity. For
        // example, version 320 passes isAccountValid through the login record but still returns
        // 30003045 with "usercenter low version".
        if (sdkVersion >= 331) {
            account = AccountEntityReader.readAccountEntity(context, ssoid);
        } else if (sdkVersion > 248 && sdkVersion < 300) {
            account = AccountResultReader.readAccountResult(context, ssoid);
        } else {
            account = new AccountEntity();
            account.setSuccess(false);
            account.setAccountName(ssoid);
            account.setResultCode(30003045);
            account.setResultMsg("usercenter low version");
        }
        return account;
    }

    /**
     * 调用此接口，可启动OPPO账户登录；已登录时直接回调账户信息 <p/>
     *
     * @param context           ：当前运行服务（service）或者上下文（context）
     * @param handler           ：返回登录结果的handler
     * @param callingPackageName ：调用方包名
     */
    public static void login(Context context, Handler handler, String callingPackageName) {
        // The test is strictly above 300, so version 300 gets the 30003041 reply here even though
        // loginOrSwitch and startLoginAsync accept it.
        if (isVersionAbove300(context)) {
            if (isAccountValid(context, callingPackageName)) {
                //回调账户信息
                if (isVersionAtLeast320(context)) {
                    AccountProvider.queryAccountAndNotify(context, handler);
                } else {
                    // This is only reached below 320, so notifyLoginStatus takes its
                    // UserInfoHelper branch.
                    notifyLoginStatus(handler, context);
                }
            } else {
                if (isVersionAtLeast320(context)) {
                    // At 320 or more, startUserCenterLogin handles the launch, the handler storage
                    // and the missing-component reply.
                    startUserCenterLogin(context, handler, callingPackageName);
                } else {
                    // The handler is stored before the launch so deliverResult can reach it. A
                    // missing component throws, and the caller then gets 30003043 directly while
                    // the stored reference stays.
                    try {
                        //用于记录调用者
                        pendingHandler = new WeakReference<>(handler);

                        AccountHelper.startLogin(context, callingPackageName, true);
                    } catch (ActivityNotFoundException e) {
                        //账户组件未安装
                        sendResult(handler,
                                new UserEntity(30003043,
                                        "usercenter is not exist!", "", ""));
                    }
                }
            }
        } else {
            //版本过低
            sendResult(handler, new UserEntity(30003041,
                    "usercenter version is lowest!", "", ""));
        }
    }

    /**
     * 获取账户信息，结果通过回调返回
     *
     * @param context     当前运行Service或者上下文（Context）
     * @param packageName 调用方的应用包名
     * @param callback    回调
     */
    public static void fetchAccountInfo(Context context,
                                        boolean isAnonymous,
                                        String packageName,
                                        String productVersionName,
                                        AccountTask.Callback callback) {
        if (sdkVersion < 0) {
            sdkVersion = getSdkVersion(context);
        }
        // The account name is looked up synchronously on the calling thread. It is then passed
        // with packageName to a new AccountTask built with the callback, the cached version and
        // isAnonymous.
        new AccountTask(callback, sdkVersion, isAnonymous).execute(packageName, getLoginToken(context, productVersionName));

    }

    /**
     * 不支持切换
     * @param handler
     */
    private static void notifyNoSwitchSupport(Handler handler) {
        // Does nothing for a null handler. Otherwise it sends code 30003044 with an empty name and
        // token.
        if (handler != null) {
            Message m = new Message();
            m.obj = new UserEntity(30003044,
                    "no support account switch!", "", "");
            handler.sendMessage(m);
        }
    }

    /**
     * 通知用户的登录状态
     * @param handler 通知handler
     * @param context context
     */
    private static void notifyLoginStatus(Handler handler, Context context) {
        if (handler != null) {
            // The version is checked again here: 320 or more queries the provider, and otherwise
            // the UserInfoHelper entity is sent as returned.
            if (isVersionAtLeast320(context)) {
                AccountProvider.queryAccountAndNotify(context, handler);
            } else {
                Message m = new Message();
                m.obj = UserInfoHelper.getUserEntity(context, null);
                handler.sendMessage(m);
            }
        }
    }

    /**
     * 将结果发送给请求者
     * @param handler 请求者handler
     * @param entity 返回的结果
     */
    private static void sendResult(Handler handler, UserEntity entity ) {
        // A null handler drops the result without error.
        if(handler != null) {
            Message m = new Message();
            m.obj = entity;
            handler.sendMessage(m);
        }
    }

    /**
     * 提供给接收者接收
     * @param result 返回的结果
     */
    public static void deliverResult(UserEntity result) {
        // The result is dropped when no flow has stored a handler or the handler has been
        // collected. The reference is not cleared, so repeated calls reach the same handler until
        // another flow replaces it.
        if (pendingHandler != null) {
            sendResult(pendingHandler.get(),result);
        }
    }

    /**
     * 启动登陆页面
     *
     * @param callingPackage 登录者app的包名
     * @param context        the current running service or activity
     * @param handler        handler
     */
    public static void startUserCenterLogin(Context context,
                                            Handler handler, String callingPackage) {
        // Below 320 no launch is attempted and the caller gets 30003043 at once. At 320 or more,
        // any Exception from the launch gives the same code.
        if (isVersionAtLeast320(context)) {
            try {
                pendingHandler = new WeakReference<>(handler);
                AccountHelper.startAccountLogin(context, callingPackage);
            } catch (Exception e) {
                sendResult(handler,
                        new UserEntity(30003043,
                                "usercenter is not exist!", "", ""));
            }
        } else {
            sendResult(
                    handler,
                    new UserEntity(30003043,
                            "usercenter is not exist!", "", ""));
        }

    }

    /**
     * 获得本地是否存有登录账户的信息，版本不低于300时始终为true
     *
     * @param context the current running service or activity
     */
    @Deprecated
    public static boolean hasAccount(Context context) {
        if (isVersionAtLeast300(context)) {
            return true;
        } else {
            return AccountHelper.hasAccount(context);
        }
    }

    /**
     * 获取调用者的登录状态，低版本同{@link LegacyAccountApi#checkLogin(Context, String)}
     *
     * @param context    当前运行的service或者activity
     * @param callerPackage caller app package
     */
    public static boolean isAccountValid(Context context,
                                         String callerPackage) {
        // Below 300 the legacy check uses callerPackage. From 300 to 319 the entity needs a
        // non-empty name and token and result code 30001001. At 320 or more only the login row for
        // context's own package counts, so callerPackage is not consulted.
        boolean res = false;
        boolean isHigherThanVersion300 = isVersionAtLeast300(context);
        if (isHigherThanVersion300) {
            if (isVersionAtLeast320(context)) {
                res = AccountProvider.hasLoginRecord(context);
            } else {
                UserEntity userEntity = UserInfoHelper.getUserEntity(context, null);
                if (userEntity != null && !TextUtils.isEmpty(userEntity.getUsername())
                        && !TextUtils.isEmpty(userEntity.getAuthToken()) && userEntity.getResultCode() == 30001001) {
                    res = true;
                }
            }

        } else {
            res = LegacyAccountApi.checkLogin(context, callerPackage);
        }
        return res;
    }

    /**
     * 调用此接口，可启动OPPO账户登录界面进行注册或登录流程；已登录时直接回调账户信息</br></br>
     *
     * @param context  ： the current running service or activity
     * @param handler  ：回调接口Handler，用于接收登录结果返回，如用户信息，错误码等
     * @param callerPackage : 需要登录的应用APP的包名
     */
    public static void loginOrSwitch(Context context, Handler handler,
                                     String callerPackage) {
        // This is "at least 300", so version 300 launches a login here, while login would reply
        // low-version.
        boolean isHigherThanVersion300 = isVersionAtLeast300(context);
        if (isHigherThanVersion300) {
            boolean res = isAccountValid(context, callerPackage);
            if (res) {
                //回调账户信息
                if (isVersionAtLeast320(context)) {
                    AccountProvider.queryAccountAndNotify(context, handler);
                } else {
                    notifyLoginStatus(handler, context);
                }
            } else {
                // Unlike login, the not-logged-in case is not sent to startUserCenterLogin for 320
                // or more. Every version from 300 up calls AccountHelper.startLogin with false.
                try {
                    pendingHandler = new WeakReference<>(handler);
                    AccountHelper.startLogin(context, callerPackage, false);
                } catch (ActivityNotFoundException e) {
                    sendResult(handler,
                            new UserEntity(30003043,
                                    "usercenter is not exist!", "", ""));
                }
            }

        } else {
            LegacyAccountApi.login(context, handler, callerPackage);
        }
    }

    /**
     * 同 {@link #startLoginAsync}
     *
     * @param context
     * @param handler ：可在其中回调处理接口Handler，用于接收返回的登录数据
     * @param callerPackage : 需要登录的应用APP的包名
     */
    @Deprecated
    public static void loginLegacy(Context context, Handler handler,
                                   String callerPackage) {
        startLoginAsync(context, handler, callerPackage);
    }

    /**
     * 是否版本大于300，为了代码方便简洁
     * @param context context
     * @return 大于300-true，否则false
     */
    private static boolean isVersionAbove300(Context context) {
        // The version helpers fill the cache lazily. A negative result from AccountHelper leaves
        // it unset, so the component is asked again next time. A non-negative one is kept for the
        // life of the process.
        if (sdkVersion < 0) {
            sdkVersion = getSdkVersion(context);
        }
        return sdkVersion > 300;
    }

    private static boolean isVersionAtLeast320(Context context) {
        if (sdkVersion < 0) {
            sdkVersion = getSdkVersion(context);
        }
        return sdkVersion >= 320;
    }

    public static boolean isVersionAtLeast300(Context context) {
        if (sdkVersion < 0) {
            sdkVersion = getSdkVersion(context);
        }
        return sdkVersion >= 300;
    }

    /**
     * 获取登录令牌
     *
     * @param callingPackage : 调用方app的包名
     * @param context        the current running service or activity
     * @return token: 返回当前用户登录的token
     */
    @Deprecated
    public static String getToken(Context context, String callingPackage) {
        String account;
        // At 320 or more, the token is "" when this package has no login record and null when the
        // account row is missing.
        if (isVersionAtLeast300(context)) {
            if (isVersionAtLeast320(context)) {
                account = AccountProvider.getAuthToken(context);
            } else {
                account = UserInfoHelper.getToken(context);
            }
        } else {
            account = LegacyAccountApi.getToken(context, callingPackage);
        }
        return account;
    }

    /**
     * 同 {@link #getToken}
     */
    public static String getTokenCompat(Context context, String callingPackage) {
        return getToken(context, callingPackage);
    }

    /**
     * 同 {@link #getAccountToken}
     *
     * @param callingPackage : 调用方app的包名
     * @param context        the current running service or activity
     */
    @Deprecated
    public static String getLoginToken(Context context, String callingPackage) {
        return getAccountToken(context, callingPackage);
    }

    /**
     * 获取登录账户名
     *
     * @param callingPackage : 调用方app的包名
     * @param context        the current running service or activity
     * @return 当前登录的账户名
     */
    @Deprecated
    public static String getAccountToken(Context context, String callingPackage) {
        String account;
        // Returns the account name, not a token. It comes from the provider at 320 or more, from
        // UserInfoHelper from 300 to 319, and from LegacyAccountApi below 300.
        if (isVersionAtLeast300(context)) {
            if (isVersionAtLeast320(context)) {
                account = AccountProvider.getAccountName(context, callingPackage);
            } else {
                account = UserInfoHelper.getAccountName(context);
            }
        } else {
            account = LegacyAccountApi.getLoginToken(context, callingPackage);
        }
        return account;
    }

    /**
     * Switch Account
     *
     * @param callingPackage : 需要登录的应用APP的包名
     * @param handler        ：可在其中回调处理接口Handler，用于接收返回的登录数据
     */
    @Deprecated
    public static void switchAccountLegacy(Context context, Handler handler,
                                           String callingPackage) {
        boolean isHigherThanVersion300 = isVersionAtLeast300(context);
        // Every version from 300 up is told switching is unsupported (30003044). Only older
        // components switch through LegacyAccountApi.
        if (isHigherThanVersion300) {
            notifyNoSwitchSupport(handler);
        } else {
            LegacyAccountApi.switchAccount(context, handler, callingPackage);
        }
    }

    /**
     * 是否旧版本账户组件
     */
    public static boolean isLegacyVersion(final Context context) {
        // isVersionAtLeast300 runs first and fills the cache, so the later read of sdkVersion is
        // current. Version 250 with AccountHelper.hasAccount true gives true, while 229 or 300
        // gives false.
        return !isVersionAtLeast300(context) && AccountHelper.hasAccount(context) && sdkVersion >= 230;
    }

    /**
     * 调用此方法，可启动OPPO账户登录</br></br>
     *
     * @param context
     * @param handler ：返回登录结果的handler
     * @param callerPackage ： 调用方包名
     */
    public static void startLoginAsync(final Context context,
                                       final Handler handler, String callerPackage) {
        boolean isHigherThanVersion300 = isVersionAtLeast300(context);
        if (isHigherThanVersion300) {
            // The handler is stored before the launch for deliverResult. A missing component is
            // reported with 30003043 instead.
            try {
                //用于记录调用者
                pendingHandler = new WeakReference<>(handler);

                AccountHelper.startLoginAsync(context, callerPackage);
            } catch (ActivityNotFoundException e) {
                //账户组件未安装
                sendResult(handler,
                        new UserEntity(30003043,
                                "usercenter is not exist!", "", ""));
            }
        } else {
            LegacyAccountApi.startLogin(context, handler, callerPackage);
        }
    }


    /**
     * 账户组件是否提供登录服务（版本高于300），否则{@link #login}只回调版本过低
     */
    public static boolean isLoginServiceAvailable(Context context) {
        // This uses the same strictly-above-300 test as login, so false here means login would
        // only reply 30003041.
        return isVersionAbove300(context);
    }

    /**
     * 打开账户组件的用户中心界面；组件回传的结果经{@link #deliverResult}送到handler
     */
    public static void openUserCenter(Context context, Handler handler, String callingPackage) {
        // Stores the handler every time. Unlike the login methods, it neither checks the version
        // nor catches launch exceptions, which reach the caller.
        pendingHandler = new WeakReference<>(handler);
        AccountHelper.startUserCenter(context, callingPackage);
    }

    /**
     * 登录账户的显示用户名，读不到时为登录账户名
     */
    public static String getUserName(Context context, String callingPackage) {
        // Falls back to getAccountToken when the result is null, failed, or has no user name.
        // Version 320, for example, always gets the failure entity, so this returns the account
        // name.
        AccountEntity account = getAccountResult(context, callingPackage);
        if (account != null && account.isSuccess() && account.hasUserName()) {
            return account.getUserName();
        }
        return getAccountToken(context, callingPackage);
    }

    /**
     * -1 marks "not yet read". Every version check treats any negative value the same way.
     */
    private static int sdkVersion = -1;
    /**
     * Held weakly so a stored Handler is not kept reachable through this class. Each launching
     * flow overwrites it.
     */
    private static WeakReference<Handler> pendingHandler;

}
