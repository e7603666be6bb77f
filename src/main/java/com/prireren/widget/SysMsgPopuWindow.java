/*
 * Shows system messages in a pull-to-refresh list inside a popup window. Construction inflates the
 * layout, configures the list and starts a POST fetch in an AsyncTask while a progress dialog is
 * shown. On a non-empty result, SET_NEWSLIST goes to initeListData_handler, which builds the
 * adapter over the fetched list and attaches it. Pulling to refresh runs loadData on a worker
 * thread that builds ten beans locally and hands them to refresh_loadmore_Handler, and load-more
 * only shows a toast. Both handlers are created with the no-argument Handler constructor, so they
 * bind to the constructing thread's Looper, and the window must be built on the UI thread.
 */
package com.prireren.widget;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.adapter.SysMsgAdapter;
import com.prireren.bean.SysMsgBean;
import com.prireren.refreshListView.LikeNeteasePull2RefreshListView;
import com.prireren.util.Json2BeanUtil;
import com.prireren.util.MyNetUtil;
import com.prireren.util.MyToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SysMsgPopuWindow extends PopupWindow implements View.OnClickListener {
	private View mMenuView;
	LikeNeteasePull2RefreshListView mListView;
	private CustomProgressDialog progressDialog = null;
	SysMsgAdapter sysMsgAdapter;
	List<SysMsgBean> sysMsgList = new ArrayList<SysMsgBean>();
	/**
	 * Receives the lists built by loadData, carried in msg.obj, and runs them on the constructing
	 * thread, so the adapter and list view are only touched there.
	 */
	final Handler refresh_loadmore_Handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// Load-more result: the received list goes to the adapter through setNewsList, while
			// the toast shows the size of sysMsgList, which this branch leaves unchanged.
			case LOAD_DATA_FINISH:
				if (sysMsgAdapter != null) {
					sysMsgAdapter.setNewsList((ArrayList<SysMsgBean>) msg.obj);
					sysMsgAdapter.notifyDataSetChanged();
					MyToastUtil.toastShort(context, "加载完成"
							+ sysMsgList.size());
				}
				// Called even when no adapter exists yet, so the footer's loading state is reset
				// on every load-more result.
				mListView.onLoadMoreComplete();

				break;
			case REFRESH_DATA_FINISH:
				if (sysMsgAdapter != null) {
					// Refresh result replaces the field reference only; the adapter is just told
					// to redraw.
					sysMsgList = (ArrayList<SysMsgBean>) msg.obj;
					sysMsgAdapter.notifyDataSetChanged();
				}
				// Like onLoadMoreComplete above, this runs whether or not an adapter exists, so
				// the refresh header always closes.
				mListView.onRefreshComplete();
				break;
			default:
				break;
			}
		}
	};
	/**
	 * Message codes for refresh_loadmore_Handler; SET_NEWSLIST (0) goes to the other handler, so
	 * the values only need to be distinct within each handler.
	 */
	private final static int LOAD_DATA_FINISH = 10;
	private final static int REFRESH_DATA_FINISH = 11;
	public static final int SET_NEWSLIST = 0;
	Context context;

	@SuppressLint("InflateParams")
	public SysMsgPopuWindow(Context context) {
		super(context);
		this.context = context;
		// Must run before setContentView, because initView is what assigns mMenuView.
		initView();
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		RelativeLayout lyout = (RelativeLayout) mMenuView
				.findViewById(R.id.sysmsg_setting_dialog_id);
		AbViewUtil.scaleContentView(lyout);
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击
		this.setFocusable(true);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimRight);
		// 设置弹出窗体的背景
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

	}

	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	public void initView() {
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.sysmsg_setting_dialog, null);
		mListView = (LikeNeteasePull2RefreshListView) mMenuView
				.findViewById(R.id.mListView);
		mListView.setCanLoadMore(true);
		mListView.setCanRefresh(true);
		// Load-more fires only when the user triggers it, not on reaching the end of the list.
		mListView.setAutoLoadMore(false);
		mListView.setMoveToFirstItemAfterRefresh(true);
		mListView.setDoRefreshOnUIChanged(true);
		// 刷新时
		mListView
				.setOnRefreshListener(new LikeNeteasePull2RefreshListView.OnRefreshListener() {

					@Override
					public void onRefresh() {
						// Type 0 asks loadData for a fresh batch of ten items.
						loadData(0, refresh_loadmore_Handler);
					}
				});
		// 加载更多
		mListView
				.setOnLoadListener(new LikeNeteasePull2RefreshListView.OnLoadMoreListener() {
					@SuppressWarnings("static-access")
					@Override
					public void onLoadMore() {
						MyToastUtil.toastShort(context, "没有更多了");
					}
				});
		// The network fetch starts during construction, before the content view is set, and its
		// result arrives later through initeListData_handler.
		getSysMsgFormHost();

	}

	/**
	 * Posted only from onPostExecute after the parsed list proved non-null and non-empty, so
	 * sysMsgList.get(0) below always has an element. The adapter is created once, and later
	 * messages reuse it and reattach it.
	 */
	Handler initeListData_handler = new Handler() {
		@SuppressWarnings("unchecked")
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SET_NEWSLIST:
				if (sysMsgAdapter == null) {
					sysMsgAdapter = new SysMsgAdapter(
							(Activity) context, sysMsgList);
					Log.i("SysMsg", "initeListData_handler -sysMsgList "
							+ sysMsgList.get(0).getSysmsg_title());
				}
				mListView.setAdapter(sysMsgAdapter);
				break;
			default:
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 从网络拉取系统消息
	 * */
	void getSysMsgFormHost() {
		// Without a connection only a toast appears; no dialog is shown and the list stays empty.
		if (!MyNetUtil.hasInternet(context)) {
			MyToastUtil.toastShort(context, "请检查网络是否畅通");
		} else {

			startProgressDialog("正在加载数据");
			new AsyncTask<Void, Void, String>() {
				@Override
				protected String doInBackground(Void... params) {
					String result = null;
					Map<String, String> maps = new HashMap<String, String>();
					maps.put("sysMsgIndex", "0");
					maps.put("pageNum", "1000");
					try {

						result = MyNetUtil.requestByPost("http://203.0.113.10:80/duduStyle/getSysMsgFy.do",
								maps, 8);
					} catch (Exception e) {
						e.printStackTrace();
					}
					return result;
				}

				@SuppressWarnings("static-access")
				@Override
				protected void onPostExecute(String sysMsgResultStr) {
					// The dialog is closed before the result is checked, so it closes on every
					// outcome.
					stopProgressDialog();
					if (sysMsgResultStr != null) {
						sysMsgList = Json2BeanUtil
								.json2SysMsgBeanList(sysMsgResultStr);
						// A null or empty parse shows nothing and gives no toast, and the adapter
						// is not created.
						if (sysMsgList == null || sysMsgList.size() == 0) {
						} else {
							initeListData_handler.obtainMessage(SET_NEWSLIST).sendToTarget();
						}
					} else {
						MyToastUtil.toastShort(context, "没有获取到数据");
					}
				}
			}.execute();

		}
	}
	
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
	}

	/**
	 * Number of generated items so far: refresh resets it to 10 and each load-more adds 10.
	 */
	private int mCount = 10;

	/**
	 * 数据加载
	 * 
	 * @param pType
	 *            0 刷新 ， 1 加载更多
	 * @param pHandler
	 *            更新ui
	 */
	public void loadData(int pType, final Handler pHandler) {
		final int _Type = pType;
		Thread _InitThread = new Thread() {
			@Override
			public void run() {
				// Any pType other than 0 or 1 leaves _List null, and no message is sent, so the
				// list's refresh or load indicator is never completed.
				List<SysMsgBean> _List = null;
				switch (_Type) {
				case 0:
					// 初始加载10条
					mCount = 10;
					_List = new ArrayList<SysMsgBean>();
					for (int i = 1; i <= mCount; i++) {
						SysMsgBean news = new SysMsgBean();
						news.setId(i);
						news.setSysmsg_title("标题1"+i);
						news.setSysmsg_content("内容"+i);
						news.setSysmsg_time("2014-9-12"+i);
						_List.add(news);
					}
					break;
				case 1:
					// 加载更多
					_List = new ArrayList<SysMsgBean>();
					// Example: with mCount at 10, items 11 through 20 are built and mCount becomes
					// 20.
					int _Index = mCount + 10;
					for (int i = mCount + 1; i <= _Index; i++) {
						SysMsgBean news = new SysMsgBean();
						news.setId(i);
						news.setSysmsg_title("标题1"+i);
						news.setSysmsg_content("内容"+i);
						news.setSysmsg_time("2014-9-12"+i);
						_List.add(news);
					}
					mCount = _Index;
					break;
				}
				if (_Type == 0) {
					Message _Msg = pHandler.obtainMessage(
							REFRESH_DATA_FINISH, _List);
					pHandler.sendMessage(_Msg);
				} else if (_Type == 1) {
					Message _Msg = pHandler.obtainMessage(LOAD_DATA_FINISH, _List);
					pHandler.sendMessage(_Msg);
				}
			}
		};
		_InitThread.start();
	}
	/**
	 * 显示提示加载框
	 * 
	 * @param mesgstr
	 */
	private void startProgressDialog(String mesgstr) {
		// The dialog is built and its message set only when none exists; stopProgressDialog nulls
		// it, so each start after a stop creates a fresh dialog with the new text.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog
					.createDialog(context);
			progressDialog.setMessage(mesgstr);
		}
		progressDialog.show();
	}

	/**
	 * 取消加载
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
}
