/*
 * Sends the edited profile when the save button is clicked. Description, name and sex go into a
 * config change request, and the photo is added as PNG bytes only when one is set. The reply
 * returns to the edit screen's responseHandler as code 8002.
 */
package com.common.chat.layout;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;

import com.common.chat.ViewIds;
import com.ez08.support.net.EzNet;

final class UserInfoEditClickListener implements View.OnClickListener {
	final MySettingUserInfoEdit edit;

	UserInfoEditClickListener(MySettingUserInfoEdit aEdit) {
		edit = aEdit;
	}

	public final void onClick(final View view) {
		int id = view.getId();
		if (id == ViewIds.saveButton) {
			Intent intent = new Intent("ez08.cs.setconfig");
			intent.putExtra("cfg_descript", ((EditText) edit.findViewById(ViewIds.descriptionEdit)).getText().toString());
			intent.putExtra("name", ((EditText) edit.findViewById(ViewIds.nameText)).getText().toString());
			if (edit.photoBitmap != null) {
				MySettingUserInfoEdit aEdit = edit;
				intent.putExtra("image", MySettingUserInfoEdit.toPngBytes(edit.photoBitmap));
			}
			RadioGroup group = (RadioGroup) edit.findViewById(ViewIds.sexGroup);
			// Sex is 1 when the male radio is checked and 0 otherwise, including when nothing is
			// checked.
			intent.putExtra("sex", group.getCheckedRadioButtonId() == ViewIds.maleRadio ? 1 : 0);
			EzNet.Request(intent, edit.responseHandler, 8002, 0, true, 0, true);
		}

	}
}
