/*
 * Runnable that passes a parsed result and its task id to the listener's
 * clientDidSerializeResultObject. With a null listener, run does nothing.
 */
package com.ixlalor.market.request;

final class SerializeCallback implements Runnable {

	final ResultCallback listener;

	final Object result;
	final int taskId;

	SerializeCallback(ResultCallback listener, Object result, int taskId) {
		this.listener = listener;
		this.result = result;
		this.taskId = taskId;
	}

	@Override
	public void run() {
		if (listener != null) {
			listener.clientDidSerializeResultObject(result, taskId);
		}
	}
}
