/*
 * Saves SharedPreferences edits with Editor.apply when the platform has that method, and otherwise
 * with the synchronous Editor.commit. The method is looked up once by reflection when the class
 * loads.
 */
package com.ez08.framework;

import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

final class EditorCompat
{
	private static final Method	applyMethod	= findApplyMethod();
    
	private static Method findApplyMethod()
	{
		Method method;
		try{
			method = SharedPreferences.Editor.class.getMethod("apply");
		}catch (NoSuchMethodException unused){
			method = null;
		}
		return method;
	}

	public static void commitEditor(SharedPreferences.Editor editor){
		try{
			if(applyMethod != null)
			{
				// apply writes to disk asynchronously; if invoking it throws any of the caught
				// exceptions, control falls through to commit instead.
				applyMethod.invoke(editor);
				return;
			}
		}
		catch(IllegalArgumentException e)
		{
		}
		catch(IllegalAccessException e)
		{
		}
		catch(InvocationTargetException e)
		{
		}
		editor.commit();
	}
	
	
}
