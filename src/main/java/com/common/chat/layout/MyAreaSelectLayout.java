/*
 * A province and city picker backed by the SQLite file db_weather.db. On attach it copies that
 * file from the app assets into the files directory unless a file with that name is already
 * listed. It then loads every province name into the province spinner and preselects the intent's
 * province. loadCities fills the city spinner for provinceId, and searchCity finds cities by
 * partial name and offers them in a single-choice dialog. Each read opens its own read-only
 * connection to the copied file, so the copy has to exist before any query.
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
import android.widget.TextView;

import com.common.chat.ViewIds;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class MyAreaSelectLayout extends LinearLayout implements EzViewInterface {
	Spinner provinceSpinner;
	Spinner citySpinner;
	int provinceId;
	String province;
	String city;
	int requestCode;

	/**
	 * Static, so after one successful copy later attaches skip the check. It stays false when the
	 * file was already present, so each later attach scans fileList again.
	 */
	private static boolean dbCopied = false;

	Context context;

	private ArrayAdapter provinceAdapter;
	ArrayAdapter cityAdapter;

	List provinces = new ArrayList();
	List cities = new ArrayList();

	private TextView titleView;
	private View confirmButton;

	private OnClickListener clickListener = new MyAreaSelectClickListener(this);

	public MyAreaSelectLayout(Context context) {
		super(context);
		this.context = context;
	}

	public MyAreaSelectLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	@Override
	public void setIntent(Intent intent) {
		province = intent.getStringExtra("province");
		city = intent.getStringExtra("city");
		requestCode = intent.getIntExtra("requestCode", 0);
	}

	/**
	 * A null province selects the first entry; otherwise the adapter position of the name is used
	 * as the index.
	 */
	final void selectProvince() {
		if (province != null) {
			int index = provinceAdapter.getPosition(province);
			provinceSpinner.setSelection(index);
		} else {
			provinceSpinner.setSelection(0);
		}
	}

	@Override
	public void setActResult(int actResult, int requestCode, Intent data) {
	}

	/**
	 * Ids that are absent from the inflated layout are skipped rather than causing a failure.
	 */
	private void bindClickListener(int id) {
		View v = findViewById(id);
		if (v != null) {
			v.setOnClickListener(clickListener);
		}
	}

	// 按输入的名称查找城市，并弹出单选列表
	static void searchCity(MyAreaSelectLayout layout) {
		// The soft keyboard is hidden first, using the input's window token.
		EditText input = (EditText) layout.findViewById(ViewIds.cityNameEdit);
		((InputMethodManager) EzApp.app.getSystemService("input_method"))
				.hideSoftInputFromWindow(input.getWindowToken(), 0);
		String name = input.getText().toString();
		if (name != null && !name.equalsIgnoreCase("")) {
			SQLiteDatabase db = SQLiteDatabase.openDatabase(EzApp.currentActivity
					.getFilesDir() + "/db_weather.db", null,
					SQLiteDatabase.OPEN_READONLY);
			// The typed text is bound as a parameter and wrapped in % signs, so any city whose
			// name contains it matches; for example, input ab matches names with ab anywhere.
			Cursor cityCursor = db.query("citys", null, "name LIKE ?",
					new String[] { "%" + name + "%" }, null, null, "name");
			// With no rows, the cursor is closed here and a prompt is shown instead of a dialog.
			if (cityCursor.getCount() <= 0) {
				cityCursor.close();
				EzApp.showPrompt("没有查到");
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(EzApp.currentActivity);
				// Item 0 starts checked. The cursor, the open database and the input are passed to
				// AreaConfirmListener rather than closed here.
				builder.setSingleChoiceItems(cityCursor, 0, "name",
						new AreaConfirmListener(layout, cityCursor, db, input));
				builder.create().show();
			}
		} else {
			// An empty name shows a toast instead of querying.
			EzApp.showToast("\u8bf7\u8f93\u5165\u70b9\u4e7f\u00b9\u0088\u518d\u67e5");
		}
	}

	// 读取当前省份下的城市并初始化城市选择
	static void loadCities(MyAreaSelectLayout layout) {
		// The list is cleared first, so switching provinces replaces the previous cities instead
		// of appending to them.
		layout.cities.clear();
		SQLiteDatabase db = SQLiteDatabase.openDatabase(EzApp.currentActivity
				.getFilesDir() + "/db_weather.db", null,
				SQLiteDatabase.OPEN_READONLY);
		// Cities are matched by the numeric provinceId, which must already hold the selected
		// province's id; the default 0 matches only rows whose province_id is 0.
		Cursor cityCursor = db.query("citys", null, "province_id="
				+ layout.provinceId, null, null, null, null);
		while (cityCursor != null && cityCursor.moveToNext()) {
			String cityName = cityCursor.getString(cityCursor
					.getColumnIndexOrThrow("name"));
			layout.cities.add(cityName);
		}
		if (cityCursor != null)
			cityCursor.close();
		db.close();

		// A new adapter and a new item listener are installed on each call, and the spinner is
		// looked up again each time.
		layout.cityAdapter = new ArrayAdapter(layout.context,
				android.R.layout.simple_spinner_item, layout.cities);
		layout.cityAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		layout.citySpinner = (Spinner) layout.findViewById(ViewIds.citySpinner);
		layout.citySpinner.setOnItemSelectedListener(new AreaSpinnerListener(layout));
		layout.citySpinner.setAdapter(layout.cityAdapter);
		// A null city keeps the spinner's default selection; otherwise the adapter position of the
		// name is selected.
		if (layout.city != null) {
			int index = layout.cityAdapter.getPosition(layout.city);
			layout.citySpinner.setSelection(index);
		}
	}

	@Override
	protected void onAttachedToWindow() {
		if (isInEditMode()) {
			return;
		}

		// The copy runs only if the static flag is unset and the file name is not found in
		// fileList. The copy then streams 1024-byte chunks until read returns -1.
		if (!dbCopied) {
			// copy数据库文件至应用文件目录
			boolean copied = false;
			String[] ls = EzApp.currentActivity.fileList();
			for (String filename : ls) {
				if ("db_weather.db".equals(filename)) {
					copied = true;
					break;
				}
			}
			if (!copied) {
				try {
					InputStream is = EzApp.currentActivity.getAssets().open(
							"db_weather.db");
					FileOutputStream fos = EzApp.currentActivity
							.openFileOutput("db_weather.db", 0);
					byte[] buffer = new byte[1024];
					int count = is.read(buffer);
					while (count != -1) {
						fos.write(buffer, 0, count);
						count = is.read(buffer);
					}
					fos.flush();
					is.close();
					fos.close();
					dbCopied = true;
				} catch (IOException e) {
					// The failure is only logged; the province query below still opens whatever
					// file is present.
					Log.e("db_weather.db", e.getMessage());
				}
			}
		}

		// 绑定点击事件
		bindClickListener(ViewIds.areaConfirmButton);
		bindClickListener(ViewIds.areaCancelButton);
		bindClickListener(ViewIds.searchButton);
		bindClickListener(ViewIds.areaLocateButton);

		// 读取所有省份信息
		provinces.clear();
		// Provinces are listed in table order, since no ORDER BY is given.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(EzApp.currentActivity
				.getFilesDir() + "/db_weather.db", null,
				SQLiteDatabase.OPEN_READONLY);
		Cursor provinceCursor = db.query("provinces", null, null, null, null,
				null, null);
		while (provinceCursor != null && provinceCursor.moveToNext()) {
			String provinceName = provinceCursor.getString(provinceCursor
					.getColumnIndexOrThrow("name"));
			provinces.add(provinceName);
		}
		if (provinceCursor != null)
			provinceCursor.close();
		db.close();

		// 初始化省份选择
		provinceAdapter = new ArrayAdapter(context,
				android.R.layout.simple_spinner_item, provinces);
		provinceAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// The listener is attached before the adapter and the initial selection, so that first
		// selection is reported to it.
		provinceSpinner = (Spinner) this.findViewById(ViewIds.provinceSpinner);
		provinceSpinner
				.setOnItemSelectedListener(new MyAreaSelectItemSelectedListener(
						this));
		provinceSpinner.setAdapter(provinceAdapter);
		selectProvince();

		// 初始化标题
		titleView = (TextView) findViewById(ViewIds.titleText);
		titleView.setText("地区设置");

		// The title bar's back button, held as confirmButton, gets its own back listener.
		confirmButton = findViewById(ViewIds.titleBackButton);
		confirmButton.setOnClickListener(new MyAreaSelectBackListener(this));
	}
}
