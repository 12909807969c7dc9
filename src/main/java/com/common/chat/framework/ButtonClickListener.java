/*
 * Handles a tap on one of the action buttons drawn for a chat row. It finds the row in cs_table by
 * the _id kept in the button's plain tag, and if the row is single-use it marks it clicked and
 * refreshes the adapter. It then turns each command message kept under the command tag into an
 * Intent, fills in page placeholders through the adapter and raises it on the current activity.
 */
package com.common.chat.framework;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.net.EzMessage;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

final class ButtonClickListener implements OnClickListener {
	final MessageCursorAdapter adapter;
	ButtonClickListener(MessageCursorAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public final void onClick(View b) {
        Integer tag = (Integer)b.getTag();
        Cursor cur = EzApp.db.query("cs_table",
                null,
                "_id = " + tag,
                null,
                null,
                null,
                null);

        if (cur != null) {
            cur.moveToFirst();
            
            // button type 0 means the buttons can be clicked only once
            int btnTypeIndex = cur.getColumnIndex("btntype");
            if(cur.getInt(btnTypeIndex)==0){            
				ContentValues cv = new ContentValues();
				cv.put("btnclicked", 1);				
				EzApp.db.update("cs_table", cv, 
						"_id = " + tag, null);
				// The refresh makes bindView see btnclicked as nonzero, so the row is drawn as
				// plain text instead of buttons.
				adapter.notifyDataSetChanged();
            }
	        
            cur.close();
            EzValue btn = (EzValue) b.getTag(ViewIds.commandTag);
            if (btn != null) {
                EzMessage[] msgs = btn.getMessages();
                for (int i = 0; i < msgs.length; ++i) {
                	Intent intent = Tools.messageToIntent(msgs[i]);
                	adapter.resolvePlaceholders(intent);
                	Log.i("CSAdapter", Tools.intentToMessage(intent).description());
                	EzApp.currentActivity.raiseIntent(intent, null);
                }
            }
        }
    }
}
