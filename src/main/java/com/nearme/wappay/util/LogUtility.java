/*
 * Wraps android.util.Log so each message is prefixed with a simple class name and is written only
 * while DEBUG is true. The synchronized d, e and i methods set the shared LOGTYPE field and then
 * call log, which reads it to pick the Log level. Holding the class lock across both steps stops a
 * concurrent call from changing the level in between. The map and collection overloads of i build
 * their text through getMsg instead and always log at info level.
 */
package com.nearme.wappay.util;

import android.util.Log;

import com.oppo.config.SwitchConfig;

import java.util.Collection;
import java.util.HashMap;

public class LogUtility {

    /**
     * log标识
     */
    public static final String Tag = "com.nearme.wappay";

    /** 日志: 待定*/
    private static int LOGTYPE = -1;

    /** 日志: Information*/
    private static int LOGTYPE_I = 0;

    /** 日志: Error*/
    private static int LOGTYPE_E = 1;

    /** 日志: Debug*/
    private static int LOGTYPE_D = 2;

    /**  Debug Flag */
    public static boolean DEBUG = SwitchConfig.enabled;

    /**
     * log输出
     * 
     * @param aTag
     *            标识
     * @param aStr
     *            待输出内容
     */
    public static synchronized void d(String aTag, Object aStr) {
        if (DEBUG) {
            LOGTYPE = LOGTYPE_D;
            log(aTag, aStr);
        }
    }

    /**
     * log输出
     * 
     * @param aTag
     *            标识
     * @param aStr
     *            待输出内容
     */
    public static synchronized void e(String aTag, Object aStr) {
        if (DEBUG) {
            LOGTYPE = LOGTYPE_E;
            log(aTag, aStr);
        }
    }

    /**
     * 根据StackTraceElement，判断是否需要输出(始终为true)
     * 
     * @param ste
     *            StackTraceElement
     * @return 判断结果
     */
    public static boolean getDecideResult(StackTraceElement ste) {
        // Always returns true, so every message that passes the DEBUG check gets written.
        return true;
    }

    /**
     * 获取StackTraceElement
     * 
     * @return StackTraceElement
     */
    private static StackTraceElement getElement() {
        StackTraceElement ste = null;
        StackTraceElement[] sts = new Throwable().getStackTrace();
        // Frame 0 is getElement and frame 1 is whatever called it, so frame 2 is one level above
        // that caller. When the stack is shorter, the result stays null.
        if (sts.length > 2) {
            ste = sts[2];
        }
        return ste;
    }

    /**
     * 获取封装后的日志消息
     * 
     * @param aStr
     *            个性化的消息
     * @return 完整的日志消息
     */
    private static StringBuffer getMsg(String aStr) {
        StackTraceElement ste = getElement();
        String className = "";
        // 获取类名失败时忽略，类名留空
        try {
            // A null ste from a short stack raises NullPointerException here and a class that
            // cannot be loaded raises ClassNotFoundException. Both are caught, leaving className
            // empty.
            className = Class.forName(ste.getClassName()).getSimpleName();
        } catch (ClassNotFoundException eNotGet) {
            // ignore
        } catch (NullPointerException ignore) {
            // ignore
        }

        // A null prefix yields just the class name and the separator rather than the text null.
        if (aStr == null) {
            return new StringBuffer(className + "::");
        }

        return new StringBuffer(className + "::" + aStr);
    }

    /**
     * log输出成I类型
     * 
     * @param aTag
     *            日志标识
     * @param aStr
     *            待输出内容
     */
    public static synchronized void i(String aTag, Object aStr) {
        if (DEBUG) {
            LOGTYPE = LOGTYPE_I;
            log(aTag, aStr);
        }
    }

    /**
     * log输出：专门用于HashMap
     * 
     * @param aTag
     *            日志标识
     * @param aStr
     *            前缀
     * @param aMap
     *            待输出内容
     */
    public static void i(String aTag, String aStr, HashMap aMap) {
        if (DEBUG) {
            StringBuffer logMsg = getMsg(aStr);

            // Each entry is appended as key=value followed by a semicolon; a null key or value
            // throws NullPointerException from toString().
            for (Object key : aMap.keySet()) {
                Object value = aMap.get(key);
                logMsg.append(key.toString());
                logMsg.append("=");
                logMsg.append(value.toString());
                logMsg.append(";");
            }
            if (getDecideResult(getElement())) {
                Log.i(aTag, logMsg.toString());
            }
        }
    }

    /**
     * log输出：专门用于Collection
     * 
     * @param aTag
     *            日志标识
     * @param aStr
     *            前缀
     * @param aCollection
     *            待输出内容
     */
    public static void i(String aTag, String aStr, Collection aCollection) {
        if (DEBUG) {
            StringBuffer logMsg = getMsg(aStr);

            for (Object value : aCollection) {
                logMsg.append(value.toString());
                logMsg.append(";");
            }
            if (getDecideResult(getElement())) {
                Log.i(aTag, logMsg.toString());
            }
        }
    }

    /**
     * LOG输出
     * 
     * @param aTag
     *            LOG标识
     * @param aStr
     *            String类型内容
     */
    private static void log(String aTag, Object aStr) {
        // Frame 0 is log itself and frame 1 is d, e or i, so frame 2 is the code that called them,
        // and its simple class name becomes the prefix.
        StackTraceElement[] sts = new Throwable().getStackTrace();
        StackTraceElement ste = null;
        String className = "";
        if (sts.length > 2) {
            ste = sts[2];
            try {
                // 获取类名失败时忽略，类名留空
                className = Class.forName(ste.getClassName()).getSimpleName();
            } catch (ClassNotFoundException ignore) {
                // ignore
            }
        }
        if (getDecideResult(ste)) {
            // At most one of these branches matches; the text is the class name, two colons and
            // aStr's string form, for example Foo::done.
            if (LOGTYPE == LOGTYPE_I) {
                Log.i(aTag, className + "::" + aStr);
            }
            if (LOGTYPE == LOGTYPE_E) {
                Log.e(aTag, className + "::" + aStr);
            }
            if (LOGTYPE == LOGTYPE_D) {
                Log.d(aTag, className + "::" + aStr);
            }
        }
    }
}
