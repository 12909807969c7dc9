/*
 * On message 400, moves pic.viewPager to the next page and wraps from the last page back to the
 * first.
 */
package com.ez08.business;

import android.os.Handler;
import android.os.Message;

final class ItemScrollPicHandler extends Handler {
	
	final ItemScrollPic pic;

	ItemScrollPicHandler(ItemScrollPic pic) {
		this.pic = pic;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 400:
			int count = pic.adapter.getCount();
			if(count > 0) {
				// For example, with 3 pages item 2 goes to (2+1)%3 = 0; a count of 0 is skipped so
				// no modulo by zero happens.
				int page = (pic.viewPager.getCurrentItem() + 1) % count;
				pic.viewPager.setCurrentItem(page);
			}
			break;

		default:
			break;
		}
	}

}
