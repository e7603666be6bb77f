/*
 * Robolectric tests for the screen that shows randomly built figures in a ViewPager. The base
 * package is installed first, because every page draws its figure from part files in that package.
 * The activity loads six part sets off the main thread, alternating boy and girl. On the fifth
 * page it draws a new set and a new adapter. The saved picture's path is read from the toast, and
 * sharing goes through a WeChat account registered with UMServiceFactory. The other tests leave
 * while loading is still held, and recreate the activity mid-life; both expect it to keep working.
 */
package com.prireren.view;

import android.os.Looper;
import android.view.KeyEvent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.FindSomeFunFacePartNameBean;
import com.prireren.widget.MyMatchFaceView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class FindSomeFunActivityTest {

	@Test
	public void pagesAlternateAreRebuiltSavedAndShared() {
		StandIn.installBasePackage(RuntimeEnvironment.getApplication());
		UMServiceFactory.resetStandIn();
		// visible() attaches the window so pager pages get laid out and their views exist.
		FindSomeFunActivity activity = Robolectric.buildActivity(FindSomeFunActivity.class).setup().visible().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.findsomfun_pager);
		// The adapter is set only after the background load, so its presence signals the data is
		// ready.
		assertTrue(StandIn.waitFor(() -> pager.getAdapter() != null, 10000));
		// Both name arrays joined into one string; each part file name only has to appear
		// somewhere inside it.
		String names = Arrays.toString(activity.getResources().getStringArray(R.array.boyPartNameArray))
				+ Arrays.toString(activity.getResources().getStringArray(R.array.girl_PartNameArray));
		assertEquals(6, activity.findSomeFunFacePartNameBeanBeanList.size());
		for (int i = 0; i < 6; i++) {
			FindSomeFunFacePartNameBean bean = activity.findSomeFunFacePartNameBeanBeanList.get(i);
			// Even indices are boy and odd are girl: index 0 boy, 1 girl, and so on through 5.
			assertEquals(i % 2 == 0 ? "boy" : "girl", bean.getSex());
			for (String path : new String[] { bean.getFaceDataPath(), bean.getHairFrontDataPath(), bean.getSuitFrontDataPath() }) {
				assertTrue(path, new File(path).isFile() && names.contains(new File(path).getName().replace(".data", "")));
			}
			// Hair-back and mask files are only checked to exist, not matched against the name
			// arrays.
			assertTrue(new File(bean.getHairBackDataPath()).isFile() && new File(bean.getFace_mask_DataPath()).isFile());
		}
		FindSomeFunFacePartNameBean firstBean = activity.findSomeFunFacePartNameBeanBeanList.get(0);
		PagerAdapter firstAdapter = pager.getAdapter();
		for (int i = 1; i <= 4; i++) {// 翻页4次：每页的人物都由部位图片组成
			pager.setCurrentItem(i);
			shadowOf(Looper.getMainLooper()).idle();
			MyMatchFaceView face = (MyMatchFaceView) currentPage(pager).findViewById(R.id.findSomefun_MathchFaceView);
			assertNotNull(face.getLay_face());
			assertNotNull(face.getLay_hair_front());
			assertNotNull(face.getLay_hair_back());
			assertNotNull(face.getLay_suit_front());
		}
		// Pages 1 through 4 reuse the first adapter and the first set of part data.
		assertSame(firstAdapter, pager.getAdapter());
		pager.setCurrentItem(5);// 第5次翻页后重新随机一组
		shadowOf(Looper.getMainLooper()).idle();
		assertNotSame(firstAdapter, pager.getAdapter());
		assertNotSame(firstBean, activity.findSomeFunFacePartNameBeanBeanList.get(0));
		assertEquals(6, activity.findSomeFunFacePartNameBeanBeanList.size());

		// Saving runs in the background; its toast carries the written file's path after the fixed
		// prefix.
		activity.findViewById(R.id.findSomeFun_savaimg).performClick();
		assertTrue(StandIn.waitFor(() -> toastText().startsWith("图片保存成功"), 10000));
		String saved = toastText().substring("图片保存成功，地址=".length());
		assertTrue(new File(saved).length() > 0);

		// A WeChat account is registered so the share click can succeed.
		UMServiceFactory.standInAccount(SHARE_MEDIA.WEIXIN, "wx_fun", null);
		activity.findViewById(R.id.findSomeFun_shareimg).performClick();
		activity.sharePopuWindow.getContentView().findViewById(R.id.share_wxlogo).performClick();
		assertTrue(StandIn.waitFor(() -> UMServiceFactory.lastSharedImage() != null, 10000));
		assertEquals("分享成功", toastText());
	}

	@Test
	public void backWhileLoadingLeavesQuietly() {
		StandIn.installBasePackage(RuntimeEnvironment.getApplication());
		List<Runnable> held = new ArrayList<Runnable>();
		// Async tasks are queued in held instead of running, so loading is still unfinished when
		// back is pressed.
		ShadowPausedAsyncTask.overrideExecutor(held::add);// 数据还在加载
		FindSomeFunActivity activity = Robolectric.buildActivity(FindSomeFunActivity.class).setup().get();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		// The queued loads now finish on an activity that is already leaving; the test passes only
		// if nothing fails and the activity is finishing.
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	/**
	 * Returns "" rather than null when no toast was shown, so startsWith in the wait cannot throw.
	 */
	private static String toastText() {// MyToast 是自定义布局的提示，文字在 text0 里
		android.widget.Toast toast = ShadowToast.getLatestToast();
		return toast == null ? "" : ((TextView) toast.getView().findViewById(R.id.text0)).getText().toString();
	}

	/**
	 * The current page is taken from the adapter and cast to a support Fragment, so the adapter
	 * must hand out Fragments.
	 */
	private static android.view.View currentPage(ViewPager pager) {
		return ((android.support.v4.app.Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
	}

	@Test
	public void pagesAreShownAgainAfterRecreation() {
		StandIn.installBasePackage(RuntimeEnvironment.getApplication());
		ActivityController<FindSomeFunActivity> controller = Robolectric.buildActivity(FindSomeFunActivity.class).setup().visible();
		assertTrue(StandIn.waitFor(() -> ((ViewPager) controller.get().findViewById(R.id.findsomfun_pager)).getAdapter() != null, 10000));
		// recreate() destroys the activity and builds a new one, so the pager is looked up again
		// afterwards.
		controller.recreate();// 例如旋转屏幕
		ViewPager pager = (ViewPager) controller.get().findViewById(R.id.findsomfun_pager);
		assertTrue(StandIn.waitFor(() -> pager.getAdapter() != null, 10000));
		assertNotNull(((MyMatchFaceView) currentPage(pager).findViewById(R.id.findSomefun_MathchFaceView)).getLay_face());
	}
}
