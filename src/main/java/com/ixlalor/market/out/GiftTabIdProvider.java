/*
 * Supplies one fixed statistics tab id, whatever resource type is asked.
 */
package com.ixlalor.market.out;

import com.ixlalor.market.statis.TabIdProvider;

/**
 *描述：统计参数的封装简化
 */
final class GiftTabIdProvider implements TabIdProvider{
	@Override
	public String getTabId(int resourceType) {
		return "22001";
	}
}
