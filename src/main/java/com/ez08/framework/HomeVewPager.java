/*
 * ViewPager whose scrollTo passes to the superclass only while scrollEnabled is true; when it is
 * false, scroll requests are dropped and the page stays put.
 */
package com.ez08.framework;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class HomeVewPager extends ViewPager
{
	private boolean	scrollEnabled	= true;

	public HomeVewPager(Context context)
	{
		super(context);
	}

	public HomeVewPager(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public void scrollTo(int x, int y)
	{
		if(this.scrollEnabled)
		{
			super.scrollTo(x, y);
		}
	}
}
