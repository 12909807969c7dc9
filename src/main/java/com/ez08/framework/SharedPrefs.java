/*
 * Stores and reads single values in the private "share_data" preferences file. The typed
 * SharedPreferences call is chosen from the runtime class of the value or the default. Writes go
 * through EditorCompat.commitEditor.
 */
package com.ez08.framework;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

public final class SharedPrefs
{
	public static void putSharedPref(Context ctx, String key, Object value)
	{
		SharedPreferences sp = ctx.getSharedPreferences("share_data", Activity.MODE_PRIVATE);
		Editor con = sp.edit();
		if(value instanceof String)
		{
			con.putString(key, (String)value);
		}
		else if(value instanceof Integer)
		{
			con.putInt(key, (Integer)value);
		}
		else if(value instanceof Boolean)
		{
			con.putBoolean(key, (Boolean)value);
		}
		else if(value instanceof Float)
		{
			con.putFloat(key, (Float)value);
		}
		else if(value instanceof Long)
		{
			con.putLong(key, (Long)value);
		}
		else
		{
			// Any other type is stored as its toString text; for example, a Double 1.5 becomes
			// "1.5". A null value also reaches this branch and throws NullPointerException.
			con.putString(key, value.toString());
		}
		EditorCompat.commitEditor(con);
	}

	public static Object getSharedPref(Context ctx, String key, Object defaultValue)
	{
		Object sharedObject = null;
		SharedPreferences sp = ctx.getSharedPreferences("share_data", Activity.MODE_PRIVATE);
		// The default's class decides which getter is used, so reading must pass a default of the
		// stored type; a Double or null default matches no branch and returns null.
		if(defaultValue instanceof String)
		{
			sharedObject = sp.getString(key, (String)defaultValue);
		}
		else if(defaultValue instanceof Integer)
		{
			sharedObject = sp.getInt(key, (Integer)defaultValue);
		}
		else if(defaultValue instanceof Boolean)
		{
			sharedObject = sp.getBoolean(key, (Boolean)defaultValue);
		}
		else if(defaultValue instanceof Float)
		{
			sharedObject = sp.getFloat(key, (Float)defaultValue);
		}
		else if(defaultValue instanceof Long)
		{
			sharedObject = sp.getLong(key, (Long)defaultValue);
		}
		return sharedObject;
	}
}
