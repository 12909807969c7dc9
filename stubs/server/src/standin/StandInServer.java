package standin;

import com.ez08.growpeer.GrowPeerSubApp;
import com.sun.net.httpserver.HttpServer;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.util.EzKeyValue;
import com.ez08.support.util.EzValue;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Server stand-in: not the real server, which cannot be had. A loopback server that speaks the
 * app's frame protocol with the app's own message codec, keeps its data in memory (loaded from
 * stubs/server/data.txt) and answers the app's actions with real checks on that data.
 */
public class StandInServer extends Thread {

	final List<Map<String, String>> records = new CopyOnWriteArrayList<>();
	final Map<String, byte[]> files = new LinkedHashMap<>();
	final Map<String, byte[]> images = new LinkedHashMap<>();
	final List<Session> sessions = new CopyOnWriteArrayList<>();
	/** Chat messages waiting for their target user to log in, by the target's cid. */
	final Map<String, List<EzMessage>> waiting = new ConcurrentHashMap<>();
	private final ServerSocket serverSocket;
	private int pushSn = -1;
	private int nextId = 1;
	/** The SMS gateway: the last code sent to each mobile. */
	public final Map<String, String> smsCodes = new ConcurrentHashMap<>();
	private final SecureRandom random = new SecureRandom();
	/** Serves the update package on loopback. */
	private final HttpServer http;
	/** The update package it serves: a placeholder of the right kind of bytes, not a real app. */
	private final byte[] updatePackage = new byte[64 * 1024];
	/** The payment signer's key pair, made when the stand-in starts. */
	final KeyPair payKeys;

	public StandInServer(int port, File data) throws IOException {
		EzMessageFactory.initProto();
		EzMessageFactory.AddMessageProto(GrowPeerSubApp.MESSAGE_PROTOS);
		EzMessageFactory.AddMessageProto(GrowPeerSubApp.PAY_PROTO);
		load(data);
		serverSocket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		random.nextBytes(updatePackage);
		http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		http.createContext("/update.apk", exchange -> {
			exchange.sendResponseHeaders(200, updatePackage.length);
			try (OutputStream body = exchange.getResponseBody()) {
				body.write(updatePackage);
			}
		});
		http.start();
		try {
			KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
			generator.initialize(1024, random);
			payKeys = generator.generateKeyPair();
		} catch (GeneralSecurityException e) {
			throw new IOException(e);
		}
		setName("StandInServer");
		setDaemon(true);
	}

	public int getPort() {
		return serverSocket.getLocalPort();
	}

	/** Sends a new verification code to the mobile, as an SMS with the app's signature. */
	String sendCode(String mobile) {
		String code = String.valueOf(100000 + random.nextInt(900000));
		smsCodes.put(mobile, code);
		System.out.println("SMS to " + mobile + ": " + smsText(code));
		return code;
	}

	/** The SMS gateway's number, to which users send their reset codes. */
	static final String SMS_NUMBER = "10690000";

	/**
	 * An SMS that reached the gateway: a pending password reset whose code it holds takes the new
	 * password for the sender's account, and that client is logged in.
	 */
	public void receiveSms(String from, String text) {
		Map<String, String> user = Actions.find(records("user"), "mobile", from);
		for (Session s : sessions) {
			if (user != null && s.resetCode != null && text.contains(s.resetCode)) {
				user.put("pwd", s.resetPwd);
				s.resetCode = null;
				s.user = user;
				s.send(Actions.loginReply(user, nextPushSn()));
			}
		}
	}

	/** The text of the verification SMS, signed with the app's name as its SMS signature. */
	public static String smsText(String code) {
		return "【成长公益】您的验证码是" + code + "，请勿告诉他人。";
	}

	/** Adds a record of the kind with a new id, in front of the others of its kind. */
	synchronized Map<String, String> add(String kind, Map<String, String> record) {
		record.put("kind", kind);
		record.put("id", kind + "-" + nextId++);
		records.add(0, record);
		return record;
	}

	/** All records; tests may add their own. */
	public List<Map<String, String>> records() {
		return records;
	}

	/** Records of one kind, the newest first. */
	public List<Map<String, String>> records(String kind) {
		List<Map<String, String>> result = new ArrayList<>();
		for (Map<String, String> r : records) {
			if (kind.equals(r.get("kind"))) {
				result.add(r);
			}
		}
		return result;
	}

	private void load(File data) throws IOException {
		for (String line : Files.readAllLines(data.toPath(), StandardCharsets.UTF_8)) {
			line = line.trim();
			if (line.isEmpty() || line.startsWith("#")) {
				continue;
			}
			String[] parts = line.split("\\s+");
			Map<String, String> record = new LinkedHashMap<>();
			record.put("kind", parts[0]);
			for (int i = 1; i < parts.length; i++) {
				int eq = parts[i].indexOf('=');
				record.put(parts[i].substring(0, eq), parts[i].substring(eq + 1));
			}
			records.add(record);
		}
		File dir = data.getParentFile();
		readFolder(new File(dir, "files"), files, false);
		readFolder(new File(dir, "images"), images, true);
	}

	/** Files keyed by name; images by name without its extension (the image id). */
	private static void readFolder(File folder, Map<String, byte[]> into, boolean stripExtension) throws IOException {
		File[] list = folder.listFiles();
		if (list != null) {
			for (File f : list) {
				String name = f.getName();
				int dot = name.lastIndexOf('.');
				into.put(stripExtension && dot > 0 ? name.substring(0, dot) : name, Files.readAllBytes(f.toPath()));
			}
		}
	}

	@Override
	public void run() {
		while (!serverSocket.isClosed()) {
			try {
				Socket s = serverSocket.accept();
				Session session = new Session(this, s);
				sessions.add(session);
				session.start();
			} catch (IOException e) {
				return;
			}
		}
	}

	/** The sn of a push: negative, so that it matches no request of the client. */
	synchronized int nextPushSn() {
		return --pushSn;
	}

	/** Pushes an intent (action and extras) to every connected client. */
	public void push(String action, Object... extras) {
		EzMessage msg = Session.message(action, nextPushSn(), extras);
		for (Session s : sessions) {
			s.send(msg);
		}
	}

	public byte[] updatePackage() {
		return updatePackage.clone();
	}

	/** Pushes a software update notice; status 1 is a forced update. */
	public void pushUpdate(int status, String version) {
		push("ez08.sys.softupdate", "type", status, "tver", version, "brief", "新版本" + version + "修正了已知问题",
				"caburl", "http://127.0.0.1:" + http.getAddress().getPort() + "/update.apk");
	}

	public void shutdown() {
		http.stop(0);
		try {
			serverSocket.close();
		} catch (IOException e) {
		}
		for (Session s : sessions) {
			s.close();
		}
	}

	/** Drops every client connection, as a network failure would. */
	public void dropClients() {
		for (Session s : sessions) {
			s.close();
		}
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : Integer.getInteger("standin.port", 9009);
		StandInServer server = new StandInServer(port, new File(System.getProperty("standin.data", "stubs/server/data.txt")));
		server.start();
		System.out.println("stand-in server on 127.0.0.1:" + server.getPort());
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			String[] parts = line.trim().split("\\s+");
			if (parts.length >= 3 && parts[0].equals("sms")) {
				server.receiveSms(parts[1], parts[2]);
			} else if (parts.length >= 2 && parts[0].equals("update")) {
				server.pushUpdate(Integer.parseInt(parts[1]), parts.length > 2 ? parts[2] : "2.0");
			} else if (parts.length >= 2 && parts[0].equals("push")) {
				List<Object> extras = new ArrayList<>();
				for (int i = 2; i < parts.length; i++) {
					int eq = parts[i].indexOf('=');
					if (eq > 0) {
						extras.add(parts[i].substring(0, eq));
						extras.add(parts[i].substring(eq + 1));
					}
				}
				server.push(parts[1], extras.toArray());
			}
		}
		server.join();
	}

	/** A record as a message of the given schema; a value with commas is a list. */
	static EzMessage record(String schema, Map<String, String> r) {
		EzMessage msg = EzMessageFactory.CreateMessageObject(schema);
		for (Map.Entry<String, String> e : r.entrySet()) {
			EzKeyValue kv = msg.getKVData(e.getKey());
			if (kv != null) {
				kv.setValue(e.getValue().contains(",") ? e.getValue().split(",") : e.getValue());
			}
		}
		return msg;
	}

	/** Records as messages of the given schema, wrapped for a "list" extra. */
	static EzValue list(String schema, List<Map<String, String>> records) {
		EzMessage[] messages = new EzMessage[records.size()];
		for (int i = 0; i < messages.length; i++) {
			messages[i] = record(schema, records.get(i));
		}
		return new EzValue(messages);
	}

	/**
	 * One page of a list kept newest first: with no mark the first num (all for num 0); else the
	 * num records after the one whose id is mark, or with a negative num all records before it.
	 */
	static List<Map<String, String>> page(List<Map<String, String>> all, String mark, int num) {
		int at = -1;
		for (int i = 0; mark != null && i < all.size(); i++) {
			if (mark.equals(all.get(i).get("id"))) {
				at = i;
			}
		}
		if (at >= 0 && num < 0) {
			return all.subList(0, at);
		}
		int from = at + 1;
		int to = num <= 0 ? all.size() : Math.min(all.size(), from + num);
		return all.subList(Math.min(from, to), to);
	}

	/** The extras of a msg.intent as a name to value map. */
	static Map<String, EzKeyValue> extras(EzMessage msg) {
		Map<String, EzKeyValue> map = new LinkedHashMap<>();
		EzKeyValue[] kvs = msg.getKVData("extra").getKeyValues();
		if (kvs != null) {
			for (EzKeyValue kv : kvs) {
				map.put(kv.getName(), kv);
			}
		}
		return map;
	}
}
