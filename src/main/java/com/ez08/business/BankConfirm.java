/*
 * Donation confirmation form. setIntent stores the order details from the launching Intent, and
 * setUp builds the confirmation sentence with the donor name in blue and sets up the amount field
 * by column. A commit click checks the input, fills an OrderEntity and shows a confirm dialog
 * whose OK handler receives that entity. A non-null result under code 701 carries the new order
 * id, which opens the payment page in the in-app browser. setUp reads name, price and use, so
 * setIntent must run first.
 */
package com.ez08.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ez08.activity.BrowserActivity;
import com.ez08.entity.OrderEntity;
import com.ez08.growpeer.R;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.HistoryManager;
import com.support.framework.AbstractScrollView;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

public class BankConfirm extends AbstractScrollView implements View.OnClickListener, EzViewInterface {

	View commitButton;
	EditText nameEdit, numberEdit;
	TextView smText;
	TextView numberDesText;

	/**
	 * Filled only by setIntent; orderId is later replaced by the id of the order returned under
	 * code 701.
	 */
	String name, use, targetId, orderId;
	double price;
	// 交易类型
	int payment = 1;
	/**
	 * Like payment, a fixed value that onClick copies into each order it builds.
	 */
	int type = 0;
	/**
	 * Chooses the amount mode: 1 shows the preset price read-only, 2 lets the user type an amount,
	 * and any other value disables the field and makes commit do nothing.
	 */
	int column;
	String confirmText = null;

	public BankConfirm(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerParser(701, OrderEntity.getObjParser());
	}

	@Override
	public final void release() {

	}

	@Override
	public final void dispatchResult(int what, Object data) {

		switch (what) {
		case 701:
			if (data != null) {
				orderId = ((OrderEntity) data).getId();
				HistoryManager.removeCurrent(EzApp.curAppName());
				HistoryManager.removeCurrent(EzApp.curAppName());
				// 跳转到web页面
				Intent intent = new Intent(getContext(), BrowserActivity.class);
				intent.putExtra("title", "我要捐赠");
				// The payment page is addressed by the order id the server returned, not the one
				// received in setIntent.
				intent.putExtra("url", "https://charity-site.example/app/zhifu.html?id=" + orderId);
				getContext().startActivity(intent);
			}
			break;
		}
	}

	@Override
	public final void setUp(Context context) {
		// The name, price and use fill the resource string's format arguments in that order; the
		// price is a double turned into text, so 50 appears as "50.0".
		confirmText = String.format(getResources().getString(R.string.str_confirm), name, price + "", use);
		nameEdit = (EditText) findViewById(R.id.etName);
		numberEdit = (EditText) findViewById(R.id.etNumber);
		commitButton = findViewById(R.id.btnCommit);
		numberDesText = (TextView) findViewById(R.id.tvNumberDes);
		smText = (TextView) findViewById(R.id.tvSM);

		commitButton.setOnClickListener(this);

		// Finds the first occurrence of the name in the sentence. With a two-letter name at index
		// 12, the span covers indices 12 to 13, and SPAN_INCLUSIVE_EXCLUSIVE extends it to text
		// inserted at the start but not at the end.
		int start = confirmText.indexOf(name);
		int end = start + name.length();

		SpannableString foregroundSpan = new SpannableString(confirmText);
		// 设置替换文本的前景颜色
		ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.BLUE);

		foregroundSpan.setSpan(foregroundColorSpan, start, end, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		smText.setText(foregroundSpan);

		if (column == 1) {
			numberEdit.setEnabled(false);
			numberEdit.setBackgroundResource(R.drawable.transparent_background);
			numberEdit.setHint("");
			numberEdit.setText("您认可的捐助金额为" + CommonUtility.getRealValue(price) + "元");
			numberDesText.setText(CommonUtility.valuesToString(price));
		} else if (column == 2) {
			numberEdit.setEnabled(true);
			numberEdit.addTextChangedListener(new BankAmountTextWatcher(this));
			numberDesText.setText("");
		} else {
			numberEdit.setEnabled(false);
		}
	}

	@Override
	public final void init() {
		TitleBarUtils.initTitleBar(this, "我要捐赠");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == R.id.btnCommit) {
			final OrderEntity entity = new OrderEntity();
			entity.setTargetid(targetId);
			entity.setColumn(column);
			entity.setUse(use);
			entity.setPrice(price);
			entity.setPayment(payment);
			entity.setType(type);

			// These locals shadow the name and price fields; the typed price is kept as text, and
			// only column 2 uses it.
			final String name = nameEdit.getText().toString();
			final String price = numberEdit.getText().toString();

			if (column == 1) {
				if (TextUtils.isEmpty(name)) {
					EzApp.showToast("请输入姓名后提交");
					return;
				} else {
					entity.setName(name);
				}

			} else if (column == 2) {
				if (TextUtils.isEmpty(name)) {
					EzApp.showToast("请输入姓名后提交");
					return;
				}

				if (TextUtils.isEmpty(price)) {
					EzApp.showToast("请输入捐赠金额后提交");
					return;
				}

				entity.setName(name);
				entity.setPrice(Integer.parseInt(price));
			}

			if (column == 1 || column == 2) {
				String title = "您是否确定捐赠" + entity.getPrice() + "元?";
				String subTitle = CommonUtility.valuesToString(entity.getPrice());

				final Dialog dialog1 = new Dialog(EzApp.currentActivity, R.style.dialog);
				ViewGroup layout = (ViewGroup) LayoutInflater.from(EzApp.zContext).inflate(R.layout.dialog_lt_confirm, null);
				TextView title1 = (TextView) layout.findViewById(R.id.tvDes);
				TextView title2 = (TextView) layout.findViewById(R.id.tvChineseMoney);
				View btnOk = layout.findViewById(R.id.btnOk);
				View btnCancel = layout.findViewById(R.id.btnCancel);

				title1.setText(title);
				title2.setText(subTitle);

				// The dialog is handed to both handlers, and the OK handler also gets the prepared
				// order.
				btnOk.setOnClickListener(new BankConfirmOrderClick(this, entity, dialog1));
				btnCancel.setOnClickListener(new BankConfirmDialogDismissClick(this, dialog1));

				dialog1.setContentView(layout);
				WindowManager.LayoutParams lp = dialog1.getWindow().getAttributes();
				dialog1.getWindow().setAttributes(lp);
				// lp.width becomes 80 percent of the screen width, for example 864 on a screen
				// 1080 px wide.
				lp.width = (int) (CommonUtility.getScreenWidth(EzApp.currentActivity) * 8 * 1.0f / 10);
				// Touches outside do not close the dialog, so it ends through its buttons or the
				// back key.
				dialog1.setCanceledOnTouchOutside(false);
				dialog1.show();
			}
		}
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public void setIntent(Intent i) {
		// Missing int and double extras default to 0, so an Intent without a column leaves commit
		// doing nothing.
		orderId = i.getStringExtra("id");
		targetId = i.getStringExtra("targetId");
		column = i.getIntExtra("column", 0);
		use = i.getStringExtra("use");
		name = i.getStringExtra("name");
		price = i.getDoubleExtra("price", 0);
	}
}
