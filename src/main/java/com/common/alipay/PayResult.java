/*
 * Splits a raw result string into its status, memo and result parts and builds a readable status
 * line. Call parse before reading the public fields, which stay null or false until then.
 */
package com.common.alipay;

/**
 * 支付宝返回的结果串：resultStatus={状态};memo={说明};result={内容}。
 * 9000 表示支付成功；格式不符时 verified 为 false。
 */
public class PayResult {
	private final String raw;
	public String resultInfo;
	public String memo;
	public boolean verified;

	public PayResult(String raw) {
		this.raw = raw;
	}

	private String part(String key) {
		int start = raw.indexOf(key + "={");
		if (start < 0) {
			return null;
		}
		// Adding 2 skips the "={" so start points at the value's first character.
		start += key.length() + 2;
		// A result value may itself contain braces, so it runs to the last closing brace in the
		// string, while other keys stop at the first brace after their start; for example,
		// result={a{b}} yields a{b}.
		int end = key.equals("result") ? raw.lastIndexOf('}') : raw.indexOf('}', start);
		return end < start ? null : raw.substring(start, end);
	}

	public void parse() {
		String status = part("resultStatus");
		memo = part("memo");
		verified = status != null && memo != null && part("result") != null;
		// An unknown status gets an empty description, so 6004 becomes "6004 " with a trailing
		// space; with no status at all, the raw string is shown unchanged.
		resultInfo = status == null ? raw : status + " " + describe(status);
	}

	private static String describe(String status) {
		switch (status) {
		case "9000":
			return "订单支付成功";
		case "8000":
			return "正在处理中";
		case "4000":
			return "订单支付失败";
		case "6001":
			return "用户中途取消";
		case "6002":
			return "网络连接出错";
		default:
			return "";
		}
	}
}
