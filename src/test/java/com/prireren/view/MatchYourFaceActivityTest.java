/*
 * Robolectric tests for the dress-up screen, where MyMatchFaceView stacks one bitmap layer per
 * part. open() builds the activity from the extras a caller would pass: a recommended figure, a
 * sex, own-photo parameters or a saved favourite. It then waits until the layers are set, and
 * layers are compared pixel for pixel with the package files built by part(). Other tests drive
 * next and previous, the area picker, zoom, save, collect, share and the first-time guide. They
 * read results from the latest toast or popup, or from the server's stored favourites.
 */
package com.prireren.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.by.doudouApp.R;
import com.capricorn.ArcMenu;
import com.prireren.StandIn;
import com.prireren.bean.MyConfig;
import com.prireren.bean.RecommendPicBean;
import com.prireren.clealryGuideActivity.GuidForPicChangePopuWindow;
import com.prireren.util.SharePreferenceUtil;
import com.prireren.util.ZipUtil;
import com.prireren.widget.MyMatchFaceView;
import com.prireren.widget.SharePopuWindow;
import com.prireren.widget.ShowAreaSelectPopuWindow;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class MatchYourFaceActivityTest {
	/**
	 * Both are set by open() and used by most tests after it.
	 */
	private MatchYourFaceActivity activity;
	private MyMatchFaceView view;

	@Before
	public void setUp() {
		StandIn.server();
		UMServiceFactory.resetStandIn();
		// Every figure draws from the base package, so it must be installed before the activity is
		// built.
		StandIn.installBasePackage(RuntimeEnvironment.getApplication());
	}

	/** 按调用方的方式打开换装界面, 等各层图片设好 */
	private void open(Intent intent) {
		// setClass lets tests pass only extras while the intent still targets this activity.
		intent.setClass(RuntimeEnvironment.getApplication(), MatchYourFaceActivity.class);
		activity = Robolectric.buildActivity(MatchYourFaceActivity.class, intent).setup().get();
		view = (MyMatchFaceView) activity.findViewById(R.id.myMathchFaceView_id);
		// The brow layer being set is taken as the sign that loading has finished.
		assertTrue(StandIn.waitFor(() -> view.getLay_brow() != null, 10000));
	}

	private void openBoy() {
		open(new Intent().putExtra("sexOfModeSelect", "boy"));
	}

	/** 图层是否就是包里这个文件的图片 */
	private static boolean shows(Bitmap layer, String path) {
		// sameAs compares size and pixels; a missing layer never matches.
		return layer != null && layer.sameAs(BitmapFactory.decodeFile(path));
	}

	private static String part(String sex, String dir, String name) {
		// Level-1 part file inside the base package, e.g. part("boy", "face",
		// "boy_face06_zs_k1_m1_c1_10").
		return MyConfig.getZipDataPath() + "datapackage_1/" + sex + "/normal_data/level_1/" + dir + "/" + name + ".data";
	}

	/** 最近一条提示 (MyToast 的自定义布局) 的文字 */
	private static String toast() {
		Toast t = ShadowToast.getLatestToast();
		return t == null ? null : ((TextView) t.getView().findViewById(R.id.text0)).getText().toString();
	}

	private SeekBar indexBar() {
		return (SeekBar) activity.findViewById(R.id.lookpic_seekbar);
	}

	private static PopupWindow popup() {
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
	}

	/** 在人物上按下 (y 为设计稿的 720x1280 坐标), 再点弹出的部位选择中第 item 项 */
	private void pickPart(int y, int item) {
		// At xhdpi the screen is 720x1280 px, so the y given equals the design coordinate.
		view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 300, y, 0));
		PopupWindow picker = popup();
		assertTrue(picker instanceof ShowAreaSelectPopuWindow && picker.isShowing());
		((ArcMenu) picker.getContentView().findViewById(R.id.arc_menu_test)).getChildAt(item).performClick();
		assertFalse(picker.isShowing());
	}

	@Test
	public void recommendedFigureIsComposedFromItsPackage() {
		String rec = MyConfig.getRecommendData("boy");
		// Unpacks the recommended figure into the recommendation folder for boys.
		new ZipUtil().unZip("stubs/server-data/recommend/rec_boy_01.zip", rec);
		RecommendPicBean bean = new RecommendPicBean();
		bean.setSex("boy");
		bean.setPartNames("boy_background01_zs_k1_m1_c1_21;boy_face06_zs_k1_m1_c1_10;boy_brow18_zs_k1_m1_c1_10;"
				+ "boy_eye15_zs_k1_m1_c1_10;boy_hairfront20_zs_k1_m1_c1_9");
		open(new Intent().putExtra("picBean", bean));
		assertTrue(shows(view.getLay_background(), rec + "boy_background01_zs_k1_m1_c1_21.data"));
		assertTrue(shows(view.getLay_hair_front(), rec + "boy_hairfront20_zs_k1_m1_c1_9.data"));
		// The hair back comes from the recommendation folder even though partNames does not list
		// it.
		assertTrue(shows(view.getLay_hair_back(), rec + "boy_hairback02_zs_k1_m1_c1_9.data"));
		// The face is taken from the base package, not the recommendation folder.
		assertTrue(shows(view.getLay_face(), part("boy", "face", "boy_face06_zs_k1_m1_c1_10")));
		assertNotNull(view.getLay_suit_front());
		assertNotNull(view.getLay_shirt_front());
		assertNotNull(view.getLay_tie());
	}

	@Test
	public void sexEntryComposesThatSex() {
		open(new Intent().putExtra("sexOfModeSelect", "girl"));
		assertTrue(shows(view.getLay_face(), part("girl", "face", "girl_face06_zs_k1_m1_c1_10")));
		assertTrue(shows(view.getLay_hair_front(), part("girl", "hair/k1", "girl_hairfront20_zs_k1_m1_c1_1")));
		assertTrue(shows(view.getLay_suit_front(), part("girl", "suit", "girl_suitfront12_zs_k1_m1_c7_1")));
		// A girl figure gets a background but no tie layer.
		assertTrue(view.getLay_background() != null && view.getLay_tie() == null);
	}

	@Test
	public void ownPhotoParametersPickTheParts() {
		// SelectPicByUserActivity: 名字|脸|眉|眼|鼻|嘴, 各为 k编号_尾号
		open(new Intent().putExtra("selectPeopleParamStr", "测试人名|k3_1|k2_1|k1_1|k2_1|k2_1").putExtra("sex", "girl")
				.putExtra("from", "hand"));
		assertTrue(shows(view.getLay_face(), part("girl", "face", "girl_face06_zs_k3_m1_c1_10")));
		assertTrue(shows(view.getLay_hair_front(), part("girl", "hair/k3", "girl_hairfront20_zs_k3_m1_c1_1")));
		assertTrue(shows(view.getLay_brow(), part("girl", "brow", "girl_brow18_zs_k2_m1_c1_10")));
		assertTrue(shows(view.getLay_nose(), part("girl", "nose", "girl_nose16_zs_k2_m1_c1_10")));
		assertTrue(shows(view.getLay_mouth(), part("girl", "mouth", "girl_mouth17_zs_k2_m1_c1_10")));
	}

	@Test
	public void favouriteReopensItsParts() {
		// Slots are separated by semicolons, and noData marks a slot with nothing in it.
		open(new Intent().putExtra("faceCombinationInfo", "boy_eye15_zs_k2_m1_c1_10;noData;noData;noData;"
				+ "boy_glasses19_zs_k1_m1_c1_2;boy_face06_zs_k2_m1_c1_10;noData;noData;noData;noData;noData;"
				+ "boy_suitfront12_zs_k1_m1_c9_2;boy_background01_zs_k1_m1_c1_2").putExtra("theUserSex", "boy"));
		assertTrue(shows(view.getLay_eye(), part("boy", "eye", "boy_eye15_zs_k2_m1_c1_10")));
		assertTrue(shows(view.getLay_glasses(), part("boy", "glasses", "boy_glasses19_zs_k1_m1_c1_2")));
		assertTrue(shows(view.getLay_face(), part("boy", "face", "boy_face06_zs_k2_m1_c1_10")));
		// Hair follows the face's k number: face k2 gives hair from hair/k2.
		assertTrue(shows(view.getLay_hair_front(), part("boy", "hair/k2", "boy_hairfront20_zs_k2_m1_c1_1")));
		assertTrue(shows(view.getLay_suit_front(), part("boy", "suit", "boy_suitfront12_zs_k1_m1_c9_2")));
		assertTrue(shows(view.getLay_background(), part("boy", "background", "boy_background01_zs_k1_m1_c1_2")));
	}

	@Test
	public void nextAndPreviousStepTheFaceAndWrap() {
		openBoy();
		String k1 = part("boy", "face", "boy_face06_zs_k1_m1_c1_10"), k2 = part("boy", "face", "boy_face06_zs_k2_m1_c1_10");
		assertTrue(shows(view.getLay_face(), k1));
		activity.findViewById(R.id.lookfoward_img).performClick();
		assertTrue(shows(view.getLay_face(), k2));
		assertTrue(shows(view.getLay_hair_front(), part("boy", "hair/k2", "boy_hairfront20_zs_k2_m1_c1_1")));
		// With two faces, forward from k2 wraps to k1, and back from k1 wraps to k2.
		activity.findViewById(R.id.lookfoward_img).performClick();
		assertTrue(shows(view.getLay_face(), k1));
		activity.findViewById(R.id.lookback_img).performClick();
		assertTrue(shows(view.getLay_face(), k2));
	}

	@Test
	public void touchingAnAreaOpensThePickerWhoseItemSwitchesThePart() {
		openBoy();
		// y=1000 falls in the clothing area; item 0 picks suits.
		pickPart(1000, 0);// 衣服区域的第一项: 西服
		// Max 1 means the bar steps over two suits, index 0 and 1.
		assertEquals(1, indexBar().getMax());
		activity.findViewById(R.id.lookfoward_img).performClick();
		assertTrue(shows(view.getLay_suit_front(), part("boy", "suit", "boy_suitfront12_zs_k1_m1_c9_2")));
		// Stepping now changes only the suit; the face stays k1.
		assertTrue(shows(view.getLay_face(), part("boy", "face", "boy_face06_zs_k1_m1_c1_10")));
	}

	@Test
	public void zoomBarScalesTheFigure() {
		openBoy();
		((SeekBar) activity.findViewById(R.id.verticalseekbar)).setProgress(50);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1.5f, view.getScaleX(), 0.001f);
		assertEquals(1.5f, view.getScaleY(), 0.001f);
	}

	@Test
	public void saveWritesThePictureToTheCard() {
		openBoy();
		activity.findViewById(R.id.leftwindow_savaimg).performClick();
		assertTrue(StandIn.waitFor(() -> String.valueOf(toast()).startsWith("保存成功"), 10000));
		// The toast text is the fixed prefix followed by the saved file's path.
		File saved = new File(toast().substring("保存成功。 ".length()));
		assertTrue(saved.getPath().startsWith(MyConfig.getDomeRootDir()));
		Bitmap picture = BitmapFactory.decodeFile(saved.getPath());
		assertEquals(view.getWidth(), picture.getWidth());
	}

	@Test
	public void collectAsksToLogInWhenSignedOut() {
		openBoy();
		// Touching the figure first collapses the bottom bar, so the collect button is then
		// reached by a real tap.
		pickPart(100, 3);// 按过人物, 底部条收起
		StandIn.tap(activity.findViewById(R.id.leftwindow_setting));
		assertTrue(StandIn.waitFor(() -> "请先登录".equals(toast()), 10000));
	}

	@Test
	public void collectUploadsTheFavouriteWhenSignedIn() {
		// nanoTime makes the user id unique, so favourites from other tests or runs never count.
		String userId = "dress_" + System.nanoTime();
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "userID").saveSharedPreferences("userID", userId);
		openBoy();
		activity.findViewById(R.id.leftwindow_setting).performClick();
		assertTrue(StandIn.waitFor(() -> "收藏成功".equals(toast()), 10000));
		List<Map<String, String>> favourites = StandIn.server().favouritesOf(userId);
		assertEquals(1, favourites.size());
		Map<String, String> favourite = favourites.get(0);
		assertEquals("boy", favourite.get("sex"));
		assertEquals("青春子弹头", favourite.get("introStr"));
		assertTrue(favourite.get("faceCombinationInfo").contains(";boy_face06_zs_k1_m1_c1_10;"));
		Bitmap small = BitmapFactory.decodeFile(favourite.get("pic"));
		// The uploaded thumbnail is one third of the figure's width.
		assertEquals(view.getWidth() / 3, small.getWidth());
	}

	@Test
	public void leavingWhileLoadingOrCollectingLeavesQuietly() {
		// A saved userID makes the collect click start an upload rather than ask for login.
		new SharePreferenceUtil(RuntimeEnvironment.getApplication(), "userID").saveSharedPreferences("userID", "dress_left");
		Intent boy = new Intent(RuntimeEnvironment.getApplication(), MatchYourFaceActivity.class).putExtra("sexOfModeSelect", "boy");
		ActivityController<MatchYourFaceActivity> collecting = Robolectric.buildActivity(MatchYourFaceActivity.class, boy).setup();
		MyMatchFaceView figure = (MyMatchFaceView) collecting.get().findViewById(R.id.myMathchFaceView_id);
		assertTrue(StandIn.waitFor(() -> figure.getLay_brow() != null, 10000));
		List<Runnable> held = new ArrayList<Runnable>();
		// Queued tasks wait in held, so collecting and the second activity's loading stay
		// unfinished while both screens are destroyed.
		ShadowPausedAsyncTask.overrideExecutor(held::add);// 保存、加载都压在后台，先离开界面
		collecting.get().findViewById(R.id.leftwindow_setting).performClick();
		ActivityController<MatchYourFaceActivity> loading = Robolectric.buildActivity(MatchYourFaceActivity.class, boy).setup();
		collecting.pause().stop().destroy();
		loading.pause().stop().destroy();
		// The held work finishes only after both activities are gone; the collect must then upload
		// nothing.
		held.forEach(Runnable::run);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(StandIn.server().favouritesOf("dress_left").isEmpty());
	}

	@Test
	public void shareSendsTheComposedPicture() {
		openBoy();
		// A QQ account is registered so the share can succeed.
		UMServiceFactory.standInAccount(SHARE_MEDIA.QQ, "qq_dress", null);
		activity.findViewById(R.id.leftwindow_shareimg).performClick();
		PopupWindow share = popup();
		assertTrue(share instanceof SharePopuWindow && share.isShowing());
		share.getContentView().findViewById(R.id.share_qqlogo).performClick();
		assertTrue(StandIn.waitFor(() -> UMServiceFactory.lastSharedImage() != null, 10000));
		// The shared image is the whole figure, as wide as the view.
		assertEquals(view.getWidth(), UMServiceFactory.lastSharedImage().getBitmap().getWidth());
		assertEquals("分享成功", toast());
	}

	@Test
	public void guideShowsOnceUntilTurnedOff() {
		ActivityController<MatchYourFaceActivity> first = Robolectric.buildActivity(MatchYourFaceActivity.class,
				new Intent().putExtra("sexOfModeSelect", "boy")).setup().windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		PopupWindow guide = popup();
		assertTrue(guide instanceof GuidForPicChangePopuWindow && guide.isShowing());
		guide.dismiss();
		// Regaining focus after a dismiss opens no new guide: the latest popup is still the closed
		// one.
		first.windowFocusChanged(false).windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(popup() == guide && !guide.isShowing());
		((CheckBox) guide.getContentView().findViewById(R.id.nottoshowaginOfChangePic)).setChecked(true);
		Robolectric.buildActivity(MatchYourFaceActivity.class, new Intent().putExtra("sexOfModeSelect", "boy")).setup()
				.windowFocusChanged(true);
		shadowOf(Looper.getMainLooper()).idle();
		// The new screen opens no guide, so the latest popup is still the old one.
		assertTrue(popup() == guide);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-hdpi")// 540x960, 不是设计稿的 720x1280
	public void touchAreasScaleWithTheScreen() {
		// Built directly, without an activity, so only the view's own scaling of touch areas is
		// tested.
		MyMatchFaceView face = new MyMatchFaceView(RuntimeEnvironment.getApplication());
		int[] code = new int[1];
		face.setMyFaceTouchListener((partCode, x, y) -> code[0] = partCode);
		// At hdpi 1280/960 gives a factor of about 1.333, so y=300 maps to design y=400 (face,
		// code 2) and y=500 maps to about 667 (clothing, code 3).
		face.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 300, 0));// 设计稿 y=400: 脸
		assertEquals(2, code[0]);
		face.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 300, 500, 0));// 设计稿 y=667: 衣服
		assertEquals(3, code[0]);
	}
}
