/*
 * Maps a layout type from 0 to 5 to an item width, an item height and a source-crop height, and
 * any other type gives 0 from all three methods. Width and height go through MyDeviceInforHelper
 * with values on the 720 and 1280 reference scales, so types 0 and 5 take the full reference
 * frame.
 */
package com.prireren.util;

import android.content.Context;

/**
 * 按 type 计算选图轮盘中图片的大小（从 UserPicSelectAdapter 移来，SelectPicByUserActivity 也用）
 */
public class ImageUtil {

	/**
	 * 以 720 宽度为基准 根据 type 获取适配当前屏幕的宽度值
	 * 
	 * @param mCtx
	 * @param type
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static float getItemWithtDynamic(Context mCtx, int type) {
		// Widths are on a 720-wide reference. Unknown types give 0.
		float itemWith = 0.0f;
		switch (type) {
		case 0:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					720);
			break;
		case 1:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					400);
			break;
		case 2:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					220);
			break;
		case 3:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					322);
			break;
		case 4:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					430);
			break;
		case 5:
			itemWith = MyDeviceInforHelper.getValues_x(mCtx,
					720);
			break;
		default:
			break;
		}
		return itemWith;
	}

	/**
	 * 以 1280 高度为基准 根据 type 获取适配当前屏幕的高度值
	 * 
	 * @param mCtx
	 * @param type
	 * @return
	 */
	@SuppressWarnings("static-access")
	public static float getItemHeightDynamic(Context mCtx, int type) {
		float itemHeight = 0.0f;
		// Unknown types fall through to the default and return 0.
		switch (type) {
		case 0:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					1280);
			break;
		case 1:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					112);
			break;
		case 2:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					245);
			break;
		case 3:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					150);
			
			break;
		case 4:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					80);
			break;
		case 5:
			itemHeight = MyDeviceInforHelper.getValues_y(mCtx,
					1280);
			break;
		default:
			break;
		}
		return itemHeight;
	}

	/**
	 * 根据 type 获取截取原图的高度值
	 * 
	 * @param type
	 * @param height 原图高度
	 * @return
	 */
	public static float getPicHeightDynamic(int type, int height) {
		// The fraction of source height kept from the top. 0.6640625 is 850/1280 and 0.4609375 is
		// 590/1280, while types 1 to 4 keep the full height.
		float tempValue = 0.0f;
		switch (type) {
		case 0:
			float scaleFace = 0.6640625f;
			// A 1280-high source gives 1280 * 0.6640625 = 850.
			tempValue = height * scaleFace;
			break;
		case 1:
		case 2:
		case 3:
		case 4:
			// Types 1 to 4 return the source height unchanged as a float, so 900 gives 900.0.
			tempValue = height;
			break;
		case 5:
			float scale = 0.4609375f;
			// A 1000-high source gives 460.9375; the result is not rounded.
			tempValue = height * scale;
			break;

		default:
			break;
		}
		return tempValue;
	}
}
