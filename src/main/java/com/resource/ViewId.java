/*
 * Aliases three view ids from the app's generated R class under camel-case names.
 */
package com.resource;

import com.ez08.growpeer.R;

/**
 * 控件编号
 */
public final class ViewId {
	public static final int fieldOne = R.id.field_one;
	public static final int fieldTwo = R.id.field_two;
	public static final int messageText = R.id.message_text;
}
