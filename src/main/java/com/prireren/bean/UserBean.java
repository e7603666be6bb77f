/*
 * Carries one user's UUID, nickname, avatar URL, id and platform as String fields, each with a
 * plain getter and setter and no validation, so any of them may be null.
 */
package com.prireren.bean;

public class UserBean {

	String UUID;
	String nickName;                   //用户昵称
	String userImgURL;                 //用户头像地址
	String id;				   //用户id
	
	/**
	 * The only private field; the others are package-visible, so classes in com.prireren.bean can
	 * also reach them directly.
	 */
	private String platfrm;                //平台

	public String getUUID() {
		return UUID;
	}

	public void setUUID(String uUID) {
		UUID = uUID;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getUserImgURL() {
		return userImgURL;
	}

	public void setUserImgURL(String userImgURL) {
		this.userImgURL = userImgURL;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPlatfrm() {
		return platfrm;
	}

	public void setPlatfrm(String platfrm) {
		this.platfrm = platfrm;
	}

	

}
