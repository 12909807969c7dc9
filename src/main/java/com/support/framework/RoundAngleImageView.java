/*
 * Draws the image view into an offscreen ARGB bitmap, erases its four corners and copies the
 * result to the real canvas, giving rounded corners of roundWidth by roundHeight pixels. Each
 * corner is a closed path between the square corner and a quarter of an ellipse twice those radii
 * across. Each path is painted with a DST_OUT paint that clears what it covers. A new bitmap is
 * made on every draw and recycled afterwards outside the layout editor.
 */
package com.support.framework;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RoundAngleImageView extends ImageView {

  private Paint bitmapPaint;// 画笔
  private Paint cornerPaint;// 颜色画笔

  /**
   * Pixel radii, default 5; the XML attributes roundWidth and roundHeight override them as plain
   * integers.
   */
  private int roundWidth = 5;// 圆角的宽度,这里的数值类型不能为dip，需转换成pix
  private int roundHeight = 5;// 圆角的高度

  public RoundAngleImageView(Context context) {
    super(context);
    initAttributes(null);
  }

  public RoundAngleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initAttributes(attrs);
  }

  public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    initAttributes(attrs);
  }

  private void initAttributes(AttributeSet attrs) {
    if (attrs != null) {
      // A value that is not set keeps its default of 5.
      roundWidth = attrs.getAttributeIntValue("http://www.ez08.com/apk/res/ez08","roundWidth", roundWidth);
      roundHeight = attrs.getAttributeIntValue("http://www.ez08.com/apk/res/ez08","roundHeight", roundHeight);
    }

    cornerPaint = new Paint();
    cornerPaint.setColor(Color.WHITE);
    cornerPaint.setAntiAlias(true);
    // DST_OUT removes destination pixels under opaque paint, so the white colour never shows; only
    // its full alpha matters.
    cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));

    bitmapPaint = new Paint();
    bitmapPaint.setXfermode(null);
  }


  @Override
  public void draw(Canvas canvas) {
    // 在缓冲Bitmap上画上圆角
    Bitmap bitmapSrc = Bitmap.createBitmap(getWidth(), getHeight(),
      Bitmap.Config.ARGB_8888);
    Canvas bitmapCanvas = new Canvas(bitmapSrc);

    super.draw(bitmapCanvas);

    Path topLeftPath = new Path();

    topLeftPath.moveTo(0,roundHeight);
    topLeftPath.lineTo(0,0);
    topLeftPath.lineTo(roundWidth,0);
    RectF topLeftOval = new RectF(0,0,roundWidth*2,roundHeight*2);
    // With both radii 5 the oval spans 0 to 10, and the arc runs counter-clockwise from its top
    // point (5,0) to its left point (0,5). Closing the path then encloses only the area outside
    // the curve.
    topLeftPath.arcTo(topLeftOval, -90, -90);
    topLeftPath.close();
    bitmapCanvas.drawPath(topLeftPath, cornerPaint);

    Path topRightPath = new Path();
    topRightPath.moveTo(getWidth(), roundHeight);
    topRightPath.lineTo(getWidth(), 0);
    topRightPath.lineTo(getWidth()-roundWidth,0);
    RectF topRightOval = new RectF(getWidth()-roundWidth*2,0,getWidth(),roundHeight*2+0);
    // The other corners mirror this: each arc starts where the previous line ends and sweeps a
    // quarter turn back toward the path's first point.
    topRightPath.arcTo(topRightOval, -90, 90);
    topRightPath.close();
    bitmapCanvas.drawPath(topRightPath, cornerPaint);

    Path bottomLeftPath = new Path();
    bottomLeftPath.moveTo(0, getHeight()-roundHeight);
    bottomLeftPath.lineTo(0, getHeight());
    bottomLeftPath.lineTo(roundWidth,getHeight());
    RectF bottomLeftOval = new RectF(0,getHeight()-roundHeight*2,roundWidth*2+0,getHeight());
    bottomLeftPath.arcTo(bottomLeftOval, 90, 90);
    bottomLeftPath.close();
    bitmapCanvas.drawPath(bottomLeftPath, cornerPaint);


    Path bottomRightPath = new Path();
    bottomRightPath.moveTo(getWidth()-roundWidth,getHeight());
    bottomRightPath.lineTo(getWidth(),getHeight());
    bottomRightPath.lineTo(getWidth(),getHeight()-roundHeight);
    RectF bottomRightOval = new RectF(getWidth()-roundWidth*2,getHeight()-roundHeight*2,
            getWidth(),getHeight());
    bottomRightPath.arcTo(bottomRightOval, 0, 90);
    bottomRightPath.close();
    bitmapCanvas.drawPath(bottomRightPath, cornerPaint);

    canvas.drawBitmap(bitmapSrc, 0, 0, bitmapPaint);

    // In the layout editor the bitmap is left to the garbage collector instead of being recycled.
    if(!this.isInEditMode())
      bitmapSrc.recycle();
  }

  @Override
  protected void onAttachedToWindow() {
    if(isInEditMode()) {
    }

  }
}
