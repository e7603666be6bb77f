/*
 * Checks UserPicSelectAdapter for every part type against files from the unpacked level_1 boy
 * data. The item count must equal the file count. The last item's image is either hidden with no
 * drawable, or it shows a bitmap of the expected size.
 */
package com.prireren.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.by.doudouApp.R;
import com.prireren.StandIn;
import com.prireren.bean.MyConfig;
import com.prireren.util.MyFileUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.util.List;

import static org.junit.Assert.*;

/** 选图轮盘：类型 1-4 显示取右半边并缩放后的部位图，类型 0 和 5 不显示 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class UserPicSelectAdapterTest {

	@Test
	public void typesOneToFourShowScaledPictureZeroAndFiveNone() {
		Context ctx = RuntimeEnvironment.getApplication();
		StandIn.installBasePackage(ctx);
		String dir = MyConfig.getZipDataPath() + "datapackage_1/boy/normal_data/level_1/";
		// The array is indexed by type, so type 0 reads face, types 1 to 4 read eye, nose, mouth
		// and brow, and type 5 reads hair/k1.
		String[] parts = { "face", "eye", "nose", "mouth", "brow", "hair/k1" };
		// 设计稿 720x1280 上各类型的宽高；显示的是右半边，宽约为一半（奇数宽的图差几个像素）
		int[][] sizes = { null, { 200, 112 }, { 110, 245 }, { 161, 150 }, { 215, 80 }, null };
		for (int type = 0; type < 6; type++) {
			List<File> files = MyFileUtils.getAllFileByDirAndType(dir + parts[type], ".data");
			UserPicSelectAdapter adapter = new UserPicSelectAdapter(ctx, files, type);
			assertEquals(files.size(), adapter.getItemsCount());
			// Only the last file is rendered, with no recycled view and a new parent.
			View item = adapter.getItem(files.size() - 1, null, new FrameLayout(ctx));
			ImageView img = (ImageView) item.findViewById(R.id.item_img);
			if (sizes[type] == null) {
				assertEquals(View.INVISIBLE, img.getVisibility());
				assertNull(img.getDrawable());
			} else {
				assertEquals(View.VISIBLE, img.getVisibility());
				Bitmap shown = ((BitmapDrawable) img.getDrawable()).getBitmap();
				// The width may be off by up to 4 pixels, while the height is compared exactly.
				assertEquals("type " + type, sizes[type][0], shown.getWidth(), 4);
				assertEquals("type " + type, sizes[type][1], shown.getHeight());
			}
		}
	}
}
