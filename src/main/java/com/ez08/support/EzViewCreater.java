/*
 * Builds Android views from intents and then runs each view's follow-up commands. getView is the
 * entry point, and it handles two actions. For "ez08.show.set.layout" it creates the view and runs
 * the commands that the view's own tag encodes. For "ez08.do.intent" it flattens a compound intent
 * and walks the parts in order. createView picks the layout source, and applyIntent sends each
 * remaining sub-intent to setAdapter, bindData or Tools.modify. Cursors come from EzCursorFactory
 * and are wrapped in EzCursorAdapter. A cursor is either handed to EzPage or closed here.
 */
package com.ez08.support;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.ez08.support.database.EzCursorAdapter;
import com.ez08.support.database.EzCursorFactory;
import com.ez08.support.database.EzRes;
import com.ez08.support.util.IntentParser;
import com.ez08.support.util.Tools;

import java.util.Hashtable;
import java.util.Vector;

public class EzViewCreater
{
  /**
   * 预期可以用来存储View结构的Hashtable
   */
  private static Hashtable viewCache = new Hashtable(5);

  
  /**
   * 根据intent生成View
   * @param intent
   * @return
   */
  private static View createView(Intent intent)
  {
	  View v = null;
	  String layout = intent.getStringExtra("layout");
	  byte[] layoutBts = intent.getByteArrayExtra("layoutBytes");
	  // Layout sources are checked in a fixed order: a positive local resource id, then raw layout
	  // bytes, then a non-empty layout string. If none applies, v stays null.
	  int layoutId = intent.getIntExtra("layout_id", 0);//引用本地值

	  // Inflating a local resource needs the current activity's inflater. If there is no current
	  // activity, a set layout_id is ignored and the byte or string sources are tried instead.
	  if(layoutId > 0 && EzApp.currentActivity != null){
		  LayoutInflater inflater = (LayoutInflater)EzApp.currentActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  v = inflater.inflate(layoutId, null);
	  }else if(layoutBts != null){
		  v = EzRes.getView(layoutBts);
	  }else if(layout != null && !layout.equalsIgnoreCase(""))
	  {
		v = EzRes.getView(layout);  
	  }
	  
	  if(v==null){
		Log.e("EzViewCreater", "createView()----->  View is Null!");
		return null;
	  }
	  // Views that implement EzViewInterface get the creating intent, so they can read its extras
	  // themselves.
	  if(v instanceof EzViewInterface){
		  EzViewInterface ezView = (EzViewInterface)v;
		  ezView.setIntent(intent);
	  }
	return v;
  }

  /**
   * Sends one sub-intent to the handler for its action. An "ez08.show.modify" intent without a
   * "modifier" extra does nothing, and so does any other action.
   */
  private static void applyIntent(View v, Intent subIntent, String layout, Intent intent){
	  
	  EzTent ezTent = new EzTent(subIntent);
	  if(ezTent.isActionOf("ez08.show.set.adapter")){
		  EzViewCreater.setAdapter(subIntent, v);
	  }else if(ezTent.isActionOf("ez08.show.binddata")){
		  EzViewCreater.bindData(subIntent, v);
	  }else if(ezTent.isActionOf("ez08.show.modify")){
		  String modifier = subIntent.getStringExtra("modifier");
		  
		  if(modifier != null){
			// Gets both the sub-intent and the outer intent, so the modifier can read extras from
			// either.
			Tools.modify(v, modifier, subIntent, intent);
		  }
	  }
  }
  /**
   * 根据intent的值，来绑定数据
   * @param intent
   * @param v
   */
  public static void bindData(Intent intent, View v)
  {
	  if(v!=null){
		// The view is filled from one row only. moveToFirst picks the first row, and bindView
		// writes it into v. An empty cursor binds nothing.
		Cursor c = EzCursorFactory.getCursor(intent);
		if(c!=null &&c.getCount()>0){
			try {
				c.moveToFirst();
				EzCursorAdapter ca = new EzCursorAdapter(EzApp.zContext, c, intent);
				ca.bindView(v, EzApp.zContext, c);
			} catch (Exception e) {
				e.printStackTrace();
			}
			finally
			{
				// Runs even when the adapter or bindView throws, so the cursor is closed once it
				// has been used.
				c.close();
			}
		}
	  }
  }
  
  /**
   * 清除viewCache里面还剩下的view
   */
  public static void clear(){
	viewCache.clear();  
  }
 
  /**
   * 根据intent，生成view，如ez08.show.set.layout,ez08.do.intent
   * 然后对view每个层面的解析intent，如ez08.show.set.adapter,ez08.show.binddata,ez08.show.modify
   * @param intent
   * @return
   */
  public static View getView(Intent intent) 
  {
    //对传入的参数进行判断，。intent为空，则为空，如果是"ez08.show.set.layout"就自己解析，如果是"ez08.do.intent"则是intent的解析型结构，查看每个个体，是执行
	//"ez08.show.set.layout"的命令用本函数创建。否则对已创建的view执行"ez08.show.binddata","ez08.show.set.adapter","ez08.show.modify"命令。
	if(intent==null)
	{
	  Log.e("EzViewCreater", "getView()---> "+"intent is Null!");
	  return null;
	}
    EzTent ent = new EzTent(intent);
    View ret = null;
    
    System.currentTimeMillis();
    // The "layout" string is read here only to pass to applyIntent. createView reads the layout
    // sources again from the same intent.
    if(ent.isActionOf("ez08.show.set.layout"))
    {
      String layout = intent.getStringExtra("layout");
      ret = createView(intent);
	  if(ret==null) return null;

	  String modifier = intent.getStringExtra("modifier");
	  if(modifier != null){
		Tools.modify(ret, modifier, intent, intent);
	  }
      
      // The created view's tag is cast to String and parsed as an intent. A view without a tag
      // skips the commands below.
      String viewInnerIntent = (String)ret.getTag();
      IntentParser parser = null;
      Vector vec = null;
      if(viewInnerIntent!=null){
	      parser = new IntentParser(viewInnerIntent);
    	  Intent defaultIntent = parser.getIntent();
    	  if(defaultIntent!=null){
    		  vec = new Vector();
    		  // getAllIntents flattens the parsed intent into vec. Each element is then applied to
    		  // ret in vector order.
    		  EzTent.getAllIntents(defaultIntent, vec);
    		  for(int i=0;i<vec.size();i++){
    			  Intent subIntent = (Intent)vec.elementAt(i);
    			  applyIntent(ret, subIntent, layout, intent);
    		  }
    	  }
      }
    }else if(ent.isActionOf("ez08.do.intent")){
		// The sub-intents are walked in order. Each "ez08.show.set.layout" creates a new view that
		// becomes the result. For example, with [set.layout A, binddata, set.layout B, modify],
		// binddata goes to A, modify goes to B, and B is returned.
		Vector v = new Vector();
		EzTent.getAllIntents(intent, v);
		Intent subIntent;
		String layout = null;
		View tmpView = null;
		for(int iv=0;iv<v.size();iv++){
			subIntent = (Intent)v.elementAt(iv);
		  	String subAction = subIntent.getAction();
			if(subAction.equalsIgnoreCase("ez08.show.set.layout")){
				layout = subIntent.getStringExtra("layout");
				tmpView = createView(subIntent);
				ret = tmpView;
			}else if(tmpView!=null){
				applyIntent(tmpView, subIntent, layout, intent);
		    }
		}
    }
    return ret;    
  }

  public static boolean setAdapter(Intent intent, View rootView){
	  // With no view given, the adapter targets the current activity's app frame.
	  if(rootView==null && EzApp.currentActivity!=null){
	  	rootView = (View)EzApp.currentActivity.mCurrentAppFrame;
	  }
	  if(rootView==null || intent ==null) return true;
	  Cursor c = EzCursorFactory.getCursor(intent);
	  if(c!=null){
		EzCursorAdapter ca = new EzCursorAdapter(EzApp.zContext, c, intent);
		String tagOfList = ca.mTagOfList;
		// The list is found by the tag that EzCursorAdapter reads from the intent. Only ListView
		// and GridView get the adapter.
		AbsListView listView = (AbsListView)rootView.findViewWithTag(tagOfList);
		if(listView!=null){
		  if(listView instanceof ListView){
			((ListView)listView).setAdapter(ca);
		  }
		  else if(listView instanceof GridView){
			((GridView)listView).setAdapter(ca);
		  }
		  // When a list takes the cursor, EzPage manages it. When no list has the tag, the cursor
		  // is closed at once.
		  EzPage.managerCursor(c);
		  
		}else{
			c.close();
		}
	  }
	  // Every path returns true, including a missing view or intent.
	  return true;
  }
}
