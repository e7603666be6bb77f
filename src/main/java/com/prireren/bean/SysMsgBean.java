/*
 * Holds one system message as plain mutable fields: an int id plus a title, content and time, each
 * read and written through its own getter and setter.
 */
package com.prireren.bean;

/**
 * 系统消息的实体类
 */
public class SysMsgBean {
    
	/**
	 * Numeric key that stays 0 until setId is called; the time field beside it is a raw String, so
	 * no date parsing happens here.
	 */
	int id;
	/**
	 * 标题
	 */
	String sysmsg_title;
	/**
	 * 内容
	 */
	String sysmsg_content;
	/**
	 * 时间
	 */
	String sysmsg_time;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getSysmsg_title() {
		return sysmsg_title;
	}
	public void setSysmsg_title(String sysmsg_title) {
		this.sysmsg_title = sysmsg_title;
	}
	public String getSysmsg_content() {
		return sysmsg_content;
	}
	public void setSysmsg_content(String sysmsg_content) {
		this.sysmsg_content = sysmsg_content;
	}
	public String getSysmsg_time() {
		return sysmsg_time;
	}
	public void setSysmsg_time(String sysmsg_time) {
		this.sysmsg_time = sysmsg_time;
	}
	
	
}
