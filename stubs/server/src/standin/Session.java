package standin;

import com.ez08.support.net.EzCoder;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.util.EzKeyValue;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One client connection of the server stand-in: reads frames, acknowledges each request, decodes
 * it with the session's coder and answers it.
 */
class Session extends Thread {

	final StandInServer server;
	private final Socket socket;
	private final DataOutputStream out;
	final EzCoder coder;
	/** The user logged in on this connection, or null. */
	Map<String, String> user;
	/** The mobile that asked for an SMS code on this connection, and whether its code was checked. */
	String codeMobile;
	boolean codeChecked;
	/** A password reset waiting for the user's SMS with its code. */
	String resetPwd, resetCode;

	Session(StandInServer server, Socket socket) throws IOException {
		this.server = server;
		this.socket = socket;
		this.out = new DataOutputStream(socket.getOutputStream());
		byte[] key = new byte[16];
		new SecureRandom().nextBytes(key);
		coder = new EzCoder(key);
		setName("StandInSession");
		setDaemon(true);
	}

	@Override
	public void run() {
		try {
			DataInputStream in = new DataInputStream(socket.getInputStream());
			while (true) {
				int op = in.readUnsignedByte();
				if (op == 0xFC) {
					synchronized (this) {
						out.writeByte(0xFB);
						out.flush();
					}
				} else if (op == 0xFD) {
					in.readInt();
				} else if (op == 0xFE) {
					byte[] body = new byte[in.readInt()];
					in.readFully(body);
					received(EzMessageFactory.CreateMessageObject(body));
				}
			}
		} catch (IOException e) {
			close();
		}
	}

	private void received(EzMessage msg) throws IOException {
		if (msg == null) {
			return;
		}
		String action = msg.getKVData("action").getString();
		int sn = msg.getKVData("sn").getInt32();
		if (!"ez08.auth.connect".equalsIgnoreCase(action)) {
			msg = coder.decode(msg);
			if (msg == null) {
				return;
			}
		}
		if (sn > 0) {
			synchronized (this) {
				out.writeByte(0xFD);
				out.writeInt(sn);
				out.flush();
			}
		}
		List<EzMessage> replies = new ArrayList<>();
		try {
			Actions.handle(this, action, sn, StandInServer.extras(msg), replies);
		} catch (RuntimeException e) {
			e.printStackTrace();
			replies.add(message(action, sn, "result", false, "msg", "服务器处理出错：" + e));
		}
		// messages that waited for this user follow the first request after its login, once the client knows who it is
		if (user != null && !"ez08.auth.login".equals(action)) {
			replies.addAll(Chat.waiting(this));
		}
		for (EzMessage reply : replies) {
			send(reply);
		}
	}

	synchronized void send(EzMessage msg) {
		try {
			byte[] bytes = msg.serializeToPB();
			out.writeByte(0xFE);
			out.writeInt(bytes.length);
			out.write(bytes);
			out.flush();
		} catch (IOException e) {
			close();
		}
	}

	void close() {
		server.sessions.remove(this);
		try {
			socket.close();
		} catch (IOException e) {
		}
	}

	/** A msg.intent with the action, sn and extras given as name, value pairs. */
	static EzMessage message(String action, int sn, Object... extras) {
		EzMessage msg = EzMessageFactory.CreateMessageObject("msg.intent");
		msg.getKVData("action").setValue(action);
		msg.getKVData("sn").setValue(sn);
		msg.getKVData("tid").setValue("");
		EzKeyValue[] kvs = new EzKeyValue[extras.length / 2];
		for (int i = 0; i < kvs.length; i++) {
			kvs[i] = new EzKeyValue((String) extras[2 * i], extras[2 * i + 1]);
			if (kvs[i].getName().equals("tid")) {
				msg.getKVData("tid").setValue(extras[2 * i + 1]);
			}
		}
		msg.getKVData("extra").setValue(kvs);
		return msg;
	}
}
