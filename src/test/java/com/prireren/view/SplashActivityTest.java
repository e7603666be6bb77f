/*
 * Robolectric tests of SplashActivity against the StandIn server. The splash fills its progress
 * bar, then either opens RecommendPersonShowActivity or, when the server demands a newer version,
 * stays put and shows a prompt. A shadow makes SystemClock.sleep really block, so the timing
 * thread and the version check race as they would on a device. The static
 * AppApplication.forceUpdataFlage and the server's minimum version outlive a test, so setUp and
 * tearDown reset them.
 */
package com.prireren.view;

import android.content.Intent;
import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.AppApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi", shadows = SplashActivityTest.RealSleepClock.class)
public class SplashActivityTest {
	/** 启动页的计时线程像在设备上那样真正等待 (共约 2.5 秒), 更新检查的应答才能先到 */
	@Implements(value = SystemClock.class, isInAndroidSdk = false)
	public static class RealSleepClock extends ShadowPausedSystemClock {
		@Implementation
		protected static void sleep(long millis) {
			try {
				// Blocks the calling thread for real, instead of only advancing Robolectric's
				// simulated clock as the paused shadow does.
				Thread.sleep(millis);
			} catch (InterruptedException e) {
				// Restores the interrupt flag so the caller can still see the interruption.
				Thread.currentThread().interrupt();
			}
		}
	}

	private StandInServer server;
	private ActivityController<SplashActivity> controller;

	@Before
	public void setUp() {
		server = StandIn.server();
		AppApplication.forceUpdataFlage = false;
	}

	@After
	public void tearDown() {
		// 销毁界面, 取消它在全局 EventBus 上的订阅
		controller.pause().stop().destroy();
		// The forced-update test raises the minimum version; putting 1 back keeps later tests on
		// the normal path.
		server.setMinVersion(1);
		AppApplication.forceUpdataFlage = false;
	}

	@Test
	public void currentVersionFillsProgressAndOpensRecommendations() {
		controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		ProgressBar bar = splash.findViewById(R.id.splash_progressBar);
		Intent[] next = new Intent[1];
		// Up to 15 s, enough for the roughly 2.5 s of real sleeps plus the update check.
		assertTrue(StandIn.waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null, 15000));
		assertEquals(RecommendPersonShowActivity.class.getName(), next[0].getComponent().getClassName());
		// The bar must be full by the time the next screen is started.
		assertEquals(bar.getMax(), bar.getProgress());
		assertTrue(splash.isFinishing());
	}

	@Test
	public void forcedUpdateStaysOnSplash() {
		// Raises the server's minimum version to 5, which the activity must answer by setting
		// forceUpdataFlage.
		server.setMinVersion(5);
		controller = Robolectric.buildActivity(SplashActivity.class).setup();
		SplashActivity splash = controller.get();
		ProgressBar bar = splash.findViewById(R.id.splash_progressBar);
		assertTrue(StandIn.waitFor(() -> AppApplication.forceUpdataFlage, 10000));
		assertTrue(StandIn.waitFor(() -> bar.getProgress() >= bar.getMax(), 15000));
		// The condition never holds, so this waits 300 ms after the bar is full, giving a wrongly
		// started activity time to show up.
		StandIn.waitFor(() -> false, 300);
		assertNull(shadowOf(splash).getNextStartedActivity());
		Toast prompt = ShadowToast.getLatestToast();// 提示去更新
		// The prompt is a toast with a custom layout, and its text0 view must hold
		// forceToUpdateStr.
		assertEquals(splash.getString(R.string.forceToUpdateStr), ((TextView) prompt.getView().findViewById(R.id.text0)).getText().toString());
	}
}
