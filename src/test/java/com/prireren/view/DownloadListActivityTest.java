/*
 * Runs DownloadListActivity against the server until it finishes, then checks the level_2 files it
 * unpacked. The intent names either one part, coming from MatchModeSelectActivity, or several
 * parts by key. setUp installs the base package first. The first test also checks the list row,
 * that the downloaded zip is removed after unzipping, that redrawing the list repeats no work, and
 * the global speed text.
 */
package com.prireren.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.MyConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class DownloadListActivityTest {
	/**
	 * This is relative to MyConfig.getZipDataPath(), and assertUnzipped appends a file path inside
	 * it.
	 */
	private static final String LEVEL_2 = "datapackage_1/boy/normal_data/level_2/";

	@Before
	public void setUp() {
		StandIn.server();
		StandIn.installBasePackage(RuntimeEnvironment.getApplication());
	}

	private static Activity runUntilFinished(Intent intent) {
		Activity activity = Robolectric.buildActivity(DownloadListActivity.class, intent).setup().get();
		// The tests treat finishing as the end of all downloads and unzips.
		assertTrue(StandIn.waitFor(activity::isFinishing, 15000));
		return activity;
	}

	private static void assertUnzipped(String path) {
		assertTrue(path, new File(MyConfig.getZipDataPath() + LEVEL_2 + path).isFile());
	}

	@Test
	public void onePartFromMatchModeSelect() {
		Intent intent = new Intent().putExtra("from", "MatchModeSelectActivity").putExtra("sex", "boy").putExtra("part", "face");
		Activity activity = runUntilFinished(intent);
		assertUnzipped("face/boy_face_k2/boy_face06_zs_k2_m1_c1_40.data");
		// After unpacking, the downloaded zip no longer exists at the zip data path.
		assertFalse(new File(MyConfig.getZipDataPath() + "boy_face_k2.zip").exists());
		ListView list = activity.findViewById(R.id.download_list);
		assertEquals(1, list.getChildCount());
		assertEquals("男生脸型k2扩展", ((TextView) list.getChildAt(0).findViewById(R.id.download_label)).getText().toString());
		// At completion the row shows 100 % and its bar is at 100.
		assertEquals("100 %", ((TextView) list.getChildAt(0).findViewById(R.id.txDownspped)).getText().toString());
		assertEquals(100, ((ProgressBar) list.getChildAt(0).findViewById(R.id.download_pb)).getProgress());
		((BaseAdapter) list.getAdapter()).notifyDataSetChanged();// 列表重绘不再重复计数、解压
		shadowOf(Looper.getMainLooper()).idle();
		// Both counters stay at 1 after the redraw, so drawing rows again starts no second
		// download or unzip.
		assertEquals(1, ((DownloadListActivity) activity).LOADCOUNT);
		assertEquals(1, ((DownloadListActivity) activity).UNZIPCOUNT);
		// Advancing one second lets the speed label update, and it must show 1/1 for the single
		// task.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		String speed = ((TextView) activity.findViewById(R.id.tx_netspeed)).getText().toString();
		assertTrue(speed, speed.startsWith("当前全局速度 ： ") && speed.contains("1/1"));
	}

	@Test
	public void level2PartsByKey() {
		Intent intent = new Intent().putExtra("sex", "boy").putExtra("face", "k2").putExtra("eye", "k1").putExtra("eyebrow", "k2");
		Activity activity = runUntilFinished(intent);
		// Three keyed parts give three rows, and each part unpacks into part/boy_part_key/.
		assertEquals(3, ((ListView) activity.findViewById(R.id.download_list)).getCount());
		assertUnzipped("face/boy_face_k2/boy_face06_zs_k2_m1_c1_40.data");
		assertUnzipped("eye/boy_eye_k1/boy_eye15_zs_k1_m1_c1_40.data");
		assertUnzipped("brow/boy_brow_k2/boy_brow18_zs_k2_m1_c1_40.data");
	}
}
