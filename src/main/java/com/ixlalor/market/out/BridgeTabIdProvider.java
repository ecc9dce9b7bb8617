/*
 * Supplies one fixed statistics tab id, whatever resource type is asked.
 */
package com.ixlalor.market.out;

import com.ixlalor.market.statis.TabIdProvider;

/**
 *描述：Bridge统计参数提供者
 */
final class BridgeTabIdProvider implements TabIdProvider{
	@Override
	public String getTabId(int resourceType) {
		return "19001";
	}
}
