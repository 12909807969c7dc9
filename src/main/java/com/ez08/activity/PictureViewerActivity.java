/*
 * Full-screen image gallery opened with a "list" of image URLs and a starting "position". onCreate
 * makes one empty ImageView per URL, then wires up a PicturePagerAdapter that loads images on
 * demand and a PicturePageChangeListener that drives the dot indicators.
 */
package com.ez08.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.ez08.growpeer.R;

import java.util.ArrayList;
import java.util.List;

public class PictureViewerActivity extends Activity implements View.OnClickListener {
	int position;
	/**
	 * One ImageView per URL, in the same order; the adapter and listener read this list directly,
	 * so it must be filled before the adapter is set.
	 */
	List   imageViews = new ArrayList();
	DotProgressBar   indicators;
	ViewPager   pager;
	LayoutInflater   inflater;
	
	public void onClick(View v) { }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.friendcircle_picture_viewer_layout);
		
		Intent intent = this.getIntent();
		position = intent.getIntExtra("position", 0);
		// A missing "list" extra gives null here, and the size() call below would then throw.
		ArrayList url = (ArrayList) intent.getSerializableExtra("list");
		int len = url.size();
		for(int i=0; i<len; i++) {
			ImageView imageView = new ImageView(this);
			imageViews.add(imageView);
		}
		inflater = LayoutInflater.from(this);
		
		pager = (ViewPager)findViewById(R.id.pager);
		indicators = (DotProgressBar)findViewById(R.id.indicators);
		
		pager.setAdapter(new PicturePagerAdapter(this, url));
		pager.setOnPageChangeListener(new PicturePageChangeListener(this, url));
		
		// A fresh pager starts at item 0, and setting the current item to the item already shown
		// fires no page-selected callback, so for position 0 the dots are set up here directly.
		// For any other position, such as 2, setCurrentItem triggers onPageSelected, which sets
		// the dots.
		if(position == pager.getCurrentItem()) {
			indicators.setDotCount(url.size());
			indicators.setSelectedDot(position);
		} else {
			pager.setCurrentItem(position);
		}
		
	}
}
