/*
 * Walks the user through the picture-editing guide as a full-screen transparent popup that reveals
 * one hint image per tap. initView gathers five ImageViews into guidImgList in display order.
 * onClick treats that list as a queue: it hides the previously shown image, shows the head of the
 * list and removes it, and dismisses once the queue is empty. The "don't show again" checkbox
 * saves show_no or show_yes under nottoshowaginOfChangePic.
 */
package com.prireren.clealryGuideActivity;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.util.MyToastUtil;
import com.prireren.util.SharePreferenceUtil;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 图片编辑功能引导
 * 
 */
public class GuidForPicChangePopuWindow extends PopupWindow implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener {
	Context context;
	private View viewRoot;
	CheckBox nottoshowagin;
	/**
	 * Pending hint images, which shrink by one per tap and are set to null once the popup is
	 * dismissed.
	 */
	List<ImageView> guidImgList;
	// 当前显示的ImageView
	ImageView currentImageView;
	// 准备隐藏的ImageView
	ImageView prevImageView = null;

	public GuidForPicChangePopuWindow(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		viewRoot = inflater.inflate(R.layout.guaideforpicchange, null);
		this.setContentView(viewRoot);
		AbViewUtil.scaleContentView((RelativeLayout) viewRoot
				.findViewById(R.id.guaideforpicchange_id));
		this.setWidth(LayoutParams.MATCH_PARENT);
		this.setHeight(LayoutParams.MATCH_PARENT);
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);
		viewRoot.setOnClickListener(this);

		nottoshowagin = (CheckBox) viewRoot
				.findViewById(R.id.nottoshowaginOfChangePic);
		nottoshowagin.setOnCheckedChangeListener(this);
		// 添加ImageView
		guidImgList = new ArrayList<ImageView>();
		// The insertion order here is the order in which taps reveal the hints, starting with
		// update_areaImg and ending with guideToshareImg.
		guidImgList.add((ImageView) viewRoot.findViewById(R.id.update_areaImg));
		guidImgList.add((ImageView) viewRoot.findViewById(R.id.selectpartImg));
		guidImgList.add((ImageView) viewRoot.findViewById(R.id.guidDragchangeImg));
		guidImgList.add((ImageView) viewRoot.findViewById(R.id.guidSmallchangeImg));
		guidImgList.add((ImageView) viewRoot.findViewById(R.id.guideToshareImg));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.guaideforpicchange_id:
			// 切换到下一张
			if (prevImageView != null) {
				prevImageView.setVisibility(View.GONE);
			}
			if (guidImgList != null && guidImgList.size() > 0) {
				currentImageView = guidImgList.get(0);
				// The shown image is remembered so that the next tap can hide it before revealing
				// the following one.
				prevImageView = currentImageView;
				if (currentImageView.getVisibility() != View.VISIBLE) {
					currentImageView.setVisibility(View.VISIBLE);
				}
				// Trace with five images: taps one to five each show and dequeue one image, and
				// the sixth tap hides the fifth, finds the list empty and dismisses.
				guidImgList.remove(0);
			} else {
				dismiss();
				// The list is never rebuilt, so if this same instance is shown again, its first
				// tap goes straight to this branch and dismisses.
				guidImgList = null;
				prevImageView = currentImageView = null;
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.nottoshowaginOfChangePic:
			if (isChecked) {
				MyToastUtil.toastShort(context, "不再显示");
				// Both branches write to the file and key named nottoshowaginOfChangePic, so the
				// last toggle decides what later readers see.
				SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
						context, "nottoshowaginOfChangePic");
				sharePreferenceUtil.saveSharedPreferences(
						"nottoshowaginOfChangePic", "show_no");
				startCheckAnim(buttonView);
			} else {
				MyToastUtil.toastShort(context, "继续显示");
				SharePreferenceUtil sharePreferenceUtil = new SharePreferenceUtil(
						context, "nottoshowaginOfChangePic");
				sharePreferenceUtil.saveSharedPreferences(
						"nottoshowaginOfChangePic", "show_yes");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 勾选checkbox时的缩放动画
	 * 
	 * @param view
	 */
	private void startCheckAnim(View view) {
		// The bounce runs 14 scale values on both axes over 150 ms, from 0.5 up to 1.3 and back to
		// 1.0.
		float[] vaules = new float[] { 0.5f, 0.6f, 0.7f, 0.8f, 0.9f, 1f, 1.1f,
				1.2f, 1.3f, 1.25f, 1.2f, 1.15f, 1.1f, 1.0f };
		AnimatorSet set = new AnimatorSet();
		ObjectAnimator animator1 = ObjectAnimator.ofFloat(view, "scaleX",
				vaules);
		ObjectAnimator animator2 = ObjectAnimator.ofFloat(view, "scaleY",
				vaules);
		set.playTogether(animator1, animator2);
		set.setDuration(150);
		set.start();
	}

}
