/*
 * Tests the fragment that composes a person's face in MyMatchFaceView from a tag. setUp starts the
 * server and unpacks the level_1 and level_2 boy data. show() hosts a new fragment in a bare
 * FragmentActivity and returns its face view, whose layers fill in asynchronously and are read
 * after waitFor. The tests cover a full face, a part path refused with IllegalArgumentException, a
 * redraw after recreation, and a reply that arrives after the fragment is removed.
 */
package com.prireren.fragment;

import android.support.v4.app.FragmentActivity;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.MyConfig;
import com.prireren.bean.SimilayFaceInfo;
import com.prireren.util.ZipUtil;
import com.prireren.widget.MyMatchFaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MyFragmentForMathestFaceForReleaseTest {

	@Before
	public void setUp() {
		StandIn.server();
		StandIn.installBasePackage(RuntimeEnvironment.getApplication());
		// 二级头部资源, 和 getLevel2BigData 下发的包一样解压到 level_2
		new ZipUtil().unZip("stubs/server-data/level2/boy_level2.zip",
				MyConfig.getZipDataPath() + "datapackage_1/boy/normal_data/level_2/");
	}

	/** 在 FragmentActivity 里显示名为 name 的人的脸 */
	private static MyMatchFaceView show(String name) {
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
		SimilayFaceInfo info = new SimilayFaceInfo();
		// The tag is the name with 1 appended.
		info.setTag(name + "1");
		activity.getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, MyFragmentForMathestFaceForRelease.newInstance(activity, 0, info, "boy")).commit();
		// Runs the commit now, so that the fragment's view exists when findViewById is called.
		activity.getSupportFragmentManager().executePendingTransactions();
		return (MyMatchFaceView) activity.findViewById(R.id.showmatchestface_miv);
	}

	@Test
	public void composesTheNamedPersonsFace() {
		final MyMatchFaceView face = show("小明");
		// The face layer signals that composition has finished; every other layer must then be set
		// too.
		assertTrue(StandIn.waitFor(() -> face.getLay_face() != null, 10000));
		assertNotNull(face.getLay_brow()); // level_2 k1_2
		assertNotNull(face.getLay_eye()); // level_2 k2_2
		assertNotNull(face.getLay_nose());
		assertNotNull(face.getLay_mouth()); // level_2 k1_3
		assertNotNull(face.getLay_face_mask());
		assertNotNull(face.getLay_background());
		assertNotNull(face.getLay_hair_front());
		assertNotNull(face.getLay_tie());
	}

	@Test
	public void partTypeLeavingThePackageIsRefused() {
		final MyMatchFaceView face = show("越界");
		// The exception is thrown from work run on the main looper while waitFor idles it, so
		// assertThrows wraps a wait whose condition never holds. The 5 seconds only bound the wait
		// if nothing is thrown.
		IllegalArgumentException e = assertThrows(IllegalArgumentException.class, () -> StandIn.waitFor(() -> false, 5000));
		assertTrue(e.getMessage(), e.getMessage().startsWith("Invalid part data path"));
		// The refusal leaves the face layer unset.
		assertNull(face.getLay_face());
	}

	@Test
	public void faceIsShownAgainAfterRecreation() {
		ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
		SimilayFaceInfo info = new SimilayFaceInfo();
		info.setTag("小明1");
		controller.get().getSupportFragmentManager().beginTransaction()
				.add(android.R.id.content, MyFragmentForMathestFaceForRelease.newInstance(controller.get(), 0, info, "boy")).commit();
		controller.get().getSupportFragmentManager().executePendingTransactions();
		MyMatchFaceView first = (MyMatchFaceView) controller.get().findViewById(R.id.showmatchestface_miv);
		assertTrue(StandIn.waitFor(() -> first.getLay_face() != null, 10000));
		controller.recreate();// 例如旋转屏幕
		// Recreation builds a new activity and fragment, so the view is looked up again and its
		// face has to be composed again.
		MyMatchFaceView face = (MyMatchFaceView) controller.get().findViewById(R.id.showmatchestface_miv);
		assertTrue(StandIn.waitFor(() -> face.getLay_face() != null, 10000));
	}

	@Test
	public void replyAfterLeavingIsDropped() {
		FragmentActivity activity = (FragmentActivity) show("小明").getContext();
		MyFragmentForMathestFaceForRelease fragment = (MyFragmentForMathestFaceForRelease) activity
				.getSupportFragmentManager().findFragmentById(android.R.id.content);
		activity.getSupportFragmentManager().beginTransaction().remove(fragment).commit();// 回复到达前离开
		activity.getSupportFragmentManager().executePendingTransactions();
		// Passes once the removed fragment has stored the reply's info text. Because idling
		// rethrows errors from the main looper, the wait also shows that handling the late reply
		// threw nothing.
		assertTrue(StandIn.waitFor(() -> fragment.getPeopleInfoStr().length() > 0, 10000));
	}
}
