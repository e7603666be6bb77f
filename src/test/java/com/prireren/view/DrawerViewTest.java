/*
 * Robolectric tests for the side drawer on the mode-select screen: signing in and out, the menu
 * entries, the drag gesture and the settings switches. Each test starts from openWithLevel2(), so
 * both level-2 flag files exist and no update prompt covers the drawer. The helpers read and write
 * SharedPreferences where each key lives in a file of the same name, and they read whichever
 * PopupWindow the application opened last. Umeng sign-in goes through UMServiceFactory's
 * standInAccount accounts, and the result is checked both in the drawer header and against the
 * user ids held by the server from StandIn.server().
 */
package com.prireren.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.MyConfig;
import com.prireren.bean.SysMsgBean;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import standin.StandInServer;

import static com.prireren.view.MatchModeSelectActivityTest.openWithLevel2;
import static com.prireren.view.MatchModeSelectActivityTest.sheet;
import static com.prireren.view.MatchModeSelectActivityTest.sheetTitle;
import static com.prireren.view.MatchModeSelectActivityTest.toastText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 模式选择界面上的侧滑菜单 DrawerView */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DrawerViewTest {
	/**
	 * Server from StandIn.server(); the sign-in test asks it which user id it gave a platform
	 * uuid.
	 */
	private StandInServer server;
	/**
	 * Replaced by the logout test, which reopens the screen after saving a signed-in user.
	 */
	private MatchModeSelectActivity activity;

	/**
	 * The order matters: the server first, then Umeng accounts are cleared so no test inherits
	 * another's sign-in, and only then is the screen opened.
	 */
	@Before
	public void setUp() throws Exception {
		server = StandIn.server();
		UMServiceFactory.resetStandIn();
		activity = openWithLevel2();
	}

	/**
	 * Returns "-1" when the key was never written, which the drawer also treats as signed out.
	 */
	private String pref(String name) {
		return activity.getSharedPreferences(name, Context.MODE_PRIVATE).getString(name, "-1");
	}

	/**
	 * commit() writes synchronously, so a value saved here is visible to the next click at once.
	 */
	private void save(String name, String value) {
		activity.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(name, value).commit();
	}

	private TextView userName() {
		return (TextView) activity.findViewById(R.id.left_drawer_userlogflage);
	}

	/**
	 * Login, system messages and settings each open their own PopupWindow, so this always returns
	 * the one opened most recently.
	 */
	private PopupWindow popup() {
		return shadowOf(activity.getApplication()).getLatestPopupWindow();
	}

	/**
	 * The child index equals the adapter position only while the list is unscrolled and laid out;
	 * the position is also passed as the row id.
	 */
	private void clickMenu(int position) {
		ListView list = (ListView) activity.findViewById(R.id.catergory_listview);
		list.performItemClick(list.getChildAt(position), position, position);
	}

	@Test
	public void signedOutAvatarOpensLoginPopupWhosePhoneEntryOpensLoginActivity() {
		assertEquals("点击登录", userName().getText().toString());
		activity.findViewById(R.id.left_drawer_usertopimg).performClick();
		assertTrue(popup().isShowing());
		popup().getContentView().findViewById(R.id.login_dome).performClick();
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void qqWeChatAndWeiboSignInThroughUmengAndServer() {
		// Each row holds: platform, login button id, platform name (used in the uuid, the nickname
		// and the server lookup), then the profile keys for uid, nickname and avatar URL.
		Object[][] platforms = { { SHARE_MEDIA.QQ, R.id.login_qqlogo, "qq", "uid", "screen_name", "profile_image_url" },
				{ SHARE_MEDIA.WEIXIN, R.id.login_wxlogo, "微信", "unionid", "nickname", "headimgurl" },
				{ SHARE_MEDIA.SINA, R.id.login_wb, "微博", "uid", "screen_name", "profile_image_url" } };
		for (Object[] p : platforms) {
			String uuid = "drawer_" + p[2], name = "昵称" + p[2];
			Map<String, Object> info = new HashMap<>();
			info.put((String) p[3], uuid);
			info.put((String) p[4], name);
			info.put((String) p[5], "http://203.0.113.10/files/backgrounds/bg01.png");
			UMServiceFactory.standInAccount((SHARE_MEDIA) p[0], uuid, info);
			// Resetting the four keys to "-1" makes the previous platform's sign-in leave nothing
			// behind that could satisfy the wait below.
			for (String key : new String[] { "userUuid", "userName", "userImgURL", "userID" })
				save(key, "-1");
			activity.findViewById(R.id.left_drawer_usertopimg).performClick();
			popup().getContentView().findViewById((Integer) p[1]).performClick();
			// The wait ends only when the server has a user for this uuid on this platform and the
			// app has saved that same id as userID.
			assertTrue(StandIn.waitFor(() -> server.userIdOf(uuid, (String) p[2]) != null
					&& server.userIdOf(uuid, (String) p[2]).equals(pref("userID")), 10000));
			assertEquals(name, userName().getText().toString());
			assertEquals(uuid, pref("userUuid"));
			assertEquals(name, pref("userName"));
			// After a successful sign-in the login popup must have closed itself.
			assertFalse(popup().isShowing());
		}
	}

	@Test
	public void signInWithoutAccountFails() {
		// No account was registered in this test, so QQ authorisation fails.
		activity.findViewById(R.id.left_drawer_usertopimg).performClick();
		popup().getContentView().findViewById(R.id.login_qqlogo).performClick();
		assertTrue(StandIn.waitFor(() -> "授权失败".equals(toastText()), 5000));
		assertEquals("-1", pref("userUuid"));
		assertEquals("点击登录", userName().getText().toString());
	}

	@Test
	public void signedInAvatarOffersLogoutWhichClearsTheUser() throws Exception {
		save("userUuid", "u1");
		save("userName", "小明");
		save("userID", "7");
		// Reopened after saving so the header reads the signed-in user on creation.
		activity = openWithLevel2();
		assertEquals("小明", userName().getText().toString());
		activity.findViewById(R.id.left_drawer_usertopimg).performClick();
		// The first sheet entry of a signed-in avatar is logout.
		sheet(1).performClick();
		assertEquals("点击登录", userName().getText().toString());
		assertEquals("-1", pref("userUuid"));
		assertEquals("-1", pref("userID"));
	}

	@Test
	public void favouritesNeedLogInThenOpenUserCollected() {
		clickMenu(0);
		// userID is still "-1" here, so the favourites entry is refused.
		assertEquals("请先登录", toastText());
		save("userID", "7");
		clickMenu(0);
		assertEquals(UserCollectedActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void systemMessagesListTheServersMessages() {
		clickMenu(1);
		ListView list = (ListView) popup().getContentView().findViewById(R.id.mListView);
		// More than two rows are needed because item 1, item count-2 and the trailing load-more
		// row count-1 must all be different rows.
		assertTrue(StandIn.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2, 10000));
		ListAdapter adapter = list.getAdapter();
		assertEquals("欢迎使用", ((SysMsgBean) adapter.getItem(1)).getSysmsg_title());
		assertEquals("二级资源上线", ((SysMsgBean) adapter.getItem(adapter.getCount() - 2)).getSysmsg_title());
		// The last row is the load-more footer, built here through getView so it can be clicked.
		TextView more = (TextView) adapter.getView(adapter.getCount() - 1, null, list);// 加载更多：没有更多了
		more.performClick();
		// The server has no further messages, so loading more shows a toast and the footer goes
		// back to reading 更多.
		assertEquals("没有更多了", toastText());
		assertEquals("更多", more.getText().toString());
	}

	@Test
	public void rightDragOpensTheDrawerLeftDragClosesItAndTapsStillReachTheModeButtons() {
		assertFalse(activity.side_drawer.isMenuShowing());
		// At xhdpi the 360x640dp screen is 720x1280 px, so y=640 is mid-height; dragging right
		// from x=100 to 500 opens the drawer.
		StandIn.swipe(activity.getWindow().getDecorView(), 100, 640, 500, 640);
		assertTrue(activity.side_drawer.isMenuShowing());
		StandIn.swipe(activity.getWindow().getDecorView(), 650, 640, 200, 640);
		assertFalse(activity.side_drawer.isMenuShowing());
		// After the drawer closes, a real tap must still reach the mode button below it and open
		// the mode sheet.
		StandIn.tap(activity.findViewById(R.id.boy_left_txt));
		assertEquals("请选择操作", sheetTitle());
	}

	@Test
	public void systemSettingsShowWholeAndSaveTheUpdateSwitch() {
		StandIn.swipe(activity.getWindow().getDecorView(), 100, 640, 500, 640);
		clickMenu(2);
		// Lets the popup lay out before its close button's screen position is read.
		shadowOf(Looper.getMainLooper()).idle();
		View close = popup().getContentView().findViewById(R.id.left_drawer_exitimg_syssetting);
		int[] at = new int[2];
		close.getLocationOnScreen(at);
		// The close button must start right of x=330 and end inside the 720 px screen width, so
		// the settings panel is not cut off.
		assertTrue(at[0] + " " + close.getWidth(), at[0] > 330 && at[0] + close.getWidth() <= 720);
		// The update switch starts as updata_yes; one click stores updata_no and toasts that
		// auto-update is off.
		assertEquals("updata_yes", pref("isToUpdata"));
		popup().getContentView().findViewById(R.id.slideSwitch1).performClick();
		assertEquals("updata_no", pref("isToUpdata"));
		assertEquals("自动更新关闭", toastText());
	}

	@Test
	public void feedbackCallsTheFeedbackAgent() {
		// calls is static and shared by every test, so it is emptied first.
		FeedbackAgent.calls.clear();
		clickMenu(3);
		assertEquals("[startFeedbackActivity]", FeedbackAgent.calls.toString());
	}

	@Test
	public void offlineSettingsTurnGuidesOnAndClearDataAfterConfirm() {
		// Each guide flag is set to show_no first; the switch clicked below must turn all three
		// back to show_yes.
		String[] guides = { "notShowLayOfRecommand", "nottoshowaginOfFindSomeFun", "nottoshowaginOfChangePic" };
		for (String guide : guides)
			save(guide, "show_no");
		clickMenu(4);
		popup().getContentView().findViewById(R.id.autodown_inwifi_slideSwitch).performClick();
		for (String guide : guides)
			assertEquals("show_yes", pref(guide));
		File data = new File(MyConfig.getZipDataPath());
		assertTrue(data.isDirectory());
		popup().getContentView().findViewById(R.id.auto_cleanCash_slideSwitch).performClick();
		Dialog confirm = ShadowDialog.getLatestDialog();
		// The first click only asks for confirmation; the data folder must still exist while the
		// dialog shows.
		assertTrue(confirm.isShowing() && data.isDirectory());
		confirm.findViewById(R.id.w_nifty_button1).performClick();
		// Deletion runs in the background, so the test waits up to 10 s for the folder to
		// disappear.
		assertTrue(StandIn.waitFor(() -> !data.exists(), 10000));
		assertFalse(confirm.isShowing());
	}
}
