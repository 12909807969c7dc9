/*
 * Each run posts message 400 to pic.handler, and that handler moves the banner on by one page.
 */
package com.ez08.business;

final class ItemScrollPicAutoRunnable implements Runnable {
	
	final ItemScrollPic pic;

	ItemScrollPicAutoRunnable(ItemScrollPic pic) {
		this.pic = pic;
	}

	@Override
	public final void run() {
		pic.handler.sendEmptyMessage(400);
	}

}
