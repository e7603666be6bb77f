/*
 * Shows an ArcMenu of area choices inside a wrap-content popup with a fully transparent
 * background. getIncetance builds a new window on every call and keeps it in a static field.
 * initArcMenu adds one menu item per picture. A tap on an item combines
 * AppApplication.currentGroupPart with the item's position into a code from 1 to 13 and sends it
 * to MyAreaSelectListener. When the ArcMenu reports finish code 1, the window clears its lists,
 * the static reference and its context, and dismisses itself.
 */
package com.prireren.widget;

import android.app.Activity;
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
import com.prireren.bean.AppApplication;
import com.capricorn.ArcMenu;

import java.util.List;

public class ShowAreaSelectPopuWindow extends PopupWindow implements
		View.OnClickListener {

	Context context;
	private View mMenuView;
	ColorDrawable dw = new ColorDrawable(0x00000000);

	/**
	 * Holds the most recently created window; each getIncetance call overwrites it, and finish
	 * code 1 resets it to null.
	 */
	private static ShowAreaSelectPopuWindow showAreaSelectPopuwindow;

	/**
	 * 每次调用都创建新的弹出框，并记录为当前实例
	 * 
	 * @param context
	 *            上下文
	 * @param popIntemPics
	 *            区域中各个选项对应的菜单项的图片
	 * @param popIntemRedPics
	 *            区域中各个选项点击时对应的菜单项的图片
	 * @return
	 */
	public synchronized static ShowAreaSelectPopuWindow getIncetance(
			Context context, List<Integer> popIntemPics,
			List<Integer> popIntemRedPics) {
		// Never reuses an earlier window; synchronized only keeps two concurrent calls from
		// interleaving their assignments to the static field.
		showAreaSelectPopuwindow = new ShowAreaSelectPopuWindow(context,
				popIntemPics, popIntemRedPics);
		return showAreaSelectPopuwindow;
	}

	private List<Integer> ITEM_DRAWABLES;

	private List<Integer> ITEM_DRAWABLES_WITHRED;

	public ShowAreaSelectPopuWindow(Context context,
			List<Integer> ITEM_DRAWABLES, List<Integer> ITEM_DRAWABLES_WITHRED) {
		super(context);
		this.context = context;
		// Both lists must be stored before initView, because initArcMenu reads them to build the
		// menu items.
		this.ITEM_DRAWABLES = ITEM_DRAWABLES;
		this.ITEM_DRAWABLES_WITHRED = ITEM_DRAWABLES_WITHRED;
		initView();
		this.setContentView(mMenuView);
		// 将自适应全面屏幕布局方法添加进去
		AbViewUtil.scaleContentView((RelativeLayout) mMenuView
				.findViewById(R.id.showareaselectpopuwindow_lay_id));
		this.setWidth(LayoutParams.WRAP_CONTENT);
		this.setHeight(LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		this.setBackgroundDrawable(dw);
	}

	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.showareaselectpopuwindow_lay,
				null);
		// Clicks on the inflated root go to onClick below, which dismisses only when the view has
		// the showareaselectpopuwindow_lay_id id.
		mMenuView.setOnClickListener(this);

		ArcMenu arcMenu = (ArcMenu) mMenuView.findViewById(R.id.arc_menu_test);
		initArcMenu(arcMenu, ITEM_DRAWABLES, ITEM_DRAWABLES_WITHRED, context);
		arcMenu.setMyFinishListener(new ArcMenu.MyFinishListener() {

			@Override
			public int sendChooseResulte(int chooseFlage) {
				// Only flag 1 does anything; any other flag is returned unchanged. The references
				// are cleared after dismiss runs.
				switch (chooseFlage) {
				case 1:
					ITEM_DRAWABLES = null;
					ITEM_DRAWABLES_WITHRED = null;
					showAreaSelectPopuwindow = null;
					ShowAreaSelectPopuWindow.this.dismiss();
					context = null;
					break;
				}
				return chooseFlage;
			}
		});
	}

	private void initArcMenu(ArcMenu menu, List<Integer> itemDrawables,
			List<Integer> ITEM_DRAWABLES_WITHRED, final Context context) {
		// The count comes from the normal pictures only; an empty list adds no items, and the
		// highlighted list is passed whole, not indexed.
		final int itemCount = itemDrawables.size();
		for (int i = 0; i < itemCount; i++) {
			View itemView = LayoutInflater.from(context).inflate(
					R.layout.circlevie_lay, null);
			ImageView itemViewPart = (ImageView) itemView
					.findViewById(R.id.witchpart_img);
			itemViewPart.setImageResource(itemDrawables.get(i));

			// Copied to a final local so each anonymous click listener keeps its own index.
			final int position = i;
			menu.addItem(itemView, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// currentGroupPart is read at tap time, not when the item is built. Group 1
					// sends 9, 13, 12, 2 for positions 0 to 3; group 2 sends 1, 11, 10, 5. Group 3
					// sends 3, 6, 7, 8, 4 for positions 0 to 4; so group 3, position 4 sends 4.
					// Any other group or position sends nothing. A listener must be set before any
					// item is tapped.
					switch (AppApplication.currentGroupPart) {
					case 1:
						switch (position) {
						case 0:
							myAreaSelectListener.sendChooseResulte(9);
							break;
						case 1:
							myAreaSelectListener.sendChooseResulte(13);
							break;
						case 2:
							myAreaSelectListener.sendChooseResulte(12);
							break;
						case 3:
							myAreaSelectListener.sendChooseResulte(2);

							break;
						}
						break;
					case 2:
						switch (position) {
						case 0:
							myAreaSelectListener.sendChooseResulte(1);

							break;
						case 1:
							myAreaSelectListener.sendChooseResulte(11);

							break;
						case 2:
							myAreaSelectListener.sendChooseResulte(10);

							break;
						case 3:

							myAreaSelectListener.sendChooseResulte(5);

							break;
						}
						break;
					case 3:
						switch (position) {
						case 0:
							myAreaSelectListener.sendChooseResulte(3);

							break;
						case 1:
							myAreaSelectListener.sendChooseResulte(6);

							break;
						case 2:
							myAreaSelectListener.sendChooseResulte(7);
							break;
						case 3:
							myAreaSelectListener.sendChooseResulte(8);

							break;
						case 4:
							myAreaSelectListener.sendChooseResulte(4);

							break;

						}
						break;
					}

				}
			});

			// The context is cast to Activity, so this window has to be created with an Activity
			// context or the cast throws ClassCastException.
			menu.setItemOnLongClickListener(ITEM_DRAWABLES_WITHRED,
					(Activity) context, itemView, new View.OnLongClickListener() {

						@Override
						public boolean onLongClick(View v) {
							// Returning false reports the long click as not consumed.
							return false;
						}
					});
		}

	}

	/**
	 * 点击弹出框消失
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.showareaselectpopuwindow_lay_id:
			dismiss();
			break;
		default:
			break;
		}
	}

	MyAreaSelectListener myAreaSelectListener;

	public MyAreaSelectListener getMyAreaSelectListener() {
		return myAreaSelectListener;
	}

	public void setMyAreaSelectListener(MyAreaSelectListener myAreaSelectListener) {
		this.myAreaSelectListener = myAreaSelectListener;
	}

	public interface MyAreaSelectListener {
		/**
		 * 将选择结果返回
		 * 
		 * @param chooseFlage
		 *            : 不同的区域选项为不同的数值
		 */
		public String sendChooseResulte(int chooseFlage);
	};

}
