/*
 * Shows a chat screen for one peer, identified by a cid. On attach it loads that peer's stored
 * messages from "cs_table" into a cursor adapter and builds command buttons from the launch
 * intent, from a cached blob in "cro_table" and from the user's own abilities. It also requests
 * fresh buttons or peer details over the network, with replies going to eventHandler. Outgoing
 * text, voice and images are saved locally, handed to EzNet.sureSend, and then the list is queried
 * again. Horizontal swipes over the message list drag a left panel open, and other gestures are
 * forwarded to the list. Attaching relies on setIntent having set peerCid and launchIntent first.
 */
package com.common.chat.layout;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.chat.ViewIds;
import com.common.chat.framework.MessageCursorAdapter;
import com.common.chat.session.ChatSession;
import com.ez08.support.AppFrame;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.HistoryManager;
import com.ez08.support.SubApp;
import com.ez08.support.cs.CSInterface;
import com.ez08.support.cs.CustomService;
import com.ez08.support.database.EzRes;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.UserImageManager;
import com.ez08.support.net.UserInfo;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.support.framework.SendLayout;
import com.support.tools.BitmapUtils;
import com.support.tools.KeyboardUtil;
import com.support.tools.VoiceRecorder;

import java.io.File;

public class CSView extends RelativeLayout implements EzViewInterface, CSInterface {
	/** Listeners */
	private View.OnClickListener buttonClickListener = new CSViewMessageClickListener(this);
	private View.OnTouchListener sendTouchListener = new CSViewVoiceTouchListener(this);
	private OnClickListener viewClickListener = new CSViewClickListener(this);
	/**
	 * Gets replies to the button request (8005) and the detail request (8003), plus the what codes
	 * 8001, 8002, 8004 and 8006 that this class posts itself.
	 */
	private Handler eventHandler = new CSViewHandler(this);

	protected boolean inChat = false;
	private Intent launchIntent;
	/**
	 * Serialized EzValue of the peer's buttons, read from "cro_table"; showButtons falls back to
	 * it when given no intent.
	 */
	private byte[] buttonsBlob;
	/**
	 * The panel's layout params as they were before the first slide; resetPanel puts them back.
	 */
	private int savedLeftMargin, savedRightMargin, savedHeight, savedWidth;
	private View panelView, panelShade;
	/**
	 * panelShifted is true once slidePanel has saved the original params and pinned the panel
	 * size, and false again after resetPanel.
	 */
	private boolean panelAnimating, panelShifted;
	/**
	 * panelOffset is the panel's current shift in pixels (0 when closed); panelWidth is measured
	 * lazily from panelFrame and stays 0 until that view is found.
	 */
	private int panelOffset, panelWidth;
	private boolean panelOpen; // 左侧常用操作面板是否在打开状态
	/**
	 * Stored as the screen x minus panelOffset, so a new drag continues from wherever the panel
	 * already is.
	 */
	private float touchDownX;
	private float touchDownY;
	/**
	 * gestureStarted is set on the first move that changes x, horizontalSwipe marks a panel drag,
	 * and forwardTouches says whether events still go to the list.
	 */
	private boolean gestureStarted, horizontalSwipe, forwardTouches;

	/** 聊天界面的Adapter */
	MessageCursorAdapter messageAdapter;
	private Cursor messageCursor;
	ListView messageList;
	long lastMessageTime;

	// 聊天界面数据
	private static int savedFirstPosition;
	private static int savedLastPosition;
	private static int savedChildTop;
	// 当前朋友的信息（点击联系人进入后只录入为cid和name的信息，在接收服务回传信息后，更新peerName）
	String peerCid, peerName;
	String peerImageId;
	Bundle friendInfo;
	private static String savedCid;
	private static int savedCount;

	public CSView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public CSView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public CSView(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * Marks the panel closed and, if slidePanel changed its layout params, restores the saved
	 * margins and size and sets the offset back to 0.
	 */
	final void resetPanel() {
		panelOpen = false;

		// Nothing has been saved yet, so there is nothing to restore.
		if (!panelShifted) {
			return;
		}

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) panelView.getLayoutParams();
		lp.height = savedHeight;
		lp.width = savedWidth;
		lp.leftMargin = savedLeftMargin;
		lp.rightMargin = savedRightMargin;
		panelShifted = false;
		panelView.setLayoutParams(lp);
		panelAnimating = false;
		panelOffset = 0;
	}

	/**
	 * Moves the panel right by offset pixels, raising the left margin and lowering the right
	 * margin by the same amount, and shades it less the further it moves. Example: with panelWidth
	 * 300 and offset 100, alpha = 200 * 255 / 300 = 170, giving 0xAA000000; at 300 or more, alpha
	 * stays 0.
	 */
	private void slidePanel(int offset) {

		// The width is 0 before layout, so it is read when first needed; if panelFrame is missing,
		// the next call tries again.
		if (panelWidth == 0) {
			View v = findViewById(ViewIds.panelFrame);
			if (v != null) {
				panelWidth = v.getWidth();
				panelShade.setMinimumWidth(panelWidth);
			}
		}

		if (!panelShifted && !panelShifted) {
			// On the first slide, the original params are saved and height and width are pinned to
			// the measured pixels, so later margin changes shift the panel rather than resize it.
			ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) panelView.getLayoutParams();
			savedLeftMargin = lp.leftMargin;
			savedRightMargin = lp.rightMargin;
			savedHeight = lp.height;
			lp.height = panelView.getHeight();
			savedWidth = lp.width;
			lp.width = panelView.getWidth();
			panelShifted = true;
			panelView.setLayoutParams(lp);
		}

		// A drag left of the start point is clamped, so the panel never moves past its layout
		// position; this also keeps the division below from running while panelWidth is 0.
		if (offset < 0) {
			offset = 0;
		}

		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) panelView.getLayoutParams();
		lp.leftMargin = savedLeftMargin + offset;
		lp.rightMargin = savedRightMargin - offset;
		panelOffset = offset;
		panelView.setLayoutParams(lp);

		int alpha = 0;
		if (offset < panelWidth) {
			alpha = (panelWidth - offset) * 255 / panelWidth;
		}
		panelShade.setVisibility(View.VISIBLE);
		// The alpha goes in the top byte with RGB at 0, so the shade is black at that opacity.
		panelShade.setBackgroundColor(alpha << 24);
	}

	/**
	 * Static bridge for the helper listener classes; sliding to 0 keeps panelShifted set and shows
	 * the shade at full alpha once panelWidth is known.
	 */
	static void resetPanelOffset(CSView view) {
		view.slidePanel(0);
	}

	/**
	 * Request code 1 selects the camera branch of setActResult, which reads the bitmap from the
	 * "data" extra.
	 */
	protected static void openCamera() {
		try {
			// 调用系统相机拍照
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// 拍照后返回，对返回的数据进行处理
			EzApp.currentActivity.startActivityForResult(intent, 1);
		} catch (ActivityNotFoundException e) {
			EzApp.showToast("获取照片数据失败！");
		}
	}

	/**
	 * Request code 0 selects the gallery branch of setActResult; the extras ask the picker for a
	 * 1:1 crop at 200x200 that is returned inline as the "data" extra.
	 */
	protected static void openGallery() {
		try {
			// 调用系统图库进行选择
			Intent intent2 = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent2.setType("image/*");
			// 设置裁剪
			intent2.putExtra("crop", "true");
			intent2.putExtra("aspectX", 1);
			intent2.putExtra("aspectY", 1);
			intent2.putExtra("outputX", 200);
			intent2.putExtra("outputY", 200);
			intent2.putExtra("return-data", true);
			// 给onActivityResult返回数据
			EzApp.currentActivity.startActivityForResult(intent2, 0);
		} catch (ActivityNotFoundException e) {
			EzApp.showToast("获取图片数据失败！");
		}
	}

	/**
	 * Rebuilds the command panel: the peer's buttons come first in orange, then the user's
	 * abilities in the normal style. A non-null intent without "buttons" shows no peer buttons,
	 * even when a cached blob exists.
	 */
	private void showButtons(Intent intent) {
		// 优先使用传入的按钮数据，否则使用本地缓存的按钮数据
		EzMessage[] messages;
		if (intent != null) {
			EzValue value = Tools.safeGetEzValueFromIntent(intent, "buttons");
			if (value != null) {
				messages = value.getMessages();
			} else {
				messages = null;
			}
		} else if (buttonsBlob != null) {
			EzValue value = new EzValue();
			value.valueFromBytes(buttonsBlob);
			messages = value.getMessages();
		} else {
			messages = null;
		}
		ViewGroup group = (ViewGroup) findViewById(ViewIds.commandPanel);
		// Clearing first keeps repeated calls, such as after a button reply, from stacking
		// duplicates.
		group.removeAllViews();
		addButtons(group, messages, "command_panel_button_orange.xml");
		addButtons(group, EzApp.mMyAbilitys, "command_panel_button.xml");
	}

	/**
	 * Adds one inflated item per message. The message's "text" becomes the label, and its "cmd"
	 * value is stored as the tag under commandTag for the shared click listener. A null array adds
	 * nothing, and if the layout cannot be loaded, the loop stops and keeps the buttons already
	 * added.
	 */
	private void addButtons(ViewGroup group, EzMessage[] messages, String layoutName) {
		if (messages != null) {
			for (EzMessage message : messages) {
				LinearLayout itemView = (LinearLayout) EzRes.getView(layoutName);
				if (itemView == null) {
					return;
				}
				Button button = (Button) itemView.findViewById(ViewIds.commandButton);
				Intent intent = Tools.messageToIntent(message);
				button.setText(intent.getStringExtra("text"));
				button.setTag(ViewIds.commandTag, (EzValue) intent.getSerializableExtra("cmd"));
				button.setOnClickListener(buttonClickListener);
				group.addView(itemView);
			}
		}
	}

	static void updateButtons(CSView view, Intent intent) {
		view.showButtons(intent);
	}

	// 发送文本
	static void sendText(CSView view, String text) {
		long nowtime = System.currentTimeMillis();
		Intent intent = CustomService.createNewMessage(view.peerCid, text, nowtime);
		CustomService.saveMessage(intent, true, nowtime);

		Intent successIntent = new Intent("ez08.cs.setstate");
		successIntent.putExtra("time", nowtime);
		successIntent.putExtra("state", CustomService.MSG_SEND_STATE_SEND);
		view.sendResult = EzNet.sureSend(intent, successIntent, 0, false);
		if (view.sendResult > 0) {
			CustomService.setMsgState(nowtime, CustomService.MSG_SEND_STATE_SENDING);
		}
		view.refreshMessages();
	}

	// 发送语音
	static void sendVoice(CSView view, String filename, byte[] audio) {
		// Type 1 makes sendMedia attach the bytes as "audio".
		view.sendMedia(filename, audio, 1);
	}

	/**
	 * String.valueOf turns a null cid into the text "null" instead of passing null as the
	 * argument.
	 */
	private Cursor queryMessages() {
		return EzApp.db.query("cs_table", null, "personCid LIKE ?", new String[] { String.valueOf(peerCid) },
				null, null, null);
	}

	/**
	 * Needs messageAdapter, which only onAttachedToWindow creates; a null query result keeps the
	 * old cursor but still notifies.
	 */
	final void refreshMessages() {
		messageCursor = queryMessages();
		if (messageCursor != null) {
			messageAdapter.changeCursor(messageCursor);
		}
		messageAdapter.notifyDataSetChanged();
	}

	/**
	 * Uses the stored name unless it is missing or the placeholder "未知", and binds the avatar from
	 * "imageid" even when that is null.
	 */
	final void loadFriendInfo() {
		if (friendInfo != null) {
			String pname = friendInfo.getString("name");
			if (pname != null && !"未知".equalsIgnoreCase(pname)) {
				peerName = pname;
			}
			ImageView iv = (ImageView) findViewById(ViewIds.friendImage);
			peerImageId = friendInfo.getString("imageid");
			UserImageManager.bindImage(iv, peerImageId);
		}
	}

	// 刷新消息并保持当前的可见位置
	static void refreshKeepingPosition(CSView view) {
		// Only the index of the first visible row is kept; setSelection then puts that row at the
		// top after the requery.
		int firstPosition = view.messageList.getFirstVisiblePosition();
		View child = view.messageList.getChildAt(0);
		if (child != null) {
			child.getTop();
		}
		view.refreshMessages();
		view.messageList.setSelection(firstPosition);
	}

	// 选择图片来源：拍照或图片库
	static void showImageChooser(CSView view) {
		// The light theme is applied through a wrapper; -1 means no item starts selected.
		ContextThemeWrapper wrapper = new ContextThemeWrapper(view.context, android.R.style.Theme_Light);
		String[] items = { "拍照", "从图片库选择" };
		ArrayAdapter<String> adapter = new ArrayAdapter<>(wrapper, android.R.layout.simple_list_item_1, items);
		AlertDialog.Builder builder = new AlertDialog.Builder(wrapper);
		builder.setTitle("选择头像图片");
		builder.setSingleChoiceItems(adapter, -1, new ImageSourceDialogListener(view));
		builder.setNegativeButton("取消", new DismissDialogListener(view));
		builder.create().show();
	}

	@Override
	protected void onAttachedToWindow() {
		// In a layout preview there is no app state to load.
		if (isInEditMode()) {
			return;
		}
		// Without a login, this screen is dropped from history and the login screen opens instead;
		// nothing else is set up.
		if (!UserInfo.isLogin()) {
			HistoryManager.removeCurrent(EzApp.curAppName());
			ChatSession.openLogin();
			return;
		}
		inChat = true;
		Log.i("CSView", " 启动交流界面，cid= " + peerCid + " name =" + peerName);
		// With no cid, no list, buttons, listeners or send bar are set up.
		if (peerCid == null) {
			Log.e("CSView", "用户cid为null");
			return;
		}

		friendInfo = CustomService.getFriendInfo(peerCid);

		// For peers flagged "iscs", cached buttons are read. A fresh request, answered with code
		// 8005, goes out when the cache is over 60000 ms old; with no cached row, requestTime
		// stays 0, so the request is always made.
		if (friendInfo != null && friendInfo.getBoolean("iscs")) {
			Cursor cursBut = EzApp.db.query("cro_table", null, "cid LIKE ?", new String[] { peerCid }, null, null, null);
			long requestTime = 0L;
			if (cursBut.moveToFirst()) {
				requestTime = cursBut.getLong(cursBut.getColumnIndex("requestTime"));
				buttonsBlob = cursBut.getBlob(cursBut.getColumnIndex("buttons"));
			}
			cursBut.close();
			if (System.currentTimeMillis() - requestTime > 60000L) {
				Intent qIntent = new Intent("ez08.cs.cidsrobot.buttons.q");
				qIntent.putExtra("targcid", peerCid);
				EzNet.Request(qIntent, eventHandler, 8005, 0, false, 0L, false);
			}
		}

		// Shows the cached buttons at once; the reply to the request above may replace them later.
		showButtons(null);
		// The placeholder name is cleared, so the title falls back to the cid below.
		if ("未知".equalsIgnoreCase(peerName)) {
			peerName = null;
		}
		if (friendInfo == null) {
			CustomService.saveFriendInfo(peerName, peerCid, null, null, null);
		}
		EzApp.resetNotificat();
		CustomService.setAllReadWithCid(peerCid);
		// Registering lets receive get incoming messages; onDetachedFromWindow unregisters.
		CustomService.regHandler(this);

		loadFriendInfo();

		// init data
		if (messageCursor != null) {
			// Closes any cursor left from an earlier attach before a new one is made.
			messageCursor.close();
		}
		messageCursor = queryMessages();
		messageAdapter = new MessageCursorAdapter(EzApp.zContext, messageCursor, peerName, peerCid, peerImageId);
		messageList = (ListView) findViewById(ViewIds.listView);
		messageList.setAdapter(messageAdapter);

		// The saved scroll is restored only for the same cid and an unchanged message count, when
		// the first visible row was not 0 and the last row was not on screen; otherwise the list
		// keeps its default position.
		if (savedCid != null && savedCid.equalsIgnoreCase(peerCid)) {
			if (savedCount == messageCursor.getCount() && savedFirstPosition != 0) {
				if (savedLastPosition != messageCursor.getCount() - 1) {
					messageList.setSelection(savedFirstPosition);
				}
			}
		}

		// Resize mode keeps the send bar visible above the soft keyboard.
		EzApp.currentActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		Tools.setOnClickListener(this, ViewIds.headerButton, viewClickListener);
		Tools.setOnClickListener(this, ViewIds.toolButton, viewClickListener);
		Tools.setOnClickListener(this, ViewIds.functionButton, viewClickListener);
		Tools.setOnClickListener(this, ViewIds.moreButton, viewClickListener);
		Tools.setOnClickListener(this, ViewIds.friendImage, viewClickListener);
		Tools.setOnClickListener(this, ViewIds.switchButton, viewClickListener);

		// Looked up only here, so slidePanel and resetPanel work only after a full attach.
		panelView = findViewById(ViewIds.panel);
		panelShade = findViewById(ViewIds.panelShade);

		AppFrame af = SubApp.getAppFrameOfView(this);

		// Details are requested, with reply code 8003, when there is no stored info, no usable
		// name, or the info is not flagged "detail".
		if (friendInfo == null || peerName == null || !friendInfo.getBoolean("detail")) {
			Intent dqIntent = new Intent("ez08.cs.pubdetail.get");
			dqIntent.putExtra("targcid", peerCid);
			EzNet.Request(dqIntent, eventHandler, 8003, 0, false, 0L, false);
		}
		if (peerName == null) {
			if (af != null) {
				af.setTitle("用户:" + peerCid);
			}
		} else {
			if (af != null) {
				af.setTitle(peerName);
			}
		}
		super.onAttachedToWindow();
		eventHandler.obtainMessage(8004).sendToTarget();
		Tools.setViewVisibility(this, ViewIds.noticeBar, View.GONE);
		sendLayout = (SendLayout) findViewById(ViewIds.sendLayout);
		nameView = (TextView) sendLayout.findViewById(ViewIds.talkButton);
		nameView.setOnTouchListener(sendTouchListener);
		sendLayout.setVisibility(VISIBLE);

		// 设置特性
		boolean able = launchIntent.getBooleanExtra(SendLayout.MODE_VOICE, false);
		sendLayout.setShowVoiceToggle(able);
		able = launchIntent.getBooleanExtra(SendLayout.MODE_IMAGE, true);
		sendLayout.setShowImage(able);
		able = launchIntent.getBooleanExtra(SendLayout.MODE_EMOTION, true);
		sendLayout.setShowEmotion(able);
		able = launchIntent.getBooleanExtra(SendLayout.MODE_AUTO_HIDE, true);
		sendLayout.setShowAutoHide(able);
		// 聊天界面的数据初始化
		String sContent = launchIntent.getStringExtra("content");
		// Pre-fills the input box when the launch intent carries non-empty "content".
		if (sContent != null && !"".equalsIgnoreCase(sContent)) {
			final TextView et = (TextView) sendLayout.findViewById(ViewIds.inputText);
			et.setText(sContent);
		}

		// 设置一些监听
		sendLayout.setModeListener(new SendTextListener(this));
		sendLayout.setClickListener(new ClearImageClickListener(this));
	}

	@Override
	protected void onDetachedFromWindow() {
		EzNet.viewDetached(eventHandler);
		if (messageCursor != null) {
			savedCount = messageCursor.getCount();
			messageCursor.close();
		}
		CustomService.unregHandler(this);

		// Detach can follow an attach that returned early, before the list was looked up.
		if (messageList == null) {
			messageList = (ListView) findViewById(ViewIds.listView);
		}
		savedLastPosition = messageList.getLastVisiblePosition();
		savedFirstPosition = messageList.getFirstVisiblePosition();
		savedCid = peerCid;
		View child = messageList.getChildAt(0);
		if (child != null) {
			savedChildTop = child.getTop();
		} else {
			savedChildTop = 0;
		}
	}

	@Override
	public void setIntent(Intent intent) {
		peerCid = intent.getStringExtra("cid");
		peerName = intent.getStringExtra("name");
		launchIntent = intent;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if (messageList == null) {
			messageList = (ListView) findViewById(ViewIds.listView);
		}
		float touchY = ev.getY();
		float touchX = ev.getX();
		if (touchY > messageList.getTop() && touchY < messageList.getBottom()) {
			if (touchX > panelOffset) {
				return true;
			}
		}

		return super.onInterceptTouchEvent(ev);
	}

	@SuppressWarnings("deprecation")
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int position[] = new int[2];
		this.getLocationOnScreen(position);
		float touchY = position[1] + event.getY();
		float touchX = position[0] + event.getX();

		boolean ret = true;

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:
			touchDownX = touchX - panelOffset;
			touchDownY = touchY;
			forwardTouches = true;
			Tools.setViewVisibility(CSView.this, ViewIds.tipView, View.GONE);
			Tools.setViewVisibility(CSView.this, ViewIds.menuView, View.GONE);
			break;

		case MotionEvent.ACTION_UP:
			gestureStarted = false;
			horizontalSwipe = false;

			if (!panelOpen) {
				if (panelOffset > panelWidth / 3) {
					slidePanel(panelWidth);
					panelOpen = true;
					panelShade.setVisibility(View.GONE);
				} else {
					panelOpen = false;
					resetPanel();
				}
			} else {
				if (panelOffset > panelWidth * 3 / 4) {
					slidePanel(panelWidth);
					panelOpen = true;
					panelShade.setVisibility(View.GONE);
				} else {
					panelOpen = false;
					resetPanel();
				}
			}

			// Only gestures that never turned horizontal deliver the release to the list, shifted
			// into the list's coordinates.
			if (forwardTouches) {
				forwardTouches = false;
				event.offsetLocation(-messageList.getLeft(), -messageList.getTop());
				ret = messageList.dispatchTouchEvent(event);
			}
			return ret;

		case MotionEvent.ACTION_MOVE:
			// The first move with any x change decides the gesture: more horizontal than vertical
			// drags the panel; otherwise events keep going to the list. A move with no x change
			// leaves the decision for later.
			if (!gestureStarted && Math.abs(touchX - touchDownX) > 0) {
				gestureStarted = true;
				horizontalSwipe = false;
				if (Math.abs(touchX - touchDownX) > Math.abs(touchY - touchDownY)) {
					horizontalSwipe = true;
					// The list got the down event: a cancel keeps the swipe from becoming a tap.
					forwardTouches = false;
					MotionEvent cancel = MotionEvent.obtain(event);
					cancel.setAction(MotionEvent.ACTION_CANCEL);
					messageList.dispatchTouchEvent(cancel);
					cancel.recycle();
					return ret;
				}
			}

			if (horizontalSwipe) {
				// Since touchDownX already subtracts the starting offset, this equals the old
				// offset plus the finger's travel.
				slidePanel((int) (touchX - touchDownX));
				return ret;
			}
		}

		// Down events and vertical moves also reach the list.
		if (forwardTouches) {
			event.offsetLocation(-messageList.getLeft(), -messageList.getTop());
			ret = messageList.dispatchTouchEvent(event);
		}

		return ret;
	}

	Context context;
	private File cameraFile;
	private Bitmap avatarBitmap;

	@Override
	public boolean receive(Intent intent) {
		boolean deal = false;
		if (intent == null) {
			eventHandler.obtainMessage(8001).sendToTarget();
		} else {
			String targetCid = intent.getStringExtra("from");
			if ("ez08.cs.message".equalsIgnoreCase(intent.getAction())) {
				if (targetCid != null) {
					if (peerCid.equalsIgnoreCase(targetCid) || targetCid.endsWith("." + peerCid)
							|| targetCid.endsWith("." + UserInfo.getMyCid())
							|| targetCid.equalsIgnoreCase(UserInfo.getMyCid())) {
						eventHandler.obtainMessage(8002, intent).sendToTarget();
						deal = true;
					}
				}
			} else if ("ez08.cs.notify".equalsIgnoreCase(intent.getAction())) {
				int sType = intent.getIntExtra("notifyid", -1);
				String target = intent.getStringExtra("target");
				if (sType == 3 && target != null && target.equalsIgnoreCase(peerCid)) {
					eventHandler.obtainMessage(8006, intent).sendToTarget();
					deal = true;
				}
			}
		}

		return deal;
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == Activity.RESULT_OK) {
			Bitmap bitmapImage = null;
			EzApp.SYS.deleteParam("GetImage");// 清空
			switch (requestCode) {
			case 0:// 图库获取图片
				bitmapImage = (Bitmap) data.getParcelableExtra("data");
				avatarBitmap = bitmapImage;
				if (avatarBitmap != null) {
					EzValue vb = new EzValue();
					byte[] mImg = BitmapUtils.toBytes(avatarBitmap);
					EzApp.SYS.setParamValue("GetImage", new EzValue(mImg));
					sendMedia("", mImg, 2);

				}

				break;

			case 1:// 相机
				bitmapImage = (Bitmap) data.getParcelableExtra("data");
				avatarBitmap = bitmapImage;
				if (avatarBitmap != null) {
					EzValue vb = new EzValue();
					byte[] mImg = BitmapUtils.toBytes(avatarBitmap);
					EzApp.SYS.setParamValue("GetImage", new EzValue(mImg));
					sendMedia("", mImg, 2);
				}
				break;
			default:
				break;
			}
		}
	}

	VoiceRecorder statusHelper;

	/** Empties the message list on screen; the stored messages stay until they are deleted. */
	void clearMessages() {
		messageAdapter.changeCursor(null);
	}

	void hideInputMethod() {
		KeyboardUtil.hideSoftInput(this);
	}

	/** Drops the picked image that was waiting to be sent. */
	void clearImage() {
		avatarBitmap = null;
	}
	private SendLayout sendLayout;
	TextView nameView;

	// 发送info
	private void sendMedia(String filename, byte[] imgbyte, int type) {
		long nowtime = System.currentTimeMillis();
		Intent intent = CustomService.createNewMessage(peerCid, filename, nowtime);
		if (type == 1) {
			intent.putExtra("audio", imgbyte);
		} else if (type == 2) {
			intent.putExtra("image", imgbyte);
		}
		CustomService.saveMessage(intent, true, nowtime);

		Intent successIntent = new Intent("ez08.cs.setstate");
		successIntent.putExtra("time", nowtime);
		if (type == 1) {
			successIntent.putExtra("audio", imgbyte);
		} else if (type == 2) {
			successIntent.putExtra("image", imgbyte);
		}
		successIntent.putExtra("state", CustomService.MSG_SEND_STATE_SEND);
		sendResult = EzNet.sureSend(intent, successIntent, 0, false);
		if (sendResult > 0) {
			CustomService.setMsgState(nowtime, CustomService.MSG_SEND_STATE_SENDING);
		}
		refreshMessages();
	}

	/**
	 * Result of the last sureSend; a value above 0 means the message was marked SENDING.
	 */
	int sendResult;
	float pendingOffsetX, pendingOffsetY;
	boolean loadPending;

	long lastButtonsTime;

}
