/*
 * Dispatches clicks on the settings screen by view id. The allow add friend checkbox sends its new
 * state as a config change, and the password button opens the password layout. Logout disables the
 * chat session, logs out, sends a logout request and shows the main screen. The area button opens
 * the area dialog with request code 1000; other ids are ignored.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.common.chat.ViewIds;
import com.common.chat.session.ChatSession;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserInfo;

final class SettingClickListener implements View.OnClickListener {
	final MySettingLayout layout;

	SettingClickListener(MySettingLayout aLayout) {
		layout = aLayout;
	}

	public final void onClick(final View view) {
		int id = view.getId();
		if (id == ViewIds.allowAddFriendCheck) {
			boolean isChecked = ((CheckBox) view).isChecked();
			Intent intent = new Intent("ez08.cs.setconfig");
			// Checked maps to 0 and unchecked to 2; ticking the box, for example, sends
			// cfg_addFriend 0.
			intent.putExtra("cfg_addFriend", isChecked ? 0 : 2);
			EzNet.sureSend(intent, null, 0, true);
		} else if (id == ViewIds.modifyPasswordButton) {
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("layout", "modify_pwd_layout.xml");
			EzApp.showIntentD(intent);
		} else if (id == ViewIds.logoutButton) {
			ChatSession.enabled = false;
			UserInfo.logout();
			EzNet.sureSend(new Intent("ez08.auth.logout"), null, 0, false);
			EzApp.showIntent(new Intent("ez08.show.main"));
		} else if (id == ViewIds.areaButton) {
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("layout", "area_dialog_layout.xml");
			intent.putExtra("requestCode", 1000);
			EzApp.showIntent(intent);
		}
	}
}
