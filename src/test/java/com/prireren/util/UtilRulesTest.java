/*
 * Pins down rules that the screens rely on: recursive file search by suffix and key, ACache
 * expiry, MyStringUtil path rewriting, phone checks and minimum index, and the JSON-to-bean
 * parsers. Each test builds its own input, and only the file test writes under
 * MyConfig.getZipDataPath().
 */
package com.prireren.util;

import com.prireren.bean.MatchedInfoSavedBean;
import com.prireren.bean.MyConfig;
import com.prireren.bean.RecommendPicBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** 各界面依赖的工具类规则：解压、按类型找文件、缓存过期、字符串规则、json解析 */
@RunWith(RobolectricTestRunner.class)
public class UtilRulesTest {

	@Test
	public void filesAreFoundByEndingAndKeyRecursively() throws Exception {
		File dir = new File(MyConfig.getZipDataPath(), "face");
		// One nested match, one top-level match, one file with another key and one with another
		// suffix, so exactly two files should be found.
		for (String name : new String[] { "k2/boy_face06_2.data", "boy_face06_1.data", "boy_eye15_1.data", "boy_face06_3.png" }) {
			File f = new File(dir, name);
			f.getParentFile().mkdirs();
			f.createNewFile();
		}
		List<File> all = MyFileUtils.blGetAllFilePathByDirAndType(dir.getPath(), ".data", true, "face06");
		// The top-level file is listed before the file in the subdirectory.
		assertEquals(Arrays.asList(new File(dir, "boy_face06_1.data"), new File(dir, "k2/boy_face06_2.data")), all);
		// Without recursion, only the top-level match is found.
		assertEquals(1, MyFileUtils.blGetAllFilePathByDirAndType(dir.getPath(), ".data", false, "face06").size());
		// A missing directory gives an empty list rather than an error.
		assertTrue(MyFileUtils.blGetAllFilePathByDirAndType(dir.getPath() + "/none", ".data", true, "").isEmpty());
	}

	@Test
	public void cacheExpires() throws Exception {
		ACache cache = ACache.get(RuntimeEnvironment.getApplication());
		// The last argument is the lifetime in seconds, so sleeping 1.1 s lets it expire.
		cache.put("recommend", "[1]", 1);
		assertEquals("[1]", cache.getAsString("recommend"));
		Thread.sleep(1100);
		assertNull(cache.getAsString("recommend"));
	}

	@Test
	public void stringRules() {
		String front = "/x/boy_hairback02_zs_k2_m1_c1_";
		// For boy, k2 in the file name becomes k1, the path points into level_1/hair/k1, and the
		// trailing number is kept.
		assertEquals(MyConfig.getZipDataPath() + "datapackage_1/boy/normal_data/level_1/hair/k1/boy_hairback02_zs_k1_m1_c1_8.data",
				MyStringUtil.getRightHair_back_path(front + "8.data", "boy"));
		// For girl, the same rewritten name, with a girl prefix, is placed under
		// getRecommendData("girl").
		assertEquals(MyConfig.getRecommendData("girl") + "girl_hairback02_zs_k1_m1_c1_12.data",
				MyStringUtil.getRightHair_back_path(front + "12.data", "girl"));
		assertTrue(MyStringUtil.isMobileNumber("13812345678"));
		// A second digit of 2 is refused, and so are ten digits.
		assertFalse(MyStringUtil.isMobileNumber("12812345678"));
		assertFalse(MyStringUtil.isMobileNumber("1381234567"));
		// Returns the index of the smallest value, here 1.0 at index 2; null gives 0.
		assertEquals(2, MyStringUtil.getMinDistance(Arrays.asList(3.0, 2.0, 1.0, 4.0)));
		assertEquals(0, MyStringUtil.getMinDistance(null));
	}

	@Test
	public void jsonParsersKeepGoodEntriesAndSurviveBrokenInput() {
		List<RecommendPicBean> recommends = Json2BeanUtil.json2RecommendPicBeanBeanListNew("[{\"picPath\":\"http://h/p.png\","
				+ "\"partNames\":\"a;b\",\"sex\":\"girl\",\"zipName\":\"z.zip\",\"partDataURL\":\"http://h/z.zip\",\"flage\":\"f\"},{\"sex\":\"boy\"}]");
		// The second entry carries only sex and is dropped, so one bean remains.
		assertEquals(1, recommends.size());
		assertEquals("girl", recommends.get(0).getSex());
		assertEquals("http://h/z.zip", recommends.get(0).getPartDataURL());
		// Input that is not JSON gives an empty list.
		assertTrue(Json2BeanUtil.json2RecommendPicBeanBeanListNew("<html>").isEmpty());

		List<MatchedInfoSavedBean> favourites = Json2BeanUtil.strT2MatchedInfoSavedBeanList("{\"beanlist\":[{\"msgId\":7,\"imgURL\":\"u\","
				+ "\"introStr\":\"i\",\"sex\":\"boy\",\"type\":\"1\",\"faceCombinationInfo\":\"boy#a#b\",\"timeStr\":\"1500000000\"}]}");
		// msgId is read back through getId.
		assertEquals(7, favourites.get(0).getId());
		assertEquals("boy#a#b", favourites.get(0).getFaceCombinationInfo());
		assertTrue(Json2BeanUtil.strT2MatchedInfoSavedBeanList("{\"beanlist\":null}").isEmpty());
		// A null list and an empty string both give an empty list.
		assertTrue(Json2BeanUtil.strT2MatchedInfoSavedBeanList("").isEmpty());
	}
}
