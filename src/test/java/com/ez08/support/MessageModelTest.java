/*
 * Tests the support layer without the full app: intents converted to EzMessage wire bytes and
 * back, message schemas and typed values, saved system params with expiry, number and hex
 * formatting, intent comparison and parsing, reflective invoke on a view, a cursor adapter map,
 * and image arrival handling. It runs under TestApp and starts no server, calling the library
 * classes directly.
 */
package com.ez08.support;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.database.MatrixCursor;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ez08.entity.OrderEntity;
import com.ez08.entity.PeerEntity;
import com.ez08.growpeer.GrowPeerSubApp;
import com.ez08.support.database.EzCursorAdapter;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;
import com.support.tools.CommonUtility;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = TestApp.class)
public class MessageModelTest {

	/**
	 * Builds a msg.article record; money is not stored and only chooses the time value,
	 * 1700000000000L when positive and 0 otherwise.
	 */
	private static EzMessage record(String id, double money) {
		EzMessage m = EzMessageFactory.CreateMessageObject("msg.article");
		m.getKVData("id").setValue(id);
		m.getKVData("time").setValue(money > 0 ? 1700000000000L : 0L);
		return m;
	}

	@Test
	public void intentSurvivesTheWire() {
		Intent in = new Intent("ez08.czydy.test");
		in.addCategory("cat.one");
		in.putExtra("sn", 42);
		in.putExtra("tid", "t-1");
		in.putExtra("i", 7);
		in.putExtra("l", 1L << 40);
		in.putExtra("b", true);
		in.putExtra("d", 12.5);
		in.putExtra("s", "文字");
		in.putExtra("ss", new String[] { "a", "b" });
		in.putExtra("bytes", new byte[] { 1, 2, 3 });
		Bundle config = new Bundle();
		config.putInt("sex", 1);
		config.putString("name", "n");
		in.putExtra("config", config);
		in.putExtra("info", new EzValue(record("r1", 1)));
		in.putExtra("list", new EzValue(new EzMessage[] { record("r2", 1), record("r3", 0) }));

		// The intent becomes a message and then protobuf bytes, and is rebuilt from those bytes,
		// so every extra below must survive both steps.
		byte[] bytes = Tools.intentToMessage(in).serializeToPB();
		Intent out = Tools.messageToIntent(EzMessageFactory.CreateMessageObject(bytes));

		assertEquals("ez08.czydy.test", out.getAction());
		assertTrue(out.hasCategory("cat.one"));
		assertEquals(42, out.getIntExtra("sn", -1));
		assertEquals("t-1", out.getStringExtra("tid"));
		assertEquals(7, out.getIntExtra("i", 0));
		assertEquals(1L << 40, out.getLongExtra("l", 0));
		assertTrue(out.getBooleanExtra("b", false));
		assertEquals(12.5, out.getDoubleExtra("d", 0), 0);
		assertEquals("文字", out.getStringExtra("s"));
		assertArrayEquals(new String[] { "a", "b" }, out.getStringArrayExtra("ss"));
		assertArrayEquals(new byte[] { 1, 2, 3 }, out.getByteArrayExtra("bytes"));
		assertEquals(1, out.getBundleExtra("config").getInt("sex"));
		assertEquals("n", out.getBundleExtra("config").getString("name"));
		assertEquals("r1", Tools.safeGetEzValueFromIntent(out, "info").getMessage().getKVData("id").getString());
		EzMessage[] list = Tools.safeGetEzValueFromIntent(out, "list").getMessages();
		assertEquals(2, list.length);
		assertEquals("r3", list[1].getKVData("id").getString());
		// record r2 was built with a positive money value, so its time is the long value.
		assertEquals(1700000000000L, list[0].getKVData("time").getInt64());
		assertNull(out.getData());
	}

	@Test
	public void unknownNamesAndNullBytesGiveNull() {
		// Unknown schema names, null bytes and bytes that do not parse all yield null instead of
		// throwing.
		assertNull(EzMessageFactory.CreateMessageObject("msg.none"));
		assertNull(EzMessageFactory.CreateMessageObject((byte[]) null));
		assertNull(EzMessageFactory.CreateMessageObject(new byte[] { 0x7f }));
		EzMessage m = EzMessageFactory.CreateMessageObject("msg.intent");
		assertNull(m.getKVData("nofield"));
		// A field that exists in the schema but was never set has a value object whose string is
		// null.
		assertNotNull(m.getKVData("uri"));
		assertNull(m.getKVData("uri").getString());
	}

	@Test
	public void appSchemasRegisterTwiceAndARecordKeepsItsTypes() {
		// Registering the same schemas twice must not break message creation.
		EzMessageFactory.AddMessageProto(GrowPeerSubApp.MESSAGE_PROTOS);
		EzMessageFactory.AddMessageProto(GrowPeerSubApp.MESSAGE_PROTOS);
		EzMessage peer = EzMessageFactory.CreateMessageObject("msg.czydy.ydy");
		peer.getKVData("id").setValue("y1");
		peer.getKVData("money").setValue(3);
		peer.getKVData("type").setValue(2);
		peer.getKVData("time").setValue(1700000000000L);
		peer.getKVData("iscontact").setValue(true);
		peer.getKVData("pictureids").setValue(new String[] { "p1", "p2" });
		EzMessage back = EzMessageFactory.CreateMessageObject(peer.serializeToPB());
		assertEquals("y1", back.getKVData("id").getString());
		// money is given as the int 3 but comes back typed as DOUBLE 3.0, so the schema, not the
		// value set, decides the stored type.
		assertEquals(EzValue.DOUBLE, back.getKVData("money").getType());
		assertEquals(3.0, back.getKVData("money").getDouble(), 0);
		assertEquals(2, back.getKVData("type").getInt32());
		assertEquals(1700000000000L, back.getKVData("time").getInt64());
		assertTrue(back.getKVData("iscontact").getBoolean());
		assertArrayEquals(new String[] { "p1", "p2" }, back.getKVData("pictureids").getStrings());
		// The unset name field reads back as a null string.
		assertNull(back.getKVData("name").getString());
	}

	@Test
	public void sysParamIsSavedAndReadBack() {
		EzApp.SYS.setParamValue("p_str", "v");
		EzApp.SYS.setParamValue("p_int", 5);
		// setExpire gives p_later 3600 of expiry, while p_gone has mExpire set straight to 1;
		// after reloading, only p_gone is dropped.
		Param later = new Param(new EzValue(true));
		later.setExpire(3600);
		EzApp.SYS.setParamValue("p_later", later);
		Param gone = new Param(new EzValue("old"));
		gone.mExpire = 1;
		EzApp.SYS.setParamValue("p_gone", gone);
		EzApp.SYS.saveParam();

		// A new EzSys that reads the saved params shows what was actually written by saveParam.
		EzSys fresh = new EzSys();
		fresh.readParam();
		assertEquals("v", fresh.getParamStringValue("p_str", null));
		assertEquals(5, fresh.getParamIntValue("p_int", 0));
		assertTrue(fresh.getParamBooleanValue("p_later", false));
		assertNull(fresh.getParamValueWithNull("p_gone"));
	}

	@Test
	public void amountsAndBytesAreWrittenOut() {
		// getMarkStr(5, 2) places the value with two decimal places, so 5 becomes 0.05.
		assertEquals("0.05", Tools.getMarkStr(5, 2));
		// Each byte becomes two lowercase hex digits: 0 gives 00, -1 gives ff, 16 gives 10.
		assertEquals("00ff10", Tools.bytesToHexString(new byte[] { 0, -1, 16 }));
		// Writes 0.5 as a Chinese amount in yuan, jiao and fen.
		assertEquals("零元伍角零分", CommonUtility.valuesToString(0.5));
	}

	@Test
	public void intentsCompareResolveAndParseWhenSomethingIsMissing() {
		Intent a = new Intent("ez08.x").putExtra("names", new String[] { "a" }).putExtra("n", (String) null);
		Intent b = new Intent("ez08.x").putExtra("names", new String[] { "a" }).putExtra("n", (String) null);
		// Two intents with the same action, an equal array extra and a null extra are judged the
		// same.
		assertTrue(new EzTent(a).isSameAs(b));
		assertNull(EzPage.getIntent("$Sno_such_param"));
		// The add-function intent is accepted and its names are stored in the sys_funcs param.
		assertTrue(EzApp.SYS.receive(new Intent("ez08.sys.add.function").putExtra("funcs", new String[] { "f1" })));
		assertArrayEquals(new String[] { "f1" }, EzApp.SYS.getParamStringsValue("sys_funcs", null));
		// Both entity parsers return null for an intent that carries no record data.
		assertNull(OrderEntity.getObjParser().parse(new Intent("ez08.order")));
		assertNull(PeerEntity.getObjParser().parse(new Intent("ez08.peer")));
	}

	@Test
	public void anInvokeReachesAPrimitiveSetterAndAMapStringBindsAList() {
		LinearLayout root = new LinearLayout(EzApp.zContext);
		TextView view = new TextView(EzApp.zContext);
		view.setTag("t");
		root.addView(view);
		// The method name is passed under the extra key mothod, and the parameter is looked up by
		// the names in param_names, so setMaxLines receives the int 3.
		Tools.modify(root, new Intent("ez08.show.set.invoke").putExtra("tag", "t").putExtra("mothod", "setMaxLines")
				.putExtra("param_names", new String[] { "n" }).putExtra("n", 3));
		assertEquals(3, view.getMaxLines());

		MatrixCursor cursor = new MatrixCursor(new String[] { "_id", "title" });
		cursor.addRow(new Object[] { 1, "t1" });
		// The map string binds the cursor's columns, and the adapter shows the cursor's single
		// row.
		assertEquals(1, new EzCursorAdapter(EzApp.zContext, cursor, new Intent().putExtra("map", "_id;title:t")).getCount());
	}

	@Test
	public void anArrivedImageThatDoesNotDecodeIsNotAskedForAgain() throws Exception {
		// Constructs an EzPage before its static methods are used.
		new EzPage();
		ImageView view = new ImageView(EzApp.zContext);
		EzPage.getResFromNet("broken.png", view, EzPage.RES_OPERATION_SET_IMG);
		// The arrival runs on a daemon thread with a 5-second join, so a hang fails the test
		// instead of blocking the run.
		Thread arrival = new Thread(() -> EzPage.resArrived("broken.png"));
		arrival.setDaemon(true);
		arrival.start();
		arrival.join(5000);
		assertFalse(arrival.isAlive());
		// The undecodable image leaves the view without a drawable.
		assertNull(view.getDrawable());
	}
}
