/*
 * Gathers helpers for file paths, the assets tree and View bitmaps. They cover recursive delete, a
 * search by suffix and name keyword, copying assets out to storage, and rendering a View into a
 * Bitmap that can be saved as PNG or squeezed as JPEG. deleteAllTypeFile and
 * getAllFileByDirAndType both rely on blGetAllFilePathByDirAndType with an empty key, which every
 * file name contains.
 */
package com.prireren.util;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.prireren.bean.MyConfig;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * SD卡上文件的查找、复制、删除，以及view保存成图片
 */
public class MyFileUtils {

	/** 文件（标志文件或数据）是否存在 */
	public static boolean checkDataResouseIsExistOnSD(File file) {
		return file != null && file.exists();
	}

	/** 删除整个目录，删除后目录不存在时返回true */
	public static boolean deleteDirectory(String dirPath) {
		File dir = new File(dirPath);
		RecursionDeleteFile(dir);
		// Also returns true when the path never existed, since only the final state is checked.
		return !dir.exists();
	}

	/** 删除单个文件 */
	public static boolean deleteFile(String filePath) {
		File file = new File(filePath);
		// A directory path returns false and deletes nothing.
		return file.isFile() && file.delete();
	}

	/** 递归删除文件或目录 */
	public static void RecursionDeleteFile(File file) {
		if (file == null || !file.exists()) {
			return;
		}
		// Children go first because File.delete fails on a non-empty directory. listFiles returns
		// null for a plain file, which ends the recursion there.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				RecursionDeleteFile(child);
			}
		}
		file.delete();
	}

	/** 删除目录（含子目录）下所有以 fileType 结尾的文件，如 ".zip" */
	public static void deleteAllTypeFile(String dirPath, String fileType) {
		for (File file : blGetAllFilePathByDirAndType(dirPath, fileType, true, "")) {
			file.delete();
		}
	}

	/** 把 assets 下的 assetsDir 目录（含子目录）复制到 targetDir */
	public static void copyAssetsToSd(Context context, String assetsDir, String targetDir) {
		AssetManager assets = context.getAssets();
		try {
			String[] names = assets.list(assetsDir);
			new File(targetDir).mkdirs();
			for (String name : names) {
				String from = assetsDir + "/" + name;
				File to = new File(targetDir, name);
				// AssetManager.list returns an empty array for a file, so a non-empty listing is
				// treated as a subdirectory and copied recursively.
				String[] sub = assets.list(from);
				if (sub != null && sub.length > 0) {// 子目录
					copyAssetsToSd(context, from, to.getPath());
				} else {
					InputStream in = assets.open(from);
					OutputStream out = new FileOutputStream(to);
					byte[] buf = new byte[8192];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					out.close();
					in.close();
				}
			}
		} catch (IOException e) {
			// Any IOException ends the whole copy here, and files already written stay in place.
			e.printStackTrace();
		}
	}

	/**
	 * 找出目录下以 fileType 结尾、文件名包含 key 的文件，按文件名排序
	 * 
	 * @param isIterative 是否查找子目录
	 * @return 目录不存在时为空集合
	 */
	public static List<File> blGetAllFilePathByDirAndType(String dirPath, String fileType,
			boolean isIterative, String key) {
		List<File> result = new ArrayList<File>();
		collectFiles(new File(dirPath), fileType, isIterative, key, result);
		Collections.sort(result, new Comparator<File>() {
			@Override
			public int compare(File f1, File f2) {
				int c = f1.getName().compareTo(f2.getName());
				// Equal names fall back to the full path, so same-named files from different
				// subdirectories always sort the same way, for example a/x.zip before b/x.zip.
				return c != 0 ? c : f1.getPath().compareTo(f2.getPath());
			}
		});
		return result;
	}

	private static void collectFiles(File dir, String fileType, boolean isIterative, String key,
			List<File> result) {
		File[] files = dir.listFiles();
		// listFiles gives null for a missing path or a non-directory, which leaves the result
		// empty.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				if (isIterative) {
					collectFiles(file, fileType, true, key, result);
				}
			} else if (file.getName().endsWith(fileType) && file.getName().contains(key)) {
				// Both tests must pass. With fileType ".zip" and key "face", "face1.zip" matches,
				// but "face1.png" and "eye.zip" do not.
				result.add(file);
			}
		}
	}

	/** 目录下（不含子目录）所有以 fileType 结尾的文件，按文件名排序 */
	public static List<File> getAllFileByDirAndType(String dirPath, String fileType) {
		return blGetAllFilePathByDirAndType(dirPath, fileType, false, "");
	}

	/** 把view画成一张图片，view没有大小时返回null */
	public static Bitmap saveViewBitmap(View view) {
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			return null;
		}
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * 把view保存成png图片到SD卡
	 * 
	 * @param smallPic true 保存宽高各1/3的小图（收藏上传用）
	 * @return 图片路径
	 */
	public static String saveViewToSd_img(View view, boolean smallPic) throws IOException {
		Bitmap bitmap = saveViewBitmap(view);
		if (bitmap == null) {
			return "";
		}
		if (smallPic) {
			// Integer division reaches 0 for sides under 3 pixels, so Math.max keeps each side at
			// least 1; a 2 x 300 view becomes 1 x 100.
			bitmap = Bitmap.createScaledBitmap(bitmap, Math.max(1, bitmap.getWidth() / 3),
					Math.max(1, bitmap.getHeight() / 3), true);
		}
		File dir = new File(MyConfig.getDomeRootDir() + "savedImg/");
		dir.mkdirs();
		// The file is named by the millisecond clock, so two saves with the same flag in the same
		// millisecond write to the same path.
		File file = new File(dir, (smallPic ? "small_" : "img_") + System.currentTimeMillis() + ".png");
		FileOutputStream out = new FileOutputStream(file);
		try {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			out.close();
		}
		return file.getAbsolutePath();
	}

	/** 按jpg质量压缩，直到不超过 maxKb 千字节（最低质量10） */
	public static Bitmap compressImage(Bitmap image, int maxKb) {
		if (image == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		int quality = 100;
		image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		// Size is counted in whole kilobytes by integer division, so up to maxKb * 1024 + 1023
		// bytes still passes. Each retry lowers quality by 10.
		while (baos.size() / 1024 > maxKb && quality > 10) {
			baos.reset();
			quality -= 10;
			image.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		return BitmapFactory.decodeStream(new ByteArrayInputStream(baos.toByteArray()));
	}
}
