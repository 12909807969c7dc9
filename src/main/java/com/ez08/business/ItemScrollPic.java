/*
 * Shows a paged picture carousel with a row of indicator dots and an optional title, sized from
 * the screen width. setData fills the shared picUrls and imageViews lists and rebuilds the dots.
 * onAttachedToWindow looks up the child views, wraps those same two lists in a PagerPicAdapter,
 * and starts a one-thread scheduler that runs ItemScrollPicAutoRunnable every five seconds. Page
 * changes go to ItemScrollPicPageListener, and selectIndicator marks the dot at a given index. The
 * child views and adapter are only found on attach, so a setData call before attach stores the
 * pictures but skips the title, the dots and the adapter rebinding.
 */
package com.ez08.business;

import android.content.Context;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ez08.adapter.PagerPicAdapter;
import com.ez08.growpeer.R;
import com.ez08.support.EzActivity;
import com.ez08.support.EzApp;
import com.support.tools.CommonUtility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**轮播图
 * 变量:当viewPager 滑动时,向管理 indicatorLayout的 子view赋值
 */
public class ItemScrollPic extends RelativeLayout {
	public ItemScrollPic(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	// 将当前页对应的指示点设为选中,其余设为普通
	static void selectIndicator(ItemScrollPic pic, int position) {
		// The dot whose index equals position gets the selected image and every other dot gets the
		// normal one; a position outside 0..count-1 leaves all dots normal.
		int count = pic.indicatorLayout.getChildCount();
		for (int i = 0; i < count; ++i) {
			ImageView dot = (ImageView) pic.indicatorLayout.getChildAt(i);
			if (i != position)
				dot.setImageResource(R.drawable.indicator_dot_normal);
			else
				dot.setImageResource(R.drawable.indicator_dot_selected);
		}
	}

	public final void setPicListener(ItemClickCallback picListener) {
		this.picListener = picListener;
	}

	public final void setScrollEnabled(boolean scrollEnabled) {
		this.scrollEnabled = scrollEnabled;
	}

	public  final void setData(String[] array, List txt) {
	      	// A null array leaves everything unchanged. Titles are replaced only when txt is
	      	// non-empty and titleView has been found, so a null or empty txt keeps the earlier
	      	// titles, and the first title is shown at once.
	      	if (array!= null) {
		          CommonUtility.log("图片id:"+Arrays.toString(array));
		          //标题赋值
		          if(txt!=null && txt.size()>0&&titleView != null){
			          titleView.setVisibility(VISIBLE);
			          String firstTitle = (String)txt.get(0);
			          titleView.setText(firstTitle);
			          titles.clear();
			          titles.addAll(txt);
		          }
		          // The lists are cleared and refilled in place because the adapter built in
		          // onAttachedToWindow was handed these same list objects.
		          picUrls.clear();
		          imageViews.clear();
		          picUrls.addAll(Arrays.asList(array));
		          int count = array == null ? 0 : array.length;
		          //viewPage赋值
		          if (count > 0) {
		             //添加照片
		             for(int i=0;i<count;i++){
			            // One empty CENTER_CROP ImageView is created per picture id, so imageViews
			            // and picUrls keep the same length.
			            ImageView image = new ImageView(EzApp.zContext);
			            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			            imageViews.add(image);
		            }
		          }
		         
		          
		          //indicatorLayout赋值
		          if (count > 0 && indicatorLayout != null) {
		        	  indicatorLayout.removeAllViews();
		        	  indicatorLayout.setBackgroundResource(R.drawable.indicator_bg);
		        	  // Dots are rebuilt from scratch, each with a 10 px right margin and dot 0
		        	  // selected; for example, three pictures give three dots with the first
		        	  // highlighted.
		        	  for(int i = 0; i < count; ++i) {
		        		  ImageView image = new ImageView(EzApp.zContext);
		        		  if(i == 0)
		        			  image.setImageResource(R.drawable.indicator_dot_selected);
		        		  else
		        			  image.setImageResource(R.drawable.indicator_dot_normal);
		        		  LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
		        				  LinearLayout.LayoutParams.WRAP_CONTENT,
		        				  LinearLayout.LayoutParams.WRAP_CONTENT);
		        		  params.rightMargin = 10;
		        		  image.setLayoutParams(params);			        		 
		        		  indicatorLayout.addView(image);
		        	  }
		          }else if (indicatorLayout != null){
		        	  indicatorLayout.setBackgroundResource(R.drawable.transparent_background);
		          }
		         
		         // The adapter is only non-null after attach. The pager is moved to item 0 when it
		         // has pages and is then rebound to the adapter, so it repopulates from the
		         // refilled lists.
		         if (adapter != null) {
		        	 if(viewPager.getChildCount() > 0)
		        		 viewPager.setCurrentItem(0);
		        	 viewPager.setAdapter(adapter);
		         }
		         
	       }
	 	
	}


	public final boolean isScrollEnabled() {
		return scrollEnabled;
	}

	public final ItemClickCallback getPicListener() {
		return picListener;
	}
	
	public final void setAutoPlay(boolean enable) {
		this.autoPlay = enable;
	}

	@Override
	protected void onAttachedToWindow() {
		// The child views are looked up here, so they stay null until the view is attached; the
		// adapter receives the same imageViews and picUrls lists that setData fills.
		viewPager = (ViewPager) findViewById(R.id.vp);
		indicatorLayout = (ViewGroup)findViewById(R.id.indicatorLayout);
		titleView = (TextView)findViewById(R.id.tvTitle);
		adapter = new PagerPicAdapter(this, imageViews, picUrls);
		
		if (viewPager != null) {
			viewPager.setAdapter(adapter);
			ViewGroup.LayoutParams params = viewPager.getLayoutParams();
			// Both the pager and the carousel get a height of 0.6 × EzActivity.WIDTH; for example,
			// a width of 1080 gives 648.
			params.height = (int) (EzActivity.WIDTH * 0.6f);
			viewPager.setLayoutParams(params);

			params = this.getLayoutParams();
			params.height = (int) (EzActivity.WIDTH * 0.6f);
			this.setLayoutParams(params);
			
			viewPager.setOnPageChangeListener(new ItemScrollPicPageListener(this));
			
			// Dots are rebuilt from whatever setData stored before attach, with the same images
			// and margins as in setData.
			int count = imageViews.size();
			indicatorLayout.removeAllViews();
			
			if(count > 0) {
				indicatorLayout.setBackgroundResource(R.drawable.indicator_bg);
				for(int i = 0; i < count; ++i) {
		        		  ImageView image = new ImageView(EzApp.zContext);
		        		  if(i == 0)
		        			  image.setImageResource(R.drawable.indicator_dot_selected);
		        		  else
		        			  image.setImageResource(R.drawable.indicator_dot_normal);
		        		  LinearLayout.LayoutParams ps = new LinearLayout.LayoutParams(
		        				  LinearLayout.LayoutParams.WRAP_CONTENT,
		        				  LinearLayout.LayoutParams.WRAP_CONTENT);
		        		  ps.rightMargin = 10;
		        		  image.setLayoutParams(ps);			        		  
		        		  indicatorLayout.addView(image);
		        	  }
			}else if (indicatorLayout != null){
				indicatorLayout.setBackgroundResource(R.drawable.transparent_background);
			}
			
			if(autoPlay) {
				// A detach leaves the scheduler shut down, so a new one-thread pool is created
				// here. The auto-scroll runnable is then scheduled with a 5 s first delay and a 5
				// s period.
				if (scheduler.isShutdown())
					scheduler = Executors.newScheduledThreadPool(1);
				scheduler.scheduleAtFixedRate(new ItemScrollPicAutoRunnable(this), 5, 5, TimeUnit.SECONDS);
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(autoPlay) {
			// shutdownNow is permanent, so a re-attach makes a new executor.
			scheduler.shutdownNow();
		}
	} 
	
	    
	ViewPager viewPager;
	ViewGroup indicatorLayout; 
	TextView titleView;
	PagerPicAdapter adapter;
	//存放图片id
	List picUrls = new ArrayList();
	List titles = new ArrayList();
	List imageViews = new ArrayList();
	ItemClickCallback picListener;
	private boolean autoPlay = true;
	private boolean scrollEnabled = true;
	
	/**
	 * Static, so every carousel instance shares this one page index.
	 */
	static int  pageIndex=0;
	Handler handler = new ItemScrollPicHandler(this);
	/**
	 * One worker thread; onAttachedToWindow replaces it when it has been shut down.
	 */
	ScheduledExecutorService scheduler = Executors.newScheduledThreadPool(1);

}
