/*
 * Shows one fundraising entry and lets the signed-in user donate to it, either by online payment
 * or by bank transfer. setIntent must run before setUp, because setUp draws the RibutionEntity
 * taken from the intent at once and then asks for a fresh copy under message 903. Replies come
 * back through dispatchResult, keyed by message ID. Parsers registered in the constructor turn 901
 * into an OrderEntity and 902/903 into a RibutionEntity. The shared field pendingAction decides
 * what an arriving order leads to: 0 goes to PayManager, and 1 chains a detail re-fetch (902) and
 * a user-info request (900) that fills the bank panel.
 */
package com.ez08.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.pay.PayManager;
import com.common.chat.session.ChatSession;
import com.ez08.cache.BarcodeImageTask;
import com.ez08.entity.OrderEntity;
import com.ez08.entity.RibutionEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.UserInfo;
import com.support.framework.AbstractScrollView;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class RibutionDetail extends AbstractScrollView implements
		View.OnClickListener, EzViewInterface {

	// 文字颜色
	private static final int[] textColors = new int[] {
			EzApp.zContext.getResources().getColor(R.color.color_gray_dark),
			EzApp.zContext.getResources().getColor(R.color.primary_color) };

	/**
	 * Arrays named by view ID line up by index with the progress steps. The paired style arrays
	 * use index 0 for a step not yet reached and index 1 for a reached one.
	 */
	private static final int[] textIds = new int[] { R.id.text1, R.id.text2,
			R.id.text3, R.id.text4 };

	// 圆点样式
	private static final int[] dotDrawables = new int[] {
			R.drawable.progress_dot_dark, R.drawable.progress_dot };
	/**
	 * There are four progress dots; dot i shares its index with the label textIds[i].
	 */
	private static final int[] dotIds = new int[] { R.id.ivDot1, R.id.ivDot2,
			R.id.ivDot3, R.id.ivDot4, };

	// 圆点之间的线条样式
	private static final int[] lineDrawables = new int[] {
			R.drawable.progress_line_dark, R.drawable.progress_line };
	/**
	 * There are six connector lines, two for each gap between dots, so lighting k gaps lights the
	 * first 2*k lines.
	 */
	private static final int[] lineIds = new int[] { R.id.line1, R.id.line2,
			R.id.line3, R.id.line4, R.id.line5, R.id.line6 };

	/**
	 * Indexed directly by ribution.getType() in refreshView, only on the branch where the type is
	 * 3 or more.
	 */
	private static String[] statusLabels = { "未审核", "筹款中", "筹款中", "筹款结束",
			"款已派发", "款已送达" };

	ItemScrollPic picScroll;
	TextView nameView, stateView, numberView, lookOrdersView, infoView,
			detailView, protocolView, okMsgView;
	CheckBox agreeBox;
	View shareButton, alipayButton, bankButton;

	ViewGroup bankLayout, topLayout, tickLayout1, tickLayout2;
	TextView personNameView, bankNameView, bankCodeView, messageView;

	/**
	 * pendingAction stays -1 until a button sets it; dispatchResult case 901 reads it to choose
	 * between paying (0) and the bank-detail chain (1). amount is the donation price that
	 * createOrder copies and the pay description shows.
	 */
	int pendingAction = -1, amount;
	Dialog dialog;
	RibutionEntity ribution;
	OrderEntity order;
	Bitmap bitmap;
	String title;

	/**
	 * Registered parsers turn raw replies into typed objects before dispatchResult sees them;
	 * message 900 has no parser here, and its reply is cast to an Intent.
	 */
	public RibutionDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		registerParser(901, OrderEntity.getObjParser());
		registerParser(902, RibutionEntity.getObjParser());
		registerParser(903, RibutionEntity.getObjParser());
	}

	// 生成捐赠订单
	static OrderEntity createOrder(RibutionDetail detail,
			RibutionEntity entity, int payment) {
		// Reads detail.title and detail.amount, so both must be set before the call. Column 2
		// matches the column that the bank button passes on.
		OrderEntity order = new OrderEntity();
		order.setTargetid(entity.getId());
		order.setName(detail.title);
		order.setColumn(2);
		order.setPayment(payment);
		order.setPrice(detail.amount);
		order.setType(0);
		order.setUse(entity.getUse());
		return order;
	}

	// 刷新视图
	private void refreshView() {
		// Every refresh first restores the donation controls and hides the bank panel; the state
		// checks below may then hide topLayout again.
		bankLayout.setVisibility(View.GONE);
		topLayout.setVisibility(View.VISIBLE);
		nameView.setText(ribution.getName());
		numberView.setText("识别号:" + ribution.getId());
		infoView.setText(ribution.getUse());
		String jzzs = ribution.getJzzs();
		List<String> pids = new ArrayList<String>();
		// The real image and real name are used only when the current user's cid exactly equals
		// one item of the comma-separated jzzs list. For example, jzzs "a1,b2" with cid "b2"
		// matches, but cid "b" does not; otherwise the virtual image is used.
		if (jzzs != null && Arrays.asList(jzzs.split(",")).contains(UserInfo.getMyCid())) {
			if (ribution.getImageid() != null)
				pids.add(ribution.getImageid());
			nameView.append("(" + ribution.getTruename() + ")");
		} else {
			if (ribution.getVirtualid() != null)
				pids.add(ribution.getVirtualid());
		}

		// Extra pictures follow the lead image, which stays first in the carousel when present.
		if (ribution.getPictureids() != null) {
			pids.addAll(Arrays.asList(ribution.getPictureids()));
		}
		picScroll.setAutoPlay(false);
		picScroll.setScrollEnabled(false);
		picScroll.setData(pids.toArray(new String[0]), null);

		// Below type 3, amounts are divided by 10000 for display. For example, getMoney() 50000
		// gives 5.0 before getRealValue formats it. When intention reaches the target, the
		// donation controls give way to the closed message.
		if (ribution.getType() < 3) {
			stateView.setText(String.format("筹款金额%s万,意向捐赠%s万\n实际到账%s万",
					CommonUtility.getRealValue(ribution.getMoney() / 10000.0),
					CommonUtility.getRealValue(ribution.getIntention() / 10000.0),
					CommonUtility.getRealValue(ribution.getHave() / 10000.0)));
			if (ribution.getIntention() >= ribution.getMoney()) {
				topLayout.setVisibility(View.GONE);
				okMsgView.setVisibility(View.VISIBLE);
				okMsgView.setText("当前意向募集金额已到目标金额，筹款终止。");
			}
		} else if (ribution.getType() >= 3) {
			stateView.setText(statusLabels[ribution.getType()]);
			topLayout.setVisibility(View.GONE);
			tickLayout1.setVisibility(View.VISIBLE);
			tickLayout2.setVisibility(View.VISIBLE);
			if (ribution.getType() == 5) {
				okMsgView.setVisibility(View.VISIBLE);
				String msg = String.format(getContext().getResources()
						.getString(R.string.ributionTick),
						(int) ribution.getHave(), ribution.getWay());
				okMsgView.setText(msg);
			}
			updateProgress();
		} else {
			stateView.setText("");
			topLayout.setVisibility(View.GONE);
		}
	}

	private void updateProgress() {
		for (int i = 0; i < dotIds.length; i++) {
			ImageView imageView = (ImageView) findViewById(dotIds[i]);
			imageView.setImageResource(dotDrawables[0]);
			TextView tv = (TextView) findViewById(textIds[i]);
			tv.setTextColor(textColors[0]);
		}

		int location = ribution.getType() - 2;
		for (int i = 0; i <= location; i++) {
			ImageView imageView = (ImageView) findViewById(dotIds[i]);
			imageView.setImageResource(dotDrawables[1]);
			TextView tv = (TextView) findViewById(textIds[i]);
			tv.setTextColor(textColors[1]);
		}

		for (int i = 0; i < lineIds.length; i++) {
			ImageView imageView = (ImageView) findViewById(lineIds[i]);
			imageView.setImageResource(lineDrawables[0]);
		}

		int line = location * 2;
		for (int i = 0; i < line; i++) {
			ImageView imageView = (ImageView) findViewById(lineIds[i]);
			imageView.setImageResource(lineDrawables[1]);
		}
	}

	@Override
	public final void release() {
	}

	@Override
	public final void dispatchResult(int msgID, Object object) {

		switch (msgID) {

		// Fills the bank panel from the Intent's extras and swaps it in for the donation controls;
		// a null reply changes nothing.
		case 900:
			if (object != null) {
				topLayout.setVisibility(View.GONE);
				bankLayout.setVisibility(View.VISIBLE);
				String name = ((Intent) object).getStringExtra("name");
				String bankName = ((Intent) object).getStringExtra("yhname");
				String bankCode = ((Intent) object).getStringExtra("yhcode");
				String msg = ((Intent) object).getStringExtra("explain");
				personNameView.setText("单位名称:" + name);
				bankCodeView.setText("银行卡号:" + bankCode);
				bankNameView.setText("银行名称:" + bankName);
				messageView.setText(msg);
			}
			break;

		// 请求捐赠订单
		case 901:
			// Keeps the created order and acts on the button that started the request: 0 pays at
			// once with RibutionDetailListener as callback, and 1 re-fetches the entry under 902
			// instead.
			if (object != null) {
				order = (OrderEntity) object;
				switch (pendingAction) {
				case 0:
					order.setAlipayDes(ribution.getUse()
							+ "需要支付" + amount + "元");
					PayManager.getInstance().pay(EzApp.currentActivity, order,
							new RibutionDetailListener(this));
					break;
				case 1:
					String rId = ribution.getId();
					RequestSender.requestMjDetail(handler, 902, rId, true);
					break;
				}
			}
			break;
		/**
		 * 查询筹款详情
		 */
		case 902:
			// Redraws with the fresh entry; when pendingAction is 1, it goes on to request user
			// info, whose reply arrives as case 900.
			if (object != null) {
				ribution = (RibutionEntity) object;
				refreshView();
				if (pendingAction == 1) {
					RequestSender.requestUserInfo(handler, 900);
				}
			}
			break;
		// The reply to setUp's initial refresh only redraws; it starts no follow-up request.
		case 903:
			if (object != null) {
				ribution = (RibutionEntity) object;
				refreshView();
			}
			break;
		}
	}

	/**
	 * Depends on ribution from setIntent, since refreshView and the 903 request both dereference
	 * it. The cached entry is drawn at once and replaced when the 903 reply arrives.
	 */
	@Override
	public final void setUp(Context context) {
		picScroll = (ItemScrollPic) findViewById(R.id.scrollpic);
		nameView = (TextView) findViewById(R.id.tvName);
		stateView = (TextView) findViewById(R.id.tvState);
		numberView = (TextView) findViewById(R.id.tvNumber);
		lookOrdersView = (TextView) findViewById(R.id.tvLookOrders);
		infoView = (TextView) findViewById(R.id.tvInfo);
		detailView = (TextView) findViewById(R.id.tvDetail);
		protocolView = (TextView) findViewById(R.id.tvProtocal);
		okMsgView = (TextView) findViewById(R.id.tvOkMsg);
		agreeBox = (CheckBox) findViewById(R.id.cbAgree);
		personNameView = (TextView) findViewById(R.id.tvPersonName);
		bankNameView = (TextView) findViewById(R.id.tvBankName);
		bankCodeView = (TextView) findViewById(R.id.tvBankCode);
		messageView = (TextView) findViewById(R.id.tvMessage);

		shareButton = findViewById(R.id.btnShare);
		alipayButton = findViewById(R.id.btnAlipay);
		bankButton = findViewById(R.id.btnBank);
		bankLayout = (ViewGroup) findViewById(R.id.layoutBank);
		topLayout = (ViewGroup) findViewById(R.id.layoutTop);
		tickLayout1 = (ViewGroup) findViewById(R.id.layoutTick1);
		tickLayout2 = (ViewGroup) findViewById(R.id.layoutTick2);

		refreshView();

		shareButton.setOnClickListener(this);
		alipayButton.setOnClickListener(this);
		bankButton.setOnClickListener(this);
		lookOrdersView.setOnClickListener(this);
		protocolView.setOnClickListener(this);

		RequestSender.requestMjDetail(handler, 903, ribution.getId(), true);

		// The barcode task receives the bitmap passed in the intent, which may be null. Sharing is
		// skipped while bitmap is null.
		BarcodeImageTask.executor.submit(new BarcodeImageTask(bitmap,
				new RibutionDetailImageCallback(this)));
	}

	@Override
	public final void init() {
		TitleBarUtils.initTitleBar(this, "筹款详细");
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Both donate buttons first send a user who is not logged in to login, then require the
		// agreement checkbox. This one opens an amount dialog whose submit handler receives the
		// name and money fields.
		if (id == R.id.btnAlipay) {
			if (UserInfo.isLogin()) {
				if (agreeBox.isChecked()) {
					pendingAction = 0;
					dialog = new Dialog(EzApp.currentActivity, R.style.dialog);
					ViewGroup dialogView = (ViewGroup) LayoutInflater.from(
							EzApp.zContext).inflate(
							R.layout.dialog_lt_ribution, null);
					TextView moneyEdit = (TextView) dialogView
							.findViewById(R.id.etMoney);
					TextView nameEdit = (TextView) dialogView
							.findViewById(R.id.etName);
					View submit = dialogView.findViewById(R.id.btnOk);
					View dismiss = dialogView.findViewById(R.id.btnCancel);
					submit.setOnClickListener(new RibutionDetailSubmitClick(
							this, nameEdit, moneyEdit));
					dismiss.setOnClickListener(new RibutionDetailDismissClick(
							this));
					dialog.setContentView(dialogView);
					WindowManager.LayoutParams lp = dialog.getWindow()
							.getAttributes();
					dialog.getWindow().setAttributes(lp);
					int width = CommonUtility
							.getScreenWidth(EzApp.currentActivity);
					// The dialog is sized to 80% of the screen width; for example, 1080 px gives
					// 864.
					lp.width = (int) (width * 8 * 1.0f / 10);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} else {
					EzApp.showToast("操作之前请同意捐赠协议");
				}
			} else {
				ChatSession.openLogin();
			}
		} else if (id == R.id.btnBank) {
			if (UserInfo.isLogin()) {
				if (agreeBox.isChecked()) {
					// Opens the bank confirmation layout with the entry id as both targetId and
					// id, and column 2 as createOrder uses.
					Intent intent = new Intent("ez08.show.set.layout");
					intent.putExtra("layout", "lt_bank_confirm.xml");
					intent.putExtra("targetId", ribution.getId());
					intent.putExtra("column", 2);
					intent.putExtra("id", ribution.getId());
					intent.putExtra("name", ribution.getName());
					intent.putExtra("use", ribution.getUse());
					EzApp.showIntent(intent);
				} else {
					EzApp.showToast("操作之前请同意捐赠协议");
				}
			} else {
				ChatSession.openLogin();
			}
		} else if (id == R.id.tvLookOrders) {
			// The "id" extra is the key that RibutionOrders.setIntent reads.
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("layout", "lt_ribution_orders.xml");
			intent.putExtra("id", ribution.getId());
			EzApp.showIntentD(intent);
		} else if (id == R.id.btnShare) {
			if (bitmap != null) {
				CommonUtility.performShare(bitmap);
			}
		} else if (id == R.id.tvProtocal) {
			Intent intent = new Intent("ez08.show.set.layout");
			intent.putExtra("layout", "lt_protocol.xml");
			intent.putExtra("type", 0);
			EzApp.showIntent(intent);
		}

	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void setIntent(Intent intent) {
		// Both extras are read without a null check; setUp later dereferences ribution.
		ribution = (RibutionEntity) intent.getSerializableExtra("ribution");
		bitmap = (Bitmap) intent.getParcelableExtra("bitmap");
	}

}
