/*
 * Shows one contact's profile screen and lets the user act on that contact. setIntent must run
 * before the view is attached, because onAttachedToWindow and bindFriendView read the target cid
 * from intent. Attaching sends a detail request for that cid and then fills the screen from the
 * locally stored friend bundle. The static friendMessage, when set, overrides the stored relation
 * flags; showOperationDialog needs it, and operate prefers it. It is shared by every instance and
 * cleared by setIntent when the target cid changes. A chosen operation becomes an intent that is
 * saved and then sent through EzNet, with netHandler as the receiver.
 */
package com.common.chat.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.common.chat.ChatDrawables;
import com.common.chat.ViewIds;
import com.ez08.support.AppFrame;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.SubApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserImageManager;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.Tools;
import com.support.tools.TitleBarUtils;

import java.util.Vector;

/**
 * 个人详细信息
 */
public class MyFriendDetail extends ScrollView implements EzViewInterface {
	/**
	 * Set by setIntent; its "cid" extra names the contact shown. It is null until setIntent runs,
	 * so attaching before that fails on the first read.
	 */
	public Intent intent;
	/**
	 * Stored friend data for the cid, loaded by bindFriendView; operate falls back to it when no
	 * server detail is cached.
	 */
	protected Bundle friendInfo;
	
	/**
	 * Holds the id returned by AppFrame.setTitleRightButton when the chat button is placed in the
	 * title bar; it stays 0 when no frame was found.
	 */
	int titleRightButtonId;
	
	/**
	 * One listener serves the title-bar button and the chat, add-friend, block and more buttons.
	 */
	protected OnClickListener rightClickListener = new FriendDetailClickListener(this);

	/**
	 * Server detail for the contact, static so it outlives a single instance. When non-null its
	 * flags take precedence over friendInfo in bindFriendView, and showOperationDialog refuses to
	 * open without it.
	 */
	static EzMessage friendMessage;
	/**
	 * The cid that the cached friendMessage belongs to; setIntent compares each new target against
	 * it.
	 */
	static String currentCid;
	/**
	 * Reset to 0 together with the cache whenever setIntent sees a different target cid.
	 */
	static long lastRequestTime;
	/**
	 * Receives replies to the detail request and to operation requests; it is passed to
	 * EzNet.viewDetached on detach.
	 */
	Handler netHandler = new FriendDetailHandler(this);
	/**
	 * Send time of the latest operation request, also passed to CustomService.saveMessage.
	 */
	long requestTime;
	
	public MyFriendDetail(Context context) {
		super(context);
	}

	public MyFriendDetail(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public MyFriendDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 执行所选的好友操作
	 */
	static void operate(MyFriendDetail detail, String operation){
		// Receiver 8004 is kept only for adding a friend or a customer; every other branch
		// switches to 8003.
		int receiverId = 8004;
		String name;
		String mobile;
		String cid;
		// The cached server detail wins over stored friendInfo. With neither, all three fields
		// stay null and the cid check below aborts.
		if(friendMessage!=null){
			name = friendMessage.getKVData("name").getString();
			mobile = friendMessage.getKVData("mobile").getString();
			cid = friendMessage.getKVData("cid").getString();
		}else if(detail.friendInfo!=null){
			name = detail.friendInfo.getString("name");
			mobile = detail.friendInfo.getString("mobile");
			cid = detail.friendInfo.getString("cid");
		}else{
			cid = null;
			mobile = null;
			name = null;
		}
		// Only cid is required; name or mobile may still be null and are passed on unchanged.
		if(cid==null){
			EzApp.showPrompt("用户信息错误，操作失败");
			return;
		}
		Intent operateIntent;
		// Labels must match the dialog items (case ignored). The three friend-list operations
		// differ only in the operator sent with the cid: "-" deletes, "/" blocks, "|" unblocks.
		if("添加为好友".equalsIgnoreCase(operation)){
			operateIntent = CustomService.getAddFriendIntent(mobile, name);
		}else if("删除好友".equalsIgnoreCase(operation)){
			operateIntent = CustomService.getFriendOperateIntent("-", cid, name);
			receiverId = 8003;
		}else if("加入黑名单".equalsIgnoreCase(operation)){
			operateIntent = CustomService.getFriendOperateIntent("/", cid, name);
			receiverId = 8003;
		}else if("移出黑名单".equalsIgnoreCase(operation)){
			operateIntent = CustomService.getFriendOperateIntent("|", cid, name);
			receiverId = 8003;
		}else if("添加为客户".equalsIgnoreCase(operation)){
			operateIntent = CustomService.getAddCustomIntent(mobile, name);
		}else if("删除客户".equalsIgnoreCase(operation)){
			operateIntent = new Intent("ez08.cs.myexpert.operate");
			operateIntent.putExtra("operate", "ba-");
			operateIntent.putExtra("targcid", cid);
			receiverId = 8003;
		}else{
			// Any other label yields a null intent, so nothing is saved or sent.
			receiverId = 8003;
			operateIntent = null;
		}
		if(operateIntent!=null){
			// The same timestamp goes into requestTime and into the saved copy of the request.
			detail.requestTime = System.currentTimeMillis();
			CustomService.saveMessage(operateIntent, true, detail.requestTime);
			EzNet.Request(operateIntent, detail.netHandler, receiverId, 0, true, 0L, true);
			//---好友列表需要重新加载
			FriendList.lastQueryTime = 0L;
		}
	}

	/**
	 * 绘制界面
	 */
	final void bindFriendView(){
		// Every flag starts false, so without data only the profile fields appear and all action
		// buttons stay hidden.
		boolean detail = false, isfriend = false, isblock = false, isappoint = false, isappointed = false, isfollow = false, isfollowed = false;
		
		String thisCid = intent.getStringExtra("cid");
		// With no stored bundle for this cid, the screen is left untouched.
		friendInfo = CustomService.getFriendInfo(thisCid);
		if(friendInfo==null){
			return;
		}
		
		//---设置昵称，显示性别
		TextView view = (TextView)findViewById(ViewIds.nameText);
		view.setText(friendInfo.getString("name"));
		
		// Sex 0 gets sexZeroIcon, and 0 is also what getInt returns for a missing key; every other
		// value gets sexOneIcon.
		if(friendInfo.getInt("sex")==0){
			view.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexZeroIcon, 0, 0, 0);
		}else{
			view.setCompoundDrawablesWithIntrinsicBounds(ChatDrawables.sexOneIcon, 0, 0, 0);
		}
		
		//---设置城市
		String country=friendInfo.getString("contry");
		if(country==null)country="";
		String province=friendInfo.getString("province");
		if(province==null)province="";
		String city=friendInfo.getString("city");
		if(city==null)city="";
		if(country.equalsIgnoreCase("") && province.equalsIgnoreCase("") && city.equalsIgnoreCase("")){
		}
		Tools.setTextOf(this, ViewIds.cityText, city);
		
		//---设置手机号
		String mobile = friendInfo.getString("mobile");
		// A missing mobile shows 未知 (unknown), so the text reads "手机号:未知".
		if(mobile==null)
			mobile="未知";
		Tools.setTextOf(this, ViewIds.mobileText, "手机号:"+mobile);
		
		//---设置头像
		UserImageManager.bindImage(findViewById(ViewIds.friendAvatar), friendInfo.getString("imageid"));
		
		//---状态
		Tools.setViewVisibility(this, ViewIds.statusView, View.INVISIBLE);
		
		
		//---用户简介(签名)
		Tools.setTextOf(this, ViewIds.briefText, friendInfo.getString("brief"));
		// Every action button is hidden first, so the branches below only turn on what applies and
		// a rebind leaves no stale buttons.
		Tools.setViewVisibility(this, ViewIds.chatButton, View.GONE);
		Tools.setViewVisibility(this, ViewIds.addFriendButton, View.GONE);
		Tools.setViewVisibility(this, ViewIds.blockButton, View.GONE);
		Tools.setViewVisibility(this, ViewIds.blockedDivider, View.GONE);
		Tools.setViewVisibility(this, ViewIds.blockedHint, View.GONE);
		Tools.setViewVisibility(this, ViewIds.moreButton, View.GONE);
		//显示已有数据
		String cid = intent.getStringExtra("cid");
		// On the user's own profile (cid equal to UserInfo.getMyCid) no action button is shown.
		if(cid==null || !cid.equalsIgnoreCase(UserInfo.getMyCid())){//非自己
			// The assistant account only offers chat.
			if(cid!=null && cid.equalsIgnoreCase("sys.robot.assistant")){//助手
				Tools.setViewVisibility(this, ViewIds.chatButton, View.VISIBLE);
			}else{//普通用户
				// Customer-service accounts (iscs > 0) always get the chat button. They get the
				// more button only when the contact's stored isappointed flag is false.
				boolean iscs = UserInfo.getCfgBundle().getInt("iscs") > 0 ? true : false;
				detail = friendInfo.getBoolean("detail");
				isfriend = friendInfo.getBoolean("isfriend");
				isblock = friendInfo.getBoolean("isblock");
				isappoint = friendInfo.getBoolean("isappoint");
				isappointed = friendInfo.getBoolean("isappointed");
				isfollow = friendInfo.getBoolean("isfollow");
				isfollowed = friendInfo.getBoolean("isfollowed");
				
				if(iscs==true && isappointed==false){
					Tools.setViewVisibility(this, ViewIds.moreButton, View.VISIBLE);//底部更多按钮
				}
				// Server flags override the stored ones. However, moreButton was already decided
				// above from the stored isappointed value.
				if(friendMessage!=null){
					isfriend = friendMessage.getKVData("isfriend").getBoolean();
					isblock = friendMessage.getKVData("isblock").getBoolean();
					isappoint = friendMessage.getKVData("isappoint").getBoolean();
					isappointed = friendMessage.getKVData("isappointed").getBoolean();
					isfollow = friendMessage.getKVData("isfollow").getBoolean();
					isfollowed = friendMessage.getKVData("isfollowed").getBoolean();
					//已从服务器获得详情
					detail = true;
				}
				
				if(iscs)
					Tools.setViewVisibility(this, ViewIds.chatButton, View.VISIBLE);
				// Without detail (stored flag false and no server reply), only the
				// customer-service chat button can appear.
				if(detail){
					if(isfriend){
						Tools.setViewVisibility(this, ViewIds.chatButton, View.VISIBLE);
					}else if(!EzApp.NO_FRIEND){
						Tools.setViewVisibility(this, ViewIds.addFriendButton , View.VISIBLE);
					}
					//处理黑名单功能
					if(isblock){
						Tools.setViewVisibility(this, ViewIds.blockButton, View.VISIBLE);
						Tools.setViewVisibility(this, ViewIds.blockedDivider, View.VISIBLE);
						Tools.setViewVisibility(this, ViewIds.blockedHint, View.VISIBLE);
						Tools.setViewVisibility(this, ViewIds.addFriendButton, View.GONE);
					}
				}
			}
		}
	}

	/**
	 * 弹出可执行操作的选择框
	 */
	static void showOperationDialog(MyFriendDetail detail){
		// Requires the server detail; stored friendInfo alone is not used here.
		if(friendMessage==null){
			EzApp.showPrompt("用户详情尚未获取成功");
			return;
		}
		boolean isfriend = friendMessage.getKVData("isfriend").getBoolean();
		boolean isblock = friendMessage.getKVData("isblock").getBoolean();
		friendMessage.getKVData("isappoint").getBoolean();
		boolean isappointed = friendMessage.getKVData("isappointed").getBoolean();
		friendMessage.getKVData("isfollow").getBoolean();
		friendMessage.getKVData("isfollowed").getBoolean();
		// Items go in this order: the customer action (customer-service accounts only), then
		// friend actions, then the block toggle. For example, a customer-service user viewing an
		// unblocked non-friend with isappointed false gets 添加为客户, 添加为好友, 加入黑名单.
		Vector<String> items = new Vector<String>();
		if(UserInfo.getCfgBundle().getInt("iscs") > 0){
			if(!isappointed){
				items.add("添加为客户");
			}else{
				items.add("删除客户");
			}
		}
		if(isfriend){
			items.add("删除好友");
			items.add("备注名");
		}else{
			items.add("添加为好友");
		}
		if(isblock){
			items.add("移出黑名单");
		}else{
			items.add("加入黑名单");
		}
		String[] itemArray = new String[items.size()];
		items.toArray(itemArray);
		// The dialog is built on EzApp.currentActivity, not on this view's context.
		AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
		builder.setTitle("请选择要执行的操作");
		builder.setNegativeButton("取消", new EmptyDialogClickListener(detail));
		// The listener receives the same array, so a clicked index maps back to its label.
		builder.setItems(itemArray, new FriendDetailChoiceListener(detail, itemArray));
		builder.create().show();
	}
	
	@Override
	protected void onAttachedToWindow() {
		// Does nothing in a layout preview, where no intent has been set.
		if(isInEditMode())return;
		
		final String cid = intent.getStringExtra("cid");
		// A missing or empty cid stops everything: no request, no binding and no listeners.
		if(cid==null || cid.equalsIgnoreCase("")){//若cid为空
			EzApp.showToast("错误！cid为NULL");
			return;
		}
		
		//---设定右上角的打开聊天界面按钮和监听
		if(cid!=null && !cid.equalsIgnoreCase(UserInfo.getMyCid())){
			//非自己，有聊天按钮，否则没有
			if(cid!=null && !cid.equalsIgnoreCase("sys.robot.assistant")){//助手不显示聊天按钮
				// The title-bar chat button is added only for users other than oneself and the
				// assistant, and only when an enclosing AppFrame is found.
				AppFrame appFrame = SubApp.getAppFrameOfView(this);
				if(appFrame!=null)
					titleRightButtonId = appFrame.setTitleRightButton(ChatDrawables.chatIcon, rightClickListener);
			}			
		}
		//---请求服务器，获得更多详细信息，利用回调函数刷新
		Intent reqIntent = new Intent("ez08.cs.pubdetail.get");
		reqIntent.putExtra("targcid", cid); 
		// The reply goes to netHandler under receiver 8001. The screen is bound right away from
		// stored data rather than waiting for it.
		EzNet.Request(reqIntent, netHandler ,8001, 0, false, 0, false);
		//---初始化界面
		bindFriendView();
		//---设定监听
		Tools.setOnClickListener(this, ViewIds.chatButton, rightClickListener);
		Tools.setOnClickListener(this, ViewIds.addFriendButton, rightClickListener);
		Tools.setOnClickListener(this, ViewIds.blockButton, rightClickListener);
		Tools.setOnClickListener(this, ViewIds.moreButton, rightClickListener);
		EzApp.mRestoredView = false;
		TitleBarUtils.initTitleBar(this, "个人详细");

	}
	
	@Override
	protected void onDetachedFromWindow() {		
		EzNet.viewDetached(netHandler);
	}

	/**
	 * 接受Intent用的
	 */
	@Override
	public void setIntent(Intent intent) {
		this.intent = intent;
		// A null target, or no remembered cid, drops friendMessage. A target that differs from
		// currentCid (case ignored) also forgets currentCid and lastRequestTime. Reopening the
		// same cid keeps the cached detail.
		String targetCid = intent.getStringExtra("cid");
		if(targetCid==null || currentCid==null)
			friendMessage = null;
		if(targetCid!=null && !targetCid.equalsIgnoreCase(currentCid)){
			friendMessage = null;
			currentCid = null;
			lastRequestTime = 0;
		}
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
	}
}
