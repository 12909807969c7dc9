/*
 * Shows one news item. setIntent stores its id, setUp finds the views and requests the item with
 * that id under reply code 300, and dispatchResult fills the screen. The main image is loaded
 * through ImageLoader, or hidden when the item has no image id. Extra picture ids go into
 * pictureIds, which back a NewsDetailImageAdapter on the list, and the content text goes to the
 * text view.
 */
package com.ez08.business;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez08.entity.DynamicEntity;
import com.ez08.growpeer.R;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.EzNet;
import com.support.framework.AbstractScrollView;
import com.support.tools.ImageLoader;
import com.support.tools.TitleBarUtils;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class NewsDetail extends AbstractScrollView implements EzViewInterface {

	public NewsDetail(Context context, AttributeSet attrs) {
		super(context, attrs);

		registerParser(300, DynamicEntity.getObjParser());
	}

	TextView contentView;

	ListView picList;

	ImageView mainImage;

	String newsId, imageId;

	LayoutInflater inflater;

	List pictureIds = new LinkedList();
	

	@Override
	public void release() {
		
	}

	@Override
	public void dispatchResult(int what, Object body) {
		switch(what) {
		case 300:
			if (body != null) {
				DynamicEntity data = (DynamicEntity) body;
				String id = data.getImageid();
				if (id != null) {
					ImageLoader.display(mainImage, id);
					
				} else {
					mainImage.setVisibility(View.GONE);
				}
				
				// pictureIds is cleared on every reply so that a repeated result does not
				// duplicate ids; a null id array leaves the list empty.
				pictureIds.clear();
				if (data.getPictureids() != null) {
					pictureIds.addAll(Arrays.asList(data.getPictureids()));
					System.out.println("ids:" + pictureIds.toString());
				}
				// A new adapter bound to this view is set on each reply, after pictureIds has been
				// refilled.
				picList.setAdapter(new NewsDetailImageAdapter(this));
				contentView.setText(data.getContent());
			}
			break;
		}
	}

	@Override
	public void setUp(Context context) {
		contentView = (TextView) findViewById(R.id.tvDetail);
		picList = (ListView) findViewById(R.id.LV);
		mainImage = (ImageView) findViewById(R.id.ivMain);
		inflater = LayoutInflater.from(context);
		Handler handler = resultHandler;
		// newsId comes from setIntent, so setIntent must run before setUp or the request is
		// sent with a null id.
		String id = newsId;
		Intent intent = new Intent("ez08.czydy.dynamic.id.q");
		intent.putExtra("id", id);
		EzNet.Request(intent, handler, 300, 0, true, 0L, true);
	}

	@Override
	public void init() {
		TitleBarUtils.initTitleBar(this, "详细");
	}

	@Override
	public void setIntent(Intent intent) {
		newsId = intent.getStringExtra("id");
		imageId = intent.getStringExtra("imageId");
	}

	@Override
	public void setActResult(int reqCode, int resCode, Intent result) {
		
	}
}
