/*
 * Creates transfer objects by class name through reflection and hands each one its context, held
 * in a lazily created shared instance.
 */
package com.nearme.mcs.transfer;

import android.content.Context;

import com.nearme.mcs.util.McsLog;

public class TransferFactory {
	private static final String TAG = TransferFactory.class.getSimpleName();

	private Context context;

	private static TransferFactory instance;

	public static synchronized TransferFactory getInstance() {
		if (instance == null) {
			instance = new TransferFactory();
		}
		return instance;
	}

	/**
	 * A simple name such as PullMessageTransfer is prefixed with this package. Any failure is
	 * logged and returns null, for example an unknown name, a class that is not a BaseTransfer, or
	 * a class without a public no-arg constructor.
	 */
	public final BaseTransfer createBean(String className) {
		BaseTransfer baseTransfer = null;
		try {
			// the name is resolved relative to this package
			Class<?> beanClass = Class.forName(TransferFactory.class.getPackage().getName() + "." + className);
			baseTransfer = (BaseTransfer) beanClass.newInstance();
			baseTransfer.setContext(context);
		}
		catch (Exception ex) {
			McsLog.logWarn(TAG, "getBean:", ex);
			baseTransfer = null;
		}
		return baseTransfer;
	}
}
