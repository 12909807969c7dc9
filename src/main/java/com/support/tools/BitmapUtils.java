/*
 * Turns emotion codes such as "[3]" in text into inline images using a shared code-to-drawable
 * map. It also decodes bytes into bitmaps, encodes bitmaps to PNG bytes through
 * MySettingUserInfoEdit, and writes bytes to a new timestamp-named image file.
 */
package com.support.tools;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import com.common.chat.layout.MySettingUserInfoEdit;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 图片工具：表情文字与图片的对应、位图与字节的转换。
 */
public class BitmapUtils {

	/** "[n]" 到表情图片的对应，由两个表情面板登记，共用这一张表 */
	public static final Map<String, Integer> emotionIds = new HashMap<String, Integer>();
	/**
	 * A second name for the same map object, so entries put through either name are seen through
	 * both.
	 */
	public static final Map<String, Integer> emotionMap = emotionIds;

	/**
	 * Matches one or more digits in square brackets; the whole match, brackets included, is the
	 * key looked up in emotionIds.
	 */
	private static final Pattern EMOTION = Pattern.compile("\\[\\d+\\]");

	/**
	 * 把文字中的表情代码"[n]"显示为表情图片。
	 */
	public static CharSequence formatEmotions(Context context, String text) {
		if (text == null) {
			return "";
		}
		SpannableString ss = new SpannableString(text);
		Matcher m = EMOTION.matcher(text);
		while (m.find()) {
			Integer id = emotionIds.get(m.group());
			// A code with no entry in the map stays as plain text, so "[99]" is shown as typed
			// unless it was registered.
			if (id != null) {
				Drawable d = context.getResources().getDrawable(id);
				d.setBounds(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
				// The span covers exactly the code's characters; for "ab[3]" the match starts at 2
				// and ends at 5, so the image replaces "[3]" and leaves "ab" as text.
				ss.setSpan(new ImageSpan(d, ImageSpan.ALIGN_BASELINE), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return ss;
	}

	public static Bitmap decodeBitmap(byte[] bytes) {
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
	}

	public static byte[] toBytes(Bitmap bitmap) {
		return MySettingUserInfoEdit.toPngBytes(bitmap);
	}

	/**
	 * 存为新的图片文件（见ImageFiles）；失败时返回null。
	 */
	public File saveToFile(byte[] bytes) {
		// The file name is the current time in milliseconds followed by ".png", and ImageFiles
		// decides where the file is placed.
		File file = ImageFiles.createFile(System.currentTimeMillis() + ".png");
		try {
			FileOutputStream out = new FileOutputStream(file);
			out.write(bytes);
			out.close();
			return file;
		} catch (IOException e) {
			// A write failure is reported to the caller only as null, with no exception passed on.
			return null;
		}
	}
}
