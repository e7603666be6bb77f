/*
 * Plain holder for one part package at level 2: its file name, description and download address.
 */
package com.prireren.bean;

/**
 * 2级数据的一个部位包（getLeve2Data 返回的json）
 */
public class Level2DataBean {

	/**
	 * Package-private, like the other fields, so same-package code can fill it without the setter.
	 */
	String dataName;	// 数据包文件名
	String dataInfo;	// 介绍
	String urlPath;		// 下载地址

	public String getDataName() {
		return dataName;
	}
	public void setDataName(String dataName) {
		this.dataName = dataName;
	}
	public String getDataInfo() {
		return dataInfo;
	}
	public void setDataInfo(String dataInfo) {
		this.dataInfo = dataInfo;
	}
	public String getUrlPath() {
		return urlPath;
	}
	public void setUrlPath(String urlPath) {
		this.urlPath = urlPath;
	}
}
