/*
 * Plain holder for one downloadable package: its file name, intro text and download address.
 */
package com.prireren.bean;

/**
 * 一个可下载的部位数据包
 */
public class FaceDataBean {

	/**
	 * The fields have no access modifier, so classes in the same package can set them directly,
	 * bypassing the setters.
	 */
	String zipName;		// 数据包文件名
	String data_intro;	// 介绍
	String data_path;	// 下载地址

	public String getZipName() {
		return zipName;
	}
	public void setZipName(String zipName) {
		this.zipName = zipName;
	}
	public String getData_intro() {
		return data_intro;
	}
	public void setData_intro(String data_intro) {
		this.data_intro = data_intro;
	}
	public String getData_path() {
		return data_path;
	}
	public void setData_path(String data_path) {
		this.data_path = data_path;
	}
}
