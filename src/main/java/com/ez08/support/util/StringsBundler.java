/*
 * Maps message keys to view ids and writes their string values into the text of those views.
 */
package com.ez08.support.util;

import android.util.Log;
import android.view.View;

import com.ez08.support.net.EzMessage;

import java.util.Hashtable;
import java.util.Set;

/**
 * 字符串绑定
 */
public class StringsBundler {
	private Hashtable valueMap;
	private String[] keys;
	private int[] viewIds;

	public StringsBundler(String[] keys, int[] viewIds) {
		this.keys = keys;
		this.viewIds = viewIds;

		// Both arrays must be non-null, non-empty and equal in length; otherwise valueMap stays
		// null. A repeated key keeps its last view id.
		if (this.viewIds == null
				|| this.keys == null
				|| this.keys.length <= 0
				|| this.keys.length != viewIds.length) {
			Log.e("StringsBundler", "字符绑定创建失败");
			return;
		}
		this.valueMap = new Hashtable<>();
		for (int i = 0; i < viewIds.length; ++i) {
			valueMap.put(keys[i], viewIds[i]);
		}
	}

	public void bundle(View rootView, EzMessage msg) {
		if (rootView == null || msg == null) {
			return;
		}

		Set<String> ks = valueMap.keySet();
		for (String k : ks) {
			Integer vid = (Integer) valueMap.get(k);
			// Keys absent from the message, or not of STRING type, are skipped.
			EzKeyValue v = msg.getKVData(k);
			// 类型6为字符串
			if (v != null
					&& v.getType() == EzValue.STRING) {
				Tools.setTextOf(rootView, vid, v.getString());
			}
		}
	}

	public void bundle(View rootView, EzKeyValue[] vs) {
		for (EzKeyValue v : vs) {
			Integer vid = (Integer) valueMap.get(v.getName());
			// Entries whose names have no mapped view id are skipped.
			if (vid != null) {
				Tools.setTextOf(rootView, vid, v.getString());
			}
		}
	}

}
