/*
 * Checks the network layer against a local server. Each test starts the server on a free port,
 * points NetManager's static address at it, and waits until the connection state and the coder key
 * are set. It then either sends a request that gets no answer or runs a service through its
 * lifecycle. Replies reach a main-looper Handler that keeps copies of them, and waitFor polls
 * while idling the main looper so posted work runs between checks.
 */
package com.ez08.support;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ez08.support.net.EzNet;
import com.ez08.support.net.NetManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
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
			// The copy is needed because the looper recycles a Message after handleMessage
			// returns, which would clear the fields the test reads later.
			Message copy = Message.obtain();
			copy.copyFrom(msg);
			replies.add(copy);
		}
	};

	@Before
	public void connect() throws Exception {
		// Port 0 lets the system choose a free port, and getPort below reads the one that was
		// taken.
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

	/**
	 * This makes up to 500 checks 10 ms apart, about five seconds in all. The final assert fails
	 * the test when the condition never held.
	 */
	private static void waitFor(BooleanSupplier condition) throws InterruptedException {
		for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	@Test
	public void unansweredRequestTimesOut() throws Exception {
		EzNet.Request(new Intent("ez08.unknown.q"), handler, 55, 0, true, 1L, false);
		waitFor(() -> replies.stream().anyMatch(m -> m.what == EzNet.WHAT_SEND_OK));
		// Moves the main looper's clock on by three seconds so that delayed messages due in that
		// span run, including the timeout reply this test expects.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(replies.stream().anyMatch(m -> m.what == EzNet.WHAT_TIMEOUT));
	}

	@Test
	public void aDestroyedServiceNoLongerHearsConnectivity() {
		ServiceController<EzService> service = Robolectric.buildService(EzService.class).create();
		// Counted after create, so the difference isolates the one receiver that destroy must
		// unregister.
		int registered = shadowOf(EzApp.app).getRegisteredReceivers().size();
		service.destroy();
		assertEquals(registered - 1, shadowOf(EzApp.app).getRegisteredReceivers().size());
	}
}
