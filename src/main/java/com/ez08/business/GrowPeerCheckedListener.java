/*
 * Forwards each radio-group selection change to GrowPeer.switchTab with the checked index.
 */
package com.ez08.business;

import android.widget.RadioGroup;

/**
 * 选中事件监听器，根据index改变帮一帮的类型
 *
 */
final class GrowPeerCheckedListener implements RadioGroup.OnCheckedChangeListener {
	
	final GrowPeer peer;
	
	GrowPeerCheckedListener(GrowPeer peer) {
		this.peer = peer;
	}

	@Override
	public final void onCheckedChanged(RadioGroup group, int index) {
		// RadioGroup reports -1 when the selection is cleared, and no tab is switched then.
		if(index != -1) {
			GrowPeer.switchTab(peer, index);
		}
	}

}
