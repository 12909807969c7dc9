/*
 * Shows one aided child's details, donation progress and payment options, and drives the two
 * payment paths. setIntent must run first, because setUp fills the views from the peer it stores.
 * setUp then requests the full record, which arrives as message 601, replaces peer and reruns
 * updateView. It also requests the payee account details, which arrive as message 602. The Alipay
 * button sets payMode to 0 and opens a name dialog, and an order arriving as message 600 is sent
 * to PayManager only while payMode is 0; the bank button instead hands peer data to another layout
 * through an intent.
 */
package com.ez08.business;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.common.chat.session.ChatSession;
import com.common.pay.PayManager;
import com.ez08.activity.BrowserActivity;
import com.ez08.adapter.ImageGridAdapter;
import com.ez08.cache.BarcodeImageTask;
import com.ez08.entity.BaseInfo;
import com.ez08.entity.OrderEntity;
import com.ez08.entity.PeerEntity;
import com.ez08.growpeer.R;
import com.ez08.message.RequestSender;
import com.ez08.support.EzApp;
import com.ez08.support.EzViewInterface;
import com.ez08.support.net.UserImageManager;
import com.ez08.support.net.UserInfo;
import com.support.framework.AbstractScrollView;
import com.support.tools.CommonUtility;
import com.support.tools.TitleBarUtils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 受助儿童详细页面
 */
public class HelpDetail extends AbstractScrollView implements View.OnClickListener, EzViewInterface {

	/**
	 * Each STEP_* pair holds the not-reached look at index 0 and the reached look at index 1. The
	 * colors are read from EzApp.zContext when the class loads, so that context must already be
	 * set by then.
	 */
	private static final int[] STEP_TEXT_COLORS = {EzApp.zContext.getResources().getColor(R.color.color_gray_darkest), EzApp.zContext.getResources().getColor(R.color.color_blue)};
	/**
	 * There are four text ids but three dots; the progress loops walk texts by dot index, so only
	 * the first three texts change color.
	 */
	private static final int[] STEP_TEXT_IDS = {R.id.text1, R.id.text2, R.id.text3, R.id.text4};
	private static final int[] STEP_DOT_DRAWABLES = {R.drawable.progress_dot_dark, R.drawable.progress_dot};
	private static final int[] STEP_DOT_IDS = {R.id.ivDot1, R.id.ivDot2, R.id.ivDot3};
	private static final int[] STEP_LINE_DRAWABLES = {R.drawable.progress_line_dark, R.drawable.progress_line};
	/**
	 * Four line segments, two per completed stage; updateView lights k * 2 of them.
	 */
	private static final int[] STEP_LINE_IDS = {R.id.line1, R.id.line2, R.id.line3, R.id.line4};
	
	TextView nameView;// 名称
	
	TextView stateView;// 状态
	
	TextView numberView;// 识别号
	
	TextView digestView;// 描述
	
	TextView wishView;// 心愿
	TextView trueNameView;// 真实姓名
	TextView conditionView;// 家庭情况
	
	TextView recommenderView;// 推荐人
	
	TextView jgrView;
	TextView reportButton;// 举报
	
	View trueNameLayout;
	
	View jhrLayout;
	View accountLayout;
	
	TextView jhrView;
	
	TextView useView;// 用途
	
	TextView moneyView;// 金额
	
	ImageView mainImage;
	
	GridView pictureGrid;
	
	TextView protocolView;// 捐赠承诺
	
	CheckBox agreeCheckBox;
	
	View alipayButton;
	
	View bankButton;
	
	TextView resultView;
	
	TextView bankCardInfoView;// 收款账户信息
	
	TextView bankTickView;// 汇款备注提示
	
	View shareButton;
	
	View agreeLayout;
	
	View tickLayout1;
	
	View tickLayout2;
	
	PeerEntity peer;// 受助信息
	
	String peerId;
	
	OrderEntity order;
	
	String orderName;// 订单名称
	
	Dialog dialog;
	
	Bitmap shareBitmap;// 分享用图片
	
	/**
	 * Starts at -1; only the value 0 makes an incoming order start an Alipay payment.
	 */
	int payMode;// 0 表示支付宝支付
	
	/**
	 * Indexed directly by peer.getType(), so a type outside 0..5 throws; indices 4 and 5 share the
	 * same label.
	 */
	String[] stateNames;// 各状态对应的文字
	
	@SuppressWarnings({"unchecked", "rawtypes"})
	public HelpDetail(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		payMode = -1;
		stateNames = new String[]{
				"未审核",
				"筹款中",
				"已意向捐赠",
				"筹款结束",
				"款已送达",
				"款已送达"
		};
		
		// These are the message types this view's handler parses: 600 becomes an OrderEntity and
		// 601 a PeerEntity. 602 is not registered here, and dispatchResult reads it as an Intent.
		registerParser(600, OrderEntity.getObjParser());
		registerParser(601, PeerEntity.getObjParser());
	}
	
	/**
	 * 根据受助信息生成订单
	 */
	static OrderEntity buildOrder(HelpDetail detail, PeerEntity entity, int payment) {
		OrderEntity newOrder = new OrderEntity();
		newOrder.setTargetid(entity.getId());
		newOrder.setName(detail.orderName);
		newOrder.setColumn(1);
		newOrder.setPayment(payment);
		newOrder.setType(0);
		newOrder.setUse(entity.getUse());
		newOrder.setPrice(entity.getMoney());
		return newOrder;
	}
	
	/**
	 * Copies peer into the bound views. It needs setUp's findViewById calls done and peer
	 * non-null, and it runs again each time a fresh peer arrives as message 601.
	 */
	private void updateView() {
		nameView.setText(peer.getName());
		numberView.setText("识别号 " + peer.getId());
		trueNameView.setText(peer.getTruename());
		stateView.setText(stateNames[peer.getType()]);
		digestView.setText(BaseInfo.getDetailPageDigest(peer).toString());
		useView.setText(peer.getUse());
		moneyView.setText(new StringBuilder(String.valueOf(peer.getMoney())).toString());
		
		// An empty or null wish, and likewise an empty or null family status, sets empty text, so
		// text from an earlier peer does not remain.
		if (!TextUtils.isEmpty(peer.getWish())) {
			wishView.setText(peer.getWish());
		} else {
			wishView.setText("");
		}
		
		if (!TextUtils.isEmpty(peer.getFamilystatus())) {
			conditionView.setText(peer.getFamilystatus());
		} else {
			conditionView.setText("");
		}
		
		String blank = "";
		String recommenderFormat = getResources().getString(R.string.str_tjr);
		if (peer.getTjrxm() != null) {
			String recommenderName = peer.getTjrxm();
			// The format arguments are the introduction (blank when null) and then the name. The
			// name is colored at its first occurrence in the result, so if the introduction also
			// contains the name, that earlier copy is the one highlighted.
			String recommenderText = String.format(recommenderFormat, (peer.getTjrjj() != null ? peer.getTjrjj() : blank), recommenderName);
			int nameStart = recommenderText.indexOf(recommenderName);
			int nameEnd = nameStart + recommenderName.length();
			SpannableString ss = new SpannableString(recommenderText);
			ss.setSpan(new ForegroundColorSpan(Color.BLUE), nameStart, nameEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
			
			// 书名号内的文字可点击
			int pledgeStart = recommenderText.indexOf("《");
			// If the format string has no book-title marks, pledgeStart is -1 and pledgeEnd is 0,
			// which setSpan rejects.
			int pledgeEnd = recommenderText.lastIndexOf("》") + 1;
			// Everything from the first 《 to the last 》 becomes one clickable span.
			// ReferrerPledgeSpan receives the fixed title 《推荐人承诺》 whatever text it covers.
			ss.setSpan(new ReferrerPledgeSpan("《推荐人承诺》", getContext()), pledgeStart, pledgeEnd, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
			recommenderView.setText(ss);
			// LinkMovementMethod lets the TextView pass taps to the clickable span.
			recommenderView.setMovementMethod(LinkMovementMethod.getInstance());
		} else {
			recommenderView.setText("");
		}
		
		String caretakerFormat = getResources().getString(R.string.str_jgfs);
		
		if (peer.getZjjgrxm() != null) {
			String caretakerName = peer.getZjjgrxm();
			
			// The caretaker name fills the first two format slots and the relation (blank when
			// null) the third; only the first occurrence of the name is colored.
			String caretakerText = String.format(caretakerFormat, caretakerName, caretakerName, (peer.getZjjgrgx() != null ? peer.getZjjgrgx() : blank));
			
			// An empty name leaves jgrView untouched instead of setting the formatted text.
			if (!TextUtils.isEmpty(caretakerName)) {
				int caretakerStart = caretakerText.indexOf(caretakerName);
				int caretakerEnd = caretakerStart + caretakerName.length();
				SpannableStringBuilder caretakerSpan = new SpannableStringBuilder(caretakerText);
				caretakerSpan.setSpan(new ForegroundColorSpan(Color.BLUE), caretakerStart, caretakerEnd, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				this.jgrView.setText(caretakerSpan);
			}
		} else {
			this.jgrView.setText("");
		}
		
		int type = peer.getType();// 状态
		// 已有捐助意向及之后的状态
		if (type >= PeerEntity.TYPE_WAIT_CONFIRM) {
			// 当前用户就是捐助者
			if (TextUtils.equals(UserInfo.getMyCid(), peer.getJzz())) {
				// The donor sees the real image and everyone else the virtual one. In this branch
				// a null id skips binding, while the pre-intention branch below binds virtualid
				// without a check.
				if (peer.getImageid() != null) {
					UserImageManager.bindImage(mainImage, peer.getImageid());
				}
			} else if (peer.getVirtualid() != null) {
				UserImageManager.bindImage(mainImage, peer.getVirtualid());
			}
		} else {
			UserImageManager.bindImage(mainImage, peer.getVirtualid());
		}
		
		if (peer.getPictureids() != null) {
			ArrayList pictureIds = new ArrayList<>();
			pictureIds.addAll(Arrays.asList(peer.getPictureids()));
			// The adapter and the click listener share one list of ids, so both see the same
			// order.
			pictureGrid.setAdapter(new ImageGridAdapter(EzApp.zContext, pictureIds));
			pictureGrid.setOnItemClickListener(new HelpDetailPictureClickListener(this, pictureIds));
		}
		
		int k;// 进度条当前阶段
		int m;// 循环下标
		
		// From the intention state onward, the payment buttons and agreement row are hidden and
		// the result text is shown. The guardian, true-name and account sections appear only for
		// the user whose cid matches the donor field.
		if (type >= PeerEntity.TYPE_WAIT_CONFIRM) {
			resultView.setVisibility(View.VISIBLE);
			alipayButton.setVisibility(View.GONE);
			bankButton.setVisibility(View.GONE);
			agreeLayout.setVisibility(View.GONE);
			tickLayout1.setVisibility(View.VISIBLE);
			tickLayout2.setVisibility(View.VISIBLE);
			resultView.setText("已有捐助者意愿捐助");
			jhrView.setText(new StringBuilder("姓名:").append(peer.getJhrxm()).append("\n\n关系:"). append(peer.getJhrgx()).append("\n\n电话:").append(peer.getJhrdh()));
			
			if (TextUtils.equals(UserInfo.getMyCid(), peer.getJzz())) {
				trueNameLayout.setVisibility(View.VISIBLE);
				jhrLayout.setVisibility(View.VISIBLE);
				accountLayout.setVisibility(View.VISIBLE);
			} else {
				trueNameLayout.setVisibility(View.GONE);
				jhrLayout.setVisibility(View.GONE);
				accountLayout.setVisibility(View.GONE);
			}
			// 先把所有阶段置为未到达
			for (m = 0; m < STEP_DOT_IDS.length; m++) {
				((ImageView) findViewById(STEP_DOT_IDS[m])).setImageResource(STEP_DOT_DRAWABLES[0]);
				((TextView) findViewById(STEP_TEXT_IDS[m])).setTextColor(STEP_TEXT_COLORS[0]);
			}
			if (type < PeerEntity.TYPE_ALREADY_HELP) {
				k = 0;
			} else if (type == PeerEntity.TYPE_ALREADY_HELP) {
				k = 1;
			} else if (type > PeerEntity.TYPE_ALREADY_HELP) {
				k = 2;
			} else {
				k = 0;
			}
			// 高亮已到达的阶段
			for (m = 0; m <= k; m++) {
				((ImageView) findViewById(STEP_DOT_IDS[m])).setImageResource(STEP_DOT_DRAWABLES[1]);
				((TextView) findViewById(STEP_TEXT_IDS[m])).setTextColor(STEP_TEXT_COLORS[1]);
			}
			// 进度条线段颜色控制
			for (m = 0; m < STEP_LINE_IDS.length; m++) {
				((ImageView) findViewById(STEP_LINE_IDS[m])).setImageResource(STEP_LINE_DRAWABLES[0]);
			}
			// Two segments per completed stage: k = 2 lights all four lines and k = 0 none.
			for (m = 0; m < k * 2; m++) {
				((ImageView) findViewById(STEP_LINE_IDS[m])).setImageResource(STEP_LINE_DRAWABLES[1]);
			}
		} else {
			// Before intention the donor-only sections and result text are hidden, while the
			// payment buttons and agreement row keep their current visibility.
			trueNameLayout.setVisibility(View.GONE);
			jhrLayout.setVisibility(View.GONE);
			resultView.setVisibility(View.GONE);
			accountLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public final void release() {
		
	}

	@Override
	public final void dispatchResult(int messageType, Object result) {
		// Routes handler results by message type; a null result changes nothing for any type.
		switch (messageType) {
		case 600:// 订单信息
			if (result != null) {
				order = (OrderEntity) result;
				
				// The order is paid only when it follows an Alipay click; otherwise it is just
				// stored in order.
				if (payMode == 0) {
					// 发起支付宝支付
					order.setAlipayDes(new StringBuilder(String.valueOf(peer.getUse())).append("需要支付").append(peer.getMoney()).append("元").toString());
					
					// The Alipay description, built as use + 需要支付 + money + 元, is set on the order
					// before the pay call. HelpDetailOrderCallback receives this view.
					PayManager.getInstance().pay(EzApp.currentActivity, order, new HelpDetailOrderCallback(this));
				}
			}
			break;
		case 601:// 受助信息
			if (result != null) {
				peer = (PeerEntity) result;
				updateView();
			}
			break;
		case 602:// 收款账户信息
			if (result != null) {
				Intent intent = (Intent) result;
				String name = intent.getStringExtra("name");
				String bankName = intent.getStringExtra("yhname");
				String cardNumber = intent.getStringExtra("yhcode");
				// Joins peerId from setIntent with the server's explain text. For example, id 123
				// gives 汇款时，请务必在备注栏里写上:123, then a newline and the explanation.
				String remittanceNote = "汇款时，请务必在备注栏里写上:" + peerId + "\n" + intent.getStringExtra("explain");
				
				String alipayName = intent.getStringExtra("zfbmc");
				String alipayAccount = intent.getStringExtra("zfbzh");
				
				StringBuilder sb = new StringBuilder();
				sb.append("户名:" + name).append("\n").append("开户行:" + bankName).append("\n").append("银行卡号:" + cardNumber);
				
				// The Alipay lines are added only when both the name and the account are
				// non-empty.
				if (!TextUtils.isEmpty(alipayName) && !TextUtils.isEmpty(alipayAccount)) {
					sb.append("\n\n支付宝名称:" + alipayName).append("\n支付宝帐号:" + alipayAccount);
				}
				
				bankCardInfoView.setText(sb.toString());
				
				// The remittance hint shows only while the peer is exactly in TYPE_WAIT_CONFIRM.
				// This reads peer, so the peer must be set before the 602 reply arrives.
				if (peer.getType() == PeerEntity.TYPE_WAIT_CONFIRM) {
					bankTickView.setVisibility(View.VISIBLE);
					bankTickView.setText(remittanceNote);// 汇款备注提示
				} else {
					bankTickView.setVisibility(View.GONE);
				}
			}
			break;
		}
	}

	@Override
	public final void setUp(Context context) {
		nameView = (TextView) findViewById(R.id.tvName);
		numberView = (TextView) findViewById(R.id.tvNumber);
		trueNameView = (TextView) findViewById(R.id.tvTrueName);
		digestView = (TextView) findViewById(R.id.tvDigest);
		wishView= (TextView) findViewById(R.id.tvWish);
		conditionView = (TextView) findViewById(R.id.tvCondition);
		recommenderView = (TextView) findViewById(R.id.tvRcommender);
		jgrView = (TextView) findViewById(R.id.tvJGR);
		reportButton = (TextView) findViewById(R.id.btnReport);
		jhrView = (TextView) findViewById(R.id.tvJHR);
		stateView = (TextView) findViewById(R.id.tvState);
		moneyView = (TextView) findViewById(R.id.tvMoney);
		useView = (TextView) findViewById(R.id.tvUse);
		jhrLayout = findViewById(R.id.JHRLayout);
		accountLayout = findViewById(R.id.accountLayout);
		trueNameLayout = findViewById(R.id.trueNameLayout);
		mainImage = (ImageView) findViewById(R.id.ivMain);
		pictureGrid= (GridView) findViewById(R.id.GV);
		protocolView= (TextView) findViewById(R.id.tvProtocal);
		resultView= (TextView) findViewById(R.id.tvResult);
		bankCardInfoView= (TextView) findViewById(R.id.tbBankCardInfo);
		bankTickView= (TextView) findViewById(R.id.tbBankTick);
		agreeCheckBox= (CheckBox) findViewById(R.id.cbAgree);
		alipayButton = findViewById(R.id.btnAlipay);
		bankButton = findViewById(R.id.btnBank);
		shareButton = findViewById(R.id.btnShare);
		agreeLayout = findViewById(R.id.layoutAgree);
		tickLayout1 = findViewById(R.id.layoutTick1);
		tickLayout2 = findViewById(R.id.layoutTick2);
		
		alipayButton.setOnClickListener(this);
		bankButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		protocolView.setOnClickListener(this);
		reportButton.setOnClickListener(this);
		// Underlines the report link.
		reportButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		
		updateView();
		
		RequestSender.requestYdyDetail(handler, peer.getId());
		// 602 is the message type under which the user-info reply is dispatched back to this view.
		RequestSender.requestUserInfo(handler, 602);
		
		// 生成分享用图片
		BarcodeImageTask.executor.submit(new BarcodeImageTask(shareBitmap, new HelpDetailBitmapCallback(this)));
	}
	
	@Override
	public final void init() {
		TitleBarUtils.initTitleBar(this, "儿童详细");
	}

	@Override
	public void onClick(View view) {
		int i = view.getId();
		
		if (i == R.id.btnAlipay) {
			// 支付宝付款
			if (UserInfo.isLogin()) {
				if (agreeCheckBox.isChecked()) {
					payMode = 0;
					dialog = new Dialog(EzApp.currentActivity, R.style.dialog);
					ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(EzApp.zContext).inflate(R.layout.dialog_lt_help, null);
					
					TextView tvDes = (TextView) viewGroup.findViewById(R.id.tvDes);
					TextView nameEdit = (TextView) viewGroup.findViewById(R.id.etName);
					View btnOk = viewGroup.findViewById(R.id.btnOk);
					View btnCancel = viewGroup.findViewById(R.id.btnCancel);
					
					// The dialog description joins use, name and money with no separators.
					tvDes.setText(new StringBuilder(String.valueOf(peer.getUse())).append(peer.getName()).append(peer.getMoney()).toString());
					// Both the confirm and cancel listeners receive this view, and confirm also
					// gets the name field.
					btnOk.setOnClickListener(new HelpDetailNameConfirmListener(this, nameEdit));
					btnCancel.setOnClickListener(new HelpDetailDismissListener(this));
					
					dialog.setContentView(viewGroup);
					WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
					dialog.getWindow().setAttributes(params);
					// Computes 8/10 of the screen width; for example, 1080 px gives 864.
					params.width = (int) (8 * (1.0F * CommonUtility.getScreenWidth(EzApp.currentActivity)) / 10.0F);
					dialog.setCanceledOnTouchOutside(false);
					dialog.show();
				} else {
					EzApp.showToast("操作之前请同意捐赠协议");
				}
			} else {
				ChatSession.openLogin();
			}
		} else {
			// 银行卡汇款
			if (i == R.id.btnBank) {
				if (UserInfo.isLogin()) {
					if (agreeCheckBox.isChecked()) {
						// The bank path opens lt_bank_confirm.xml through a layout intent. The
						// peer id is sent both as targetId and as id, with column 1 as in
						// buildOrder.
						Intent intent = new Intent("ez08.show.set.layout");
						intent.putExtra("layout", "lt_bank_confirm.xml");
						intent.putExtra("targetId", peer.getId());
						intent.putExtra("column", 1);
						intent.putExtra("id", peer.getId());
						intent.putExtra("name", peer.getName());
						intent.putExtra("use", peer.getUse());
						intent.putExtra("price", peer.getMoney());
						EzApp.showIntent(intent);
					} else {
						EzApp.showToast("操作之前请同意捐赠协议");
					}
				} else {
					ChatSession.openLogin();
				}
			} else {
				if (i == R.id.btnShare) {
					CommonUtility.performShare(shareBitmap);
				} else {
					if (i == R.id.tvProtocal) {
						Intent intent = new Intent(getContext(), BrowserActivity.class);
						intent.putExtra("title", "捐赠承诺");
						intent.putExtra("url", "http://charity.example/app/jzrcn.html");
						getContext().startActivity(intent);
					} else {
						if (i == R.id.btnReport) {
							if (UserInfo.isLogin()) {
								// Reporting needs login only, not the agreement box, and passes
								// the whole peer object.
								Intent intent = new Intent("ez08.show.set.layout");
								intent.putExtra("layout", "lt_report.xml");
								intent.putExtra("peerInfo", peer);
								EzApp.showIntent(intent);
							} else {
								ChatSession.openLogin();
							}
						}
					}
				}
			}
		}
	}

	@Override
	public void setActResult(int requestCode, int resultCode, Intent data) {
		
	}

	@Override
	public void setIntent(Intent intent) {
		peer = (PeerEntity) intent.getSerializableExtra("peerInfo");
		peerId = peer.getId();
		shareBitmap = (Bitmap) intent.getParcelableExtra("bitmap");
	}

}
