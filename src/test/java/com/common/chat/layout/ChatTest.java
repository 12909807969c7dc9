/*
 * Robolectric tests that drive the chat screens end to end against the test server from
 * AppTestBase. They cover sending text that waits for the recipient's login, the SMS reminder's
 * ten-minute limit, voice playback and a cancelled voice gesture, a service user's command
 * buttons, and emotion picking. They also cover storing, notifying, listing, deleting and
 * reopening incoming messages. Every test starts the app and logs in as 13800000001, and it waits
 * on cs_table rows, the current page or list sizes instead of fixed delays.
 */
package com.common.chat.layout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Message;
import android.os.SystemClock;
import android.telephony.SmsManager;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ez08.bottom_toolbar.SampleAppFrame;
import com.ez08.growpeer.AppTestBase;
import com.ez08.growpeer.GrowPeerAppActivity;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.cs.CustomService;
import com.ez08.support.net.UserInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestBase {

	/**
	 * Leaves the test on a chat page with cid 10002 under the name 第二用户 (second user). It waits
	 * until login has finished and until the current page is a CSView, and the callers rely on
	 * both.
	 */
	private void openChat() throws InterruptedException {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		EzApp.showCSView("10002", "第二用户");
		waitFor(() -> current() instanceof CSView);
	}

	/**
	 * Reads the state column of the first cs_table row whose msg equals the text, returning -1
	 * when no row matches; try-with-resources closes the cursor on every call, even when waitFor
	 * polls it many times.
	 */
	private static int stateOf(String text) {
		try (Cursor c = EzApp.db.query("cs_table", new String[] { "state" }, "msg = ?", new String[] { text }, null, null, null)) {
			return c.moveToFirst() ? c.getInt(0) : -1;
		}
	}

	@Test
	public void typedTextWaitsForItsTargetsLoginAndIsDeliveredThen() throws Exception {
		openChat();
		// In this chat, image_button sends the typed text, and the input must already be empty
		// right after the click, before any server reply.
		type(R.id.send_input, "你好，第二用户");
		click(R.id.image_button);
		assertEquals("", text(current(), R.id.send_input));
		// While 10002 is logged out, the row must reach MSG_SEND_STATE_SEND and the chat list must
		// show it as its single entry.
		waitFor(() -> stateOf("你好，第二用户") == CustomService.MSG_SEND_STATE_SEND);
		ListView list = ((View) current()).findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 1);

		// Logging in as the second account switches the current cid to 10002, and the waiting
		// message must then be stored for it as a row with loginCid 10002 and personCid 10001.
		login("13800000002", "654321");
		waitFor(() -> "10002".equals(UserInfo.getMyCid()));
		waitFor(() -> {
			try (Cursor c = EzApp.db.query("cs_table", null, "msg = ? AND loginCid = '10002' AND personCid = '10001'",
					new String[] { "你好，第二用户" }, null, null, null)) {
				return c.getCount() == 1;
			}
		});
	}

	@Test
	public void theSmsReminderIsSentOnceInTenMinutes() throws Exception {
		openChat();
		// The switch button needs the friend's info, and that info loads only after the chat has
		// opened.
		waitFor(() -> ((CSView) current()).friendInfo != null);
		click(R.id.switchButton);
		toast("短信已发送");
		// The reminder goes to the phone number of the second account.
		assertEquals("13800000002", shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams().getDestinationAddress());
		// A second click right away falls inside the ten-minute window, so it only shows the
		// warning toast.
		click(R.id.switchButton);
		toast("您刚才刚发过提醒短信（十分钟之内），建议您稍等再发");
	}

	@Test
	public void aTapOnAVoiceRowsIconPlaysIt() throws Exception {
		openChat();
		// Pushes an incoming voice message of 4096 zero bytes from 10002. The row must be laid out
		// with a width above 0 before its position on screen can be hit by a touch.
		server.push("ez08.cs.message", "from", "10002", "target", "10001", "audio", new byte[4096], "time", System.currentTimeMillis());
		ListView list = ((View) current()).findViewById(R.id.listView);
		waitFor(() -> list.getChildCount() == 1 && list.getChildAt(0).findViewById(R.id.audioButton).getWidth() > 0);
		View icon = list.getChildAt(0).findViewById(R.id.audioButton);
		List<DataSource> played = new ArrayList<>();
		// Records each data source the media player is prepared with and reports it as 600000 ms
		// long, so each play attempt on either row can be counted.
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			return new ShadowMediaPlayer.MediaInfo(600000, 0);
		});
		int[] at = new int[2];
		icon.getLocationInWindow(at);
		View window = EzApp.currentActivity.getWindow().getDecorView();
		long t = SystemClock.uptimeMillis();
		// The touch goes through the window's decor view at two pixels inside the icon, so normal
		// hit testing decides which view gets it.
		window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
		waitFor(() -> played.size() == 1);
		// Sends an outgoing voice message of the same size straight through CSView; it appears as
		// the outgoingItem of the second row.
		CSView.sendVoice((CSView) current(), "", new byte[4096]);
		waitFor(() -> list.getChildCount() == 2 && list.getChildAt(1).findViewById(R.id.outgoingItem).findViewById(R.id.audioButton).getWidth() > 0);
		View mine = list.getChildAt(1).findViewById(R.id.outgoingItem).findViewById(R.id.audioButton);
		mine.getLocationInWindow(at);
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_DOWN, at[0] + 2, at[1] + 2, 0));
		window.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, at[0] + 2, at[1] + 2, 0));
		waitFor(() -> played.size() == 2);
		// While the outgoing message plays, the background of its icon must come from the
		// yuying_r1 drawable.
		waitFor(() -> mine.getBackground() != null && shadowOf(mine.getBackground()).getCreatedFromResId() == R.drawable.yuying_r1);
		// leaving the chat unregisters it, so the next test's messages are not taken for this chat
		EzApp.currentActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> !(current() instanceof CSView));
	}

	@Test
	public void aCancelledVoiceGestureSendsNothingAndAChatWithoutACidTakesTouches() throws Exception {
		openChat();
		CSView chat = (CSView) current();
		TextView talk = chat.findViewById(R.id.talkButton);
		long t = SystemClock.uptimeMillis();
		// Pressing the talk button changes its label to 松开结束 (release to end), and the cancel
		// below must put back 按住说话 (hold to talk).
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		assertEquals("松开结束", talk.getText().toString());
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_CANCEL, 5, 5, 0));
		assertEquals("按住说话", talk.getText().toString());
		// Moves lastButtonsTime back 61 seconds, so the following move event looks as if it came
		// more than a minute later; even then, no toast may appear and no cs_table row may be
		// written.
		chat.lastButtonsTime -= 61000;
		talk.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, 5, 5, 0));
		assertEquals(0, ShadowToast.shownToastCount());
		assertEquals(0, DatabaseUtils.queryNumEntries(EzApp.db, "cs_table"));
		// Hands message 7003 straight to a LoginHandler built with null, so handling that code
		// must not touch the constructor argument.
		new LoginHandler(null).handleMessage(Message.obtain(null, 7003));
		EzApp.currentActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> !(current() instanceof CSView));
		// Opens a chat that has no cid; its page must take a touch down and a touch up without
		// throwing, and back must still close it.
		EzApp.showCSView(null, "无名");
		waitFor(() -> current() instanceof CSView);
		((View) current()).dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_DOWN, 5, 300, 0));
		((View) current()).dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, 5, 300, 0));
		EzApp.currentActivity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		waitFor(() -> !(current() instanceof CSView));
	}

	@Test
	public void aServiceUsersCommandButtonsShowInItsChatAndRunTheirCommand() throws Exception {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		// Resetting lastSyncTime makes the contacts page sync again, so CustomService has the
		// robot account's friend info before its chat opens.
		ContactsLayout.lastSyncTime = 0;
		open("contacts_layout.xml", "itemLayout", "contacts_item.xml");
		waitFor(() -> current() instanceof ContactsLayout && CustomService.getFriendInfo("sys.robot.assistant") != null);
		EzApp.showCSView("sys.robot.assistant");
		// The robot's chat fills commandPanel with two buttons. The first is labelled 查找好友 (find
		// friends), and clicking it opens FriendSearchLayout.
		waitFor(() -> current() instanceof CSView && ((ViewGroup) ((View) current()).findViewById(R.id.commandPanel)).getChildCount() == 2);
		ViewGroup panel = ((View) current()).findViewById(R.id.commandPanel);
		assertEquals("查找好友", text(panel.getChildAt(0), R.id.commandButton));
		panel.getChildAt(0).findViewById(R.id.commandButton).performClick();
		waitFor(() -> current() instanceof FriendSearchLayout);
	}

	@Test
	public void aPickedEmotionBecomesItsCodeAndShowsAsAnImage() throws Exception {
		openChat();
		GridView grid = ((View) current()).findViewById(R.id.emotion_grid);
		// Picks the fourth emotion at position 3; its code "[3]" is appended to the input and the
		// cursor moves to the end.
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		EditText input = ((View) current()).findViewById(R.id.send_input);
		assertTrue(input.getText().toString().endsWith("[3]"));
		assertEquals(input.length(), input.getSelectionEnd());
		// The grid is detached and attached again, and its adapter must still hold all 24 emotions
		// after that.
		ViewGroup parent = (ViewGroup) grid.getParent();
		parent.removeView(grid);
		parent.addView(grid);
		assertEquals(24, grid.getAdapter().getCount());
		click(R.id.image_button);
		ListView list = ((View) current()).findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 1);
		// The outgoing row shows the sent text with exactly one ImageSpan, which stands for the
		// "[3]" code.
		CharSequence shown = ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.outgoingItem).findViewById(R.id.messageText)).getText();
		assertEquals(1, ((Spanned) shown).getSpans(0, shown.length(), ImageSpan.class).length);
	}

	/**
	 * Pushes a text from the given cid to 10001 and waits until it is stored with state 0; stateOf
	 * reports -1 until that row exists.
	 */
	private void receive(String from, String text) throws InterruptedException {
		server.push("ez08.cs.message", "from", from, "target", "10001", "text", text, "time", System.currentTimeMillis());
		waitFor(() -> stateOf(text) == 0);
	}

	/** Syncs the contacts, then opens the message list and waits for its conversation rows. */
	private ListView openMessageList(int rows) throws InterruptedException {
		ContactsLayout.lastSyncTime = 0;
		open("contacts_layout.xml", "itemLayout", "contacts_item.xml");
		// Two contacts means the sync is done, so the message list can name both conversations.
		waitFor(() -> current() instanceof ContactsLayout && ((ContactsLayout) current()).contacts.size() == 2);
		open("my_message_list.xml");
		waitFor(() -> current() instanceof MyMessageList);
		ListView list = ((View) current()).findViewById(R.id.messageList);
		// Footer views are subtracted so that only conversation rows are counted.
		waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() - list.getFooterViewsCount() == rows);
		return list;
	}

	@Test
	public void anIncomingMessageIsStoredAndNotified() throws Exception {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		receive("10002", "在吗？");
		NotificationManager nm = (NotificationManager) EzApp.zContext.getSystemService(Context.NOTIFICATION_SERVICE);
		// Exactly one notification must be posted for the stored message.
		waitFor(() -> shadowOf(nm).getAllNotifications().size() == 1);

		ListView list = openMessageList(1);
		// Opening the only conversation shows the message text in MessageDetailLayout.
		list.performItemClick(list.getChildAt(0), 0, 0);
		waitFor(() -> current() instanceof MessageDetailLayout);
		assertEquals("在吗？", text(current(), R.id.messageContentText));
	}

	@Test
	public void aLongPressOnAConversationDeletesOnlyThatContactsMessages() throws Exception {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		receive("10002", "在吗？");
		// The pause keeps the two message times apart; the later robot message becomes row 0, the
		// row deleted below.
		Thread.sleep(5);
		receive("sys.robot.assistant", "欢迎！");

		ListView list = openMessageList(2);
		list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(0), 0, 0);
		// Confirms the delete in the dialog through its positive button.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getAdapter().getCount() - list.getFooterViewsCount() == 1);
		// Only the robot's row is gone: one row is left in cs_table, and it is the message from
		// 10002.
		assertEquals(1, DatabaseUtils.queryNumEntries(EzApp.db, "cs_table"));
		assertEquals(0, stateOf("在吗？"));
	}

	@Test
	public void theMessageNotificationOpensTheStoredConversation() throws Exception {
		startApp();
		login("13800000001", "123456");
		waitFor(UserInfo::isLogin);
		// Pausing and stopping the main activity means the pushed message arrives while no page is
		// in front.
		mainController.pause().stop();
		server.push("ez08.cs.message", "from", "10002", "target", "10001", "text", "在吗？", "time", System.currentTimeMillis());
		NotificationManager nm = (NotificationManager) EzApp.zContext.getSystemService(Context.NOTIFICATION_SERVICE);
		waitFor(() -> shadowOf(nm).getNotification(0) != null);
		// Replays the notification's content intent into a new GrowPeerAppActivity, which must
		// open the chat showing the stored message.
		Intent opened = shadowOf(shadowOf(nm).getNotification(0).contentIntent).getSavedIntent();
		GrowPeerAppActivity chat = Robolectric.buildActivity(GrowPeerAppActivity.class, opened).setup().get();
		waitFor(() -> ((SampleAppFrame) chat.mCurrentAppFrame).getCurrentView() instanceof CSView);
		ListView list = ((SampleAppFrame) chat.mCurrentAppFrame).getCurrentView().findViewById(R.id.listView);
		waitFor(() -> list.getAdapter().getCount() == 1);
	}
}
