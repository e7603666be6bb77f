/*
 * Plain holder for one saved combination: id, thumbnail address, description, sex, type, part file
 * names and save time.
 */
package com.prireren.bean;

/**
 * 用户收藏的一个搭配
 */
public class MatchedInfoSavedBean {

	/**
	 * A primitive, so it reads 0 until setId is called.
	 */
	int id;
	String imgURL;				// 小图地址
	String introStr;			// 发型说明
	String sex;
	String type;
	/**
	 * Splitting on ";" yields one file name per part. Splitting an empty string yields a single
	 * empty entry, not zero entries.
	 */
	String faceCombinationInfo;	// 各部位文件名，用";"分隔
	/**
	 * Kept as text; nothing here parses it as a time.
	 */
	String timeStr;				// 收藏时间

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImgURL() {
		return imgURL;
	}
	public void setImgURL(String imgURL) {
		this.imgURL = imgURL;
	}
	public String getIntroStr() {
		return introStr;
	}
	public void setIntroStr(String introStr) {
		this.introStr = introStr;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getFaceCombinationInfo() {
		return faceCombinationInfo;
	}
	public void setFaceCombinationInfo(String faceCombinationInfo) {
		this.faceCombinationInfo = faceCombinationInfo;
	}
	public String getTimeStr() {
		return timeStr;
	}
	public void setTimeStr(String timeStr) {
		this.timeStr = timeStr;
	}
}
