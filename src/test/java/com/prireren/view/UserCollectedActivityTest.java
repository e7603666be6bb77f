/*
 * Robolectric tests of UserCollectedActivity, the list of a user's saved favourites, paged from
 * the StandIn server. Each test makes a fresh user id and saves favourites for it with xUtils, as
 * the app does. It then stores the id in preferences and only after that opens the activity, so
 * the list starts from a known server state. Rows are read through the adapter, with index 0 the
 * header and the last index the footer. Swipes, taps and pulls are sent as touch events, and
 * server.favouritesOf checks what the server holds after a delete.
 */
package com.prireren.view;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.by.doudouApp.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.client.HttpRequest;
import com.prireren.StandIn;
import com.prireren.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserCollectedActivityTest {
	private StandInServer server;
	private String userId;

	@Before
	public void setUp() {
		server = StandIn.server();
		// nanoTime modulo 10^9 gives each test its own id, so favourites saved by earlier tests on
		// the same server are not seen.
		userId = String.valueOf(System.nanoTime() % 1000000000L);
	}

	/** 像 MatchYourFaceActivity 收藏那样逐个保存到服务器 */
	private void saveFavourites(int from, int to) {
		// Saved one at a time in index order, waiting for each, so introStr 收藏i identifies item i
		// and the items reach the server in that order.
		for (int i = from; i < to; i++) {
			RequestParams params = new RequestParams();
			params.addBodyParameter("userId", userId);
			params.addBodyParameter("type", "nolmal");
			params.addBodyParameter("introStr", "收藏" + i);
			params.addBodyParameter("sex", "boy");
			params.addBodyParameter("faceCombinationInfo", "combo" + i);
			params.addBodyParameter("smalPic", new File("stubs/server-data/backgrounds/bg01.png"));
			// Set from the callback and polled below; onFailure leaves it false, so a failed save
			// shows up as a timeout.
			final boolean[] done = { false };
			new HttpUtils().send(HttpRequest.HttpMethod.POST, "http://203.0.113.42/doMeStyleV3/saveUserChooesFaceInfo.json",
					params, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							done[0] = true;
						}

						@Override
						public void onFailure(HttpException error, String msg) {
						}
					});
			assertTrue(StandIn.waitFor(() -> done[0], 10000));
		}
	}

	private UserCollectedActivity open() {
		// The id is stored before the activity is built, because the activity checks the login
		// during setup().
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "userID").saveSharedPreferences("userID", userId);
		new android.app.Instrumentation().setInTouchMode(true); // 手指操作的屏幕: 列表不留选中行
		return Robolectric.buildActivity(UserCollectedActivity.class).setup().get();
	}

	private static String footer(ListView list) {
		// getView with no recycled view builds a fresh row, so its text and click listener come
		// from the adapter rather than from what is on screen.
		return ((TextView) list.getAdapter().getView(list.getCount() - 1, null, list)).getText().toString();
	}

	private static String title(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.title)).getText().toString();
	}

	/** 最近一条提示 (MyToast 的自定义布局) 的文字 */
	private static String toast() {
		android.widget.Toast t = ShadowToast.getLatestToast();
		// Null when no toast has been shown yet, otherwise the text of its text0 view.
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.text0)).getText().toString();
	}

	private static void touch(View v, int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Down time and event time are both now and the meta state is 0; the coordinates are
		// relative to v.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
	}

	@Test
	public void favouritesPageRefreshOpenAndDelete() {
		saveFavourites(0, 12);
		UserCollectedActivity activity = open();
		final ListView list = activity.findViewById(R.id.list);
		assertTrue(StandIn.waitFor(() -> list.getCount() == 12, 10000)); // 10 条 + 头 + 尾
		// Row 1 holds the first saved item, so the list shows the items in the order they were
		// saved.
		assertEquals("收藏0", title(list, 1));
		assertEquals("加载更多", footer(list));

		// 加载更多: 第二页的 2 条, 到底
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// Page two holds the remaining 2, giving 10 + 2 + header + footer = 14 rows. Row 12 is the
		// twelfth item, 收藏11, and the footer now reports that everything is loaded.
		assertTrue(StandIn.waitFor(() -> list.getCount() == 14, 10000));
		assertEquals("收藏11", title(list, 12));
		assertEquals("已全部加载", footer(list));

		// 向左滑开第一行, 点删除: 服务器上删掉这一条
		View row = list.getChildAt(1);
		assertEquals("收藏0", ((TextView) row.findViewById(R.id.title)).getText().toString());
		int[] at = new int[2];
		row.getLocationInWindow(at);
		// Drags from x 600 to x 100 along the row's vertical middle, taken from its window
		// position, to slide the row left and reveal its delete button.
		StandIn.swipe(row, 600, at[1] + row.getHeight() / 2f, 100, at[1] + row.getHeight() / 2f);
		View delete = row.findViewById(R.id.delete);
		assertEquals(View.VISIBLE, delete.getVisibility());
		StandIn.tap(delete);
		assertTrue(StandIn.waitFor(() -> "删除成功".equals(toast()), 10000));
		// Of the 12 saved, 11 remain and none has introStr 收藏0.
		assertEquals(11, server.favouritesOf(userId).size());
		for (Map<String, String> f : server.favouritesOf(userId))
			assertFalse("收藏0".equals(f.get("introStr")));

		// 点一行: 带着这条收藏打开 MatchYourFaceActivity
		list.performItemClick(list.getChildAt(1), 1, 1);
		// After the delete, row 1 is 收藏1, so the started intent must carry combo1.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(MatchYourFaceActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("combo1", intent.getStringExtra("faceCombinationInfo"));
		assertEquals("boy", intent.getStringExtra("theUserSex"));

		// 下拉刷新: 重新从第一页读服务器上的收藏
		saveFavourites(12, 13);
		// A pull from y 5 near the top down to y 600 triggers the refresh; a thirteenth item was
		// saved just before it.
		touch(list, MotionEvent.ACTION_DOWN, 300, 5);
		touch(list, MotionEvent.ACTION_MOVE, 300, 300);
		touch(list, MotionEvent.ACTION_UP, 300, 600);
		// The refresh reloads page one: 收藏1..收藏10 plus header and footer make 12 rows, with
		// load-more in the footer. Page two then adds 收藏11 and 收藏12, so row 12 is 收藏12.
		assertTrue(StandIn.waitFor(() -> list.getCount() == 12 && "加载更多".equals(footer(list)), 10000));
		assertEquals("收藏1", title(list, 1));
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		assertTrue(StandIn.waitFor(() -> list.getCount() == 14, 10000));
		assertEquals("收藏12", title(list, 12));
	}

	@Test
	public void loadAfterAFullLastPageSaysAllLoaded() {
		saveFavourites(0, 10);
		final ListView list = open().findViewById(R.id.list);
		// Exactly 10 items fill page one, so the footer still offers more.
		assertTrue(StandIn.waitFor(() -> list.getCount() == 12, 10000));
		list.getAdapter().getView(list.getCount() - 1, null, list).performClick();
		// Loading again must bring the all-loaded toast with the count 10 and add no rows.
		assertTrue(StandIn.waitFor(() -> "已全部加载！10".equals(toast()), 10000));
		assertEquals(12, list.getCount());
	}

	@Test
	public void withoutLogInAsksToLogIn() {
		// With the stored user id logged out, setup() must show the log-in prompt straight away,
		// without any server wait.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "userID").logout();
		Robolectric.buildActivity(UserCollectedActivity.class).setup();
		assertEquals("请先登录", toast());
	}
}
