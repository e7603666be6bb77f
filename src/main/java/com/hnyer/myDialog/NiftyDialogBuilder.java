package com.hnyer.myDialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ImageButton;

import com.by.doudouApp.R;

/**
 * 图片对话框：背景图上左右两个图片按钮，出现时播放选定的效果动画
 */
public class NiftyDialogBuilder extends Dialog implements DialogInterface.OnShowListener {
	/**
	 * The cached dialog and the Context it was built with. A different Context object, compared by
	 * reference, replaces both.
	 */
	private static NiftyDialogBuilder instance;
	private static Context tmpContext;

	private View mMain;
	private ImageButton mButton1, mButton2;
	private Effectstype type;
	/**
	 * Effect length in milliseconds, handed to Effectstype.getAnimation on each show.
	 */
	private int mDuration = 700;

	/** 同一个 context 得到同一个对话框 */
	public static NiftyDialogBuilder getInstance(Context context) {
		if (instance == null || tmpContext != context) {
			instance = new NiftyDialogBuilder(context);
			tmpContext = context;
		}
		return instance;
	}

	private NiftyDialogBuilder(Context context) {
		// The style and content view must be set before the findViewById calls below, or those
		// lookups find nothing.
		super(context, R.style.W_NiftyDialog);
		setContentView(R.layout.w_nifty_dialog);
		mMain = findViewById(R.id.w_nifty_main);
		mButton1 = (ImageButton) findViewById(R.id.w_nifty_button1);
		mButton2 = (ImageButton) findViewById(R.id.w_nifty_button2);
		// The dialog listens to itself, so every show starts the effect, not only the first one.
		setOnShowListener(this);
	}

	public NiftyDialogBuilder withLeftButtonDrawable(int resId) {
		mButton1.setImageResource(resId);
		return this;
	}

	public NiftyDialogBuilder withRightButtonDrawable(int resId) {
		mButton2.setImageResource(resId);
		return this;
	}

	public NiftyDialogBuilder withBacgrondDrawable(int resId) {
		mMain.setBackgroundResource(resId);
		return this;
	}

	public NiftyDialogBuilder isCancelableOnTouchOutside(boolean cancelable) {
		// This only forwards to the Dialog's own setting; no extra state is kept.
		setCanceledOnTouchOutside(cancelable);
		return this;
	}

	/** 动画时长（毫秒） */
	public NiftyDialogBuilder withDuration(int duration) {
		mDuration = duration;
		return this;
	}

	public NiftyDialogBuilder withEffect(Effectstype type) {
		this.type = type;
		return this;
	}

	/** 左边按钮 */
	public NiftyDialogBuilder setButton1Click(View.OnClickListener click) {
		mButton1.setOnClickListener(click);
		return this;
	}

	/** 右边按钮 */
	public NiftyDialogBuilder setButton2Click(View.OnClickListener click) {
		mButton2.setOnClickListener(click);
		return this;
	}

	@Override
	public void onShow(DialogInterface dialogInterface) {
		// Without withEffect the dialog appears with no animation. The duration alone has no
		// effect.
		if (type != null)
			mMain.startAnimation(type.getAnimation(mDuration));
	}
}
