/*
 * Opens the detail screen for a tapped friend result. The layout comes from detailLayout in the
 * intent that opened the list, falling back to EzApp.FRIEND_DETAIL_LAYOUT. The cid, name and
 * mobile are read from the tapped row through the adapter's column indexes.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.support.EzApp;

final class SearchResultClickListener implements AdapterView.OnItemClickListener {
	final ResultFriendList list;

	SearchResultClickListener(ResultFriendList aList) {
		list = aList;
	}

	public final void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
		Intent intent = new Intent("ez08.show.set.layout");
		String detailLayout = list.lastIntent.getStringExtra("detailLayout");
		if (detailLayout == null) {
			detailLayout = EzApp.FRIEND_DETAIL_LAYOUT;
		}
		intent.putExtra("layout", detailLayout);
		// The cursor must be moved first because the three reads below use its current row.
		list.cursor.moveToPosition(pos);
		intent.putExtra("cid", list.cursor.getString(list.adapter.cidColumn));
		intent.putExtra("name", list.cursor.getString(list.adapter.nameColumn));
		intent.putExtra("mobile", list.cursor.getString(list.adapter.mobileColumn));
		EzApp.showIntentD(intent);
	}
}
