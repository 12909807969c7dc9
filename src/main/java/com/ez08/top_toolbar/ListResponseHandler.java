/*
 * Rebuilds the RTPullListView's shared articles list from network responses delivered to this
 * handler. Only messages with what 8088 that carry an intent are processed. The list is cleared
 * and refilled from the "list" value's messages. The list view then updates its icons, hides its
 * progress bar and is told loading has finished.
 */
package com.ez08.top_toolbar;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.ez08.growpeer.R;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.support.tools.Article;

final class ListResponseHandler extends Handler {
	final RTPullListView listView;
	ListResponseHandler(RTPullListView rtpulllistview){
    	listView = rtpulllistview;
    }

	@Override
    public final void handleMessage(Message message) {
    	Intent i = EzNetRequest.getIntentFromMsg(message);
        // Messages without an intent are dropped before the switch, leaving the list as it was.
        if(i==null)return ;
        
		switch (message.what) {
		case 8088://请求
				listView.articles.clear();
				EzValue v = Tools.safeGetEzValueFromIntent(i, "list");
				if(v!=null){
					EzMessage[] arr = v.getMessages();
					if(arr!=null){
						for (int j = 0; j < arr.length; j++) {
							Article article = new Article();
							article.id = arr[j].getKVData("id").getString();
							article.title = arr[j].getKVData("title").getString();
							article.content = arr[j].getKVData("content").getString();
							article.imageId = arr[j].getKVData("imageid").getString();
							article.audioUrl = arr[j].getKVData("audiourl").getString();
							article.videoUrl = arr[j].getKVData("vediourl").getString();
							article.type = arr[j].getKVData("type").getString();
							long timeValue = arr[j].getKVData("time").getInt64();
							// A time of 0 or less leaves article.time unset. A positive value is
							// stored as its decimal digits.
							if(timeValue>0L){
								String time = String.valueOf(timeValue);
								StringBuilder sb = new StringBuilder();
								sb.append(time);
								// yyyyMMdd... 转为 yyyy/MM/dd
								if(time.length()>=8){
									 time = sb.substring(0, 8);
									 sb = new StringBuilder();
									 String y = time.substring(0, 4);
									 String m1 = time.substring(4,6);
									 String d = time.substring(6,8);
									 sb.append(y).append("/").append(m1).append("/").append(d);
								}
								article.time = sb.toString();
							}
							listView.articles.add(article);
						}
					}
				}else{
					// When the response has no list value, one article with only a title fills the
					// list, so it is not left empty.
					Article article = new Article();
					article.title = "没有查询结果";
					listView.articles.add(article);
				}
				
				listView.makeupTextIconForVR();
				Tools.setViewVisibility(listView, R.id.progressBar, View.GONE);
				listView.onListLoaded();
				break;
		}
    }

	
}
