/*
 * Serializable holder for a single tag string with a getter and a setter.
 */
package com.prireren.bean;

/**
 * 相似的人：tag 是人名加一个结尾字符
 */
public class SimilayFaceInfo implements java.io.Serializable {

	String tag;

	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
}
