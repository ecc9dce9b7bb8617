package com.nearme.wappay.client;

/**
 * 支付插件安装完成后继续支付流程
 */
public interface PayListener {

	void continuePay();
}
