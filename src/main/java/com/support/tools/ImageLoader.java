/*
 * Thin static entry points that build an ImageRequest holding the image id and target view and
 * pass it to the com.support.image ImageLoader singleton. display and displayRound differ only in
 * loaderType, 0 versus 1.
 */
package com.support.tools;

import android.widget.ImageView;

import com.support.image.ImageRequest;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载类
 * 
 */
public final class ImageLoader {
	private static BitmapCache cache = new BitmapCache();
	private static ExecutorService executor = Executors.newFixedThreadPool(2);

	public static void display(ImageView imageView, String imageId) {
		ImageRequest request = new ImageRequest();
		request.setImageId(imageId);
		request.setView(imageView);
		request.loaderType = 0;
		com.support.image.ImageLoader.getInstance().load(request);
	}
	
	public static void displayRound(ImageView imageView, String imageId) {
		ImageRequest request = new ImageRequest();
		request.setImageId(imageId);
		request.setView(imageView);
		request.loaderType = 1;
		com.support.image.ImageLoader.getInstance().load(request);
	}
}
