package standin;

import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.util.EzKeyValue;
import com.ez08.support.util.EzValue;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The server stand-in's friends and messages: relations between users, searches, public details,
 * chat messages passed on to connected users, and the robot assistant that carries out the
 * friend operations a message asks for.
 */
class Chat {

	static final String ROBOT = "sys.robot.assistant";

	static boolean handle(Session s, String action, int sn, Map<String, EzKeyValue> x, List<EzMessage> replies) {
		StandInServer server = s.server;
		if (!action.startsWith("ez08.cs.")) {
			return false;
		}
		// a client that is not logged in may only write to a customer-service user
		Map<String, String> to = Actions.find(server.records("user"), "cid", Actions.text(x, "target"));
		if (s.user == null && !("ez08.cs.message".equals(action) && to != null && "1".equals(to.get("iscs")))) {
			replies.add(Session.message(action, sn, "result", false, "msg", "请先登录"));
			return true;
		}
		String me = s.user == null ? "guest" : s.user.get("cid");
		if ("ez08.cs.myfriend.list.q".equals(action)) {
			replies.add(Session.message(action, sn, "result", true, "friends", infos(server, me, "friend"),
					"appointed", infos(server, me, "appointed")));
		} else if ("ez08.cs.mysearch.list.q".equals(action)) {
			String mobile = Actions.text(x, "mobile");
			String key = Actions.text(x, "key");
			List<EzMessage> found = new ArrayList<>();
			for (Map<String, String> u : server.records("user")) {
				boolean match = mobile != null ? mobile.equals(u.get("mobile"))
						: key != null && !key.isEmpty() && u.get("name").contains(key);
				if (match && !u.get("cid").equals(me)) {
					found.add(pubinfo(server, me, u));
				}
			}
			replies.add(Session.message(action, sn, "result", true, "allnum", found.size(),
					"search", new EzValue(found.toArray(new EzMessage[0])), "type", Actions.text(x, "type"),
					"mobile", mobile, "key", key));
		} else if ("ez08.cs.pubdetail.get".equals(action)) {
			Map<String, String> u = Actions.find(server.records("user"), "cid", Actions.text(x, "targcid"));
			replies.add(u == null ? Session.message(action, sn, "result", false, "msg", "没有这个用户")
					: Session.message("ez08.cs.pubdetail.update", sn, "result", true, "pubdetail", new EzValue(pubinfo(server, me, u))));
		} else if ("ez08.cs.message".equals(action)) {
			String target = Actions.text(x, "target");
			Object[] forward = forward(x, me);
			if (ROBOT.equals(target)) {
				replies.add(robot(s, x, sn));
			} else {
				EzMessage out = Session.message("ez08.cs.message", server.nextPushSn(), forward);
				boolean delivered = false;
				for (Session other : server.sessions) {
					if (other.user != null && other.user.get("cid").equals(target)) {
						other.send(out);
						delivered = true;
					}
				}
				// a message to a user who is not connected waits for that user's login
				if (!delivered) {
					server.waiting.computeIfAbsent(target, k -> new ArrayList<>()).add(out);
				}
				replies.add(Session.message("ez08.cs.setstate", sn, "time", x.get("time").getInt64(), "state", delivered ? 2 : 1));
			}
		} else if ("ez08.cs.friendmanage".equals(action)) {
			unrelate(server, me, Actions.text(x, "targetCid"), "friend");
			replies.add(Session.message("ez08.cs.response", sn, "result", true, "msg", "已删除好友"));
		} else if ("ez08.cs.myexpert.operate".equals(action)) {
			unrelate(server, me, Actions.text(x, "targcid"), "appointed");
			replies.add(Session.message(action, sn, "result", true, "msg", "已删除客户"));
		} else if ("ez08.cs.getconfig".equals(action)) {
			replies.add(Session.message("ez08.cs.config.response", sn, "result", true, "name", s.user.get("name"),
					"mobile", s.user.get("mobile"), "sex", Integer.parseInt(s.user.get("sex")),
					"cfg_descript", s.user.getOrDefault("brief", ""), "cfg_addFriend", Integer.parseInt(s.user.getOrDefault("addfriend", "0")),
					"city", s.user.getOrDefault("city", ""), "imageid", s.user.get("imageid"), "iscs", Integer.parseInt(s.user.getOrDefault("iscs", "0"))));
		} else if ("ez08.cs.setconfig".equals(action)) {
			for (String[] field : new String[][] { { "name", "name" }, { "cfg_descript", "brief" }, { "city", "city" }, { "province", "province" } }) {
				if (x.containsKey(field[0])) {
					s.user.put(field[1], Actions.text(x, field[0]));
				}
			}
			if (x.containsKey("sex")) {
				s.user.put("sex", Actions.text(x, "sex"));
			}
			if (x.containsKey("cfg_addFriend")) {
				s.user.put("addfriend", Actions.text(x, "cfg_addFriend"));
			}
			if (x.containsKey("image") && x.get("image").getBytes() != null) {
				s.user.put("imageid", "avatar-" + me);
				server.images.put("avatar-" + me, x.get("image").getBytes());
			}
			replies.add(Session.message(action, sn, "result", true, "imageid", s.user.get("imageid"), "msg", "已保存"));
		} else if ("ez08.cs.cidsrobot.buttons.q".equals(action)) {
			List<EzMessage> buttons = new ArrayList<>();
			for (Map<String, String> b : Actions.where(server.records("button"), "owner", Actions.text(x, "targcid"))) {
				List<Object> extras = new ArrayList<>();
				for (Map.Entry<String, String> e : b.entrySet()) {
					if (!e.getKey().equals("kind") && !e.getKey().equals("owner")) {
						extras.add(e.getKey().equals("text") ? "title" : e.getKey());
						extras.add(e.getValue());
					}
				}
				EzMessage cmd = Session.message("ez08.show.set.layout", 0, extras.toArray());
				buttons.add(Session.message("ez08.cs.button", 0, "text", b.get("text"), "cmd", new EzValue(new EzMessage[] { cmd })));
			}
			replies.add(Session.message("ez08.cs.cidsrobot.buttons.p", sn, "targcid", Actions.text(x, "targcid"),
					"buttons", new EzValue(buttons.toArray(new EzMessage[0])), "updatetime", System.currentTimeMillis()));
		} else {
			return false;
		}
		return true;
	}

	/** The messages that waited for the user of this session, now logged in; their senders learn they arrived. */
	static List<EzMessage> waiting(Session s) {
		List<EzMessage> list = s.server.waiting.remove(s.user.get("cid"));
		if (list == null) {
			return new ArrayList<>();
		}
		for (EzMessage m : list) {
			Map<String, EzKeyValue> x = StandInServer.extras(m);
			for (Session other : s.server.sessions) {
				if (other.user != null && other.user.get("cid").equals(Actions.text(x, "from"))) {
					other.send(Session.message("ez08.cs.setstate", s.server.nextPushSn(), "time", x.get("time").getInt64(), "state", 2));
				}
			}
		}
		return list;
	}

	/** The extras of a message as sent on to its target, from the sender. */
	private static Object[] forward(Map<String, EzKeyValue> x, String from) {
		List<Object> extras = new ArrayList<>();
		for (EzKeyValue kv : x.values()) {
			extras.add(kv.getName());
			extras.add(kv);
		}
		extras.add("from");
		extras.add(from);
		return extras.toArray();
	}

	/** Carries out the operations a message to the robot holds, and answers as the robot. */
	private static EzMessage robot(Session s, Map<String, EzKeyValue> x, int sn) {
		EzValue operate = new EzValue();
		if (x.containsKey("operate")) {
			operate.setValue(x.get("operate"));
			if (operate.getBytes() != null) {
				operate.valueFromBytes(operate.getBytes());
			}
		}
		String text = "没有可执行的操作";
		for (EzMessage op : operate.getMessages() == null ? new EzMessage[0] : operate.getMessages()) {
			text = operate(s, op.getKVData("action").getString(), StandInServer.extras(op));
		}
		return Session.message("ez08.cs.message", sn, "result", true, "from", ROBOT, "target", s.user.get("cid"),
				"text", text, "time", System.currentTimeMillis());
	}

	private static String operate(Session s, String action, Map<String, EzKeyValue> op) {
		StandInServer server = s.server;
		String me = s.user.get("cid");
		if ("ez08.cs.addrelation".equals(action)) {
			Map<String, String> u = Actions.find(server.records("user"), "mobile", Actions.text(op, "mobile"));
			if (u == null) {
				return "该手机号还没有注册";
			}
			if ("friend".equals(Actions.text(op, "relation")) && !"0".equals(u.getOrDefault("addfriend", "0"))) {
				return u.get("name") + "不允许别人加他为好友";
			}
			relate(server, me, u.get("cid"), Actions.text(op, "relation"));
			return "已将" + u.get("name") + ("friend".equals(Actions.text(op, "relation")) ? "添加为好友" : "添加为客户");
		}
		if ("ez08.cs.myfriend.operate".equals(action)) {
			String target = Actions.text(op, "targcid");
			String operation = Actions.text(op, "operate");
			unrelate(server, me, target, "-".equals(operation) ? "friend" : "block");
			if ("/".equals(operation)) {
				relate(server, me, target, "block");
			}
			return "操作已完成";
		}
		return "不支持的操作";
	}

	static void relate(StandInServer server, String cid, String target, String relation) {
		unrelate(server, cid, target, relation);
		Map<String, String> rel = new LinkedHashMap<>();
		rel.put("cid", cid);
		rel.put("target", target);
		rel.put("relation", relation);
		server.add("rel", rel);
	}

	static void unrelate(StandInServer server, String cid, String target, String relation) {
		for (Map<String, String> r : Actions.where(Actions.where(Actions.where(server.records("rel"), "cid", cid), "target", target), "relation", relation)) {
			server.records.remove(r);
		}
	}

	static boolean related(StandInServer server, String cid, String target, String relation) {
		return !Actions.where(Actions.where(Actions.where(server.records("rel"), "cid", cid), "target", target), "relation", relation).isEmpty();
	}

	/** The users the viewer has in the relation, as public records. */
	private static EzValue infos(StandInServer server, String viewer, String relation) {
		List<EzMessage> list = new ArrayList<>();
		// the robot assistant is among every user's friends
		Map<String, String> robot = Actions.find(server.records("user"), "cid", ROBOT);
		if ("friend".equals(relation) && robot != null) {
			list.add(pubinfo(server, viewer, robot));
		}
		for (Map<String, String> r : Actions.where(Actions.where(server.records("rel"), "cid", viewer), "relation", relation)) {
			Map<String, String> u = Actions.find(server.records("user"), "cid", r.get("target"));
			if (u != null) {
				list.add(pubinfo(server, viewer, u));
			}
		}
		return new EzValue(list.toArray(new EzMessage[0]));
	}

	/** A user's public record as the viewer sees it. */
	static EzMessage pubinfo(StandInServer server, String viewer, Map<String, String> u) {
		EzMessage m = EzMessageFactory.CreateMessageObject("msg.cs.pubinfo");
		String cid = u.get("cid");
		m.getKVData("cid").setValue(cid);
		m.getKVData("name").setValue(u.get("name"));
		m.getKVData("mobile").setValue(u.getOrDefault("mobile", ""));
		m.getKVData("imageid").setValue(u.getOrDefault("imageid", ""));
		m.getKVData("brief").setValue(u.getOrDefault("brief", ""));
		m.getKVData("city").setValue(u.getOrDefault("city", ""));
		m.getKVData("sex").setValue(Integer.parseInt(u.get("sex")));
		m.getKVData("iscs").setValue(Integer.parseInt(u.getOrDefault("iscs", "0")));
		m.getKVData("isfriend").setValue(related(server, viewer, cid, "friend"));
		m.getKVData("isblock").setValue(related(server, viewer, cid, "block"));
		m.getKVData("isappointed").setValue(related(server, viewer, cid, "appointed"));
		m.getKVData("isappoint").setValue(related(server, cid, viewer, "appointed"));
		boolean online = false;
		for (Session other : server.sessions) {
			online |= other.user != null && cid.equals(other.user.get("cid"));
		}
		m.getKVData("online").setValue(online);
		return m;
	}
}
