/*
 * Collects resource ids for chat code, mixing two fixed integer ids with two ids read from the
 * app's generated R string class.
 */
package com.common.chat;

/**
 * 资源编号
 */
public final class ChatStrings {

	public static final int layoutFirst = 2131165197;

	public static final int layoutSecond = 2131165226;

	public static final int appName = com.ez08.growpeer.R.string.app_name;

	public static final int searchResultSuffix = com.ez08.growpeer.R.string.search_result_suffix;
}
