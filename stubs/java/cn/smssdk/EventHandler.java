/*
 * Stand-in for the SMS SDK's EventHandler, written from this app's caller (VerifyCodeActivity):
 * SMSSDK calls afterEvent on the registered handlers.
 */
package cn.smssdk;

public class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
