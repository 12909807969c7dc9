package standin;

import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzMessageFactory;
import com.ez08.support.util.EzKeyValue;
import com.ez08.support.util.EzValue;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.Signature;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The server stand-in's answers, one branch an action.
 */
class Actions {

	static void handle(Session s, String action, int sn, Map<String, EzKeyValue> x, List<EzMessage> replies) {
		StandInServer server = s.server;
		if (Chat.handle(s, action, sn, x, replies)) {
			return;
		}
		if ("ez08.auth.connect".equals(action)) {
			// a client that was logged in gets its login back when it shows the token it was given
			Map<String, String> user = find(server.records("user"), "cid", text(x, "cid"));
			if (user != null && user.get("token") != null && user.get("token").equals(text(x, "token"))) {
				s.user = user;
			}
			replies.add(Session.message("ez08.auth.connect", -1, "tid", UUID.randomUUID().toString(), "key", s.coder.mKey));
		} else if ("ez08.auth.login".equals(action)) {
			Map<String, String> user = find(server.records("user"), "mobile", text(x, "mobile"));
			if (user == null || !user.get("pwd").equals(text(x, "pwd"))) {
				replies.add(Session.message("ez08.auth.login.response", sn, "result", false, "msg", "手机号或密码错误"));
			} else {
				s.user = user;
				replies.add(loginReply(user, sn));
			}
		} else if ("ez08.auth.down.checkmobile.q".equals(action)) {
			// without "operate" it is a resend, to the mobile that this session is verifying
			String operate = text(x, "operate");
			String mobile = operate == null ? s.codeMobile : text(x, "mobile");
			boolean known = find(server.records("user"), "mobile", mobile) != null;
			boolean register = !"=".equals(operate);
			if (mobile == null || !mobile.matches("1\\d{10}")) {
				replies.add(Session.message(action, sn, "result", false, "message", "请输入正确的手机号"));
			} else if (operate != null && register == known) {
				replies.add(Session.message(action, sn, "result", false, "message", register ? "该手机号已注册" : "该手机号尚未注册"));
			} else {
				s.codeMobile = mobile;
				s.codeChecked = false;
				server.sendCode(mobile);
				replies.add(Session.message(action, sn, "result", true, "vmobile", mobile, "waittime", 60, "message", "验证码已发送"));
			}
		} else if ("ez08.auth.down.checkvcode".equals(action)) {
			String code = s.codeMobile == null ? null : server.smsCodes.get(s.codeMobile);
			s.codeChecked = code != null && code.equals(text(x, "vcode"));
			replies.add(Session.message(action, sn, "result", s.codeChecked, "message", s.codeChecked ? "验证成功" : "验证码错误"));
		} else if ("ez08.auth.down.setinfo".equals(action)) {
			String mobile = text(x, "name");
			String pwd = text(x, "pwd");
			if (!s.codeChecked || !mobile.equals(s.codeMobile)) {
				replies.add(Session.message(action, sn, "result", false, "msg", "请先验证手机号"));
			} else if (pwd == null || !pwd.matches("[a-zA-Z0-9_]{6,16}")) {
				replies.add(Session.message(action, sn, "result", false, "msg", "密码只能是6-16位字母、数字和下划线"));
			} else {
				Map<String, String> user = find(server.records("user"), "mobile", mobile);
				if (user == null) {
					user = new LinkedHashMap<>();
					user.put("mobile", mobile);
					user.put("name", mobile);
					user.put("sex", "0");
					user.put("imageid", "");
					user.put("cid", server.add("user", user).get("id"));
				}
				user.put("pwd", pwd);
				s.codeChecked = false;
				replies.add(Session.message(action, sn, "result", true, "msg", "设置成功"));
			}
		} else if ("ez08.auth.preregister".equals(action)) {
			s.resetPwd = text(x, "pwd");
			s.resetCode = String.valueOf(100000 + new java.util.Random().nextInt(900000));
			replies.add(Session.message(action, sn, "result", true, "vcode", s.resetCode, "vmobile", StandInServer.SMS_NUMBER));
		} else if ("ez08.auth.reg.edit".equals(action)) {
			if (s.user == null || !s.user.get("pwd").equals(text(x, "oldpwd"))) {
				replies.add(Session.message(action, sn, "result", false, "msg", "原密码错误"));
			} else {
				s.user.put("pwd", text(x, "newpwd"));
				replies.add(loginReply(s.user, sn));
			}
		} else if ("ez08.czydy.wdgxx.q".equals(action)) {
			List<Map<String, String>> letters = where(server.records("gxx"), "cid", s.user == null ? "" : s.user.get("cid"));
			replies.add(Session.message(action, sn, "list",
					StandInServer.list("msg.czydy.gxx", StandInServer.page(letters, text(x, "mark"), number(x, "num")))));
		} else if ("ez08.auth.logout".equals(action)) {
			if (s.user != null) {
				s.user.remove("token");
			}
			s.user = null;
			replies.add(Session.message("ez08.auth.logout.response", sn, "result", true));
		} else if ("ez08.file.get".equals(action)) {
			String[] names = x.containsKey("files") ? x.get("files").getStrings() : null;
			byte[] content = names == null || names.length == 0 ? null : server.files.get(names[0]);
			if (content == null) {
				replies.add(Session.message("ez08.response", sn, "result", false, "msg", "file not found"));
			} else {
				replies.add(Session.message("ez08.file.update", sn, "name", names[0], "content", content, "expire", -1L));
			}
		} else if ("ez08.czydy.ad.q".equals(action)) {
			replies.add(Session.message(action, sn, "list", StandInServer.list("msg.czydy.ad",
					StandInServer.page(server.records("ad"), text(x, "mark"), number(x, "num")))));
		} else if ("ez08.czydy.dynamic.q".equals(action)) {
			replies.add(Session.message(action, sn, "list", StandInServer.list("msg.czydy.dynamic",
					StandInServer.page(server.records("dynamic"), text(x, "mark"), number(x, "num")))));
		} else if ("ez08.article.q".equals(action)) {
			List<Map<String, String>> articles = where(server.records("article"), "channel", text(x, "channel"));
			String key = text(x, "key");
			if (key != null) {
				articles.removeIf(a -> !a.get("title").contains(key) && !a.get("content").contains(key));
			}
			replies.add(Session.message(action, sn, "list", StandInServer.list("msg.article", articles)));
		} else if ("ez08.czydy.dynamic.id.q".equals(action)) {
			replies.add(info(action, sn, "msg.czydy.dynamic", find(server.records("dynamic"), "id", text(x, "id"))));
		} else if ("ez08.czydy.ydy.khd.q".equals(action) || "ez08.czydy.mj.khd.q".equals(action)) {
			boolean peers = action.contains(".ydy.");
			// tab 0 lists the records still raising (status 0-2), tab 1 the finished ones (3-5)
			List<Map<String, String>> all = new ArrayList<>();
			for (Map<String, String> r : server.records(peers ? "ydy" : "mj")) {
				if ((Integer.parseInt(r.get("type")) >= 3) == "1".equals(text(x, "type"))) {
					all.add(r);
				}
			}
			replies.add(Session.message(action, sn, "list", StandInServer.list(peers ? "msg.czydy.ydy" : "msg.czydy.mj",
					StandInServer.page(all, text(x, "mark"), number(x, "num")))));
		} else if ("ez08.czydy.ydy.id.q".equals(action) || "ez08.czydy.mj.id.q".equals(action)) {
			boolean peers = action.contains(".ydy.");
			replies.add(info(action, sn, peers ? "msg.czydy.ydy" : "msg.czydy.mj",
					find(server.records(peers ? "ydy" : "mj"), "id", text(x, "id"))));
		} else if ("ez08.czydy.ptjs.q".equals(action) || "ez08.czydy.jzzm.ydy.q".equals(action) || "ez08.czydy.mjd.q".equals(action)) {
			List<Map<String, String>> flows = server.records("ls");
			if (action.equals("ez08.czydy.ptjs.q")) {
				flows = where(where(flows, "column", "0"), "status", text(x, "type"));
			} else if (action.equals("ez08.czydy.jzzm.ydy.q")) {
				flows = where(flows, "column", "1");
			} else {
				flows = where(where(flows, "column", "2"), "szrid", text(x, "mjid"));
			}
			replies.add(Session.message(action, sn, "list",
					StandInServer.list("msg.czydy.ls", StandInServer.page(flows, text(x, "mark"), number(x, "num")))));
		} else if ("ez08.czydy.zmgs.q".equals(action)) {
			List<Map<String, String>> platform = where(server.records("ls"), "column", "0");
			double income = sum(where(platform, "status", "0"));
			replies.add(Session.message(action, sn, "ydyzje", sum(where(server.records("ls"), "column", "1")),
					"ydyzrs", where(server.records("ydy"), "type", "3").size(), "ptzje", income,
					"ptye", income - sum(where(platform, "status", "1"))));
		} else if ("ez08.czydy.ydy.wdjz.q".equals(action) || "ez08.czydy.mj.wdjz.q".equals(action)) {
			if (s.user == null) {
				replies.add(Session.message(action, sn, "result", false, "msg", "请先登录"));
				return;
			}
			boolean peers = action.contains(".ydy.");
			List<Map<String, String>> mine = new ArrayList<>();
			for (Map<String, String> flow : where(where(server.records("ls"), "column", peers ? "1" : "2"), "cid", s.user.get("cid"))) {
				Map<String, String> target = find(server.records(peers ? "ydy" : "mj"), "id", flow.get("szrid"));
				if (target != null && !mine.contains(target)) {
					mine.add(target);
				}
			}
			replies.add(Session.message(action, sn, "list", StandInServer.list(peers ? "msg.czydy.ydy" : "msg.czydy.mj",
					StandInServer.page(mine, text(x, "mark"), number(x, "num")))));
		} else if ("ez08.czydy.yhxx.q".equals(action)) {
			Map<String, String> bank = server.records("bank").get(0);
			List<Object> extras = new ArrayList<>();
			for (Map.Entry<String, String> e : bank.entrySet()) {
				extras.add(e.getKey());
				extras.add(e.getValue());
			}
			replies.add(Session.message(action, sn, extras.toArray()));
		} else if ("ez08.czydy.order.add.q".equals(action)) {
			if (s.user == null) {
				replies.add(Session.message(action, sn, "result", false, "message", "请先登录"));
				return;
			}
			EzMessage info = x.get("info").getMessage();
			Map<String, String> order = new LinkedHashMap<>();
			for (String field : new String[] { "targetid", "name", "column", "payment", "price", "type", "use" }) {
				EzKeyValue kv = info.getKVData(field);
				order.put(field, field.equals("price") ? String.valueOf(kv.getDouble()) : kv.getString() != null ? kv.getString() : String.valueOf(kv.getInt32()));
			}
			order.put("cid", s.user.get("cid"));
			order.put("paid", "false");
			order.put("time", String.valueOf(System.currentTimeMillis()));
			replies.add(info(action, sn, "msg.czydy.order", server.add("order", order)));
		} else if ("ez08.czydy.pay.sync".equals(action)) {
			Map<String, String> order = find(server.records("order"), "id", text(x, "id"));
			if (order == null || s.user == null) {
				replies.add(Session.message(action, sn, "result", false, "message", "没有找到该订单"));
				return;
			}
			order.put("paid", "true");
			Map<String, String> target = find(server.records("1".equals(order.get("column")) ? "ydy" : "mj"), "id", order.get("targetid"));
			if (target != null && target.containsKey("have")) {
				target.put("have", String.valueOf(Double.parseDouble(target.get("have")) + x.get("price").getDouble()));
			}
			Map<String, String> flow = new LinkedHashMap<>();
			flow.put("fstime", new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date()));
			flow.put("name", order.get("name"));
			flow.put("status", "0");
			flow.put("column", order.get("column"));
			flow.put("money", String.valueOf(x.get("price").getDouble()));
			flow.put("use", order.get("use"));
			flow.put("cid", s.user.get("cid"));
			flow.put("szrid", order.get("targetid") == null ? "platform" : order.get("targetid"));
			server.add("ls", flow);
			replies.add(Session.message(action, sn, "result", true));
		} else if ("ez08.czydy.jdjb.add".equals(action)) {
			Map<String, String> report = new LinkedHashMap<>();
			for (String field : new String[] { "type", "targetid", "jbrdh", "content" }) {
				report.put(field, text(x, field));
			}
			server.add("jdjb", report);
			replies.add(Session.message(action, sn, "result", true, "msg", "反馈已提交"));
		} else if ("ez08.pay.q".equals(action)) {
			EzMessage pay = EzMessageFactory.CreateMessageObject("msg.common.pay");
			pay.getKVData("project").setValue(text(x, "project"));
			pay.getKVData("url").setValue("http://127.0.0.1/pay/notify");
			pay.getKVData("usid").setValue("2088000000000001");
			pay.getKVData("publickey").setValue(Base64.getEncoder().encodeToString(server.payKeys.getPublic().getEncoded()));
			pay.getKVData("alipaypublickey").setValue(Base64.getEncoder().encodeToString(server.payKeys.getPublic().getEncoded()));
			pay.getKVData("time").setValue(System.currentTimeMillis());
			replies.add(Session.message(action, sn, "result", true, "pay", new EzValue(pay)));
		} else if ("ez08.pay.signature.q".equals(action)) {
			try {
				Signature signer = Signature.getInstance("SHA1withRSA");
				signer.initSign(server.payKeys.getPrivate());
				signer.update(text(x, "content").getBytes(StandardCharsets.UTF_8));
				replies.add(Session.message(action, sn, "result", true, "content", Base64.getEncoder().encodeToString(signer.sign())));
			} catch (GeneralSecurityException e) {
				replies.add(Session.message(action, sn, "result", false, "msg", e.toString()));
			}
		} else if ("ez08.file.image.q".equals(action)) {
			String id = text(x, "imageid");
			byte[] data = server.images.get(id);
			replies.add(Session.message(action, sn, "result", data != null, "imageid", id, "data", data));
		}
	}

	static EzMessage loginReply(Map<String, String> user, int sn) {
		EzKeyValue[] config = { new EzKeyValue("name", user.get("name")),
				new EzKeyValue("imageid", user.get("imageid")),
				new EzKeyValue("sex", Integer.parseInt(user.get("sex"))), new EzKeyValue("iscs", Integer.parseInt(user.getOrDefault("iscs", "0"))) };
		user.put("token", UUID.randomUUID().toString());
		return Session.message("ez08.auth.login.response", sn, "result", true, "tid", user.get("cid"),
				"cid", user.get("cid"), "token", user.get("token"), "name", user.get("name"),
				"mobile", user.get("mobile"), "sex", Integer.parseInt(user.get("sex")), "config", config);
	}

	/** A reply with the record as its "info", or result false when there is none. */
	static EzMessage info(String action, int sn, String schema, Map<String, String> record) {
		if (record == null) {
			return Session.message(action, sn, "result", false, "message", "没有找到该信息");
		}
		return Session.message(action, sn, "result", true, "info", new EzValue(StandInServer.record(schema, record)));
	}

	static int number(Map<String, EzKeyValue> x, String name) {
		return x.containsKey(name) ? x.get(name).getInt32() : 0;
	}

	/** A text extra, or a whole-number extra as its text; null when absent. */
	static String text(Map<String, EzKeyValue> x, String name) {
		EzKeyValue kv = x.get(name);
		if (kv == null) {
			return null;
		}
		boolean whole = kv.getType() == EzValue.INT32 || kv.getType() == EzValue.INT64;
		return whole ? String.valueOf(kv.getInt64()) : kv.getString();
	}

	/** The records whose key has the value; all of them when value is null. */
	static List<Map<String, String>> where(List<Map<String, String>> records, String key, String value) {
		List<Map<String, String>> result = new ArrayList<>();
		for (Map<String, String> r : records) {
			if (value == null || value.equals(r.get(key))) {
				result.add(r);
			}
		}
		return result;
	}

	static double sum(List<Map<String, String>> flows) {
		double total = 0;
		for (Map<String, String> r : flows) {
			total += Double.parseDouble(r.get("money"));
		}
		return total;
	}

	static Map<String, String> find(List<Map<String, String>> records, String key, String value) {
		for (Map<String, String> r : records) {
			if (value != null && value.equals(r.get(key))) {
				return r;
			}
		}
		return null;
	}
}
