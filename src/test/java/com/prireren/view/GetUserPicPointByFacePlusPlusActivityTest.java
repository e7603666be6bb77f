/*
 * Robolectric tests for picking one's own photo: the activity asks the system picker for content,
 * reads the chosen file, runs face detection, and on success opens SelectPicByUserActivity. The
 * synthetic photo is blue with a red square, and the files are written into the app's files
 * directory. pick() plays both the button click and the picker's reply, so each test starts right
 * after a photo has been chosen. The failing cases check that an unreadable file or an
 * undetectable face shows a toast and keeps the screen open.
 */
package com.prireren.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.support.v4.view.ViewPager;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.AppApplication;
import com.prireren.widget.MyMatchFaceView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 自己的照片：选图 -> Face++ 替身 -> SelectPicByUserActivity */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GetUserPicPointByFacePlusPlusActivityTest {

	/**
	 * The server is started and the base package installed before any activity is built.
	 */
	@Before
	public void setUp() {
		StandIn.server();
		StandIn.installBasePackage(RuntimeEnvironment.getApplication());
	}

	/** 蓝底照片，左眼处 (35%,40%) 有一块红色 */
	static Bitmap photo(int w, int h) {
		// For 400x300 the red square spans x 130–150 and y 110–130, centred on (140, 120).
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas c = new Canvas(b);
		c.drawColor(Color.BLUE);
		Paint p = new Paint();
		p.setColor(Color.RED);
		c.drawRect(w * 0.35f - 10, h * 0.4f - 10, w * 0.35f + 10, h * 0.4f + 10, p);
		return b;
	}

	private static File file(String name, Bitmap bitmap, byte[] bytes) throws Exception {
		File f = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
		try (FileOutputStream out = new FileOutputStream(f)) {
			// With a bitmap the file is a PNG; otherwise the raw bytes are written, which lets a
			// test hand over a file that is not an image.
			if (bitmap != null)
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			else
				out.write(bytes);
		}
		return f;
	}

	/** 点"选照片"，用 f 回答系统相册 */
	private static GetUserPicPointByFacePlusPlusActivity pick(File f) {
		GetUserPicPointByFacePlusPlusActivity a = Robolectric.buildActivity(GetUserPicPointByFacePlusPlusActivity.class)
				.setup().get();
		a.findViewById(R.id.s_getuserpic_pick_btn).performClick();
		// The click must have started a GET_CONTENT request for a result.
		Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
		// startActivityForResult is also recorded as a plain start; it is consumed here so later
		// checks see only the screen opened after detection.
		shadowOf(a).getNextStartedActivity();
		// Answers the picker with a file Uri to f, as if the user had chosen it.
		shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
		return a;
	}

	@Test
	public void pickedPhotoReachesSelectPicWithPointsAndGender() throws Exception {
		GetUserPicPointByFacePlusPlusActivity a = pick(file("me.png", photo(400, 300), null));
		Intent[] next = new Intent[1];
		// Detection is asynchronous; the array lets the lambda keep the intent it took off the
		// queue.
		assertTrue(StandIn.waitFor(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null, 15000));
		assertEquals(SelectPicByUserActivity.class.getName(), next[0].getComponent().getClassName());
		// The width and height extras must equal the picked photo's pixel size, 400 and 300.
		assertEquals("Male", next[0].getStringExtra("gender"));
		assertEquals(400f, next[0].getFloatExtra("img_width", 0), 0);
		assertEquals(300f, next[0].getFloatExtra("img_height", 0), 0);
		// Points are read back from the static map that AppApplication fills during detection.
		assertEquals(35, AppApplication.getFacePointMap().get("left_eye_center").getInt("x"));
		assertEquals(70, AppApplication.getFacePointMap().get("mouth_upper_lip_top").getInt("y"));
		assertEquals(400, ((AppApplication) a.getApplication()).getUserBitmap().getWidth());

		// 第一步：脸型的各页
		SelectPicByUserActivity s = Robolectric.buildActivity(SelectPicByUserActivity.class, next[0]).setup().get();
		ViewPager pager = (ViewPager) s.findViewById(R.id.myViewPager);
		assertTrue(StandIn.waitFor(() -> pager.getAdapter() != null, 10000));
		// The next screen's pager must show two face-shape pages.
		assertEquals(2, pager.getAdapter().getCount());
		assertNotNull(((MyMatchFaceView) s.findViewById(R.id.mycombinationImageView)).getLay_face());
	}

	@Test
	public void failedPictureOrDetectionToastsAndStays() throws Exception {
		// The file holds plain text, so decoding fails and the error toast shows at once.
		GetUserPicPointByFacePlusPlusActivity a = pick(file("not.png", null, "not a picture".getBytes()));
		assertTrue(ShadowToast.showedCustomToast("图片获取错误", R.id.text0));
		assertNull(shadowOf(a).getNextStartedActivity());

		// 太小的图：Face++ 找不到人脸
		GetUserPicPointByFacePlusPlusActivity b = pick(file("tiny.png", photo(16, 16), null));
		assertTrue(StandIn.waitFor(() -> ShadowToast.showedCustomToast("没有检测到人脸", R.id.text0), 15000));
		assertNull(shadowOf(b).getNextStartedActivity());
		// The activity must stay open so the user can pick another photo.
		assertFalse(b.isFinishing());
	}
}
