package com.support.image;

import android.os.Handler;
import android.text.TextUtils;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Singleton. A dispatcher thread moves requests from pendingQueue into loadingQueue and hands each
 * one to the task registered under its loaderType (0 local, 1 net).
 */
public final class ImageLoader {
	private Thread dispatchThread;
	/** 待处理队列 */
	ArrayBlockingQueue pendingQueue;
	/** 正在处理中的队列 */
	ConcurrentLinkedQueue loadingQueue;
	/** View和相应的图片id映射 */
	ConcurrentHashMap viewImageIds;
	/** 结果处理器 */
	private Handler resultHandler;
	/** 任务map */
	Map loaders;
	/**
	 * pendingQueue holds at most this many requests. The offer() at the end of load() drops a new
	 * request when the queue is full, and forgets the view's id so that it can be asked again.
	 */
	private int queueCapacity = 10;
	private static ImageLoader instance;

	private ImageLoader() {
		pendingQueue = new ArrayBlockingQueue(queueCapacity);
		loadingQueue = new ConcurrentLinkedQueue();
		viewImageIds = new ConcurrentHashMap();
		resultHandler = new ImageResultHandler(this);
		loaders = new HashMap();
		// 本地加载
		loaders.put(0, new LocalImageTask(resultHandler));
		// 网络加载
		loaders.put(1, new NetImageTask(resultHandler));
		// 请求分发任务
		dispatchThread = new Thread(new RequestDispatcher(this));
		// 启动加载请求分发线程
		dispatchThread.start();
	}

	public static ImageLoader getInstance() {
		if (instance == null) {
			instance = new ImageLoader();
		}
		return instance;

	}

	/**
	 * 入队列
	 */
	public void load(ImageRequest imageRequest) {
		String imageId = imageRequest.getImageId();
		ImageView view = imageRequest.getView();
		if (view == null || imageId == null) {
			return;
		}
		// Views are keyed by hashCode. The entry records the image id the view last asked for.
		String tempId = (String) viewImageIds.get(view.hashCode());
		if (!TextUtils.isEmpty(tempId)) {
			// 缓存中有，并且图片已经设置过
			if (tempId.equalsIgnoreCase(imageId)) {
				// The entry lives until the result handler sets a bitmap, so a repeated id for the
				// same view is not queued again.
				return;
			} else {
				// 从待处理请求队列删除该view已有的老旧请求
				for (ImageRequest r : (ArrayBlockingQueue<ImageRequest>) pendingQueue) {
					if (view == r.getView()
							&& !TextUtils.equals(imageId, r.getImageId())) {
						// ArrayBlockingQueue iterators are weakly consistent, so removing during
						// this loop does not throw.
						pendingQueue.remove(r);

						if (loadingQueue.contains(r)) {
							loadingQueue.remove(r);
						}
					}
				}
				// 从加载中请求队列删除该view已有的老旧请求
				for (Iterator<ImageRequest> iterator = loadingQueue.iterator(); iterator
						.hasNext();) {
					ImageRequest r = iterator.next();
					if (view == r.getView()
							&& !TextUtils.equals(imageId, r.getImageId())) {
						iterator.remove();
					}
				}
				// 重新设置viewImageIds域
				viewImageIds.put(view.hashCode(), imageId);
			}
		} else {
			// 缓存中没有
			viewImageIds.put(view.hashCode(), imageId);
		}
		// 入队列；队列满时丢弃本次请求，并清掉记录，让同一id下次还能入队
		if (!pendingQueue.offer(imageRequest))
			viewImageIds.remove(view.hashCode());
	}

}
