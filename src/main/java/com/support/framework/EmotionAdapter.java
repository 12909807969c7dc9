/*
 * Adapter for Emotion_GridView that shows one ImageView per entry in a list of maps, each map
 * holding a drawable resource id under the key "emotion". Each cell is inflated once and then
 * reused: its ImageView is kept in an EmotionViewHolder stored as the view's tag, so recycled
 * cells skip findViewById.
 */
package com.support.framework;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.res.R;

import java.util.HashMap;
import java.util.List;

final class EmotionAdapter extends BaseAdapter {
	final Emotion_GridView grid;
	List emotions;
	
	//构造函数  
    public EmotionAdapter(Emotion_GridView grid,List dataItem){  
        this.grid = grid;
    	this.emotions = dataItem;  
    }  
	
	@Override
	public final int getCount() {
		return emotions.size();
	}

	@Override
	public final Object getItem(int position) {
		return emotions.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// Ids are plain positions, so they stay stable only while the list does not change.
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		EmotionViewHolder viewHolder = null;  
        if(convertView == null){  
            LayoutInflater inflater = LayoutInflater.from(this.grid.context);    
            convertView = inflater.inflate(R.layout.easyway_base_dragger_button, null); 
            ImageView iv = (ImageView)convertView.findViewById(R.id.base_dragger_button_view);
            viewHolder = new EmotionViewHolder(this);  
            viewHolder.icon = iv;
            convertView.setTag(viewHolder);  
        }else{  
            viewHolder = (EmotionViewHolder)convertView.getTag();  
        }
        // 更改ImageView的图片
        HashMap<String, Integer> map = (HashMap<String, Integer>) emotions.get(position);  
        // Each item must be a HashMap with an Integer under "emotion"; a missing entry fails on
        // unboxing with a NullPointerException, and any other element type fails the cast.
        viewHolder.icon.setImageResource(map.get("emotion"));
        return convertView;
	}
	
}
