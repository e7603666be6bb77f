/*
 * Adds nothing of its own; all behaviour comes from the Umeng WXCallbackActivity base class.
 */
package com.by.doudouApp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
