/*
 * Constants that name the drawables used by the chat screens. The gender icons have aliases:
 * sexIconDefault holds the same id as sexZeroIcon, and sexOtherIcon and sexIconOther both hold the
 * id of sexOneIcon.
 */
package com.common.chat;

import com.ez08.growpeer.R;

/**
 * 聊天界面的图片编号。性别图标在不同界面有不同的名字，指向同一对图片。
 */
public final class ChatDrawables {
	public static final int actionButton = R.drawable.action_button;
	public static final int chatIcon = R.drawable.chat_icon;
	/** firstEmotion + 0..23 are the 24 emotions */
	public static final int firstEmotion = R.drawable.emotion_00;
	public static final int historyItemBackground = R.drawable.history_item_background;
	public static final int keyboardIcon = R.drawable.keyboard_icon;
	public static final int voiceIcon = R.drawable.voice_icon;
	public static final int sexZeroIcon = R.drawable.sex_zero;
	/**
	 * Aliases copy the same int, so replacing the image behind sexZeroIcon changes what
	 * sexIconDefault shows as well.
	 */
	public static final int sexIconDefault = sexZeroIcon;
	public static final int sexOneIcon = R.drawable.sex_one;
	public static final int sexOtherIcon = sexOneIcon;
	public static final int sexIconOther = sexOneIcon;
	/**
	 * One icon for each message delivery state: unsent, sent and read.
	 */
	public static final int stateUnsent = R.drawable.state_unsent;
	public static final int stateSent = R.drawable.state_sent;
	public static final int stateRead = R.drawable.state_read;
}
