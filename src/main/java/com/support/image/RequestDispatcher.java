/*
 * Loops on the loader's dispatch thread, taking requests from pendingQueue and passing each one to
 * the task registered for its loaderType.
 */
package com.support.image;

import com.support.tools.CommonUtility;

import java.util.concurrent.TimeUnit;

/**
 * 图片加载请求分发线程 原则：分发线程从队列获取请求对象，实际调用底层单线程加载对象异步或同步加载。
 */
final class RequestDispatcher implements Runnable {
	final ImageLoader loader;

	RequestDispatcher(ImageLoader imageLoader) {
		loader = imageLoader;
	}

	@Override
	public final void run() {

		while (true) {
			try {
				// A wait of Integer.MAX_VALUE seconds blocks until a request arrives.
				ImageRequest request = (ImageRequest) loader.pendingQueue.poll(Integer.MAX_VALUE, TimeUnit.SECONDS);
				// The request is added before submit so that a result posted during execute()
				// finds it in loadingQueue.
				loader.loadingQueue.add(request);
				// Any other loaderType leaves the request in loadingQueue without loading.
				switch (request.loaderType) {
					case 0 : {
						ImageTask task = (ImageTask) loader.loaders.get(0);
						if (task != null) {
							task.submit(request);
						}
						CommonUtility.log("bbbbbb\u6267\u884c\u56fe\u7247,imageid:"
								+ request.getImageId());
						break;
					}
					case 1 : {
						ImageTask netTask = (ImageTask) loader.loaders.get(1);
						if (netTask != null) {
							netTask.submit(request);
						}
						CommonUtility.log("bbbbbb\u6267\u884c\u56fe\u7247,imageid:"
								+ request.getImageId());
						break;
					}
				}

			} catch (InterruptedException e) {

				e.printStackTrace();
			}
		}

	}

}
