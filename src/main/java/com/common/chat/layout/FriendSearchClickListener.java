/*
 * Runs a friend search when the search button is pressed. After the network and login checks pass,
 * it builds a search request whose type comes from the radio group and the layout's searchType. It
 * sends either a mobile or a keyword query to layout.netHandler under code 8002 and then hides the
 * keyboard. It also records on the layout whether the query was a mobile number, which
 * FriendSearchHandler reads later.
 */
package com.common.chat.layout;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.support.framework.LoginHelper;

final class FriendSearchClickListener implements View.OnClickListener{
	
	final FriendSearchLayout layout;
	
	FriendSearchClickListener(FriendSearchLayout layout){
		this.layout = layout;
	}

	public final void onClick(View view) {
		int id =view.getId();
		if(id ==ViewIds.searchButton){
			if(!LoginHelper.checkNetwork())return;
			if(!LoginHelper.checkLogin())return;
			
			Intent reqIntent = new Intent("ez08.cs.mysearch.list.q");
			
			RadioGroup radioGroup = (RadioGroup)layout.findViewById(ViewIds.searchTypeGroup);
			// The second radio button is checked here before the checked id is read, so the type
			// is taken from that button's id.
			RadioButton radioButteon=(RadioButton)radioGroup.getChildAt(1);
			radioButteon.setChecked(true);
			int type = radioGroup.getCheckedRadioButtonId();//获取被选中RadioButton的id
			if( type == ViewIds.searchTypeRadio)
				reqIntent.putExtra("type", "1");
			else
				reqIntent.putExtra("type", "0");
			// A layout searchType of "2", in any letter case, replaces the radio choice with type
			// "0".
			if(layout.searchType!=null&&layout.searchType.equalsIgnoreCase("2"))
				reqIntent.putExtra("type", "0");
			
			EditText editText = (EditText)layout. findViewById(ViewIds.searchInput);
			String content =editText.getText().toString();
			if(content==null||content.equalsIgnoreCase("")){
				EzApp.showPrompt("请输入查询关键字");
				return;
			}else{
				// Text of 9 to 13 characters that isNumeric accepts is treated as a mobile number.
				// For example, "123456789" (9 digits) is sent as mobile, while "1234" is sent as
				// key.
				if(content.length()>8&&content.length()<14&&FriendSearchLayout.isNumeric(content))
				{
					System.out.println("####11111111111:" + content);
					layout.searchFlag = true;
					reqIntent.putExtra("mobile", content);
					// searchText is set only on the mobile branch; the keyword branch leaves the
					// previous value in place.
					layout.searchText = content;
					
				}else{
					System.out.println("####22222222:" + content);
					layout.searchFlag = false;
					reqIntent.putExtra("key", content);
				}
			}
			EzNet.Request(reqIntent, layout.netHandler, 8002, 0,true,0,true);
			InputMethodManager imm =(InputMethodManager)EzApp.app.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);//隐藏键盘
		}
	}
}
