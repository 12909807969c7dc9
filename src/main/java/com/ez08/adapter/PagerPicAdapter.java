/*
 * Pages a list of prebuilt ImageViews in a ViewPager, loading the image id at the same position
 * into each view when it is instantiated. Views and ids are parallel lists: position i of one
 * pairs with position i of the other, and the page count follows the views. When the owning
 * ItemScrollPic has scrolling enabled, a tap reports the page's position to its pic listener.
 */
package com.ez08.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ez08.business.ItemScrollPic;
import com.ez08.growpeer.R;
import com.support.tools.CommonUtility;
import com.support.tools.ImageLoader;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PagerPicAdapter  extends PagerAdapter implements View.OnClickListener{  
	List<ImageView> images = new ArrayList<ImageView>();
	List<String> imageIds = new ArrayList<String>(); 
	ItemScrollPic scrollPic;

	// 构造方法，参数是视图
	public PagerPicAdapter(ItemScrollPic pg,List<ImageView> images,List<String> imageids) {
		this.images = images;
		this.imageIds = imageids;
		this.scrollPic = pg;
	}

	public void destroyItem(ViewGroup container, int position,
			Object object) {
		if (this.images.size() > 0) {
			container.removeView(images.get(position));
		}
	}

	@Override
	public int getCount() {
		return images.size();
	}

	// 初始化view
	public Object instantiateItem(ViewGroup viewPager, int position) {
		ImageView view = images.get(position);
		String imageId = imageIds.get(position);
		CommonUtility.log("实例化,imageid:"+imageId);
		// onClick reads this stored position back as the page index.
		view.setTag(position);					
		if(imageId != null) {
			ImageLoader.display(view, imageId);				
		} else {
			view.setImageResource(R.drawable.no_image);
		}
		
		// Checked at each instantiation, so a page created while scrolling is disabled gets no
		// click listener.
		if(scrollPic.isScrollEnabled()) {
			view.setOnClickListener(this);
		}
		viewPager.addView(view);
		return view;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public void notifyDataSetChanged() {
		for(String id : imageIds) {
			CommonUtility.log("imageid:"+id);
		}
		super.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		int index = (Integer)v.getTag();
		scrollPic.getPicListener().onIndexChanged(index);
		System.out.println("");
	}  

	  
}
