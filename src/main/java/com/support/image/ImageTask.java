/*
 * submit() stores the request in a field that the subclass's execute() reads, then runs execute()
 * on the calling thread.
 */
package com.support.image;

import android.os.Handler;

public abstract class ImageTask {
	ImageRequest request;
	Handler handler;

	public ImageTask(Handler resultHandler) {
		handler = resultHandler;
	}

	/**
	 * 子类实现具体任务
	 */
	abstract protected void execute();

	public final void submit(ImageRequest imageRequest) {
		request = imageRequest;
		execute();
	}

}
