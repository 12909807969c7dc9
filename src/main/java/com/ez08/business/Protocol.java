/*
 * Shows one of three agreement texts, chosen by the integer type in the launching Intent.
 * setIntent must run before init and prepare because both index arrays with that type: init loads
 * the text from string resources into tvContent, and prepare sets the matching title.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.widget.TextView;

import com.ez08.growpeer.R;
import com.ez08.support.EzViewInterface;
import com.support.framework.AbstractLinearLayout;
import com.support.tools.TitleBarUtils;

public class Protocol extends AbstractLinearLayout implements EzViewInterface {
	
	public Protocol(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Default type when the Intent has no type extra; index 0 selects the pledge.
	 */
	static final int RIBUTION = 0x0;//推荐人承诺书
	
	/**
	 * Indexed by protocolType in the same order as titles, so a type outside 0 to 2 makes init and
	 * prepare throw ArrayIndexOutOfBoundsException.
	 */
	int[] titleResIds = new int[]{
			R.string.protocol_ribution, 
			R.string.protocol_register_use,
			R.string.protocol_register_private
		};
	
	String[] titles = new String[]{"成长公益推荐人承诺书", "成长公益软件使用协议", "成长公益隐私政策"};
	
	int protocolType;
	@Override
	public void setIntent(Intent intent) {
		protocolType = intent.getIntExtra("type", RIBUTION);
	}

	@Override
	public void setActResult(int reqCode, int resultCode, Intent data) {
		
	}

	TextView contentView;
	@Override
	public final void init() {
		
		contentView = (TextView) findViewById(R.id.tvContent);
		String content = getContext().getResources().getString(titleResIds[protocolType]);
		contentView.setText(content);
	}

	@Override
	public final void release() {
		
	}

	@Override
	public final void prepare() {
		TitleBarUtils.initTitleBar(this, titles[protocolType]);
	}

	@Override
	public final void dispatchResult(int callerid, Object result) {
		
	}

}
