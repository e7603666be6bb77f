/*
 * Shows a full-screen share popup with six icons over a dimmed background, sliding in from the
 * bottom. initView inflates the layout and registers this class as the click listener for each
 * icon. onClick turns the tapped icon into a fixed integer code from 1 to 6 and passes it to the
 * MyListener set through setMyConfirmListener. The popup never dismisses itself after a choice,
 * and the listener's return value is ignored.
 */
package com.prireren.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;

public class SharePopuWindow extends PopupWindow implements View.OnClickListener {

	Context context;
	private View mMenuView;
	ImageView share_wblogo;
	ImageView share_friendlogo;
	ImageView share_messagelogo;
	ImageView share_wxlogo;
	ImageView share_qqlogo;
	ImageView share_qzonelogo;

	public SharePopuWindow(Context context) {
		super(context);
		this.context = context;
		// initView must run first because it sets mMenuView, which both setContentView and the
		// scaling lookup use.
		initView();
		this.setContentView(mMenuView);
		// 将自适应全面屏幕布局方法添加进去
		AbViewUtil.scaleContentView((RelativeLayout) mMenuView
				.findViewById(R.id.timechange_pop_layout_id));
		// Filling the screen in both directions lets the background below cover everything behind
		// the icons, not just the icon row.
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// ARGB colour: alpha 0xb0 (176 of 255, about 69% opaque) over black, which dims the screen
		// behind the popup.
		ColorDrawable dw = new ColorDrawable(0xb0000000);
		this.setBackgroundDrawable(dw);
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		mMenuView = inflater.inflate(R.layout.timechange_alert_dialog, null);

		share_wblogo = (ImageView) mMenuView.findViewById(R.id.share_wblogo);
		share_wblogo.setOnClickListener(this);

		share_friendlogo = (ImageView) mMenuView
				.findViewById(R.id.share_friendlogo);
		share_friendlogo.setOnClickListener(this);

		share_messagelogo = (ImageView) mMenuView
				.findViewById(R.id.share_messagelogo);
		share_messagelogo.setOnClickListener(this);

		share_wxlogo = (ImageView) mMenuView.findViewById(R.id.share_wxlogo);
		share_wxlogo.setOnClickListener(this);

		share_qqlogo = (ImageView) mMenuView.findViewById(R.id.share_qqlogo);
		share_qqlogo.setOnClickListener(this);

		share_qzonelogo = (ImageView) mMenuView
				.findViewById(R.id.share_qzonelogo);
		share_qzonelogo.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Codes by icon: wb 1, friend 2, message 3, wx 4, qq 5, qzone 6; the case order differs,
		// so match by id, not by position.
		switch (v.getId()) {
		case R.id.share_wblogo:
			// Each branch checks for null, so taps made before a listener is set are silently
			// ignored.
			if (myChooseListener != null) {
				myChooseListener.sendChooseResulte(1);
			}
			break;
		case R.id.share_friendlogo:
			if (myChooseListener != null) {
				myChooseListener.sendChooseResulte(2);
			}
			break;
		case R.id.share_qzonelogo:
			if (myChooseListener != null) {
				myChooseListener.sendChooseResulte(6);
			}
			break;
		case R.id.share_wxlogo:
			if (myChooseListener != null) {
				myChooseListener.sendChooseResulte(4);
			}
			break;
		case R.id.share_qqlogo:
			if (myChooseListener != null) {
				myChooseListener.sendChooseResulte(5);
			}
			break;
		case R.id.share_messagelogo:
			if (myChooseListener != null) {
				myChooseListener.sendChooseResulte(3);
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Null until setMyConfirmListener is called; shared by all six branches of onClick.
	 */
	MyListener myChooseListener;

	public MyListener getMyConfirmListener() {
		return myChooseListener;
	}

	public void setMyConfirmListener(MyListener myConfirmListener) {
		this.myChooseListener = myConfirmListener;
	}

	public interface MyListener {
		/**
		 * 将选择结果返回
		 * 
		 * @param chooseFlage
		 *            : 不同的分享项为不同的数值
		 * @return 返回选择项
		 */
		public int sendChooseResulte(int chooseFlage);
	}
}
