/*
 * Aliases drawable resource ids from R under short names: a fallback image, the first emotion
 * image, a pull arrow, seven speaking frames and a speaking background.
 */
package com.res;

/**
 * 图片资源编号
 */
public final class DrawableIds {
	/**
	 * PhotoEditorView shows this image whenever setPhoto is given null instead of a bitmap.
	 */
	public static final int defaultImage = R.drawable.no_image;
	/** emotionFirst + 0..23 are the 24 emotions */
	public static final int emotionFirst = R.drawable.emotion_00;
	public static final int pullArrow = R.drawable.refresh_arrow;
	public static final int speakFrame1 = R.drawable.speak_frame_1;
	public static final int speakFrame2 = R.drawable.speak_frame_2;
	public static final int speakFrame3 = R.drawable.speak_frame_3;
	public static final int speakFrame4 = R.drawable.speak_frame_4;
	public static final int speakFrame5 = R.drawable.speak_frame_5;
	public static final int speakFrame6 = R.drawable.speak_frame_6;
	public static final int speakFrame7 = R.drawable.speak_frame_7;
	public static final int speakBackground = R.drawable.speak_background;
}
