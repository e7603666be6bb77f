/*
 * Shows a login prompt in a popup window with four tappable views. The constructor inflates the
 * layout through initView, scales its root, and sets the window to wrap its content, take focus,
 * use a slide animation and sit on a fully transparent background. A tap on one of the views is
 * turned by onClick into a code from 1 to 4 and passed to the listener set with
 * setMyConfirmListener. If no listener is set, taps do nothing, and the popup never dismisses
 * itself.
 */
package com.prireren.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;

/***
 * 登录提示框
 */
public class LogoinPopuWindow extends PopupWindow implements View.OnClickListener {
	private View popuwindowRootView;
	Context context;

	public LogoinPopuWindow(Context context) {
		super(context);
		this.context = context;
		initView();
		
		// This runs after initView because popuwindowRootView is only assigned there.
		AbViewUtil.scaleContentView((RelativeLayout) popuwindowRootView
				.findViewById(R.id.login_dialog_xml_id));
		
		setWidth(LayoutParams.WRAP_CONTENT);
		setHeight(LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setAnimationStyle(R.style.AnimRight);
		// A non-null background drawable, here fully transparent, lets the focusable popup close
		// on an outside touch or the back key on platform versions that need one.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		setBackgroundDrawable(dw);
		setContentView(popuwindowRootView);
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		popuwindowRootView = inflater.inflate(R.layout.login_dialog_xml,
				null);
		popuwindowRootView.findViewById(R.id.login_dome).setOnClickListener(
				this);
		popuwindowRootView.findViewById(R.id.login_qqlogo)
				.setOnClickListener(this);
		popuwindowRootView.findViewById(R.id.login_wxlogo)
				.setOnClickListener(this);
		popuwindowRootView.findViewById(R.id.login_wb).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// The codes sent are login_qqlogo 1, login_wxlogo 2, login_wb 3 and login_dome 4. Any
		// other id is ignored.
		switch (v.getId()) {
		case R.id.login_dome:
			if (null != myChooseListener) {
				myChooseListener.sendChooseResulte(4);
			}
			break;
		case R.id.login_wxlogo:
			if (null != myChooseListener) {
				myChooseListener
						.sendChooseResulte(2);
			}
			break;
		case R.id.login_qqlogo:
			if (null != myChooseListener) {
				myChooseListener.sendChooseResulte(1);
			}
			break;
		case R.id.login_wb:
			if (null != myChooseListener) {
				myChooseListener
						.sendChooseResulte(3);
			}
			break;

		default:
			break;
		}
	}

	MyListener myChooseListener;

	public MyListener getMyConfirmListener() {
		return myChooseListener;
	}

	public void setMyConfirmListener(MyListener myConfirmListener) {
		myChooseListener = myConfirmListener;
	}

	public interface MyListener {
		/**
		 * onClick ignores the int this returns.
		 */
		public int sendChooseResulte(int chooseResult);
	}
}
