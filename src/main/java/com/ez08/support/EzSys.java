/*
 * Keeps named system parameters in memory, persists them to the app database, and rewrites intent
 * extras from parameters, page values or view properties. Values go in through the setParamValue
 * overloads and come out through typed getters that fall back to a caller's default. readParam
 * loads the param table into mParamMap, and saveParam writes back the entries whose isExpire is
 * false and whose mExpire is non-zero. intentPrepare follows each K_modify marker on an intent
 * through resolveParamPath and stores the resolved value under K.
 */
package com.ez08.support;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.ez08.support.util.EzValue;
import com.ez08.support.util.Tools;

import java.lang.reflect.Method;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public class EzSys {
	public Hashtable mParamMap = new Hashtable();
	public EzSys(){
		setParamValue("sys_current_func_name", "toolbar_item_cs.intent");
	}

	/**
	 * Splits the path at its first dot. SYS reads this object's parameter, which is null when
	 * missing; PAGE reads the view's page parameter; any other prefix is a view tag whose
	 * no-argument method is called. An empty path gives an empty EzValue, not null.
	 */
	private EzValue resolveParamPath(View thisView,String path){
		EzValue t = new EzValue();
		if(path == null || "".equalsIgnoreCase(path)){
			return t;
		}
		
		// Only the first dot splits, so a.b.c gives category a and remainder b.c.
		String category = path.substring(0,path.indexOf("."));
		String path_remain = path.substring(path.indexOf(".")+1);
		if(category == null || path_remain == null){
			return t;
		}

		if("SYS".equalsIgnoreCase(category.trim())){
			t = getParamValueWithNull(path_remain);
		}
		else if("PAGE".equalsIgnoreCase(category.trim())){
			t = Tools.getPageParamByName(thisView, path_remain);
		}
		else{
			t = getViewProperty(thisView,category, path_remain);
		}

		return t;
	}

	/**
	 * Uses thisView when from is self or empty, and otherwise the nearest view tagged from, then
	 * calls that view's public no-argument method named property_name by reflection. t is assigned
	 * only after invoke succeeds, so a missing method or a throwing call prints the exception and
	 * returns null.
	 */
	private EzValue getViewProperty(View thisView,String from,String property_name){

		EzValue t = null;
		if(thisView == null || property_name == null || property_name.equalsIgnoreCase("")){
			return t;
		}

		if(from == null || from.equalsIgnoreCase("")){
			from = "self";
		}

		View view = null;

		if("self".equalsIgnoreCase(from)){
			view = thisView;
		}
		else {
			view = findViewByTagInHierarchy(thisView,from);
		}

		if(view == null){
			return t;
		}

		Class c = view.getClass();
		Method m;
		try {
			m = c.getMethod(property_name, null);
			Object object = null;
			if(m != null){
				object = m.invoke(view, null);
			}
			t = new EzValue();
			t.setValue(object);
		} catch (Exception e) {	
			e.printStackTrace();
		}

		return t;
	}
	
	/**
	 * Tries the view's own subtree first, then each ancestor's subtree moving upward, so the
	 * nearest tagged view wins; the climb stops at the first parent that is not a View.
	 */
	private View findViewByTagInHierarchy(View thisView,String tag){
		if(thisView == null){
			return null;
		}
		
		View view = thisView.findViewWithTag(tag);
		if(view != null){
			return view;
		}
		
		View parent = (View)thisView.getParent();
		while(parent != null){
			view = parent.findViewWithTag(tag);
			if(view != null){
				return view;
			}
			ViewParent p = parent.getParent();
			if(p instanceof View){
				parent = (View)p;
			}
			else{
				parent = null;
			}
		}

		return null;
	}
	
	public void deleteParam(String name) {
		mParamMap.remove(name);
	}

	public boolean getPageParamBooleanValue(View view, String name,	boolean default_value) {
		EzValue t = Tools.getPageParamByName(view, name);

		if (t != null) {
			return t.getBoolean();
		}

		return default_value;
	}

	public int getPageParamIntValue(View view, String name, int default_value) {
		EzValue t = Tools.getPageParamByName(view, name);

		if (t != null) {
			return t.getInt32();
		}

		return default_value;
	}

	public String getPageParamStringValue(View view, String name,String default_value){
		EzValue t = Tools.getPageParamByName(view, name);

		if (t != null) {
			String s = t.getString();
			if(s != null){
				return s;
			}
		}
		return default_value;
	}

	public boolean getParamBooleanValue(String name, boolean default_value) {
		Param t = getParamValueWithNull(name);

		if (t != null) {
			return t.getBoolean();
		}

		return default_value;
	}

	public byte[] getParamByteValue(String name) {
		Param t = getParamValue(name);
		if (t != null) {
			return t.getBytes();
		}

		return null;
	}

	public int getParamIntValue(String name, int default_value) {
		Param t = getParamValueWithNull(name);

		if (t != null) {
			return t.getInt32();
		}

		return default_value;
	}

	public long getParamLongValue(String name, long default_value) {
		Param t = getParamValueWithNull(name);

		if (t != null) {
			return t.getInt64();
		}

		return default_value;
	}

	public String getParamStringValue(String name, String default_value) {
		Param t = getParamValue(name);

		if (t != null) {
			String s = t.getString();
			if (s != null) {
				return s;
			} 
		}
		return default_value;
	}

	public String[] getParamStringsValue(String name, String[] default_value) {
		Param t = getParamValue(name);
		if (t != null) {
			String[] s = t.getStrings();
			if (s != null) {
				return s;
			} 
		}

		return default_value;
	}

	/**
	 * A missing name gets a fresh Param(null) that is returned but not stored in the map.
	 */
	public Param getParamValue(String name) {
		Param t = (Param) mParamMap.get(name);
		if (t == null) {
			t = new Param(null);
		}

		return t;
	}

	public Param getParamValueWithNull(String name) {
		return (Param) mParamMap.get(name);
	}

	/**
	 * Copies the intent. For each extra K that has a K_modify extra of the form category:flag:path
	 * with a matching category, it removes the marker and puts the value resolved from path under
	 * K. Example: category S with S:1:SYS.user and no user parameter, or an empty one, shows a
	 * toast (emptyPrompt if given) and returns null; with flag 0 a missing value is only logged.
	 * Intents without extras come back uncopied.
	 */
	public synchronized Intent intentPrepare(View thisView,Intent orignal_data,String category){
		if(orignal_data == null){
			return null;
		}
		
		Intent data = (Intent)orignal_data.clone();

		Bundle bundle = data.getExtras();
		if(bundle == null || bundle.isEmpty()){
			return orignal_data;
		}

		// Marker keys are visited too; each looks up a K_modify_modify extra, which is normally
		// absent, so it is skipped.
		String[] keys = new String[bundle.size()];
		bundle.keySet().toArray(keys);

		int count = keys.length;
		for(int i=0;i<count;i++){
			String key = keys[i];
			String modify_info = orignal_data.getStringExtra(key+"_modify");
			if(modify_info == null || modify_info.equalsIgnoreCase("")){
				continue;
			}

			// The marker needs three colon-separated parts. Parts after the third are dropped, so
			// the path must contain no colon.
			String[] items = modify_info.split(":");

			String category_to_prepare = items[0];

			// Markers of other categories stay on the copy, where a call with their category can
			// still apply them.
			if(!category.equalsIgnoreCase(category_to_prepare)){
				continue;
			}

			data.removeExtra(key+"_modify");

			String has_value = items[1];		
			String value_path = items[2];		

			EzValue t = resolveParamPath(thisView,value_path);

			//如果不存在键值且不忽略空值，返回
			if(((category.equalsIgnoreCase("S") && t != null && t.getType() == EzValue.STRING 
					&& !has_value.equalsIgnoreCase("0")) || 
				(category.equalsIgnoreCase("S") 
					&& !has_value.equalsIgnoreCase("0"))) 
				&& (t == null || t.getString()==null || t.getString().equalsIgnoreCase(""))){
				
				String emptyPrompt = orignal_data.getStringExtra("emptyPrompt");
				if(emptyPrompt == null){
					EzApp.showToast("信息不完整，请检查后重试");	
				}
				else{
					EzApp.showToast(emptyPrompt);
				}
				return null;	
			}

			if(t != null){
				t.addToIntent(key, data);
			}
			else{
				String s = "参数修正错误，无法获取变量值！ key=: "+key;
				Log.i("EzSys", s);
			}
		}

		return data;
	}

	/**
	 * Loads every row, decoding each blob into an EzValue and keeping its expire value; rows
	 * replace same-named entries already in memory. A failure mid-read keeps the rows read so far,
	 * and any cursor the query returned is closed.
	 */
	public void readParam() {
		EzApp.db.execSQL("CREATE TABLE IF NOT EXISTS param (name TEXT PRIMARY KEY,expire INTEGER,value BLOB);");
		Cursor cursor = null;
		try {
			cursor = EzApp.db.query("param", null, null, null, null, null,null);
			int i_name = cursor.getColumnIndex("name");
			int i_expire = cursor.getColumnIndex("expire");
			int i_value = cursor.getColumnIndex("value");

			while (cursor.moveToNext()) {
				String name = cursor.getString(i_name);
				long expire = cursor.getLong(i_expire);
				byte[] b = cursor.getBlob(i_value);
				EzValue v = new EzValue();
				v.valueFromBytes(b);
				Param p = new Param(v);
				p.mExpire = expire;
				mParamMap.put(name, p);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		if(cursor != null){
			cursor.close();
		}
	}

	/**
	 * Returns true for the add-function action even when funcs is empty, and false otherwise.
	 * Example: sys_funcs {a,b} with funcs {c} stores {a,b,c}; duplicates are kept.
	 */
	public boolean receive(Intent data) {
		EzTent t = new EzTent(data);
		boolean finish = false;
		if(t.isActionOf("ez08.sys.add.function")){
			finish = true;
			String[] funcs = data.getStringArrayExtra("funcs");
			if(funcs != null && funcs.length > 0 ){
				String[] all = EzApp.SYS.getParamStringsValue("sys_funcs", new String[0]);
				String[] temp = new String[all.length+funcs.length];
				for(int i = 0;i<all.length;i++){
					temp[i] = all[i];
				}

				for(int i = 0;i<funcs.length;i++){
					temp[all.length+i] = funcs[i];
				}

				EzApp.SYS.setParamValue("sys_funcs",new EzValue(temp));
			}
		}

		return finish;
	}

	/**
	 * Skips entries whose isExpire() is true or whose mExpire is 0, so those live only in memory.
	 * The rest are written with replace, overwriting a row of the same name, inside one
	 * transaction that commits because setTransactionSuccessful precedes endTransaction.
	 */
	public void saveParam() {
		EzApp.db.execSQL("CREATE TABLE IF NOT EXISTS param (name TEXT PRIMARY KEY,expire INTEGER,value BLOB);");
		// A copy of the names, because another thread may change the parameters meanwhile.
		Iterator it = new Vector(mParamMap.keySet()).iterator();
		ContentValues cv;
		EzApp.db.beginTransaction();
		while (it.hasNext()) {
			String name = (String) it.next();
			Param p = (Param) mParamMap.get(name);
			if (p.isExpire() || p.mExpire == 0) {
				continue;
			}

			cv = new ContentValues();
			cv.put("name", name);
			cv.put("expire", p.mExpire);
			cv.put("value", p.valueToBytes());
			EzApp.db.replace("param", "name", cv);
		}
		EzApp.db.setTransactionSuccessful();
		EzApp.db.endTransaction();
	}

	public void setParamValue(String name, int value) {
		setParamValue(name, new EzValue(value));
	}

	public void setParamValue(String name, long value) {
		setParamValue(name, new EzValue(value));
	}

	/**
	 * Swaps in the given Param object. The EzValue overload below instead keeps an existing Param
	 * and only calls setValue on it.
	 */
	public void setParamValue(String name, Param new_t) {
		mParamMap.put(name, new_t);
	}

	public void setParamValue(String name, EzValue value) {
		Param t = (Param) mParamMap.get(name);
		if (t == null) {
			t = new Param(value);
			mParamMap.put(name, t);
		} else {
			t.setValue(value);
		}
	}

	public void setParamValue(String name, String value) {
		setParamValue(name, new EzValue(value));
	}

	public void setParamValue(String name, boolean value) {
		setParamValue(name, new EzValue(value));
	}

	public void setParamValue(String name, String[] value) {
		setParamValue(name, new EzValue(value));
	}

	/**
	 * Copies the extras named by sys_param_names into parameters, each one replacing the stored
	 * Param. The list is either one comma-separated string or a string array. For example,
	 * "uid,token" copies the uid and token extras. Names are not trimmed, and a name with no
	 * matching extra is skipped.
	 */
	public void setSysParam(Intent data) {
		String[] sys_param_names = null;
		EzValue value = Tools.getValueFromIntentByName("sys_param_names", data);

		if(value == null){
			return;
		}

		if(value.getType() == EzValue.STRING){
			if(value.getString() != null){
				sys_param_names = value.getString().split(",");
			}

		}
		else{
			sys_param_names = value.getStrings();
		}

		if(sys_param_names != null){
			int count = sys_param_names.length;
			for(int i=0;i<count;i++){
				String param_name = sys_param_names[i];
				EzValue t = Tools.getValueFromIntentByName(param_name, data);
				if(t != null){
					setParamValue(param_name,new Param(t));
				}
			}
		}
	}

}
