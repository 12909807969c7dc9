/*
 * Lists WaterEntity records as item_honor rows showing date, amount, name and purpose, grouped
 * under month headers. Each row parses the record's fstime and formats it as year and month. Its
 * title bar shows only on the first row or when its month differs from the row above, so the list
 * must already be ordered with same-month records next to each other.
 */
package com.ez08.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ez08.entity.WaterEntity;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.support.tools.CommonUtility;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public final class HonorAdapter extends BaseAdapter {
	private List items = null;

	LayoutInflater inflater;

	/**
	 * Pattern for fstime: a four-digit year, then two digits each for month, day, hour, minute and
	 * second.
	 */
	SimpleDateFormat dateParser = new SimpleDateFormat("yyyyMMddHHmmss");

	SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy年M月");

	/**
	 * Indexed by getColumn(), which must be 0, 1 or 2.
	 */
	String[] typeNames = { "平台建设", "一对一", "筹款" };

	public HonorAdapter(List items) {
		this.items = items;
		inflater = LayoutInflater.from(EzApp.zContext);
	}

	public final int getCount() {
		return this.items.size();
	}

	public final Object getItem(int i) {
		return items.get(i);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {

		HonorHolder owner = null;
		WaterEntity info = null;
		Date date;
		if (convertView != null) {
			owner = (HonorHolder) convertView.getTag();
		} else {
			owner = new HonorHolder(this);
			convertView = inflater.inflate(R.layout.item_honor, null);
			owner.titleBar = convertView.findViewById(R.id.titleBar);
			owner.date = (TextView) convertView.findViewById(R.id.tvDate);
			owner.name = (TextView) convertView.findViewById(R.id.tvName);

			owner.money = (TextView) convertView.findViewById(R.id.tvMoney);
			owner.purpose = (TextView) convertView.findViewById(R.id.tvPurpose);

			convertView.setTag(owner);
		}

		info = (WaterEntity) getItem(position);
		// Cleared first so a row whose fstime fails to parse shows no date rather than a recycled
		// row's old date.
		owner.date.setText("");
		try {
			date = dateParser.parse(info.getFstime()+"");
			owner.date.setText(monthFormat.format(date));
		} catch (ParseException e) {
			e.printStackTrace();
		}		
		
		owner.money.setText(CommonUtility.getRealValue(info.getMoney()));

		owner.name.setText(info.getName());
		owner.purpose.setText(info.getUse() + "("
				+ typeNames[info.getColumn()] + ")");

		// The first row always starts a month group.
		if (position == 0) {
			owner.titleBar.setVisibility(View.VISIBLE);
		} else {
			String curYm = "";
			String preYm = "";
			final WaterEntity preInfo = (WaterEntity) getItem(position - 1);

			try {
				date = dateParser.parse(info.getFstime() + "");
				curYm = monthFormat.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				date = dateParser.parse(preInfo.getFstime() + "");
				preYm = monthFormat.format(date);
			} catch (Exception e) {
				e.printStackTrace();
			}

			// If both times fail to parse, both strings stay empty and compare equal, so the
			// header is hidden.
			if (TextUtils.equals(curYm, preYm)) {
				owner.titleBar.setVisibility(View.GONE);
			} else {
				owner.titleBar.setVisibility(View.VISIBLE);
			}

		}

		return convertView;
	}
}
