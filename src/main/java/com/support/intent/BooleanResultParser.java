/*
 * Reads the boolean extra "result" from a reply Intent; a null Intent or a missing extra gives
 * false.
 */
package com.support.intent;

import android.content.Intent;

/**
 * Boolean 结果解析器。
 * 
 */
public final class BooleanResultParser implements ResponseParser {

	@Override
	public final Object parse(Intent intent) {
		Boolean result = false;
		if (intent != null) {
			result = intent.getBooleanExtra("result", false);
		}
		return result;
	}

}
