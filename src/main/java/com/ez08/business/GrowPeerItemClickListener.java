/*
 * Opens the detail layout for a tapped list row. The row's PeerEntity is read back from
 * peer.listView and sent in the intent with the layout name and a bitmap of the row, then shown
 * through EzApp.showIntentD.
 */
package com.ez08.business;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.AdapterView;

import com.ez08.entity.PeerEntity;
import com.ez08.support.EzApp;

final class GrowPeerItemClickListener implements AdapterView.OnItemClickListener {
	
	final GrowPeer peer;

	GrowPeerItemClickListener(GrowPeer peer) {
		this.peer = peer;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View convertView,
			int position, long getId) {
		PeerEntity peerInfo = (PeerEntity) peer.listView.getItemAtPosition(position);
		Intent intent = new Intent("ez08.show.set.layout");
		intent.putExtra("peerInfo", peerInfo);
		intent.putExtra("layout", "lt_help_detail.xml");
		
		Bitmap bitmap = convertView.getDrawingCache();
		
		// getDrawingCache may return null, and then no bitmap is sent; otherwise the extra holds
		// the result of Bitmap.createBitmap on it.
		intent.putExtra("bitmap", bitmap == null ? null : Bitmap.createBitmap(bitmap));
		EzApp.showIntentD(intent);
	}

}
