/*
 * Plain mutable bean for a contact with a string id, name, brief and image id. Each getter returns
 * null until its setter has run.
 */
package com.common.chat.entity;

/**
 * 联系人：编号、名字、简介和头像图片编号。
 */
public class ContactsEntity {

	private String id;

	private String name;

	private String brief;

	/**
	 * An identifier string, not the image data itself.
	 */
	private String imageid;

	public String getId() {	return id;	}

	public void setId(String id) {	this.id = id;	}

	public String getName() {	return name;	}

	public void setName(String name) {	this.name = name;	}

	public String getBrief() {	return brief;	}

	public void setBrief(String brief) {	this.brief = brief;	}

	public String getImageid() {	return imageid;	}

	public void setImageid(String imageid) {	this.imageid = imageid;	}
}
