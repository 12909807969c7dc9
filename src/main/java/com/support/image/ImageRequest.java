/*
 * Carries one image load through the loader: the target view and image id, a loaderType that picks
 * the local (0) or network (1) task in ImageLoader, and the bitmap, held through a SoftReference
 * so the collector may reclaim it.
 */
package com.support.image;

import android.widget.ImageView;

import java.lang.ref.SoftReference;

/**
 * 表述请求图片的实体类 子线程在完成任务后返回图片对象，只持有对象引用
 * 
 */
public final class ImageRequest {
	/** 接收图片的view */
	private ImageView view;
	/** 对应的图片id */
	private String imageId;
	/** 图片实体引用 */
	private SoftReference bitmapRef;
	/** 请求方式：网络or本地 */
	public int loaderType;

	/**
	 * 软引用已被回收时返回null
	 */
	public Object getBitmap() {
		return bitmapRef.get();
	}

	public void setView(ImageView view) {
		this.view = view;
	}

	public void setImageId(String imageId) {
		this.imageId = imageId;
	}

	public void setBitmapRef(SoftReference bitmapRef) {
		this.bitmapRef = bitmapRef;
	}

	public ImageView getView() {
		return view;
	}

	public String getImageId() {
		return imageId;
	}
}
