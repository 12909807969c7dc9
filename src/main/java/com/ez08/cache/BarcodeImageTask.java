/*
 * Produces a barcode bitmap and hands it to a callback on the thread running the task. With no
 * input bitmap, it only decodes the bundled barcode_img.jpg asset. With an input bitmap, it draws
 * a canvas twice as tall, with the input on top. The bottom half holds the asset scaled to a
 * square, with a line of centred text to its right.
 */
package com.ez08.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import com.ez08.support.EzApp;
import com.support.tools.CommonUtility;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class BarcodeImageTask implements Runnable {
	public static ExecutorService executor = Executors.newCachedThreadPool();
	Bitmap bitmap;
	BarcodeCallback callback;
	private static final String BARCODE_IMAGE = "barcode_img.jpg";

	public BarcodeImageTask(Bitmap bmp, BarcodeCallback callback) {
		this.bitmap = bmp;
		this.callback = callback;
	}

	@Override
	public final void run() {
		InputStream is = null;
		if (this.bitmap == null) {
			try {
				is = EzApp.zContext.getAssets().open(BARCODE_IMAGE);
				this.bitmap = BitmapFactory.decodeStream(is);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// If the asset fails to open or decode, the callback still fires, with a null bitmap.
			this.callback.onBitmapReady(this.bitmap);
		} else {
			int width = this.bitmap.getWidth();
			int height = this.bitmap.getHeight();
			Bitmap bmp = Bitmap.createBitmap(width, height * 2, Bitmap.Config.RGB_565);
			Canvas canvas = new Canvas(bmp);
			canvas.drawColor(Color.WHITE);
			canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
			try {
				InputStream logoStream = EzApp.zContext.getAssets().open(BARCODE_IMAGE);
				Bitmap logo = BitmapFactory.decodeStream(logoStream);
				// Scaling the logo to height by height makes it fill the left square of the bottom
				// half, from x 0 to x height.
				Bitmap scaledLogo = Bitmap.createScaledBitmap(logo, height, height, true);
				canvas.drawBitmap(scaledLogo, 0.0F, height, null);
				Paint paint = new Paint(1);
				paint.setTextSize(45.0F);
				paint.setColor(Color.BLACK);
				paint.setTextAlign(Paint.Align.LEFT);
				Rect rect = new Rect(height, height, width, height * 2);
				Paint.FontMetricsInt fontMetrics = paint.getFontMetricsInt();
				// 文字在矩形内垂直居中的基线位置
				int baseline = rect.top + (rect.bottom - rect.top - fontMetrics.bottom + fontMetrics.top) / 2 - fontMetrics.top;
				paint.setTextAlign(Paint.Align.CENTER);
				canvas.drawText("成长公益，你我随行", rect.centerX(), baseline, paint);
				canvas.save();
				this.bitmap = bmp;
				this.callback.onBitmapReady(this.bitmap);
				CommonUtility.log("绘制结束...................");
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
