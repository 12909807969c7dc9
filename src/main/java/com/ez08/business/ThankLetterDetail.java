/*
 * Shows one thank-you letter taken from the intent extra "letter" and builds a share text from the
 * same fields. init reads letter without a null check, so setIntent must run first. init sizes the
 * header and footer images to the screen width, fills the text views and attaches
 * ThankLetterShareClick to the share button. prepare only sets the title; dispatchResult and
 * release do nothing.
 */
package com.ez08.business;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez08.entity.ThankLetterEntity;
import com.ez08.growpeer.R;
import com.ez08.support.EzViewInterface;
import com.support.framework.AbstractLinearLayout;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ThankLetterDetail extends AbstractLinearLayout implements EzViewInterface {

	/**
	 * The letter time is parsed as yyyyMMddHHmmss, then printed as year, month without padding and
	 * a two-digit day.
	 */
	SimpleDateFormat compactDateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
	SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy年M月dd日");
	
	TextView dateView;
	TextView nameView;
	TextView projectView;
	TextView sumView;
	TextView contentView;
	View shareButton;
	
	/**
	 * Holds the date, donor, project and amount lines, each followed by a blank line, then the
	 * letter content. The recipients line is not included.
	 */
	String shareText;
	
	private TextView recipientsView;

	ThankLetterEntity letter;
    private ImageView headImage;
    private ImageView footImage;
	
	public ThankLetterDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void setIntent(Intent intent) {
		letter = (ThankLetterEntity)intent.getSerializableExtra("letter");
	}

	@Override
	public final void dispatchResult(int what, Object result) {
	}

	@Override
	public final void release() {
	}

	@Override
	public final void init() {
		dateView = (TextView)findViewById(R.id.tvDate);
		nameView = (TextView)findViewById(R.id.tvName);
		projectView = (TextView)findViewById(R.id.tvProject);
		sumView = (TextView)findViewById(R.id.tvSum);
		contentView = (TextView)findViewById(R.id.tvContent);
		shareButton = findViewById(R.id.btnShare);
		
		headImage = (ImageView) findViewById(R.id.img_head);
		footImage = (ImageView) findViewById(R.id.img_foot);
		recipientsView = (TextView) findViewById(R.id.txt_recipients);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) headImage.getLayoutParams();
		// The context must be an Activity, or this cast throws. The height keeps a 640:213 ratio:
		// at width 1080 it is 1080/640*213 = 359.4375, truncated to 359.
		params.width = CommonUtility.getScreenWidth((Activity)getContext());
		params.height = (int)((params.width/640f)* 213);
		headImage.setLayoutParams(params);
		
		
		RelativeLayout.LayoutParams footParams = (RelativeLayout.LayoutParams) footImage.getLayoutParams();
		footParams.width = CommonUtility.getScreenWidth((Activity)getContext());
		// The footer keeps a 640:158 ratio: at width 1080 the height is 266.625, truncated to 266.
		footParams.height = (int)((footParams.width/640f)* 158);
		footImage.setLayoutParams(footParams);
		
		
		
		shareButton.setOnClickListener(new ThankLetterShareClick(this));
		
		String date = "";
		StringBuilder builder = new StringBuilder();
		try {
		    // The time is turned into a string before parsing. If it does not parse, the exception
		    // is printed and date stays "". The date view is then blank, and shareText starts with
		    // the blank lines.
		    Date d = compactDateFormat.parse(new StringBuilder(letter.getTime() + "").toString());
		    date = chineseDateFormat.format(d);
		} catch (ParseException e1) {
		    e1.printStackTrace();
		}
		dateView.setText(date);
		builder.append(date).append("\n\n");
		nameView.setText("捐赠者:" + letter.getName());
		builder.append("捐赠者:" + letter.getName()).append("\n\n");
		projectView.setText("捐赠项目:" + letter.getProject());
		builder.append("捐赠项目:" + letter.getProject()).append("\n\n");
		sumView.setText("捐赠金额(实物价值):" + letter.getMoney() + "人民币");
		builder.append("捐赠金额(实物价值):" + letter.getMoney() + "人民币").append("\n\n");
		contentView.setText(letter.getContent());
		shareText = builder.append(letter.getContent()).toString();
		
			recipientsView.setText("受捐赠者:" + letter.getTargetname() 
					+ "(ID: " + letter.getTargetid() + ")");
	}

	@Override
	public final void prepare() {
		TitleBarUtils.initTitleBar(this,"感谢信");
	}

}
