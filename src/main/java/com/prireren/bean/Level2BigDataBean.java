/*
 * Plain holder for one large package: an info message and the download address.
 */
package com.prireren.bean;

/**
 * 2级大数据包（男/女头部），DownLoadPopuWindow 下载
 */
public class Level2BigDataBean {

	String info;		// 提示信息
	String dataPath;	// 下载地址

	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		this.info = info;
	}
	public String getDataPath() {
		return dataPath;
	}
	public void setDataPath(String dataPath) {
		this.dataPath = dataPath;
	}
}
