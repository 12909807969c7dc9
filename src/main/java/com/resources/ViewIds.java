/*
 * Exposes view ids from the app's R class under their resource names, in three groups: the pull
 * list header, the pull list footer, and a chat input bar with its toggles, buttons, emotion grid
 * and panels.
 */
package com.resources;

import com.ez08.growpeer.R;

/**
 * 控件编号
 */
public final class ViewIds {
	public static final int header_arrow = R.id.header_arrow;
	public static final int header_progress = R.id.header_progress;
	public static final int header_title = R.id.header_title;
	public static final int header_time = R.id.header_time;
	public static final int footer_text = R.id.footer_text;
	public static final int footer_progress = R.id.footer_progress;
	/**
	 * ChatTest types into send_input, sends with image_button and picks emotions from
	 * emotion_grid, all through the R ids that these fields copy.
	 */
	public static final int send_input = R.id.send_input;
	public static final int voice_toggle = R.id.voice_toggle;
	public static final int image_toggle = R.id.image_toggle;
	public static final int image_button = R.id.image_button;
	public static final int send_button = R.id.send_button;
	public static final int extra_button = R.id.extra_button;
	public static final int emotion_button = R.id.emotion_button;
	public static final int emotion_grid = R.id.emotion_grid;
	public static final int input_panel = R.id.input_panel;
	public static final int toggle_panel = R.id.toggle_panel;
	public static final int extra_panel = R.id.extra_panel;
}
