/*
 * Tracks a pull-to-refresh state in mState. Finger movement from the top moves it to
 * PULL_TO_REFRESH, and to RELEASE_TO_REFRESH once the header is fully pulled out. Release from
 * there gives REFRESHING; any other release gives DONE. setState is the only place that changes
 * header text and padding. Entering REFRESHING calls the refresh listener, which must later call
 * onRefreshComplete to go back to DONE. Load-more works only after setCanLoadMore(true) has added
 * the footer.
 */
package com.prireren.refreshListView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载更多的 ListView。头部和尾部都是代码里建的一行文字：
 * 在顶部往下拉过头部的高度后松手就刷新（回调 OnRefreshListener，完成后调 onRefreshComplete）；
 * 点尾部（或设了自动加载时滑到底）就加载更多（回调 OnLoadMoreListener）。
 */
public class LikeNeteasePull2RefreshListView extends ListView implements AbsListView.OnScrollListener, ICheckIsNeededRefresh {
	/**
	 * DONE shows no header. REFRESHING blocks new pulls until onRefreshComplete.
	 */
	private static final int DONE = 0, PULL_TO_REFRESH = 1, RELEASE_TO_REFRESH = 2, REFRESHING = 3;
	/** 手指移动距离与头部露出距离之比 */
	private static final int RATIO = 2;

	private TextView mHeadView, mEndView;
	private int mHeadHeight;
	private int mState = DONE;
	/**
	 * -1 means no drag start is recorded. A start is taken only while the first row is visible.
	 */
	private float mStartY = -1;
	private boolean mCanRefresh, mCanLoadMore, mAutoLoadMore, mMoveToFirstItemAfterRefresh, mDoRefreshOnUIChanged;
	private OnRefreshListener mRefreshListener;
	private OnLoadMoreListener mLoadMoreListener;

	public interface OnRefreshListener {
		void onRefresh();
	}

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	public LikeNeteasePull2RefreshListView(Context context) {
		this(context, null);
	}

	public LikeNeteasePull2RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeadView = newTextView(context, "下拉刷新");
		// measure(0, 0) passes UNSPECIFIED specs, so the header's natural height is known before
		// any layout.
		mHeadView.measure(0, 0);
		mHeadHeight = mHeadView.getMeasuredHeight();
		// A top padding of minus the height pushes the whole header out of sight above the list.
		mHeadView.setPadding(0, -mHeadHeight, 0, 0);
		// false keeps the header from being selectable or clickable as a list item.
		addHeaderView(mHeadView, null, false);
		mEndView = newTextView(context, "更多");
		// The footer's minimum height is 80 px, so it stays tappable even with short text.
		mEndView.setMinHeight(80);
		mEndView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				loadMore();
			}
		});
		// The list listens to its own scrolling. An outside setOnScrollListener would replace this
		// and stop auto load-more.
		setOnScrollListener(this);
	}

	private static TextView newTextView(Context context, String text) {
		TextView textView = new TextView(context);
		textView.setText(text);
		textView.setGravity(Gravity.CENTER);
		return textView;
	}

	public void setCanRefresh(boolean canRefresh) {
		mCanRefresh = canRefresh;
	}

	public void setCanLoadMore(boolean canLoadMore) {
		// The footer is added or removed only when the value changes, so repeated true calls do
		// not add it twice.
		if (canLoadMore && !mCanLoadMore)
			addFooterView(mEndView);
		else if (!canLoadMore && mCanLoadMore)
			removeFooterView(mEndView);
		mCanLoadMore = canLoadMore;
	}

	/** 为 true 时滑到最后一项就自动加载更多，否则点尾部才加载 */
	public void setAutoLoadMore(boolean autoLoadMore) {
		mAutoLoadMore = autoLoadMore;
	}

	/** 为 true 时刷新完成后回到第一项 */
	public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
		mMoveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
	}

	/** 为 true 时列表的大小变化（如第一次显示出来）后自动刷新一次 */
	public void setDoRefreshOnUIChanged(boolean doRefreshOnUIChanged) {
		mDoRefreshOnUIChanged = doRefreshOnUIChanged;
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mRefreshListener = listener;
	}

	public void setOnLoadListener(OnLoadMoreListener listener) {
		mLoadMoreListener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Posted, so checkRefresh runs after the current layout pass rather than inside
		// onSizeChanged.
		if (mDoRefreshOnUIChanged)
			post(new Runnable() {
				@Override
				public void run() {
					checkRefresh();
				}
			});
	}

	/** 能刷新且没在刷新时开始刷新 */
	@Override
	public void checkRefresh() {
		// Repeated calls during a refresh do nothing, so the listener is not called twice.
		if (mCanRefresh && mState != REFRESHING)
			setState(REFRESHING);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// While refreshing, or when refresh is off, touches go straight to ListView.
		if (mCanRefresh && mState != REFRESHING) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				// A drag counts only if it starts with the list at the top; otherwise no start is
				// recorded.
				mStartY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				// A drag that began lower down starts counting once the first row scrolls into
				// view.
				if (mStartY < 0 && getFirstVisiblePosition() == 0)
					mStartY = ev.getY();
				if (mStartY >= 0) {
					// Example: a 300 px move gives pull 150. With a 60 px header that is
					// RELEASE_TO_REFRESH with padding 90. A 100 px move gives pull 50, so the
					// state is PULL_TO_REFRESH with padding -10, and 50 px of the header show.
					int pull = (int) (ev.getY() - mStartY) / RATIO;
					if (pull > 0) {
						setState(pull >= mHeadHeight ? RELEASE_TO_REFRESH : PULL_TO_REFRESH);
						mHeadView.setPadding(0, pull - mHeadHeight, 0, 0);
					} else if (mState != DONE) {
						setState(DONE);
					}
				}
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				// Only a release past the header height refreshes. A cancelled gesture follows the
				// same rule.
				setState(mState == RELEASE_TO_REFRESH ? REFRESHING : DONE);
				mStartY = -1;
				break;
			}
		}
		// The event always reaches ListView too, so normal scrolling goes on alongside the pull.
		return super.onTouchEvent(ev);
	}

	private void setState(int state) {
		mState = state;
		switch (state) {
		case PULL_TO_REFRESH:
			mHeadView.setText("下拉刷新");
			break;
		case RELEASE_TO_REFRESH:
			mHeadView.setText("松开刷新");
			break;
		case REFRESHING:
			mHeadView.setText("正在刷新...");
			// The header is shown in full while refreshing.
			mHeadView.setPadding(0, 0, 0, 0);
			// With no listener the refresh completes at once, so the list never stays in
			// REFRESHING.
			if (mRefreshListener != null)
				mRefreshListener.onRefresh();
			else
				onRefreshComplete();
			break;
		// DONE and any unknown value both reset the text and hide the header.
		default:
			mHeadView.setText("下拉刷新");
			mHeadView.setPadding(0, -mHeadHeight, 0, 0);
			break;
		}
	}

	/** 刷新结束：收起头部 */
	public void onRefreshComplete() {
		setState(DONE);
		// Jumps to position 0, which is the hidden header, so the list ends at the very top.
		if (mMoveToFirstItemAfterRefresh)
			setSelection(0);
	}

	private void loadMore() {
		// Ignored while the footer is off or no listener is set, including taps on a footer that
		// is still attached.
		if (!mCanLoadMore || mLoadMoreListener == null)
			return;
		mLoadMoreListener.onLoadMore();
	}

	/** 加载更多结束 */
	public void onLoadMoreComplete() {
		mEndView.setText("更多");
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount includes the header and footer. The check therefore fires only when scrolling
		// stops with the very last row in view, which is the footer when load-more is on.
		if (mAutoLoadMore && scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() == getCount() - 1)
			loadMore();
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
