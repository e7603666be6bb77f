/*
 * Robolectric tests of SelectPicByUserActivity, where the user's own photo is fitted onto a figure
 * part by part. setUp prepares what the earlier screens would leave: the base package, the level-2
 * zip unpacked into the level_2 folder, and the user bitmap with three face points in
 * AppApplication's shared map. It then starts the activity with the photo's 400x300 size and a
 * gender. The helper next clicks the next-step button and, via loaded, waits for the pager's
 * adapter to be replaced; sheetItem clicks an entry of the latest dialog. Native graphics mode
 * lets draw produce real pixels for the colour and transparency checks.
 */
package com.prireren.view;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfig;
import com.prireren.util.ZipUtil;
import com.prireren.widget.MyMatchFaceView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Supplier;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** 用自己的照片配脸：照片按特征点摆放，逐步选部位，进入第二级别，去试装 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SelectPicByUserActivityTest {
	/**
	 * Set in setUp for the male figure; girlFigureTakesGirlMasks replaces both with a female one.
	 */
	private SelectPicByUserActivity activity;
	private ViewPager pager;

	@Before
	public void setUp() throws Exception {
		AppApplication app = (AppApplication) RuntimeEnvironment.getApplication();
		StandIn.installBasePackage(app);
		// 像 MatchModeSelectActivity 下载后那样解压 level2 资源包
		new ZipUtil().unZip(new File("stubs/server-data/level2/boy_level2.zip").getAbsolutePath(),
				MyConfig.getZipDataPath() + "datapackage_1/boy/normal_data/level_2/");
		// 像 GetUserPicPointByFacePlusPlusActivity 那样交接照片和特征点
		app.setUserBitmap(GetUserPicPointByFacePlusPlusActivityTest.photo(400, 300));
		// org.json accepts the unquoted keys. Each point is a JSON object with x and y: the two
		// eye centres sit 30 apart at the same height, and the lip top lies below them.
		AppApplication.getFacePointMap().put("left_eye_center", new JSONObject("{x:35,y:40}"));
		AppApplication.getFacePointMap().put("right_eye_center", new JSONObject("{x:65,y:40}"));
		AppApplication.getFacePointMap().put("mouth_upper_lip_top", new JSONObject("{x:50,y:70}"));
		// Width and height go as floats, matching the 400x300 photo. Gender Male leads to the boy
		// data, which the try-on intent's sex extra confirms.
		Intent intent = new Intent(app, SelectPicByUserActivity.class).putExtra("img_width", 400f)
				.putExtra("img_height", 300f).putExtra("gender", "Male");
		activity = Robolectric.buildActivity(SelectPicByUserActivity.class, intent).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.myViewPager);
	}

	private static Bitmap draw(View v) {
		// 720x1280 is the 360x640 dp screen at xhdpi's factor of 2, so coordinates in these
		// bitmaps are screen pixels.
		Bitmap b = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		v.draw(new Canvas(b));
		return b;
	}

	/** 点"下一步"，等新一页部位列表装好 */
	private PagerAdapter next(PagerAdapter old) {
		activity.findViewById(R.id.nextStepBtn).performClick();
		return loaded(old);
	}

	private PagerAdapter loaded(PagerAdapter old) {
		// Compares by identity: with a null old this waits for the first adapter, otherwise for a
		// new adapter object, since each step installs a fresh one.
		assertTrue(StandIn.waitFor(() -> pager.getAdapter() != null && pager.getAdapter() != old, 10000));
		return pager.getAdapter();
	}

	private void sheetItem(String text) {
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		ArrayList<View> found = new ArrayList<View>();
		d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// get(0) throws when no view shows the text, which fails the test just as an assertion
		// would.
		found.get(0).performClick();
	}

	@Test
	public void stepsThroughPartsThenLevel2ThenTryOn() {
		// 照片按特征点摆放、画在人物上面：左眼（红块）落在屏幕的设计坐标 (249,457)
		Bitmap photo = draw(activity.getWindow().getDecorView());
		// The whole decor view is drawn, so these are window pixels, with the photo painted above
		// the figure.
		assertEquals(Color.RED, photo.getPixel(249, 457));
		assertEquals(Color.BLUE, photo.getPixel(249 + 100, 457));

		MyMatchFaceView figure = (MyMatchFaceView) activity.findViewById(R.id.mycombinationImageView);
		// Six layers in step order: face, eye, nose, mouth, brow, hair front; step n must replace
		// layer n's bitmap.
		@SuppressWarnings("unchecked")
		Supplier<Bitmap>[] layers = new Supplier[] { figure::getLay_face, figure::getLay_eye, figure::getLay_nose,
				figure::getLay_mouth, figure::getLay_brow, figure::getLay_hair_front };
		// 眼、鼻、嘴、眉各自独有的一点：只在当前步高亮（透明），其余变灰
		int[][] spots = { { 200, 500 }, { 360, 600 }, { 360, 700 }, { 150, 390 } };
		// The rule for the spots: spot j (eye, nose, mouth, brow for j = 0..3) is transparent
		// exactly when step is j + 1, or on steps 0 and 5. At step 2 (nose) only spot 1 is clear;
		// at steps 0 and 5 all four are.
		PagerAdapter adapter = loaded(null);
		// Step 0 uses the adapter already loaded; each later step first moves on with next.
		for (int step = 0; step < 6; step++) {
			if (step > 0)
				adapter = next(adapter);
			Bitmap before = layers[step].get();
			// Jumps to the last page without smooth scrolling, so the selection and the layer
			// change happen at once rather than after an animation.
			pager.setCurrentItem(adapter.getCount() - 1, false);
			// Checked by identity: selecting a page must install a new bitmap object for this
			// step's layer.
			assertNotSame("step " + step, before, layers[step].get());
			assertNotNull(layers[step].get());
			// The mask view is drawn on its own and sampled only for alpha.
			Bitmap gray = draw(activity.findViewById(R.id.rubbler));
			for (int j = 0; j < spots.length; j++)
				assertEquals("step " + step + " spot " + j, step == j + 1 || step == 0 || step == 5,
						Color.alpha(gray.getPixel(spots[j][0], spots[j][1])) == 0);
		}
		// Two extra clicks: the first finishes the six steps, the second brings up the sheet for
		// the next stage.
		activity.findViewById(R.id.nextStepBtn).performClick();// 6
		activity.findViewById(R.id.nextStepBtn).performClick();// 提示进入下一阶段
		sheetItem("进入第二级别匹配");
		// Choosing level 2 installs a new adapter; five more calls to next then walk steps 1 to 5
		// of level 2.
		adapter = loaded(adapter);
		for (int step = 1; step <= 5; step++)
			adapter = next(adapter);
		activity.findViewById(R.id.nextStepBtn).performClick();
		activity.findViewById(R.id.nextStepBtn).performClick();
		// After the last level-2 step the two clicks again lead to a sheet, and its try-on entry
		// must start MatchYourFaceActivity at once.
		sheetItem("去试装");
		Intent tryOn = shadowOf(activity).getNextStartedActivity();
		assertEquals(MatchYourFaceActivity.class.getName(), tryOn.getComponent().getClassName());
		// 第一级选了各部位最后一页 (k2)，第二级从 k2 的文件夹读出 ..._20 的文件
		assertEquals("测试人名|k2_2|k2_2|k2_2|k2_2|k2_2", tryOn.getStringExtra("selectPeopleParamStr"));
		// sex follows the Male gender extra; from is hand for this screen.
		assertEquals("boy", tryOn.getStringExtra("sex"));
		assertEquals("hand", tryOn.getStringExtra("from"));
	}

	@Test
	public void girlFigureTakesGirlMasks() {
		// setUp's photo, face points and unpacked packages remain, so only the gender differs; the
		// intent uses the first activity as its context.
		Intent intent = new Intent(activity, SelectPicByUserActivity.class).putExtra("img_width", 400f)
				.putExtra("img_height", 300f).putExtra("gender", "Female");
		activity = Robolectric.buildActivity(SelectPicByUserActivity.class, intent).setup().get();
		pager = (ViewPager) activity.findViewById(R.id.myViewPager);
		MyMatchFaceView figure = (MyMatchFaceView) activity.findViewById(R.id.mycombinationImageView);
		// The female figure must load both a face mask and a shirt mask when it is created.
		assertNotNull(figure.getLay_face_mask());
		assertNotNull(figure.getLay_shirt_mask());
		// 换一张脸，脸的遮罩重新读入
		pager.setCurrentItem(loaded(null).getCount() - 1, false);
		// Selecting the last face page reloads the face mask, which must still be present
		// afterwards.
		assertNotNull(figure.getLay_face_mask());
	}
}
