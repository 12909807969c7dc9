package com.common.chat;

import com.ez08.growpeer.R;

/**
 * 聊天界面的布局编号
 */
public final class LayoutIds {
	/**
	 * Aliases of generated R ids; rename a resource here rather than in each caller.
	 */
	public static final int chatItem = R.layout.chat_item;
	/** the emotion cell shared with the framework's emotion grid */
	public static final int emotionItem = R.layout.easyway_base_dragger_button;
	public static final int messageListItem = R.layout.message_list_item;
}
