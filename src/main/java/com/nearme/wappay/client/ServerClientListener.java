package com.nearme.wappay.client;

/**
 * 支付服务器请求的回调：开始、返回结果、失败
 */
public interface ServerClientListener {

	void clientDidStart(ServerClient client, int requestType);

	void clientDidResponse(ServerClient client, String responseBody);

	void clientDidFailWithError(ServerClient client, int requestType, int statusCode, String errorStr);
}
