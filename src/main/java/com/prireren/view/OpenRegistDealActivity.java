/*
 * Shows an agreement page in a portrait, full-screen WebView with JavaScript on. Load progress
 * appears as a percentage in the progress dialog, and the back image closes the screen.
 */
package com.prireren.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.LayoutAlgorithm;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;

public class OpenRegistDealActivity extends BaseActivity implements OnClickListener  {

	private Context mCtx;
	private WebView wView; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.openristdeal_lay);
		AbViewUtil.scaleContentView((RelativeLayout) findViewById(R.id.openristdeal_lay_id));
		getWindow().setFlags(
				WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		mCtx = this;
		initView();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		findViewById(R.id.torecommend_gobackimg).setOnClickListener(this);
		wView = (WebView)findViewById(R.id.webView);
		WebSettings wSet = wView.getSettings();
		wSet.setJavaScriptEnabled(true);
		wSet.setLayoutAlgorithm(LayoutAlgorithm.SINGLE_COLUMN);
		wView.loadUrl("http://203.0.113.10/ykq/domeDeal.htm");
		wSet.setBuiltInZoomControls(false);
		wView.setWebChromeClient(new MyClient());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.torecommend_gobackimg:
			// The transition is set here so the closing animation slides in from the left.
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The WebView is destroyed after the superclass cleanup, and only if initView assigned it.
		if(wView!=null)wView.destroy();
	}
	
	class MyClient extends WebChromeClient{
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			// Runs each time loading advances, replacing the dialog text, e.g. with 40%. The
			// dialog is closed only when progress reaches 100.
			OpenRegistDealActivity.this.startProgressDialog(String.valueOf(newProgress)+"%");
			if(newProgress == 100){
				OpenRegistDealActivity.this.stopProgressDialog();
			}
			super.onProgressChanged(view, newProgress);
		}
	}

}
