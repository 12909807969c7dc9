/*
 * Horizontal strip of tappable channel titles linked to a ViewPager. setTitles rebuilds one
 * TextView per title, each tagged with its index. A touch listener records touchedIndex, which the
 * click then passes to the pager. selectTitle recolours the titles and, once the enclosing
 * HorizontalScrollView is set, centres the chosen one.
 */
package com.ez08.top_toolbar;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez08.growpeer.R;

/**
 * 顶部频道标题条：点击标题切换页面，页面切换时选中并滚到对应标题。
 */
public class Slid_TopTitle_layout extends LinearLayout {
	long lastTouchTime;
	int touchedIndex;
	String[] titles;
	private ViewPager viewPager;
	private HorizontalScrollView scrollView;

	public Slid_TopTitle_layout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(HORIZONTAL);
	}

	public void setTitles(String[] titles) {
		this.titles = titles;
		removeAllViews();
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());
		for (int i = 0; titles != null && i < titles.length; i++) {
			TextView title = new TextView(getContext());
			title.setText(titles[i]);
			title.setGravity(Gravity.CENTER);
			title.setPadding(padding, 0, padding, 0);
			// The index is stored as text under the idtag tag, where the touch listener can find
			// it.
			title.setTag(R.id.idtag, String.valueOf(i));
			title.setOnTouchListener(new TitleTouchListener(this));
			title.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Uses touchedIndex, recorded by the touch listener during the same gesture,
					// rather than the view's own tag.
					if (viewPager != null) viewPager.setCurrentItem(touchedIndex);
				}
			});
			addView(title, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
		}
		// The first title starts selected, without scrolling; with no titles there is nothing to
		// colour.
		selectTitle(0, false);
	}

	public void setViewPager(ViewPager pager) {
		viewPager = pager;
	}

	public void setScrollView(HorizontalScrollView scrollView) {
		this.scrollView = scrollView;
	}

	/** 选中第 index 个标题；scroll 为 true 时把它滚到标题条中间 */
	public void selectTitle(int index, boolean scroll) {
		for (int i = 0; i < getChildCount(); i++) {
			TextView title = (TextView) getChildAt(i);
			title.setSelected(i == index);
			title.setTextColor(i == index ? Color.parseColor("#FF6699") : Color.parseColor("#858585"));
		}
		View selected = getChildAt(index);
		if (scroll && scrollView != null && selected != null) {
			// A title at left 400 and width 100 in a scroll view 300 wide scrolls to 400 - (300 -
			// 100) / 2 = 300.
			scrollView.smoothScrollTo(selected.getLeft() - (scrollView.getWidth() - selected.getWidth()) / 2, 0);
		}
	}
}
