/*
 * Carries one person's profile together with donation and payment details as a plain bean, plus
 * two static helpers that build a short Chinese summary line. getDetailPageDigest and
 * getListItemDigest produce the same text from a PeerEntity and from a BaseInfo respectively: sex,
 * age, nation when present, and home place. The age is the current calendar year minus the stored
 * year, and the sex value indexes the shared sexArr table.
 */
package com.ez08.entity;

import android.text.TextUtils;

import java.util.Calendar;

public class BaseInfo {
	private String id;
	private String name;
	private String truename;
	private String imageid;
	/**
	 * The getter and setter pass this array reference through without copying it, so changes made
	 * through either side are seen by the other.
	 */
	private String[] pictureids;
	private int sex;
	private int year;
	private String nation;
	private String province;
	private String city;
	private String remark;
	private String familystatus;
	private String address;
	private String zjsyqkfk;
	private String jhrxm;
	private String jhrgx;
	private String jhrdh;
	private String tjrxm;
	private String tjrgx;
	private String tjrsfzh;
	private String tjrjtzz;
	private String tjrjj;
	private String virtualid;	
	private boolean iscontact;
	
	private String cid;
	private long time;
	
	private double money;
	private String use;
	private String way;
	private String wish;
	private int type;
	private String payer;
	private String phone;
	private String zjjgrxm;//总捐捐赠人信息
	private String zjjgrgx;
	private String zjjgrjtzz;
	private String zjgffs;
	private String zjgfkhh;
	
	/**
	 * Example: with the current year 50 above the stored year, sex 1, a null nation, and province
	 * equal to city "C", the result is "女,50岁,家住C"; a null argument returns an empty builder.
	 */
	public static StringBuilder getDetailPageDigest(PeerEntity pe) {
		StringBuilder sb = new StringBuilder("");
		// Read from the device clock on every call and using the year alone, so the age shown
		// ignores month and day.
		int ye = Calendar.getInstance().get(Calendar.YEAR);
		if (pe != null) {
			// The sex value must be 0 or 1, since any other value throws
			// ArrayIndexOutOfBoundsException; an unset year of 0 makes the age equal to the
			// current year.
			sb.append(sexArr[pe.getSex()]).append(",")
					.append(ye - pe.getYear() + "岁");
			if (pe.getNation() != null) {
				sb.append("," + pe.getNation());
			}
			// TextUtils.equals counts two nulls as equal, so matching values (both null included)
			// print once; otherwise province and city are joined with no separator, and a null
			// part prints as "null".
			if(!TextUtils.equals(pe.getProvince(), pe.getCity())) {
				sb.append(",家住"+pe.getProvince()+pe.getCity());
			}else {
				sb.append(",家住"+pe.getCity());
			}
		}
		return sb;
	}
	
	/**
	 * Same steps as getDetailPageDigest, but this one reads the fields of a BaseInfo.
	 */
	public static StringBuilder getListItemDigest(BaseInfo pe) {
		StringBuilder sb = new StringBuilder("");
		int ye = Calendar.getInstance().get(Calendar.YEAR);
		if (pe != null) {
			sb.append(sexArr[pe.getSex()]).append(",")
					.append(ye - pe.getYear() + "岁");
			if (pe.getNation() != null) {
				sb.append("," + pe.getNation());
			}
			if(!TextUtils.equals(pe.getProvince(), pe.getCity())) {
				sb.append(",家住"+pe.getProvince()+pe.getCity());
			}else {
				sb.append(",家住"+pe.getCity());
			}
		}
		return sb;
	}
	
	/**
	 * Index 0 is male and index 1 is female; getSexarr returns this same array instance, so its
	 * elements can be changed by callers.
	 */
	public static final String[] sexArr = { "男", "女" };
	
	public static String[] getSexarr() {
		return sexArr;
	}

	public String getAddress() {
		return address;
	}

	public String getCid() {
		return cid;
	}

	public String getCity() {
		return city;
	}

	public String getFamilystatus() {
		return familystatus;
	}

	public String getId() {
		return id;
	}

	public String getImageid() {
		return imageid;
	}

	public String getJhrdh() {
		return jhrdh;
	}


	public String getJhrgx() {
		return jhrgx;
	}

	public String getJhrxm() {
		return jhrxm;
	}

	public double getMoney() {
		return money;
	}

	public String getName() {
		return name;
	}

	public String getNation() {
		return nation;
	}

	public String getPayer() {
		return payer;
	}

	public String getPhone() {
		return phone;
	}

	public String[] getPictureids() {
		return pictureids;
	}

	public String getProvince() {
		return province;
	}

	public String getRemark() {
		return remark;
	}
	
	public int getSex() {
		return sex;
	}

	public long getTime() {
		return time;
	}

	public String getTjrgx() {
		return tjrgx;
	}

	public String getTjrjj() {
		return tjrjj;
	}

	public String getTjrjtzz() {
		return tjrjtzz;
	}

	public String getTjrsfzh() {
		return tjrsfzh;
	}

	public String getTjrxm() {
		return tjrxm;
	}

	/**
	 * Unlike the other String getters, this one turns null into an empty string.
	 */
	public String getTruename() {
		if(truename == null)
			return "";
		return truename;
	}

	public int getType() {
		return type;
	}

	public String getUse() {
		return use;
	}

	public String getVirtualid() {
		return virtualid;
	}

	public String getWay() {
		return way;
	}

	public String getWish() {
		return wish;
	}

	public int getYear() {
		return year;
	}

	public String getZjgffs() {
		return zjgffs;
	}

	public String getZjgfkhh() {
		return zjgfkhh;
	}

	public String getZjjgrgx() {
		return zjjgrgx;
	}

	public String getZjjgrjtzz() {
		return zjjgrjtzz;
	}

	public String getZjjgrxm() {
		return zjjgrxm;
	}

	public String getZjsyqkfk() {
		return zjsyqkfk;
	}

	public boolean isIscontact() {
		return iscontact;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setFamilystatus(String familystatus) {
		this.familystatus = familystatus;
	}
	
	public void setId(String id) {
		this.id = id;
	}

	public void setImageid(String imageid) {
		this.imageid = imageid;
	}

	public void setIscontact(boolean iscontact) {
		this.iscontact = iscontact;
	}

	public void setJhrdh(String jhrdh) {
		this.jhrdh = jhrdh;
	}

	public void setJhrgx(String jhrgx) {
		this.jhrgx = jhrgx;
	}

	public void setJhrxm(String jhrxm) {
		this.jhrxm = jhrxm;
	}

	public void setMoney(double money) {
		this.money = money;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}
	
	public void setPayer(String payer) {
		this.payer = payer;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPictureids(String[] pictureids) {
		this.pictureids = pictureids;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setTjrgx(String tjrgx) {
		this.tjrgx = tjrgx;
	}

	public void setTjrjj(String tjrjj) {
		this.tjrjj = tjrjj;
	}

	public void setTjrjtzz(String tjrjtzz) {
		this.tjrjtzz = tjrjtzz;
	}

	public void setTjrsfzh(String tjrsfzh) {
		this.tjrsfzh = tjrsfzh;
	}

	public void setTjrxm(String tjrxm) {
		this.tjrxm = tjrxm;
	}

	public void setTruename(String truename) {
		this.truename = truename;
	}

	public void setType(int type) {
		this.type = type;
	}
	
	public void setUse(String use) {
		this.use = use;
	}

	public void setVirtualid(String virtualid) {
		this.virtualid = virtualid;
	}

	public void setWay(String way) {
		this.way = way;
	}

	public void setWish(String wish) {
		this.wish = wish;
	}

	public void setYear(int year) {
		this.year = year;
	}

	public void setZjgffs(String zjgffs) {
		this.zjgffs = zjgffs;
	}

	public void setZjgfkhh(String zjgfkhh) {
		this.zjgfkhh = zjgfkhh;
	}

	public void setZjjgrgx(String zjjgrgx) {
		this.zjjgrgx = zjjgrgx;
	}

	public void setZjjgrjtzz(String zjjgrjtzz) {
		this.zjjgrjtzz = zjjgrjtzz;
	}

	public void setZjjgrxm(String zjjgrxm) {
		this.zjjgrxm = zjjgrxm;
	}

	public void setZjsyqkfk(String zjsyqkfk) {
		this.zjsyqkfk = zjsyqkfk;
	}
}
