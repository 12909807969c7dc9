/*
 * Binds rows of a friend cursor to views built from the layout named by the list's itemLayout
 * extra. Column indexes are looked up once in the constructor and reused for every row, so any
 * cursor bound later must keep the same column layout. newView builds each row from the cached
 * layout bytes. bindView then fills in the name, the sex icon, the mobile, the brief and the
 * avatar.
 */
package com.common.chat.layout;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.common.chat.ChatDrawables;
import com.common.chat.ViewIds;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.UserImageManager;

final class FriendListAdapter extends CursorAdapter {
	
	final FriendList list;

	/**
	 * Column indexes into the cursor, set once in the constructor; getColumnIndex yields -1 for a
	 * column the cursor lacks.
	 */
	public int nameIndex;
	public int mobileIndex;
	public int briefIndex;
	public int newMessageIndex;
	public int onlineIndex;
	public int actorIndex;
	public int cidIndex;
	public int verifyIndex;
	public int imageIdIndex;
	
	public int sexIndex;

	public FriendListAdapter(FriendList list,Context context, Cursor c) {
		super(context, c);
		this.list = list;
		
		// The layout bytes are loaded once here and reused by newView for every new row view.
		itemLayoutBytes = EzRes.getBytes(list.intent.getStringExtra("itemLayout"));

		nameIndex = c.getColumnIndex("name");
		mobileIndex = c.getColumnIndex("mobile");
		briefIndex = c.getColumnIndex("brief");
		newMessageIndex = c.getColumnIndex("newMessage");
		onlineIndex = c.getColumnIndex("online");
		actorIndex = c.getColumnIndex("actor");
		cidIndex = c.getColumnIndex("cid");
		verifyIndex    = c.getColumnIndex("verify");
		imageIdIndex   = c.getColumnIndex("imageid");
		
		sexIndex   = c.getColumnIndex("sex");
	}

	public void bindView(View view, Context context, Cursor c) {
		if(view==null)return;
		TextView t = (TextView) view.findViewById(ViewIds.friendNameText);
		String name = c.getString(nameIndex);
		t.setText(name);
		
		// 显示性别
		int sex = c.getInt(sexIndex);
		// A sex value of 0 puts sexZeroIcon to the left of the name; every other value puts
		// sexOtherIcon there.
		if ( sex == 0 ){
			t.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexZeroIcon, 0, 0, 0);
		}else{
			t.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexOtherIcon, 0, 0, 0);
		}
		t = (TextView) view.findViewById(ViewIds.friendMobileText);
		String mobile = c.getString(mobileIndex);
		t.setText(mobile);
		
		t =(TextView)view.findViewById(ViewIds.friendBriefText);
		String brief = c.getString(briefIndex);
		t.setText(brief);
		
		View v = view.findViewById(ViewIds.friendImage);
		String imageId = c.getString(imageIdIndex);
		// UserImageManager binds the avatar for this row's imageid onto the image view.
		UserImageManager.bindImage(v, imageId);
	}
	
	private byte[] itemLayoutBytes;

	public View newView(Context context, Cursor c, ViewGroup parent) {
		View v = null;
		// Each row view is built from the cached bytes; CursorAdapter then calls bindView on it to
		// fill in the data.
		v = EzRes.getView(itemLayoutBytes);
		return v;
	}
}
