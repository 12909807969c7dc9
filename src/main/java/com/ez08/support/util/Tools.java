/*
 * Static helpers for an Android page layer. They convert between Intents, Bundles and the
 * EzValue/EzKeyValue/EzMessage types, format fixed-point numbers and times for display, hash data,
 * and change views found by tag or id. intentToMessage and messageToIntent form a round trip in
 * which the extras pass through EzKeyValue arrays and keyValue2Bundle, and "sn"/"tid" travel in
 * their own message fields. Page parameters are HashMaps stored as a view tag under
 * EzApp.app.getTagParamId(): setPageParamSpace writes them, and getParamMap finds the nearest one
 * by walking up the parents. The modify overloads form a chain: bind strings or intent actions
 * resolve to a tag, a method name and arguments, and the array overload applies them through
 * special cases or reflection.
 */
package com.ez08.support.util;

import android.content.ComponentName;
import android.content.Intent;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ez08.support.EzApp;
import com.ez08.support.EzPage;
import com.ez08.support.EzTent;
import com.ez08.support.database.DataBindMap;
import com.ez08.support.net.EzMessage;
import com.ez08.support.net.EzMessageFactory;
import com.google.protobuf.ByteString;

import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Set;
import java.util.Vector;

public class Tools{
	/**
	 * When true, the id-based setters log an error for a view id they cannot find; when false they
	 * skip it silently.
	 */
	private static boolean logMissingViews = false; // 找不到控件时是否输出日志

	/**
	 * Builds a parser by reflectively constructing the hidden android.content.res.XmlBlock from
	 * the byte array and calling its newParser(). Any reflection or construction failure is
	 * printed and null is returned, so callers must check for null.
	 */
	public static XmlResourceParser EzParser(byte bytes[])
	{
		XmlResourceParser theResourceParser = null;
		
		try{
			Class xmlBlockClass = Class.forName("android.content.res.XmlBlock");
			
			// The parameter type is taken from the byte array's own class so the lookup matches
			// the XmlBlock(byte[]) constructor.
			Class [] parameterTypes =new Class [] {bytes.getClass()};
		    Constructor cst = xmlBlockClass.getConstructor(parameterTypes);
	        Object inst = cst.newInstance(new Object[]{bytes});
	        
	        // A null parameter-type array selects the no-argument newParser.
	        Method openXmlBlockMethod  = xmlBlockClass.getMethod("newParser", null);

	        // invoke XmlBlock.newParser()
	        theResourceParser = (XmlResourceParser)openXmlBlockMethod.invoke(inst, null);
		}
        catch (Exception e) {
            e.printStackTrace();
        }
		
		return theResourceParser;
	}
	
	/**
	 * Returns null for a null or empty bundle, and also when every entry is skipped. The "sn" and
	 * "tid" keys are always left out, and any entry whose value EzKeyValue.setValue rejects
	 * (returns false) is dropped.
	 */
	public static EzValue bundle2KeyValues(Bundle bundle){
		if(bundle==null || bundle.isEmpty())return null;
		
		Vector<EzKeyValue> vect = new Vector<EzKeyValue>();
		String[] keys = new String[bundle.size()];
		bundle.keySet().toArray(keys);
		
		Object obj = null;
		for(int i=0;i< keys.length;i++){
			if(keys[i].equals("sn") || keys[i].equals("tid"))continue;
			obj = bundle.get(keys[i]);
				
			EzKeyValue theKV = new EzKeyValue(keys[i]);
			if(theKV.setValue(obj)==false) continue;
			
			vect.add(theKV);
		}
		
		EzValue value = null;
		if(vect.size()>0){
			EzKeyValue[] keyvalues=new EzKeyValue[vect.size()];
			vect.toArray(keyvalues);
			
			value = new EzValue(keyvalues);
		}
		
		return value;
	}
	
	/**
	 * Produces lowercase hex with two characters per byte, so {0x0A, 0xFF} gives "0aff"; a null
	 * array gives "" rather than null.
	 */
	public static String bytesToHexString(byte[] bytes) {	 
        if (bytes != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < bytes.length; i++) {
                // Masking with 0xff maps the signed byte to 0..255; without it a negative byte
                // would print as "ffffff" followed by its digits.
                String hex = Integer.toHexString(bytes[i] & 0xff);
                // A single hex digit is zero-padded so that every byte takes exactly two
                // characters.
                if (hex.length() == 1)
                    buffer.append('0');
                buffer.append(hex);
            }
            return buffer.toString();
        } else {
            return "";
        }
        
    }
	
	/**
	 * Returns the 16-byte MD5 digest of the whole array.
	 */
	public static byte[] getMD5(byte[] data) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(data);
		return digest.digest();
	}

	/**
	 * Hashes the string's bytes in the platform default charset with MD5 and returns the Base64
	 * text of the 16-byte digest.
	 */
	public static String getMD5Base64(String psw) {
		MessageDigest digest = null;
		try {
			digest = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		digest.update(psw.getBytes());
		
		byte[] bs = digest.digest();
		return new String(Base64.encode(bs, bs.length));
	}

	/**
	 * Reads number as a fixed-point value with scale decimals and shortens the decimals so the
	 * result stays compact. 5 with scale 2 gives "0.05". 12345 with scale 2 keeps one decimal,
	 * "123.4". 123456 with scale 2 has a four-digit integer part, so it gives "1234" with no
	 * decimals. A scale of 0 or less returns the plain digits.
	 */
	public static String getMarkStr(int number, int scale){
		String str = new Integer(number).toString();
		
		if(scale>0){
			// 位数不超过scale时补零，如5以scale 2为"0.05"
			while(str.length() <= scale)
				str = "0" + str;
			// After the padding above, str has at least scale+1 characters, so intPart is never
			// empty.
			String intPart = str.substring(0, str.length() -scale);
			String decimalPart = str.substring(str.length() - scale);
		
			// 整数部分不足4位时补充小数部分，3位时只补小数点后一位
			if(intPart.length()<4){
				if(intPart.length()==3){
					intPart = intPart +"." + 
						decimalPart.substring(0, 1);
				}
				else{
					intPart = intPart +"." + 
						decimalPart;
				}
			}
			str = intPart;
		}
		
		return str;
	}
	
	/**
	 * A null map gives null, while a missing name gives a new empty EzValue. Callers can therefore
	 * tell "no page parameters" apart from "no such parameter".
	 */
	public static EzValue getPageParam(String paramname, HashMap paramMap){
		if(paramMap==null)return null;
		
		EzValue value = (EzValue) paramMap.get(paramname);
		if(value==null){
			value = new EzValue();
		}
		
		return value;
	}
	
	/**
	 * 直接得到组件的页面参数
	 * @param viewInPage
	 * @param paramname
	 * @return
	 */
	public static EzValue getPageParamByName(View viewInPage, String paramname)
	{
		return getPageParam( paramname,  getParamMap(viewInPage));
	}
	
	/**
	 * Checks the view's own tag first, then each parent in turn, and returns the first map found
	 * or null. The walk stops at the first parent that is not a View, which is the top of the
	 * hierarchy.
	 */
	public static HashMap getParamMap( View viewInPage)
	{
		HashMap paramMap = (HashMap) viewInPage.getTag(EzApp.app.getTagParamId());
		if(paramMap==null){
			ViewParent viewParent = viewInPage.getParent();
			while(viewParent!=null)
			{
				if(!(viewParent instanceof View))break;
				
				View aView = (View)viewParent;
				paramMap = (HashMap) aView.getTag(EzApp.app.getTagParamId());
				
				if(paramMap!=null)break;
				
				viewParent = viewParent.getParent();
			}
		}
		
		return paramMap; 
	}
	
	/**
	 * 转换EzKeyValue精度为EzValue.FLOAT类型的长整型为字符串
	 * @param aValue
	 * @param scale
	 * @return
	 */
	public static String getPrecisionStr(long   aValue, int scale){
		// With equal scales no rounding happens; the digits are only split at the decimal point.
		return getPrecisionStr(aValue,scale,scale);
	}
	
	/**
	 * 转换EzKeyValue精度为int类型的长整型为字符串
	 * @param aValue
	 * @param scaleFrom
	 * @param scaleTo
	 * @return
	 */
	public static String getPrecisionStr(long   aValue, int scaleFrom,int scaleTo){
		// The sign is taken off first and put back at the end, so rounding and padding work on the
		// magnitude. When scaleFrom > scaleTo the value is rounded half up. For example, 12345
		// from scale 3 to scale 1 uses basedivid 100: (12345+50)/100 = 123, giving "12.3". When
		// scaleFrom is not greater than scaleTo, the digits are used unchanged and scaleTo alone
		// places the point.
		String strPlugChar = "";
		
		if(aValue<0){
			strPlugChar ="-";
			aValue = -aValue;
		}
		
		if(scaleFrom>scaleTo)
		{
			int basedivid = (int) Math.pow(10,  scaleFrom - scaleTo);
			// basedivid/10*5 is half the divisor, which turns the truncating integer division into
			// half-up rounding.
			aValue = (aValue + basedivid / 10 * 5) / basedivid;
		}
		
		String valueStr = String.valueOf(aValue);
		
		int length = valueStr.length();
		
		String strValue;
		if(length>scaleTo){
			strValue = valueStr.substring(0,length - scaleTo) 
					+ "." +valueStr.substring(length - scaleTo,length);
		}
		else{
			// When the value has no more digits than scaleTo, it is left-padded with zeros: 5 at
			// scale 2 becomes "0.05". The ten-zero pad covers scaleTo up to 10.
			String basestring = "0000000000"+ valueStr;
			strValue = "0." + basestring.substring(basestring.length()-scaleTo,basestring.length());
		}
		
		return strPlugChar + strValue;
	}
	
	/**
	 * The "+" is added only for strictly positive values; zero and negative values are formatted
	 * unchanged.
	 */
	public static String getPrecisionStr(long aValue, int scaleFrom,int scaleTo,boolean showPlus )
	{
		if(showPlus==false)
		{
			return getPrecisionStr( aValue,  scaleFrom, scaleTo);
		}
		else
		{
			if(aValue>0)
				return "+" +getPrecisionStr( aValue,  scaleFrom, scaleTo);
			else
				return getPrecisionStr( aValue,  scaleFrom, scaleTo);
		}
	}
	
	/**
	 * 把数字形式的时间如:20120132232323, 转换成long类型的（全球时间0:0:0）开始的毫秒数
	 * @param servertime
	 * @return
	 */
	public static long getServerTime(long   servertime){
		// Parses the decimal digits as yyyyMMddHHmmss in the default time zone and returns epoch
		// milliseconds, or 0 if the parse fails. SimpleDateFormat is lenient by default, so a day
		// of 32 rolls into the next month instead of failing.
		long time = 0;
		try{
			String timeStr = servertime +"";
			
			SimpleDateFormat   formatter   =   new   SimpleDateFormat("yyyyMMddHHmmss");
			Date curDate=formatter.parse(timeStr);   
			time = curDate.getTime();
		}
		catch(Exception e){
			return 0;
		}
	
		return time;
	}
	
	/**
	 * 计算两个轴测点之间的距离
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return
	 */
	public static float getSpace(float x1, float y1, float x2, float y2) {
		// Euclidean distance between the two points.
		float x = x1 - x2;
		float y = y1 - y2;
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * 计算两个轴测点之间的距离
	 * @param event 移动事件
	 * @return
	 */
	public static float getSpace(MotionEvent event) {
	
		// The event must carry at least two pointers; indices 0 and 1 are its first two touches.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return FloatMath.sqrt(x * x + y * y);
	}
	
	/**
	 * 得到一个页面指定ID的EditText的文字部分
	 * @param view
	 * @param id
	 * @return
	 */
	public static String getStringOfEditText(View view,int id){
		// Returns null both when the id is not found and when the view found is not an EditText.
		View temp_view = view.findViewById(id);
		if(temp_view!=null && temp_view instanceof EditText){
			return ((EditText)temp_view).getText().toString();
		}
		
		return null;
	}
	
	/**
	 * 从意图中取得参数值
	 * @param name
	 * @param intent
	 * @return
	 */
	public static EzValue getValueFromIntentByName(String name, Intent intent)
	{
		// Returns null when the intent has no extras or no entry under name; otherwise the raw
		// extra is wrapped through EzValue.setValue.
		EzValue value = new EzValue();
		Bundle bundle = intent.getExtras();
		if(bundle==null) 
			value = null;
		else
		{
			Object obj = bundle.get(name);
			if(obj==null)
				value = null;
			else
				value.setValue(obj);
		}
		
		return value;
	}

	/**
	 * 意图转换成消息
	 * @param intent
	 * @return EzMessage 如果意图为空则返回null
	 */
	public static EzMessage intentToMessage(Intent intent)
	{
		// Fills a "msg.intent" message. sn defaults to -1 and tid to "". The component, action,
		// data URI and categories are set only when present, and flags are always set. The
		// remaining extras go into "extra". The result is null if the factory returns null or the
		// intent is null.
		EzMessage message = EzMessageFactory.CreateMessageObject("msg.intent");
		if(message!=null && intent!=null)
		{
			message.getKVData("sn").setValue(intent.getIntExtra("sn", -1));
			String tid = intent.getStringExtra("tid");
			if(tid==null || tid.length()<=0) tid = "";
			message.getKVData("tid").setValue(tid);
			
			if(intent.getComponent()!=null){
				message.getKVData("componentname").setValue(intent.getComponent().flattenToString());
			}
			
			if(intent.getAction() !=null){
				message.getKVData("action").setValue(intent.getAction());
			}
			
			if(intent.getDataString()!=null){
				message.getKVData("uri").setValue(intent.getDataString());
			}
			
			Set <String >categ = intent.getCategories();
			if(categ!=null && categ.size()>0)
			{
				String cates[] = new String[categ.size()];
				categ.toArray(cates);
				
				message.getKVData("category").setValue(cates);
			}
			
			message.getKVData("flags").setValue(intent.getFlags());
			
			Vector<EzKeyValue> vect = new Vector<EzKeyValue>();
			Bundle bundle = intent.getExtras();
			if(bundle!=null&&bundle.isEmpty()==false){
				String[] keys = new String[bundle.size()];
				bundle.keySet().toArray(keys);
				
				Object obj = null;
				for(int i=0;i< keys.length;i++){
					// sn and tid already travel in their own fields, and messageToIntent adds them
					// back as extras.
					if(keys[i].equals("sn") || keys[i].equals("tid"))continue;

					obj = bundle.get(keys[i]);
					EzKeyValue theKV = new EzKeyValue(keys[i]);
					if(theKV.setValue(obj)==false) continue;
					
					vect.add(theKV);
				}

				if(vect.size()>0){
					EzKeyValue[] keyvalues=new EzKeyValue[vect.size()];
					vect.toArray(keyvalues);
					
					message.getKVData("extra").setValue(keyvalues);
				}
			}
			
		}
		else{
			message = null;
		}
		
		return message;
	}
	
	/**
	 * 表转Bundle
	 * @param keyvalues
	 * @return
	 */
	public static Bundle keyValue2Bundle(EzKeyValue[] keyvalues) {
		// A null or empty array gives null, not an empty Bundle. Null elements are skipped, and
		// each remaining element writes itself into the bundle via addToBundle.
		if(keyvalues == null || keyvalues.length==0){
			return null;
		}
		
		Bundle bundle = new Bundle();
		for (int i = 0; i < keyvalues.length; i++) {
				if(keyvalues[i]!=null)
					keyvalues[i].addToBundle(bundle);
		}
		

		return bundle;
	}
	
	/**
	 * 转换消息为意图
	 * @param aMessage
	 * @return 如果信息无法转换为有效的意图则返回Null
	 */
	public static Intent messageToIntent(EzMessage aMessage)
	{
		// Inverse of intentToMessage: the categories arrive as ByteStrings and are decoded as
		// UTF-8. Any exception while reading or applying the fields gives null instead of a partly
		// built intent.
		if(aMessage==null) return null;
		
		Intent intent = null;
		
		intent = new Intent();
		
		try{
			String componentname = aMessage.getKVData("componentname").getString();
			if(componentname != null){
				intent.setComponent(ComponentName.unflattenFromString(componentname));
			}

			String action = aMessage.getKVData("action").getString();
			if(action != null)
				intent.setAction(action);
			
			String uri = aMessage.getKVData("uri").getString();
			if(uri != null)
				intent.setData(Uri.parse(uri));
			
			ByteString[] categorys = aMessage.getKVData("category").getByteStrings();
			if(categorys != null){
				for(int i=0;i<categorys.length;i++){
					intent.addCategory(categorys[i].toStringUtf8());
				}
			}
			
			intent.setFlags(aMessage.getKVData("flags").getInt32());
			
			EzKeyValue[] keyvalues = aMessage.getKVData("extra").getKeyValues();
			Bundle bundle = keyValue2Bundle(keyvalues);
			if(bundle !=null)
				intent.putExtras(bundle);
			
			// sn and tid are put after putExtras, so they replace any extras that carry the same
			// keys.
			intent.putExtra("sn", aMessage.getKVData("sn").getInt32());
			intent.putExtra("tid", aMessage.getKVData("tid").getString());
		}
		catch(Exception e){
			intent = null;
		}
		
		return intent;
	}
	
	/**
	 * 按绑定描述修改页面组件，描述之间用"~~~"分隔，字段之间用"~"分隔
	 * @param rootView
	 * @param bindStr
	 * @param intent
	 * @param pageIntent 为空时从页面参数中取值
	 */
	public static void modify(View rootView, String bindStr, Intent intent, Intent pageIntent)
	{
		// Each "~~~"-separated description is trimmed, split on "~" and wrapped in a DataBindMap.
		// With at least three fields, the value comes from a page parameter, an intent extra, a
		// system parameter, or, failing all three, the literal third field. With fewer fields,
		// bind is still called with a null value.
		HashMap paramMap = getParamMap(rootView);
		String[] binds = bindStr.split("~~~");
		for(int i=0;i<binds.length;i++){
			if(binds[i]==null) continue;
			
			binds[i] = binds[i].trim();
			String[] fields = binds[i].split("~");
			DataBindMap bindMap = new DataBindMap(fields);
			EzValue value = null;
			if(fields.length>=3){
				if(bindMap.isPageParam()){
					// Without a pageIntent, page parameters come from the nearest parameter map
					// above rootView; with one, they are read from its extras instead.
					if(pageIntent==null)
						value = getPageParam(bindMap.valueName, paramMap);
					else
						value = getValueFromIntentByName(bindMap.valueName, pageIntent);
				}
				else if(bindMap.isIntentParam())
					value = getValueFromIntentByName(bindMap.valueName, intent);
				else if(bindMap.isSysParam())
					value = EzApp.SYS.getParamValue(bindMap.valueName);
				else
					value = new EzValue(fields[2]);
			}
			bindMap.bind(rootView, value);
		}
	}
	
	/**
	 * Wraps the single type and value into one-element arrays for the array overload.
	 */
	public static void modify(View rootView, String tagName,String methodName,
			Class paramType, Object paramValue) {
		
		Class[] paramTypes = null;
		Object[] paramValues = null;
		
		paramTypes = new Class[1];
		paramTypes[0] = paramType;
		
		paramValues = new Object[1];
		paramValues[0] = paramValue;
		
		
		Tools.modify(rootView, tagName, methodName, paramTypes, paramValues);
	}
	
	/**
	 * 这个函数是为了解决，但只有一个参数的函数时，不用去取这个函数的paramType
	 * @param rootView
	 * @param tagName
	 * @param methodName
	 * @param paramValue
	 */
	public static void modify(View rootView, String tagName,String methodName, Object paramValue)
	{
		// The parameter type is the runtime class of paramValue, so paramValue must be non-null,
		// and boxed types stay boxed. An Integer therefore matches only a method that takes
		// Integer, not int.
		modify(rootView, tagName, methodName, paramValue.getClass(), paramValue);
	}
	
	/**
	 * The tag "self" (any case) targets rootView itself; any other tag is found with
	 * findViewWithTag, and nothing happens if no view matches. Each named pseudo-method reads only
	 * paramValues[0]. Any other name is called through reflection, and a failure only logs under
	 * tagName.
	 */
	public static void modify(View rootView, String tagName,String methodName,
					Class[] paramTypes, Object[] paramValues) 
	{
		if(rootView==null)return;
		
		View viewToModify = null;
		
		if(!"self".equalsIgnoreCase(tagName))
			viewToModify = rootView.findViewWithTag(tagName);
		else
			viewToModify = rootView;
		
		if (viewToModify != null) 
		{
			//增加修改图片的支持
			if("setImg".equalsIgnoreCase(methodName) ){
				EzPage.setImgToView(viewToModify, (String)paramValues[0]);
			}
			else if(  "setIntent".equalsIgnoreCase(methodName)){
				EzPage.setIntentToView(viewToModify, (String)paramValues[0]);
			}
			//设置本地资源中的文字
			else if( "setLText".equalsIgnoreCase(methodName)){
				EzPage.setTextToView(viewToModify, (String)paramValues[0]);
			}
			else if ("setText_add".equalsIgnoreCase(methodName)) {
				String oldText = ((TextView) viewToModify).getText().toString();
				((TextView) viewToModify).setText(oldText+(String)paramValues[0]);
			}
			else if ("setText".equalsIgnoreCase(methodName)) {
				String value=(String)paramValues[0];
				if(value == null){
					value = "";
				}
				((TextView) viewToModify).setText(value);
			}
			else if ("setTag".equalsIgnoreCase(methodName)) {
				viewToModify.setTag((String)paramValues[0]);
			}
			else if (methodName.startsWith("setTime")) {
				// Takes the text between the 8th character and the last one as the pattern, so
				// "setTime(yyyy-MM-dd)" gives "yyyy-MM-dd".
				String type = methodName.substring(8, methodName.length() - 1);
				showTime((TextView)viewToModify,(Long)paramValues[0],type);
			}
			else if (methodName.startsWith("setVisible")) {
				// Any value other than Boolean true hides the view with INVISIBLE, which keeps its
				// layout space, not GONE.
				if(paramValues[0].equals(true))
					viewToModify.setVisibility(View.VISIBLE);
				else
					viewToModify.setVisibility(View.INVISIBLE);
			}
			else if (methodName.startsWith("setChecked")) {
				((CheckBox) viewToModify).setChecked((Boolean)paramValues[0]);
			}
			else {
				
				// 获取viewToModify的实例类
				Class invokeClass=viewToModify.getClass();
					
				 try
				 {   
					 // getMethod finds only public methods, including inherited ones, that match
					 // the exact parameter types.
					 Method method = invokeClass.getMethod(methodName,paramTypes);
					if (method!=null ) {
					 	method.invoke(viewToModify,  paramValues);
					}
					
				 } catch (Exception e) {
					 Log.e(tagName, methodName +"不存在");
				 }
			}
		}
	}

	/**
	 * The intents are applied in array order, so a later intent overrides an earlier one that
	 * changed the same view.
	 */
	public static void modify(View rootView, Intent [] intents){
		for(int i=0;i<intents.length; i++){
			modify(rootView, intents[i]);
		}
	}
	
	/**
	 *  根据意图的动作修改页面组件
	 * @param rootView
	 * @param intent
	 */
	public static boolean modify(View rootView, Intent intent) 
	{
		// Maps an "ez08.show.set.*" action to a modify call on the view tagged by the "tag" extra.
		// It returns false only for an unrecognised action; it returns true even when no view is
		// found.
		boolean bOk = true;
		
		EzTent aTent = new EzTent(intent);
		
		String tagName = intent.getStringExtra("tag");
		
		if (aTent.isActionOf("ez08.show.set.img")) 
		{
			modify(rootView, tagName, "setImg", intent.getStringExtra("file"));
		}
		else if (aTent.isActionOf("ez08.show.set.text")) 
		{	
			String value = intent.getStringExtra("text");
			// A missing "text" clears the view, whereas the add-text action below does nothing
			// when "text" is missing.
			if( value==null ) value = "";
			modify(rootView, tagName, "setText", value);
		}
		else if (aTent.isActionOf("ez08.show.set.add.text")) 
		{
			String value = intent.getStringExtra("text");
			if(value!=null)
				modify(rootView, tagName, "setText_add", value);
		}
		else if (aTent.isActionOf("ez08.show.set.intent")) {
			// 对页面数据进行加工处理
			modify(rootView, tagName, "setIntent", intent.getStringExtra("file"));
		}
		else if (aTent.isActionOf("ez08.show.set.ltext")) {
			// 对页面数据进行加工处理
			modify(rootView, tagName, "setLText", intent.getStringExtra("file"));
		}
		else if (aTent.isActionOf("ez08.show.set.invoke")) 
		{
			// 对页面数据进行加工处理
			String methodName=intent.getStringExtra("mothod");
			// "param_names" lists, in argument order, the extra keys that hold the arguments; each
			// of those extras must be non-null because its class is read.
			String[] types=intent.getStringArrayExtra("param_names");
			Bundle bundle = intent.getExtras();
			Object[] paramValue = null;
			Class[] paramType = null;
			
			if(types != null){
				paramValue = new Object[types.length];
				paramType = new Class[types.length];
				
				for(int i=0;i<types.length;i++){
					paramValue[i] = bundle.get(types[i]); 
					paramType[i] = paramValue[i].getClass();
					// 包装类型换成基本类型，如Integer换成int，以匹配视图的方法
					try {
						// Wrapper classes expose a static TYPE field holding their primitive
						// class, so Integer becomes int. For other classes such as String,
						// getField throws and the runtime class is kept.
						paramType[i] = (Class) paramType[i].getField("TYPE").get(null);
					} catch (Exception e) {
					}
				}
			}
			
			// When "param_names" is absent, both arrays are null, and reflection then looks up and
			// calls a no-argument method.
			modify(rootView, tagName, methodName, paramType, paramValue);
		}
		else
		{
			bOk = false;
		}

		return bOk;
	}

	public static EzValue safeGetEzValueFromIntent(Intent intent,String fromStr)
	{
		// Returns the extra only when it is an EzValue; a null intent, a null key or an empty key
		// gives null.
		if(intent!=null && fromStr!=null && !fromStr.equalsIgnoreCase(""))
		{
			Serializable obj = intent.getSerializableExtra(fromStr);
		
			if(obj!=null && (obj instanceof EzValue))
				return (EzValue) obj;
		}
		
		return null;
	}
	
	/**
	 * 设置指定控件Onclick事件响应函数
	 * @param rootView
	 * @param id
	 * @param listener
	 */
	public static void setOnClickListener(View rootView, int id,View.OnClickListener listener ){
		if(rootView==null || listener ==null) return;
		
		View view = rootView.findViewById(id);
		if(view!=null)
		{
			view.setOnClickListener(listener);
		}
		else
		{
			if(logMissingViews){
				Log.e("Tools", "setOnClickListener找不到控件！" + id);
			}
		}
	}

	/**
	 * 设置View下面包含的参数
	 * @param viewInPage 当前页面中的某个子View,用于获取页面参数
	 * @param targetView view的参数间的参数
	 * @param intent View携带的参数
	 */
	public static void setPageParamSpace(View viewInPage,View targetView,  Intent intent)
	{
		// Builds a new parameter map for targetView from the comma-separated names in
		// "page_param_names". The intent's own extra wins, and otherwise the value comes from the
		// nearest map above viewInPage. The tag is set only when at least one value is found, so
		// an existing tag survives an empty result.
		if(targetView==null || intent==null) return;
		
		HashMap paramMap = null;
		
		if(viewInPage!=null)
			paramMap = getParamMap( viewInPage);
		
		String param_names = intent.getStringExtra("page_param_names");
		
		HashMap map = new HashMap();
		
		if(param_names!=null)
		{
			Bundle bundle = intent.getExtras();
			// The names are used exactly as split, so a space after a comma becomes part of the
			// key.
			String[] pagenames = param_names.split(",");
			
			/**
			 * 查询参数，先递查本页面intent传递的页面参数，如果没有再逐级往上找
			 */
			for(String aname:pagenames)
			{
				Object obj = bundle.get(aname);
				if(obj!=null)
				{
					EzValue pageValue = new EzValue();
					pageValue.setValue(obj);
					map.put(aname, pageValue);
				}
				else
				{
					if(paramMap!=null)
					{
						EzValue value = (EzValue) paramMap.get(aname);
						if(value!=null)
							map.put(aname, value);
					}
				}
			}
		}
		
		if(map.size()>0)
			targetView.setTag(EzApp.app.getTagParamId(), map);
	}
	
	public static void setTextOf(View rootView, int id, String newText){
		// Both null and the literal text "null" (any case) are shown as empty. The view under id
		// must be a TextView, or the cast fails.
		if(newText==null || newText.equalsIgnoreCase("null")) newText = "";
		if(rootView==null) return;
		
		TextView textView = (TextView) rootView.findViewById(id);
		if(textView!=null)
		{
			textView.setText(newText);
		}
		else
		{
			if(logMissingViews){
				Log.e("Tools", "setTextOf找不到控件！" + newText);
			}
		}
	}

	public static void setViewEnabled(View rootView,int id, boolean enabled)
	{
		if(rootView==null) return;
		
		View view = rootView.findViewById(id);
		if(view!=null)
			view.setEnabled(enabled);
		else
		{
			if(logMissingViews){
				Log.e("Tools", "setViewEnabled找不到控件！" + id);
			}
		}
	}

	public static void setViewVisibility(View rootView, int id, int visibility)
	{
		if(rootView==null) return;
		
		View view = rootView.findViewById(id);
		if(view!=null)
		{
			view.setVisibility(visibility);
		}
		else
		{
			if(logMissingViews){
				Log.e("Tools", "setViewVisibility找不到控件！" + id);
			}
		}
	}

	/**
	 * Null pattern selects the relative "ago" display.
	 */
	public static void showTime(ViewGroup view, int field_id,long time) {
		showTime(view, field_id, time,null);
	}
	
	/**
	 * 指定显示时间
	 * @param view 包含时间框的上级容器
	 * @param field_id 字段id
	 * @param time 时间在时间数值的显示
	 */
	public static void showTime(ViewGroup view, int field_id,long time,String timePatterns) {
		TextView tv = (TextView) view.findViewById(field_id);
		if(tv != null){
			showTime(tv, time,timePatterns);
		}
	}
	
	public static void showTime(TextView tv,long time){
		showTime(tv,time,null);
	}
	
	/**
	 * 以自定义的格式显示日期
	 * @param tv
	 * @param time
	 * @param timePatterns 比如：“yyyy-MM-dd HH:mm:ss”
	 */
	public static void showTime(TextView tv,long time,String timePatterns){
		if (tv != null) 
		{
			// Without a pattern, time is treated as epoch milliseconds and shown as elapsed time
			// with truncating division. Up to 60 minutes stays in minutes, so 60 minutes gives
			// "60分钟前". Beyond that it switches to hours, so 90 minutes gives "1小时前". Beyond 24
			// hours it switches to days.
			if(timePatterns==null || timePatterns.trim().equalsIgnoreCase(""))
			{
				String t_name = "分钟前";
				time = System.currentTimeMillis()-time;
				long minute = 1000*60;
				time /= minute;
				if (time > 60) {
					time /= 60;
					t_name = "小时前";
					if (time > 24) {
						time /= 24;
						t_name = "天前";
					}
				}
				tv.setText(time + t_name);
			}
			else
			{
				Date aDate = new Date(time);
				
				// Uses the default locale and time zone.
				SimpleDateFormat   formatter   =   new   SimpleDateFormat(timePatterns);
				
				tv.setText(formatter.format(aDate));
			}
		}
	}
	
}
