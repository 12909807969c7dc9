package com.support.intent;

import android.content.Intent;

/**
 * 请求结果解析器
 * 
 */
public interface ResponseParser {
	/**
	 * 结果解析。
	 * 
	 * @param intent
	 *            结果 Intent
	 * @return 结果
	 */
	Object parse(Intent intent);
}
