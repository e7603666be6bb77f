/*
 * Extracts every entry of a zip file under a target directory. It creates folders as it goes and
 * streams each file out in 8 KB chunks.
 */
package com.prireren.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 解压zip数据包
 */
public class ZipUtil {

	/**
	 * 把 zipPath 解压到 targetDir
	 */
	public void unZip(String zipPath, String targetDir) {
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipPath);
			File target = new File(targetDir);
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(target, entry.getName());
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are made for each file because a file entry can come before its
				// directory entry, or without one.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				OutputStream os = new FileOutputStream(out);
				byte[] buf = new byte[8192];
				int len;
				while ((len = in.read(buf)) != -1) {
					os.write(buf, 0, len);
				}
				os.close();
				in.close();
			}
		} catch (IOException e) {
			// An IOException stops extraction at the current entry, and files already written
			// stay.
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
