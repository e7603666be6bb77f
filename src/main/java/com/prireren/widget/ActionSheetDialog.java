/*
 * Builds a bottom-anchored option dialog through chained calls. builder inflates the layout and
 * creates the Dialog, the setters and addSheetItem configure it, and show turns the queued items
 * into rows. builder must run before setTitle, setCancelable, setCanceledOnTouchOutside or show,
 * because those use the views and Dialog it creates.
 */
package com.prireren.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.by.doudouApp.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 从底部弹出的选项框：标题、若干选项和"取消"
 */
public class ActionSheetDialog {
	private Context context;
	private Dialog dialog;
	private TextView txt_title;
	private LinearLayout lLayout_content;
	/**
	 * Items stay plain data here; no view exists for them until show runs.
	 */
	private List<SheetItem> sheetItemList = new ArrayList<SheetItem>();

	public ActionSheetDialog(Context context) {
		this.context = context;
	}

	public ActionSheetDialog builder() {
		View view = LayoutInflater.from(context).inflate(R.layout.w_actionsheet, null);
		txt_title = (TextView) view.findViewById(R.id.w_sheet_title);
		lLayout_content = (LinearLayout) view.findViewById(R.id.w_sheet_content);
		view.findViewById(R.id.w_sheet_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel only dismisses; no item listener is called.
				dialog.dismiss();
			}
		});
		dialog = new Dialog(context, R.style.W_ActionSheetDialog);
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.BOTTOM);
		dialogWindow.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		return this;
	}

	public ActionSheetDialog setTitle(CharSequence title) {
		txt_title.setVisibility(View.VISIBLE);
		txt_title.setText(title);
		return this;
	}

	public ActionSheetDialog setCancelable(boolean cancel) {
		dialog.setCancelable(cancel);
		return this;
	}

	public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
		dialog.setCanceledOnTouchOutside(cancel);
		return this;
	}

	public ActionSheetDialog addSheetItem(String strItem, SheetItemColor color, OnSheetItemClickListener listener) {
		sheetItemList.add(new SheetItem(strItem, color, listener));
		return this;
	}

	/** 按加入的顺序排出选项，点击时回调其序号（从 1 开始）并关闭 */
	public void show() {
		for (int i = 1; i <= sheetItemList.size(); i++) {
			final int index = i;
			final SheetItem sheetItem = sheetItemList.get(i - 1);
			TextView textView = new TextView(context);
			textView.setText(sheetItem.name);
			// Sizes are raw pixels: 32 px text in a full-width row 100 px tall.
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 32);
			textView.setGravity(Gravity.CENTER);
			// The enum's name field holds a hex colour string, which Color.parseColor turns into
			// the text colour.
			textView.setTextColor(Color.parseColor(sheetItem.color.getName()));
			textView.setBackgroundResource(R.drawable.w_sheet_item);
			textView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, 100));
			textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The listener runs before the dialog closes.
					sheetItem.itemClickListener.onClick(index);
					dialog.dismiss();
				}
			});
			lLayout_content.addView(textView);
		}
		dialog.show();
	}

	/**
	 * which is the position show assigned to the clicked row.
	 */
	public interface OnSheetItemClickListener {
		void onClick(int which);
	}

	/**
	 * Holds one option's text, colour and listener until show builds its row.
	 */
	static class SheetItem {
		String name;
		OnSheetItemClickListener itemClickListener;
		SheetItemColor color;

		SheetItem(String name, SheetItemColor color, OnSheetItemClickListener itemClickListener) {
			this.name = name;
			this.color = color;
			this.itemClickListener = itemClickListener;
		}
	}

	public enum SheetItemColor {
		Blue("#037BFF");

		private String name;

		SheetItemColor(String name) {
			this.name = name;
		}

		public String getName() {
			return name;
		}
	}
}
