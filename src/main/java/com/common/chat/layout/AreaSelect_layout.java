/*
 * A LinearLayout subclass built from XML attributes that keeps its context; its attach override is
 * empty, so attaching runs no code of its own.
 */
package com.common.chat.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AreaSelect_layout extends LinearLayout 
{
	private List items = new ArrayList();
	Context context ;
	private static boolean loaded = false ;
	public AreaSelect_layout(Context context, AttributeSet attrs) {
		super(context,attrs);
		this.context = context ;
	}
	protected void onAttachedToWindow() 
	{
	}
}
