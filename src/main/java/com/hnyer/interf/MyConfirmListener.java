/*
 * Declares a single callback that takes one result string and returns a string.
 */
package com.hnyer.interf;

/**
 * 弹出窗口结束时把选择的结果（如 "ok"、"error"）交给调用者
 */
public interface MyConfirmListener {
	public String setMyChooseResult(String str);
}
