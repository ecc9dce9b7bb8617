package com.nearme.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * 账户组件的登录服务接口（AIDL）
 */
public interface IAskSigninByAppCode extends IInterface {

    abstract class Stub extends Binder implements IAskSigninByAppCode {
        private static final String DESCRIPTOR = "com.nearme.aidl.IAskSigninByAppCode";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IAskSigninByAppCode asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAskSigninByAppCode) {
                return (IAskSigninByAppCode) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IAskSigninByAppCode {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
