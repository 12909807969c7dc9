/*
 * An ImageView that shows a given bitmap, or the shared default image when given null, and
 * forwards its own clicks to one callback.
 */
package com.support.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.res.DrawableIds;

/**
 * 头像编辑视图：显示照片（没有照片时显示默认图片），点击时通知监听者。
 */
public class PhotoEditorView extends ImageView implements View.OnClickListener {

	private Callback listener;

	public PhotoEditorView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPhoto(Bitmap photo) {
		if (photo == null) {
			setImageResource(DrawableIds.defaultImage);
		} else {
			setImageBitmap(photo);
		}
	}

	/**
	 * The view registers itself as its own click listener only here, so clicks reach the callback
	 * only after this method has been called.
	 */
	public void setPhotoListener(Callback listener) {
		this.listener = listener;
		setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		listener.call();
	}
}
