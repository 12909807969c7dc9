/*
 * Holds fixed integer drawable resource ids as public constants for chat code.
 */
package com.common.chat;

/**
 * 资源编号
 */
public final class ChatDrawableIds {
	
	public static final int	iconFirst = 2130903069;
	public static final int	iconSecond = 2130903072;
	public static final int iconThird = 2130903078;
}
