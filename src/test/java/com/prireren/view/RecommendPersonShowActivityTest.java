/*
 * Robolectric tests of RecommendPersonShowActivity. Each test builds the activity with setup()
 * (create, start, resume) and then polls with StandIn.waitFor until background work becomes
 * visible: the level-1 flag file under the zip data path, a pager holding three figures, a started
 * activity or a cache entry. Two tests steer networking by rewriting the http.proxyPort system
 * property, once to make the server unreachable and once to hold replies on a local socket, and
 * then put the old value back. One test also queues AsyncTasks by hand, so that leaving the screen
 * happens before any reply or initialisation arrives.
 */
package com.prireren.view;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.CheckBox;
import android.widget.PopupWindow;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.MyConfig;
import com.prireren.bean.RecommendPicBean;
import com.prireren.util.ACache;
import com.prireren.util.SharePreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screen of 360x640 dp at xhdpi, so every test lays out at 720x1280 pixels.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendPersonShowActivityTest {

	@Before
	public void setUp() {
		// Called before every test so the activity's requests have the StandIn server to reach;
		// the returned object is not used in this class.
		StandIn.server();
	}

	/**
	 * True only once the pager has an adapter with exactly three pages; the adapter is checked for
	 * null first because the tests poll this before any adapter exists.
	 */
	private static boolean figuresShown(RecommendPersonShowActivity activity) {
		ViewPager pager = activity.findViewById(R.id.pager);
		return pager.getAdapter() != null && pager.getAdapter().getCount() == 3;
	}

	@Test
	public void firstStartUnpacksBasePackageAndLaterStartsReadTheCache() {
		RecommendPersonShowActivity first = Robolectric.buildActivity(RecommendPersonShowActivity.class).setup().get();
		// The test treats this flag file as the sign that level 1 of the boy normal data is
		// unpacked: it waits up to 20 s for the file, then up to 10 s more for the figures.
		File flag = new File(MyConfig.getZipDataPath() + "datapackage_1/boy/normal_data/level_1/20151125level1.flag");
		assertTrue(StandIn.waitFor(flag::exists, 20000));
		assertTrue(StandIn.waitFor(() -> figuresShown(first), 10000));

		// 服务器不可达时, 下一次启动从缓存显示
		String port = System.getProperty("http.proxyPort");
		// Nothing listens on port 1, so while this value holds every proxied connection fails and
		// the second start cannot fetch anything.
		System.setProperty("http.proxyPort", "1");
		try {
			RecommendPersonShowActivity second = Robolectric.buildActivity(RecommendPersonShowActivity.class).setup().get();
			// Asserted straight after setup() with no waiting, so the figures must come from what
			// the first start cached and be in place by the end of setup().
			assertTrue(figuresShown(second));
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	@Test
	public void loadDownloadsMissingFigureAndOpensMatching() {
		RecommendPersonShowActivity activity = Robolectric.buildActivity(RecommendPersonShowActivity.class).setup().get();
		assertTrue(StandIn.waitFor(() -> figuresShown(activity), 10000));
		activity.findViewById(R.id.loadPicData_iv).performClick();
		// One-slot array, so the polling lambda, which may capture only effectively final locals,
		// can hand the started intent back to the test.
		Intent[] next = new Intent[1];
		// Twenty seconds allows for downloading the missing figure before the next screen is
		// started.
		assertTrue(StandIn.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null, 20000));
		assertEquals(MatchYourFaceActivity.class.getName(), next[0].getComponent().getClassName());
		RecommendPicBean figure = next[0].getParcelableExtra("picBean");
		assertNotNull(figure);
		// The figure's file must already exist when the next screen opens, so the download
		// finished first; for sex S and flage F the path is getRecommendData(S) + F.
		assertTrue(new File(MyConfig.getRecommendData(figure.getSex()) + figure.getFlage()).exists());
	}

	@Test
	public void leavingBeforeTheRepliesClosesItsDialogQuietly() throws Exception {
		String port = System.getProperty("http.proxyPort");
		// Port 0 takes any free port on loopback with a backlog of 1. The activity's connection is
		// queued but gets no answer until accept() below, so its replies stay held.
		try (ServerSocket held = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			System.setProperty("http.proxyPort", "" + held.getLocalPort());// 推荐栏的应答和基础资源的初始化都先压住
			List<Runnable> tasks = new ArrayList<Runnable>();
			// AsyncTasks are collected instead of run, so the base-package initialisation waits
			// for the loop below.
			ShadowPausedAsyncTask.overrideExecutor(tasks::add);
			ActivityController<RecommendPersonShowActivity> controller = Robolectric.buildActivity(RecommendPersonShowActivity.class).setup();
			// The loading dialog is up while both the reply and the initialisation are held back.
			assertTrue(ShadowDialog.getLatestDialog().isShowing());
			// Leaving before anything has arrived must dismiss the dialog.
			controller.pause().stop().destroy();
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			while (!tasks.isEmpty()) {// 离开后初始化照样做完，不再弹提示框
				// Tasks run one at a time in queue order. Each is followed by idling the main
				// looper, so its main-thread results land before the dialog check. A task that
				// queues another is picked up by the same loop.
				tasks.remove(0).run();
				shadowOf(Looper.getMainLooper()).idle();
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			}
			// Restored before relaying, so the fetch below goes out through the normal proxy port
			// rather than the held socket.
			System.setProperty("http.proxyPort", port);
			try (Socket s = held.accept()) {// 离开后应答才到
				BufferedReader request = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
				// Through a proxy, the request line's second token is the absolute URL; the header
				// lines are then skipped up to the blank line.
				String line = request.readLine(), path = line.split(" ")[1];
				while (!line.isEmpty())
					line = request.readLine();
				// The body is fetched from that URL and relayed as an HTTP/1.0 200 reply with a
				// Content-Length, which completes the request the activity made before it was
				// destroyed.
				byte[] body = new URL(path).openStream().readAllBytes();
				s.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.UTF_8));
				s.getOutputStream().write(body);
			}
			File flag = new File(MyConfig.getZipDataPath() + "datapackage_1/boy/normal_data/level_1/20151125level1.flag");
			// Both the flag file and the recommedCacheStr entry in ACache must appear, so the late
			// reply and the initialisation still finish after destroy.
			assertTrue(StandIn.waitFor(() -> flag.exists() && ACache.get(controller.get()).getAsString("recommedCacheStr") != null, 20000));
			// Still no dialog comes back for the destroyed screen.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
		}
	}

	@Test
	public void arrowOpensModeSelect() {
		RecommendPersonShowActivity activity = Robolectric.buildActivity(RecommendPersonShowActivity.class).setup().get();
		// The bottom-right arrow must start MatchModeSelectActivity and finish this activity,
		// which isFinishing() confirms.
		activity.findViewById(R.id.viewpager_right_bottonimg).performClick();
		assertEquals(MatchModeSelectActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void guideShowsUntilNotWantedAgain() {
		ActivityController<RecommendPersonShowActivity> controller = Robolectric.buildActivity(RecommendPersonShowActivity.class).setup();
		// The guide is tied to window focus, so focus is given explicitly before looking for the
		// popup.
		controller.windowFocusChanged(true);
		// The condition never holds, so this only spends its 50 ms, giving the popup time to
		// appear.
		StandIn.waitFor(() -> false, 50);
		PopupWindow guide = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(guide);
		assertTrue(guide.isShowing());
		((CheckBox) guide.getContentView().findViewById(R.id.nottoshowaginOfRecomdlay)).setChecked(true);
		// With the box checked, tapping the guide closes it and stores show_no under
		// notShowLayOfRecommand in the preferences file of the same name.
		guide.getContentView().performClick();
		assertFalse(guide.isShowing());
		assertEquals("show_no", new SharePreferenceUtil(controller.get(), "notShowLayOfRecommand")
				.get_SharedPreference_string("notShowLayOfRecommand"));

		Robolectric.buildActivity(RecommendPersonShowActivity.class).setup().windowFocusChanged(true);
		StandIn.waitFor(() -> false, 50);
		// The latest popup of a fresh, focused activity is still the same object, so no new guide
		// was created.
		assertSame(guide, shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void figuresAreShownAgainAfterRecreation() {
		ActivityController<RecommendPersonShowActivity> controller = Robolectric.buildActivity(RecommendPersonShowActivity.class).setup();
		assertTrue(StandIn.waitFor(() -> figuresShown(controller.get()), 20000));
		controller.recreate();// 例如旋转屏幕
		// recreate() puts a new activity instance in place and controller.get() returns it; this
		// instance must fill its pager again within 10 s.
		assertTrue(StandIn.waitFor(() -> figuresShown(controller.get()), 10000));
	}
}
