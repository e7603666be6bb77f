/*
 * Robolectric tests for the mode-select screen: the level-2 package check and download, the mode
 * sheet, the animated entry to the fun page, the forced-update block, and the download window's
 * error results. openWithLevel2 creates both level-2 flag files before opening, so the screen
 * skips the update prompt. Its sheet and toast readers are shared with the drawer tests. The
 * static forceUpdataFlage is set by one test and reset after every test, because it would
 * otherwise block every mode button in later tests.
 */
package com.prireren.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfig;
import com.prireren.widget.DownLoadPopuWindow;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchModeSelectActivityTest {

	@Before
	public void setUp() {
		StandIn.server();
	}

	@After
	public void tearDown() {
		// forceUpdataFlage is static, so it would outlive the test that set it.
		AppApplication.forceUpdataFlage = false;
	}

	static File flag(String sex) {
		// The existence of this file is what marks one sex's level-2 package as installed.
		return new File(MyConfig.getZipDataPath() + "datapackage_1/" + sex + "/normal_data/level_2/20151223level2.flag");
	}

	/** 两个二级资源包都已在 SD 卡上，打开时不再提示更新 */
	static MatchModeSelectActivity openWithLevel2() throws Exception {
		for (String sex : new String[] { "boy", "girl" }) {
			// mkdirs first, since createNewFile fails when the parent folders do not exist.
			flag(sex).getParentFile().mkdirs();
			flag(sex).createNewFile();
		}
		MatchModeSelectActivity activity = Robolectric.buildActivity(MatchModeSelectActivity.class).setup().visible().get();
		// The condition never holds, so this only waits the full 200 ms for startup work to
		// settle.
		StandIn.waitFor(() -> false, 200);
		return activity;
	}

	/** 最近的选项框：标题和第 which 项（从 1 起） */
	static TextView sheet(int which) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// which counts from 1, so sheet(1) is child 0 of the sheet content.
		return (TextView) ((ViewGroup) dialog.findViewById(R.id.w_sheet_content)).getChildAt(which - 1);
	}

	static String sheetTitle() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Returns "" when no dialog was shown or it is already closed, so callers can use
		// startsWith safely.
		return dialog != null && dialog.isShowing() ? ((TextView) dialog.findViewById(R.id.w_sheet_title)).getText().toString() : "";
	}

	/** MyToast 的文字在它自己的布局里 */
	static String toastText() {
		// Unlike the helper in FindSomeFunActivityTest this returns null when no toast exists.
		return ShadowToast.getLatestToast() == null ? null
				: ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.text0)).getText().toString();
	}

	@Test
	public void randomBackgroundComesFromServer() throws Exception {
		MatchModeSelectActivity activity = openWithLevel2();
		ImageView background = (ImageView) activity.findViewById(R.id.randombackgroundimg);
		// Waiting for a 120 px high bitmap tells the server's background apart from any
		// placeholder drawable.
		assertTrue(StandIn.waitFor(() -> background.getDrawable() instanceof BitmapDrawable// 服务器的背景图 90x120
				&& ((BitmapDrawable) background.getDrawable()).getBitmap().getHeight() == 120, 10000));
	}

	@Test
	public void missingLevel2PackagesAreDownloadedForBoyThenGirl() {
		// No flag files exist here, so the screen prompts for boy first, then girl.
		Robolectric.buildActivity(MatchModeSelectActivity.class).setup().visible();
		for (String sex : new String[] { "boy", "girl" }) {
			assertTrue(sex, StandIn.waitFor(() -> sheetTitle().startsWith(sex + "文件有更新"), 10000));
			// The first sheet entry accepts the download; the flag file appears only after it is
			// unpacked.
			sheet(1).performClick();
			assertTrue(sex, StandIn.waitFor(() -> flag(sex).isFile(), 20000));
		}
		// The girl package's face folder shows the download was unpacked, not just flagged.
		assertTrue(new File(MyConfig.getZipDataPath() + "datapackage_1/girl/normal_data/level_2/face").isDirectory());
	}

	@Test
	public void boyOrGirlModeOpensMatchYourFaceWithThatSex() throws Exception {
		MatchModeSelectActivity activity = openWithLevel2();
		for (int which = 1; which <= 2; which++) {
			activity.findViewById(R.id.boy_left_txt).performClick();
			// Entry 1 gives sexOfModeSelect "boy" and entry 2 gives "girl".
			sheet(which).performClick();
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(MatchYourFaceActivity.class.getName(), intent.getComponent().getClassName());
			assertEquals(which == 1 ? "boy" : "girl", intent.getStringExtra("sexOfModeSelect"));
		}
	}

	@Test
	public void findSomeFunOpensAfterItsAnimation() throws Exception {
		MatchModeSelectActivity activity = openWithLevel2();
		activity.findViewById(R.id.find_somfun_txt).performClick();
		// Nothing starts before the animation ends.
		assertNull(shadowOf(activity).getNextStartedActivity());
		// 30 steps of 20 ms advance 600 ms, past the 400 ms animation.
		for (int i = 0; i < 30; i++) {// 逐帧推进 400ms 的动画
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
		}
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(FindSomeFunActivity.class.getName(), intent.getComponent().getClassName());
	}

	@Test
	public void forcedUpdateOnlyShowsItsToast() throws Exception {
		MatchModeSelectActivity activity = openWithLevel2();
		AppApplication.forceUpdataFlage = true;
		String forceToUpdate = activity.getString(R.string.forceToUpdateStr);
		for (int id : new int[] { R.id.boy_left_txt, R.id.find_somfun_txt, R.id.ivGetfacepoint }) {
			// Cleared every round so a toast from the previous button cannot satisfy the check.
			ShadowToast.reset();
			activity.findViewById(id).performClick();
			// One second is enough for any delayed start to run, so the null check below means no
			// start happened at all.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			assertEquals(forceToUpdate, toastText());
			assertNull(shadowOf(activity).getNextStartedActivity());
			assertFalse(sheetTitle().startsWith("请选择操作"));
		}
	}

	/** 直接请求二级包 (参数 sex=boy, type), 返回下载窗口报告的结果 */
	static String level2Download(String path, String type) throws Exception {
		String[] result = new String[1];
		java.util.Map<String, String> params = new java.util.HashMap<String, String>();
		params.put("sex", "boy");
		params.put("type", type);
		// The window starts its request on construction; the listener receives the reported result
		// string.
		new DownLoadPopuWindow(openWithLevel2(), "http://203.0.113.10/doMeStyleV3/" + path, params, "", "")
				.setMyConfirmListener(str -> result[0] = str);
		// If the listener is never called within 10 s, null is returned and the caller's assertion
		// fails.
		StandIn.waitFor(() -> result[0] != null, 10000);
		return result[0];
	}

	@Test
	public void level2RequestThatFailsReportsError() throws Exception {
		assertEquals("error", level2Download("noSuchPage.json", "head"));
	}

	@Test
	public void level2AnswerNullReportsError() throws Exception {
		assertEquals("error", level2Download("getLevel2BigData.json", "clothes"));// 服务器答 "null"
	}
}
