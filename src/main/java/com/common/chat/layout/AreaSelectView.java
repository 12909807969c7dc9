/*
 * Shows a province and city picker whose names come from the SQLite file db_weather.db in the
 * app's files directory, which is copied there from the assets on first attach. setIntent stores
 * the saved province, city and request code, so it must run before attach for those names to be
 * preselected. onAttachedToWindow copies the database if needed, binds four buttons to one shared
 * click listener and fills the province spinner. loadCities and searchCity are static helpers
 * taking the view; they read its provinceId and cityName fields and share the same database file.
 * The listener objects created here are each given this view.
 */
package com.common.chat.layout;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.common.chat.ViewIds;
import com.support.tools.TitleBarUtils;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class AreaSelectView extends LinearLayout implements EzViewInterface{
	 /**
	  * Backing list of the province adapter; it is cleared and refilled on every attach rather
	  * than replaced.
	  */
	 List provinceNames = new ArrayList();
	 /**
	  * Reused by every loadCities call, which clears it and then builds a fresh adapter over it.
	  */
	 List cityNames  = new ArrayList();
	 Spinner provinceSpinner ;
	 Spinner citySpinner ;
	 /**
	  * Static, so it is shared by all instances and set only after a successful copy; when the
	  * file already existed the directory is scanned again on each attach.
	  */
	 private static boolean dbCopied = false ;
	private OnClickListener clickListener = new AreaSelectClickListener(this);
	String cityName ;
	String provinceName ;
	/**
	 * loadCities puts this value straight into its province_id filter.
	 */
	int provinceId ;
	ArrayAdapter cityAdapter ;
	Context context ;
	private ArrayAdapter provinceAdapter ;
	/**
	 * Holds the intent's requestCode extra, or 0 when the extra is absent.
	 */
	int requestCode ;
	
	final void selectSavedProvince(){
		if(provinceName != null){
			// The position is found by matching provinceName against the adapter's items, so it
			// must equal a name loaded from the provinces table.
			int i = provinceAdapter.getPosition(provinceName);
			provinceSpinner.setSelection(i);
		}else{
			provinceSpinner.setSelection(0);
		}
	}
	private void bindOnClick(int id) {
		// Ids missing from the inflated layout are skipped rather than failing.
		View v = findViewById(id);
		if (v != null) {
			v.setOnClickListener(clickListener);
		}
	}
	public AreaSelectView(Context context) {
		super(context);
		this.context = context ;
	}
	public AreaSelectView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context ;
	}

	// Looks up cities whose name contains the typed text and lets the user pick one
	static void searchCity(AreaSelectView view){
		EditText input = (EditText)view.findViewById(ViewIds.searchInput);
		InputMethodManager imm = (InputMethodManager)EzApp.app.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The keyboard is hidden before reading the text so it does not cover the result dialog.
		imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
		String keyword = input.getText().toString();
		if(keyword != null && !keyword.equalsIgnoreCase("")){
			SQLiteDatabase database = SQLiteDatabase.openDatabase(EzApp.currentActivity.getFilesDir()+"/db_weather.db", null, SQLiteDatabase.OPEN_READONLY);
			// The keyword is wrapped in wildcards, so "an" becomes "%an%" and matches any name
			// containing it; rows come back sorted by name.
			Cursor cursor = database.query("citys", null, "name LIKE ?", new String[]{"%"+keyword+"%"}, null, null, "name");
			if(cursor.getCount() <= 0){
				cursor.close();
				EzApp.showPrompt("没有查到");
			}else{
				AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
				// The cursor and database are passed to the dialog listener and stay open here;
				// the first row starts checked and the name column labels each choice.
				builder.setSingleChoiceItems(cursor, 0, "name", new AreaDialogClickListener(view, cursor, database, input));
				builder.create().show();
			}
		}else{
			EzApp.showToast("请输入点什么再查");
		}
	}

	// Fills the city spinner with the cities of the selected province
	static void loadCities(AreaSelectView view){
		view.cityNames.clear();
		SQLiteDatabase database = SQLiteDatabase.openDatabase(EzApp.currentActivity.getFilesDir()+"/db_weather.db", null, SQLiteDatabase.OPEN_READONLY);
		// The id is concatenated into the selection, so provinceId 5 gives "province_id=5".
		Cursor cursor = database.query("citys", null, "province_id="+view.provinceId, null, null, null, null);
		while(cursor != null && cursor.moveToNext()){
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			view.cityNames.add(name);
		}
		if(cursor != null) cursor.close();
		database.close();
		
		// A new adapter is built on every call so the spinner picks up the refilled list.
		view.cityAdapter = new ArrayAdapter<String>(view.context, android.R.layout.simple_spinner_item, view.cityNames);
		view.cityAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		view.citySpinner = (Spinner)view.findViewById(ViewIds.citySpinner);
		view.citySpinner.setOnItemSelectedListener(new AreaItemSelectListener(view));
		view.citySpinner.setAdapter(view.cityAdapter);
		// The saved city is restored only when setIntent supplied one.
		if(view.cityName != null){
			int i = view.cityAdapter.getPosition(view.cityName);
			view.citySpinner.setSelection(i);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		// In the layout editor this returns before touching EzApp, the assets or the database.
		if(isInEditMode()){
			return ;
		}
		TitleBarUtils.initTitleBar(this, "地区设置");
		
		if(!dbCopied){
			boolean exist = false ;
			// Checks the private files directory for an existing copy before reading the asset.
			for(String s : EzApp.currentActivity.fileList()){
				if("db_weather.db".equals(s)){
					exist = true ;
					break ;
				}
			}

			// copy the bundled database out of the assets when it is not there yet
			if(!exist)
			{
				try {
					InputStream inputStream = EzApp.currentActivity.getAssets().open("db_weather.db");
					FileOutputStream outputStream = EzApp.currentActivity.openFileOutput("db_weather.db", Context.MODE_PRIVATE);  
					int len = -1;  
					byte[] buf = new byte[1024];  

					// Copies in 1024-byte chunks until read returns -1 at end of stream.
					len = inputStream.read(buf);  
					while(len!=-1){  
						outputStream.write(buf, 0, len);  
						len = inputStream.read(buf);  
					}  
					outputStream.flush();  
					inputStream.close();  
					outputStream.close();  
					dbCopied  = true ;
				} catch (IOException e) {
					// A failed copy is only logged; dbCopied stays false, so the next attach tries
					// again.
					Log.e("db_weather.db",e.getMessage());
				}    
			}
		}

		bindOnClick(ViewIds.areaBackButton);
		bindOnClick(ViewIds.areaOkButton);
		bindOnClick(ViewIds.areaSearchButton);
		bindOnClick(ViewIds.areaCancelButton);
		
		provinceNames.clear();
		// Provinces are read in table order, which sets the spinner order and the positions used
		// by selectSavedProvince.
		SQLiteDatabase database = SQLiteDatabase.openDatabase(EzApp.currentActivity.getFilesDir()+"/db_weather.db", null, SQLiteDatabase.OPEN_READONLY);
		Cursor cursor = database.query("provinces", null, null, null, null, null, null);
		while(cursor != null && cursor.moveToNext()){
			String name = cursor.getString(cursor.getColumnIndexOrThrow("name"));
			provinceNames.add(name);
		}
		if(cursor != null) cursor.close();
		database.close();
		
		provinceAdapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, provinceNames);
		provinceAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		provinceSpinner = (Spinner)findViewById(ViewIds.provinceSpinner);
		// The selection listener is attached before the adapter, so it is in place when the
		// adapter and the saved selection are applied.
		provinceSpinner.setOnItemSelectedListener(new AreaSelectItemSelectedListener(this));
		provinceSpinner.setAdapter(provinceAdapter);
		
		selectSavedProvince();
	}
	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
	}
	@Override
	public void setIntent(Intent intent) {
		// Missing extras leave the names null, and a null province makes selectSavedProvince pick
		// the first entry.
		provinceName = intent.getStringExtra("province") ;
		cityName = intent.getStringExtra("city") ;
		requestCode = intent.getIntExtra("requestCode", 0);
	}
}
