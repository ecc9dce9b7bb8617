package com.ixlalor.market.emoticon;

import android.content.Context;

import java.io.InputStream;
import java.util.List;

/**
 * 表情解析器接口
 */
public interface EmoticonParser {

	// 解析表情数据
	public List<EmoticonHolder> parse(Context context, InputStream input) throws Exception;

}
