package com.ez08.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ez08.support.database.EzRes;
import com.ez08.support.net.EzNet;
import com.ez08.support.net.EzNetRequest;
import com.ez08.support.net.NetManager;
import com.ez08.support.net.UserInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class TransportTest {

	private StandInServer server;
	private final List<Message> replies = new CopyOnWriteArrayList<>();
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			Message copy = Message.obtain();
			copy.copyFrom(msg);
			replies.add(copy);
		}
	};

	@Before
	public void connect() throws Exception {
		server = new StandInServer(0, new File("stubs/server/data.txt"));
		server.start();
		NetManager.mDefaultIp = "127.0.0.1";
		NetManager.mDefailtPort = server.getPort();
		NetManager.connectIFNot();
		waitFor(() -> NetManager.mState == 2 && NetManager.mEzCoder.mKey != null);
	}

	@After
	public void close() {
		NetManager.disConnect();
		server.shutdown();
	}

	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	private Intent replyTo(int what) throws InterruptedException {
		waitFor(() -> replies.stream().anyMatch(m -> m.what == what));
		for (Message m : replies) {
			if (m.what == what) {
				return EzNetRequest.getIntentFromMsg(m);
			}
		}
		return null;
	}

	@Test
	public void loginChecksThePassword() throws Exception {
		EzNet.Request(UserInfo.getLoginIntent("13800000001", "bad"), handler, 7003, 2, true, 0L, false);
		Intent wrong = replyTo(7003);
		assertFalse(wrong.getBooleanExtra("result", true));
		assertEquals("手机号或密码错误", wrong.getStringExtra("msg"));
		assertTrue(replies.stream().anyMatch(m -> m.what == EzNet.WHAT_SEND_OK));

		replies.clear();
		EzNet.Request(UserInfo.getLoginIntent("13800000001", "123456"), handler, 7003, 2, true, 0L, false);
		Intent right = replyTo(7003);
		NetManager.receive(right);
		assertTrue(UserInfo.isLogin());
		assertEquals("10001", UserInfo.getMyCid());
		assertEquals("avatar1", UserInfo.getImgId());
	}

	@Test
	public void unansweredRequestTimesOut() throws Exception {
		EzNet.Request(new Intent("ez08.unknown.q"), handler, 55, 0, true, 1L, false);
		waitFor(() -> replies.stream().anyMatch(m -> m.what == EzNet.WHAT_SEND_OK));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(replies.stream().anyMatch(m -> m.what == EzNet.WHAT_TIMEOUT));
	}

	@Test
	public void pushReachesTheHandlerChainAndIsStored() throws Exception {
		server.push("ez08.file.update", "name", "pushed.txt", "content", new byte[] { 9, 8 }, "expire", -1L);
		waitFor(() -> EzRes.getBytes("pushed.txt") != null);
		assertArrayEquals(new byte[] { 9, 8 }, EzRes.getBytes("pushed.txt"));
		assertTrue(TestApp.handled.stream().anyMatch(i -> "ez08.file.update".equals(i.getAction())));
	}

	@Test
	public void lostConnectionIsReconnected() throws Exception {
		server.dropClients();
		waitFor(() -> NetManager.mState == 0);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(NetManager.RECONNECT_DELAY / 1000 + 1));
		waitFor(() -> NetManager.mState == 2);
		assertNotNull(NetManager.mEzCoder.mKey);
	}
}
