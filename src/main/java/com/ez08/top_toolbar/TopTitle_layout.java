/*
 * Title bar that, when attached to a window, shows or hides its edit icon according to the system
 * parameter isHaveAddIcon, which defaults to true.
 */
package com.ez08.top_toolbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ez08.growpeer.R;
import com.ez08.support.EzApp;

public class TopTitle_layout extends RelativeLayout {

	ImageView editIcon;
	boolean showAddIcon = true;
	public TopTitle_layout(Context context) {
		super(context);
	}

	public TopTitle_layout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onAttachedToWindow() {
		// A disabled layout returns before super.onAttachedToWindow, so neither the icon setup nor
		// the base attach step runs.
		if(!this.isEnabled()){
			return;
		}
		 editIcon = (ImageView)findViewById(R.id.edit_iv);
		showAddIcon = EzApp.SYS.getParamBooleanValue("isHaveAddIcon", true);
		// A shown icon gets the click listener; a hidden one is GONE and takes no space.
		if(showAddIcon)editIcon.setOnClickListener(new TopTitleClickListener(this));
		else editIcon.setVisibility(View.GONE);
		super.onAttachedToWindow();
	}
}
