/*
 * Plain holder for one package of one part: its file name, intro, sex and download address, filled
 * from a server JSON record.
 */
package com.prireren.bean;

/**
 * 某一部位的一个数据包（getAllDataByPartServerlet 返回的json，带sex字段）
 */
public class Leve2OnePartAllZipBean {

	String dataName;	// 数据包文件名
	String dataIntro;	// 介绍
	/**
	 * A free string; nothing here checks that it is boy or girl.
	 */
	String sex;			// boy 或 girl
	/**
	 * Stored as given. It is not checked or resolved here.
	 */
	String urlPath;		// 下载地址

	public String getDataName() {
		return dataName;
	}
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	public String getDataIntro() {
		return dataIntro;
	}
	public void setDataIntro(String dataIntro) {
		this.dataIntro = dataIntro;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getUrlPath() {
		return urlPath;
	}
	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}
}
