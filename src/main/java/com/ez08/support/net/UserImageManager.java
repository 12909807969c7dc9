/*
 * Shows user avatar images in ImageViews from a local file cache and fetches missing ones from the
 * server one at a time. bindImage shows a cached bitmap or the default image and queues the view
 * in pendingRequests under the wanted id. addRequest sends a request only when none is
 * outstanding, and onImageLoaded pushes the fetched bitmap into every view waiting for that id.
 * Cached files are read and written under cacheDir, and ids that are not plain file names are
 * refused. The class also builds grayscale copies and looks up images by cid through friend info.
 */
package com.ez08.support.net;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.ez08.support.EzApp;
import com.ez08.support.SDTools;
import com.ez08.support.WHAT;
import com.ez08.support.cs.CustomService;
import com.ez08.support.database.EzRes;

import java.io.File;
import java.util.Hashtable;
import java.util.Iterator;

public class UserImageManager {
	/**
	 * 用户头像、客服头像管理器，用于显示、缓存
	 */
	
	public static int NO_IMAGE_ID;
	/**
	 * Relative directory handed to SDTools, kept separate per main application name.
	 */
	private final static String cacheDir = "ez_user_img"+"/"+EzApp.MAIN_APP_NAME;
	/**
	 * Used only as the monitor for pendingRequests lookups and updates.
	 */
	private static Boolean lock = true;
	/**
	 * Keyed by ImageView, so a view waits for at most one id; queuing it again replaces its old
	 * id.
	 */
	static Hashtable pendingRequests = new Hashtable();
	/**
	 * True while an image request is outstanding, so further addRequest calls only queue their
	 * views.
	 */
	static boolean requestPending = false;
	
	/**
	 * Linear scan that returns the first view waiting for imageid, compared ignoring case, or null
	 * when none waits.
	 */
	private static ImageView findViewByImageId(String imageid){
		synchronized(lock){
			Iterator iterator = pendingRequests.keySet().iterator();
			while(iterator.hasNext()){
				Object temp = iterator.next();
				ImageView imageView = (ImageView)temp;
				if( ((String)pendingRequests.get(imageView) ).equalsIgnoreCase(imageid))
					return imageView;
			}
		}
		return null;
	}
	
	private static void updateRequest(boolean _add, ImageView _imageView, String _imageId) {
		synchronized(lock){
			if(_add){
				pendingRequests.put(_imageView, _imageId);
			}else{
				pendingRequests.remove(_imageView);			
			}
		}
	}
	

	/**
	 * A null view, a null id or an empty id is ignored. Only the first request while idle reaches
	 * the network.
	 */
	public static void addRequest(ImageView view, String imageId){
		if(view == null || imageId == null || imageId.equalsIgnoreCase(""))
			return;
		
		updateRequest(true, view, imageId);
		if(!requestPending){
			requestPending = true;
			// The request goes out for the id just added; later ids wait in pendingRequests.
			requestImage(imageId, WHAT.WHAT_GET_IMAGE, handler);
		}			
	}
	
	static Handler handler = new UserImageHandler();

	/**
	 * Every view waiting for the loaded id is updated and dequeued, one lookup per pass.
	 * requestPending is left to UserImageHandler, which asks for the next id or clears it.
	 */
	static void onImageLoaded(Intent intent){
		String iid = intent.getStringExtra("imageid");
		ImageView view = findViewByImageId(iid);
		while(view!=null){
			// The cache is read again for each waiting view. A view is dequeued even when no
			// bitmap could be decoded, so it keeps the default image.
			Bitmap bmp = getImg(iid);
			if(bmp!=null)
				view.setImageBitmap(bmp);			
			updateRequest(false, view, null);
			view = findViewByImageId(iid);				
		}
	}
	
	/**
	 * 显示指定imageid的头像
	 * @param view imageView 对象
	 * @param imageId
	 * @return true 显示缺省头像 false 显示imageid指定的头像
	 */
	public static boolean bindImage(View view, String imageId){
				
		boolean useDefaultImage = true;
		
		ImageView iv = null;
		
		// A null or non-ImageView view is logged and left unchanged, and the method returns true.
		if(view!=null && view instanceof ImageView)
			iv = (ImageView)view;
		else{
			Log.e("UserImageManager", "参数错误，不是ImageView，imageid = " + imageId);
			return useDefaultImage;
		}
			
		// Dropping any earlier request for this view first keeps a late reply for its old id from
		// overwriting the new image.
		UserImageManager.updateRequest(false, iv, null);
		
		if(imageId == null || imageId.equalsIgnoreCase("")){
			iv.setImageResource(NO_IMAGE_ID);
		}else{			
			Bitmap bmp = null;
			bmp = getImg(imageId);
			if(bmp !=null){
				iv.setImageBitmap(bmp);
				useDefaultImage = false;
			}else{
				iv.setImageResource(NO_IMAGE_ID);
				// For example, an uncached id shows the default image, queues the view and returns
				// true; onImageLoaded later sets the real bitmap.
				UserImageManager.addRequest(iv, imageId);				
			}				
		}	
		
		return useDefaultImage;
	}
	
	public static void clearRequest(){
		// Drops all waiting views and resets the flag, so the next addRequest sends at once.
		pendingRequests.clear();
		requestPending = false;
	}
	
	public static Bitmap getGrayImg( Bitmap oldBitmap )
	{
		Bitmap bmpGray = null;
		try{
			if( oldBitmap !=null ){
				int width, height;
				height = oldBitmap.getHeight();
				width = oldBitmap.getWidth();   
					
				bmpGray = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
				Canvas c = new Canvas(bmpGray);
				Paint paint = new Paint();
				ColorMatrix cm = new ColorMatrix();
				// Saturation 0 turns every pixel gray. The result is a new ARGB_8888 bitmap of the
				// same size, and a null input yields null.
				cm.setSaturation(0); 
				ColorMatrixColorFilter f = new ColorMatrixColorFilter(cm);
				paint.setColorFilter(f);
				c.drawBitmap(oldBitmap, 0, 0, paint);
			}
			
		}catch(Exception e){
			e.printStackTrace();
		}
		return bmpGray;
	}
	
	/**
	 * Get Image from Local cache
	 * @param imageId
	 * @return bitmap 图片 null 指定的图片不存在
	 */
	public static Bitmap getImg(String imageId){
		Bitmap bmp = null;	
		byte[] bytesOdFile = read(imageId);
		if(bytesOdFile!=null)
			bmp = BitmapFactory.decodeByteArray(bytesOdFile, 0, bytesOdFile.length);
		return bmp;
	}
	
	/**
	 * 根据cid取对应的头像
	 * @param cid
	 * @return 图片，若不存在对应的头像或头像未在本地缓存，则返回缺省头像
	 */
	public static Bitmap getImgByCid(String cid){
		Bitmap result = null;
		Bundle friendinfo = CustomService.getFriendInfo(cid);
		if(friendinfo!=null){
			String imageid = friendinfo.getString("imageid");
			// When friend info is missing or its image is not cached, the bundled no_image.png is
			// returned instead.
			result = getImg(imageid);
		}
		if(result == null){
			result = EzRes.getBitmap("no_image.png");
		}
		return result;
	}
	
	public static byte[] read(String imageId){
		if(!isPlainFileName(imageId))
			return null;
		return SDTools.getBytesOdFile(cacheDir, imageId);
	}
	
	private static boolean isPlainFileName(String name){
		// Rejects null, dot names, backslashes and any name with a path separator. For "a/b",
		// File.getName() gives "b", which differs from the input, so it is refused.
		return name != null && !name.equals(".") && !name.equals("..")
				&& name.indexOf('\\') < 0 && name.equals(new File(name).getName());
	}
	
	public static int requestImage(String imageid, int what, Handler handler){
		Intent intent = new Intent("ez08.file.image.q");
		intent.putExtra("imageid", imageid);
		// The request carries only imageid; the reply reaches the handler with the given code as
		// its what (WHAT_GET_IMAGE for UserImageHandler).
		return EzNet.Request(intent, handler, what, 0, true, 0L, false);
	}
	
	/**
	 * Invalid names are logged and nothing is written. Write errors are printed and swallowed, so
	 * callers get no failure signal.
	 */
	public static void save(String imageId, byte[] data){
		if(!isPlainFileName(imageId)){
			Log.e("UserImageManager", "imageid 不是有效的文件名: " + imageId);
			return;
		}
		try{
			SDTools.createDirIfNotExsit(cacheDir);
			SDTools.saveFile(cacheDir, imageId, data);
		}catch(Exception e){
			e.printStackTrace();
		}
				
	}
	
	/**
	 * 将收到的图片保存到本地缓存
	 * @param intent
	 * @return true 已保存 false imageid或数据为空
	 */
	public static boolean save(Intent intent){
		boolean result = false;
		String imageId = intent.getStringExtra("imageid");
		byte[] data = intent.getByteArrayExtra("data");
		// Returns true whenever both extras are present, even if the write was refused or failed.
		if(imageId!=null && data!=null){
			save(imageId, data);
			result = true;
		}
		return result;	
	}

}
