/*
 * Builds an Android Intent from a text description. The constructor calls resolveIntent, which
 * resets the shared cursor position and reads the source through readToken. Either a chain of
 * intent names is collected, or a base intent is made from the name before '?' and the key=value
 * pairs split by '&' become its extras. getIntent returns the result, which is null when no base
 * intent is found.
 */
package com.ez08.support.util;

import android.content.Intent;

import com.ez08.support.database.EzRes;

import java.util.Vector;

public class IntentParser {
	private static String tag = "IntentParser";
	private int position;
	private Intent intent;
	private String source;

	public IntentParser(Intent intent, String source) {
		this.intent = intent;
		this.source = source;

		// A supplied intent keeps its action, and its source is then read only as key=value pairs.
		this.intent = resolveIntent();
	}

	public IntentParser(String source) {
		this(null, source);
	}

	private Intent resolveIntent() {
		position = 0;
		if (source == null) {
			return intent;
		}

		if (source.startsWith("intent:")) {
			// 连续Intent
			return parseIntentChain();
		}

		if (intent == null) {
			// For action:foo?a=1&b='x' the name token ends at index 10 and position starts at 11;
			// the pairs then give extra a as the String 1 and extra b as x.
			String intentName = readToken("?");
			if (intentName == null) {
				return null;
			}

			if (intentName.startsWith("action:")) {
				intentName = intentName.substring("action:".length());
				intent = new Intent(intentName);
			} else if (intentName.startsWith("layout:")) {
				intentName = intentName.substring("layout:".length());
				intent = new Intent("ez08.show.set.layout");
				intent.putExtra("layout", intentName);
			} else {
				if (intentName.startsWith("intent:")) {
					intentName = intentName.substring("intent:".length());
				}
				intent = EzRes.getIntentByName(intentName);
			}
		}

		if (intent == null) {
			return null;
		}

		while (position >= 0 && position < source.length()) {
			String key = readToken("=");
			String value = readToken("&");

			if (key == null || value == null) {
				continue;
			}

			value = value.trim();
			// [String:a;b gives the array {a, b}, [int]5 gives int 5 (a non-number throws), true
			// or false in any case give booleans, and surrounding quotes are stripped.
			if (value.startsWith("[String:")) {
				String[] valueSplit = value.substring("[String:".length()).split(";");
				intent.putExtra(key.trim(), valueSplit);
			} else if ("true".equalsIgnoreCase(value.toLowerCase())) {
				intent.putExtra(key.trim(), true);
			} else if ("false".equalsIgnoreCase(value.toLowerCase())) {
				intent.putExtra(key.trim(), false);
			} else if (value.startsWith("'") && value.endsWith("'")) {
				intent.putExtra(key.trim(), value.substring(1, value.length() - 1));
			} else if (value.startsWith("[int]")) {
				intent.putExtra(key.trim(), Integer.parseInt(value.substring("[int]".length())));
			} else {
				intent.putExtra(key.trim(), value);
			}
		}

		return intent;
	}

	private String readToken(String delim) {
		String token = null;
		if (position >= source.length()) {
			return token;
		}

		// A token opening with '(' runs to its matching ')', so it may hold delimiters; for
		// example (a(b)c) yields a(b)c. Position then skips the ')' and one delimiter.
		if ("(".equalsIgnoreCase(source.substring(position, position + 1))) {
			// 以括号作为开始, 需要解析子串
			position ++;
			int start = position;
			int level = 0;

			for (int token_end_index = start; token_end_index < source.length(); token_end_index ++) {
				char token_end_char = source.charAt(token_end_index);
				if (token_end_char == ')') {
					if (level >= 0) {
						position = token_end_index;
						token = source.substring(start, position);
						break;
					} else {
						level ++;
					}
				} else if (token_end_char == '(') {
					level --;
				}
			}

			if (token == null) {
				// 没有找到匹配的括号, 则解析到结尾
				token = source.substring(start);
			}
			position += 1 + delim.length();
		} else {
			// 一般解析方法
			int start = position;
			position = source.indexOf(delim, start);
			// A missing delimiter (-1) or one at index 0 makes the token run to the end, leaving
			// position past the source so the pair loop stops.
			if (position <= 0) {
				position = source.length();
			}
			token = source.substring(start, position);
			position += delim.length();
		}

		return token;
	}

	/**
	 * 解析形如 intent:a||intent:b 的连续Intent
	 */
	private Intent parseIntentChain() {
		Vector<String> intentName_v = new Vector<String>();
		// For intent:a||intent:b the tokens are a and b, and needLogin is copied from the first
		// named intent.
		position = "intent:".length();
		String intentName = readToken("||intent:");
		while (intentName != null) {
			intentName_v.add(intentName.trim());
			intentName = readToken("||intent:");
		}
		Intent intent = null;
		if (intentName_v.size() > 0) {
			intent = new Intent("ez08.do.intent");
			String[] intentName_a = new String[intentName_v.size()];
			intentName_v.toArray(intentName_a);
			intent.putExtra("names", intentName_a);

			Intent firstIntent = EzRes.getIntent(intentName_a[0]);
			if (firstIntent != null) {
				intent.putExtra("needLogin", firstIntent.getBooleanExtra("needLogin", false));
			}
		}
		return intent;
	}

	public Intent getIntent() {
		return intent;
	}
}
