/*
 * Extends ContactsEntity with per-friend fields and adds two static lookups that fetch a member's
 * public detail over the network by id. Both lookups send the request through PubDetailRequester
 * with an anonymous Handler and do their work only when the reply message arrives, so results come
 * later on that handler's thread, not on return. getMemberInfo turns the reply into a new
 * FriendEntity and hands it to a callback. setMemberInfoAsync caches the reply and writes the name
 * and image into the given views.
 */
package com.common.chat.entity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.chat.net.PubDetailRequester;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.UserImageManager;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

public class FriendEntity extends ContactsEntity {
	
	private int dbIndex;
	
	private String mobile;
	
	private int sex;
	
	private String actor;
	
	private boolean verify;
	
	private boolean online;
	
	private String newMessage;
	public int getDbIndex() {	return dbIndex;	}

	public void setDbIndex(int dbIndex) {	this.dbIndex = dbIndex;	}
	
	public String getMobile() {return mobile;}

	public void setMobile(String mobile) {this.mobile = mobile;}

	public int getSex() {	return sex;}

	public void setSex(int sex) {	this.sex = sex;	}

	public String getActor() { return actor; }

	public void setActor(String actor) {this.actor = actor;}

	public boolean isVerify() { return verify; }

	public void setVerify(boolean verify) {this.verify = verify;}

	public boolean isOnline() {return online;}

	public void setOnline(boolean online) {this.online = online;}
	
	public String getNewMessage() { return newMessage; }

	public void setNewMessage(String message) { 
		this.newMessage = message; 
	}
	
	/**
	 * Receives the FriendEntity built from a detail reply; it is not called when the reply has no
	 * intent or no pubdetail value.
	 */
	public interface InfoCallBack{
		public void callback(FriendEntity entity);
	}
	/**
	 * new Handler() binds to the calling thread's Looper, so call this from a thread that has one,
	 * such as the main thread; the callback then runs on that same thread.
	 */
	public static void getMemberInfo(final String cid, final InfoCallBack callback){
		PubDetailRequester.requestPubDetail(new Handler(){
			@Override
			public void handleMessage(Message msg){
				Intent intent = EzNetRequest.getIntentFromMsg(msg);
				if (intent != null) {
					EzValue ezValue = Tools.safeGetEzValueFromIntent(intent,"pubdetail");
					if(ezValue==null) return;
					EzMessage msgs = ezValue.getMessage();
					String name = msgs.getKVData("name").getString();
					String pcid = msgs.getKVData("cid").getString();
					String mobile = msgs.getKVData("mobile").getString();
					String imageid = msgs.getKVData("imageid").getString(); 
					String brief = msgs.getKVData("brief").getString(); 
					//impl callback
					FriendEntity entity = new FriendEntity();
					// Only id, name and mobile are copied into the new entity, and the id comes
					// from the reply's cid rather than the requested one.
					entity.setId(pcid);
					entity.setName(name);
					entity.setMobile(mobile);
					callback.callback(entity);
				}
			}
		}, cid);
	}
	
	/**
	 * Also needs a Looper on the calling thread, and the views are touched inside handleMessage,
	 * so they are updated on that thread once the reply arrives.
	 */
	public static void setMemberInfoAsync(final String cid, final ImageView imgHead, final TextView tvName) {
		PubDetailRequester.requestPubDetail(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				Intent intent = EzNetRequest.getIntentFromMsg(msg);
				if("10045".equalsIgnoreCase(cid)) {
					System.out.println("");
				}
				if (intent != null) {
					EzValue ezValue = Tools.safeGetEzValueFromIntent(intent,"pubdetail");
					if(ezValue==null) return;
					// Stores the raw detail under the friend_info_search key before reading it
					// back with getFriendInfo; the returned bundle is only logged, and the views
					// are filled from ezValue directly.
					CustomService.saveUserInfo("friend_info_search", -1, ezValue);
					Bundle bundle = CustomService.getFriendInfo(cid);
					if(bundle!=null){
						System.out.println("----------------------------->设置好友信息:"+bundle.describeContents());
					}else{
						System.out.println("获取好友信息为null,cid="+cid);
					}
					EzMessage msgs = ezValue.getMessage();

					String name = msgs.getKVData("name").getString();
					String imageid = msgs.getKVData("imageid").getString(); 
					tvName.setText(name);
					UserImageManager.bindImage(imgHead, imageid);
				}
			}
		}, cid);
	}
}
