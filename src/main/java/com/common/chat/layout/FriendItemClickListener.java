/*
 * Opens the detail page for a tapped friend by building a show-layout intent with the friend's
 * cid, name and mobile read from the list cursor and handing it to EzApp.showIntentD.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.support.EzApp;

final class FriendItemClickListener implements AdapterView.OnItemClickListener{
	
	final FriendList list;
	
	FriendItemClickListener(FriendList list){
		this.list = list;
	}

	public final void onItemClick(AdapterView p, View v, int pos, long id) {
		Intent i = new Intent("ez08.show.set.layout");
		i.putExtra("title", "详细资料");
		String f = list.intent.getStringExtra("detailLayout");
		// The launching intent's detailLayout extra is used when present; otherwise
		// EzApp.FRIEND_DETAIL_LAYOUT is used.
		i.putExtra("layout", f==null?EzApp.FRIEND_DETAIL_LAYOUT:f);
		
		// The shared cursor is moved first so the column reads below return the tapped row.
		list.cursor.moveToPosition(pos);
		i.putExtra("cid", list.cursor.getString(list.adapter.cidIndex));
		i.putExtra("name", list.cursor.getString(list.adapter.nameIndex));
		i.putExtra("mobile", list.cursor.getString(list.adapter.mobileIndex));
		
		EzApp.showIntentD(i);
	}
}
