/*
 * Recording indicator. onAttachedToWindow decodes a background and seven frame bitmaps, setFrame
 * picks one of them and requests a redraw, and onDraw paints a translucent black box, then the
 * background, then the chosen frame to its right.
 */
package com.support.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.res.DrawableIds;

/**
 * 讲话录音视图
 * 
 */
public class MySpeakView extends View {
	private Paint paint;
	private Bitmap frame2;
	private Bitmap frame3;
	private Bitmap frame4;
	private Bitmap frame5;
	private Bitmap frame6;
	private Bitmap frame7;
	private Bitmap defaultFrame;
	private Bitmap background;
	Context context;
	int viewWidth, viewHeight;
	int frame; // 视图帧
	int frameWidth, frameHeight, backgroundWidth, backgroundHeight;

	public MySpeakView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MySpeakView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * 设置帧
	 * 
	 * @param frame
	 */
	public final void setFrame(int frame) {
		this.frame = frame;
		// postInvalidate may be called from a thread other than the UI thread; the new frame shows
		// on the next draw.
		this.postInvalidate();
	}

	@Override
	protected void onAttachedToWindow() {
		paint = new Paint(Paint.DITHER_FLAG);
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setDither(true);
		paint.setColor(0xFFFF0000);
		paint.setStyle(Paint.Style.FILL);
		paint.setStrokeJoin(Paint.Join.ROUND);
		paint.setStrokeCap(Paint.Cap.ROUND);
		paint.setStrokeWidth(6);
		defaultFrame = BitmapFactory.decodeResource(getResources(),  DrawableIds.speakFrame1);
		frame2 = BitmapFactory.decodeResource(getResources(),  DrawableIds.speakFrame2);
		frame3 = BitmapFactory.decodeResource(getResources(),  DrawableIds.speakFrame3);
		frame4 = BitmapFactory.decodeResource(getResources(),  DrawableIds.speakFrame4);
		frame5 = BitmapFactory.decodeResource(getResources(),  DrawableIds.speakFrame5);
		frame6 = BitmapFactory.decodeResource(getResources(),  DrawableIds.speakFrame6);
		frame7 = BitmapFactory.decodeResource(getResources(),  DrawableIds.speakFrame7);

		background = BitmapFactory.decodeResource(getResources(), DrawableIds.speakBackground);
		// Only frame7's size is read; onDraw uses frameHeight to centre the background.
		frameHeight = frame7.getHeight();
		frameWidth = frame7.getWidth();
		backgroundHeight = background.getHeight();
		backgroundWidth = background.getWidth();
		super.onAttachedToWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// The view size is read on the first draw and kept after that.
		if (viewWidth == 0) {
			viewWidth = getWidth();
			viewHeight = getHeight();
		}
		// Alpha 0x77 makes the backdrop semi-transparent black.
		paint.setColor(0x77000000);
		canvas.drawRect(0, 0, viewWidth, viewHeight, paint);
		// The bitmaps are drawn opaque.
		paint.setAlpha(0xFF);
		// Centres the background vertically against the frames: frames 100 px tall and a 60 px
		// background give a padding of 20.
		int padding = (frameHeight - backgroundHeight) / 2;
		canvas.drawBitmap(background, 0, padding, paint);
		// Frames are drawn at x = backgroundWidth, just right of the background; values 2 to 7
		// pick frame2 to frame7, and any other value, including 0 and 1, uses defaultFrame.
		switch (frame) {
			case 2:
				canvas.drawBitmap(frame2, backgroundWidth, 0, paint);
				break;
			case 3:
				canvas.drawBitmap(frame3, backgroundWidth, 0, paint);
				break;
			case 4:
				canvas.drawBitmap(frame4, backgroundWidth, 0, paint);
				break;
			case 5:
				canvas.drawBitmap(frame5, backgroundWidth, 0, paint);
				break;
			case 6:
				canvas.drawBitmap(frame6, backgroundWidth, 0, paint);
				break;
			case 7:
				canvas.drawBitmap(frame7, backgroundWidth, 0, paint);
				break;
			default:
				canvas.drawBitmap(defaultFrame, backgroundWidth, 0, paint);
		}
	}
}
