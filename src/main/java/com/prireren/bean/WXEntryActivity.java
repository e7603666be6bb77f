/*
 * Inherits all callback handling from the Umeng WXCallbackActivity and adds nothing.
 */
package com.prireren.bean;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {

}
