/*
 * Hides the soft keyboard by asking the input method manager to close input for the window that
 * holds the given view.
 */
package com.support.tools;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * 软键盘工具
 */
public final class KeyboardUtil {

	/**
	 * 收起view所在窗口的软键盘
	 */
	public static void hideSoftInput(View view) {
		InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
}
