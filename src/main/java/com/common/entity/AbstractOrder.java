/*
 * Holds an order's data for payment: its id, user cid, targetid, name, price, creation time,
 * validity period, payment method and payment status. It also keeps the description and title
 * texts used for Alipay. Payment status is 0 for waiting to pay and 1 for paid. A new order starts
 * at type 0 because the int field defaults to zero, with alipayDes empty and orderTitle set to the
 * payment prefix.
 */
package com.common.entity;

public abstract class AbstractOrder {
	// 支付状态
	public final static int TYPE_WAIT_PAY = 0;
	public final static int TYPE_PAYED = 1;
	/**
	 * Completion is represented by the paid status, so this returns 1, the same value as
	 * TYPE_PAYED.
	 */
	public static int getTypeComplete() {
		return TYPE_PAYED;
	}
	public static int getTypeWaitPay() {
		return TYPE_WAIT_PAY;
	}
	/**
	 * 支付宝相关描述
	 */
	private String alipayDes = "";
	/**
	 * 支付宝相关标题
	 */
	private String orderTitle = "支付:";
	/**
	 * 编号
	 */
	private String id;
	/**
	 * 用户id
	 */
	private String cid;
	/**
	 * 号码id
	 */
	private String targetid;
	/**
	 * 名称
	 */
	private String name;
	/**
	 * 价格
	 */
	private double price;
	/**
	 * 订单的创建时间
	 */
	private long time;
	/**
	 * 有效周期
	 */
	private int column;
	/**
	 * 支付方式:如支付宝
	 */
	private int payment;
	/**
	 * 支付状态
	 */
	private int type;
	public String getAlipayDes() {
		return alipayDes;
	}
	public String getCid() {
		return cid;
	}
	public int getColumn() {
		return column;
	}
	public String getId() {
		return id;
	}
	public String getName() {
		return name;
	}
	public String getOrderTitle() {
		return orderTitle;
	}
	public int getPayment() {
		return payment;
	}
	public double getPrice() {
		return price;
	}
	public String getTargetid() {
		return targetid;
	}
	public long getTime() {
		return time;
	}
	public int getType() {
		return type;
	}
	public void setAlipayDes(String alipayDes) {
		this.alipayDes = alipayDes;
	}
	public void setCid(String cid) {
		this.cid = cid;
	}
	public void setColumn(int column) {
		this.column = column;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setName(String name) {
		this.name = name;
	}
	public void setOrderTitle(String orderTitle) {
		this.orderTitle = orderTitle;
	}
	public void setPayment(int payment) {
		this.payment = payment;
	}
	public void setPrice(double price) {
		this.price = price;
	}
	public void setTargetid(String targetid) {
		this.targetid = targetid;
	}
	public void setTime(long time) {
		this.time = time;
	}
	/**
	 * Any int is stored; nothing limits it to the two status constants.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
}
