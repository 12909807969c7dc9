/*
 * Handles a tap on a chat row that holds an image or audio blob. The row's _id comes from the
 * view's plain tag and the media column index from the column tag, both set by
 * MessageCursorAdapter.bindView, and the blob is read from cs_table. An audio blob is played
 * through VoiceRecorder with the row's message type. An image blob is written to a file and opened
 * with an app that can view images.
 */
package com.common.chat.framework;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.support.tools.BitmapUtils;
import com.support.tools.VoiceRecorder;

import java.io.File;

final class MediaClickListener implements OnClickListener {
	final MessageCursorAdapter adapter;
	MediaClickListener(MessageCursorAdapter adapter) {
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

            // the tag holds the column index of the clicked media
            int colId = (Integer)b.getTag(ViewIds.columnTag);
            System.out.println("///id:"+colId);
            byte[] bytes = cur.getBlob(colId);
            System.out.println("///bytes:"+bytes);

            // If there is no data or it is empty, the tap does nothing.
            if (bytes == null || bytes.length == 0) {
            	return;
            }
            else if (colId == adapter.audioIndex) {
            	if (bytes != null) {
            		new VoiceRecorder(adapter.context).playAudio((ImageButton) b.findViewById(ViewIds.messageBubble).findViewById(
							ViewIds.audioButton), bytes, cur.getInt(adapter.typeIndex));
            	}
            }
            else if (colId == adapter.imageIndex) {
            	if(bytes == null) 
            		return;
            	Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        		BitmapUtils bu = new BitmapUtils();
        		File f = bu.saveToFile(bytes);
        		if(f==null) return;
        		Uri uri = Uri.fromFile(f);
        		 intent.setDataAndType(uri, "image/*");
        		 // This flag lets startActivity run even when the adapter's context is not an
        		 // Activity.
        		 intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        		 adapter.context.startActivity(intent);
			}
            cur.close();
        }
    }
}
