/*
 * Builds and caches a screen rectangle for each layer of a composed figure, from background and
 * clothing to facial features. Each getter, on its first call, turns fixed corners on the 720×1280
 * design into screen pixels through MyDeviceInforHelper.getValues_x and getValues_y, and stores
 * the RectF in a public static field; later calls return that same object. The screen size seen on
 * the first call therefore fixes each rectangle, and changing a returned RectF changes it for
 * every later caller. Setting a field to null makes its getter build it again.
 */
package com.prireren.util;

import android.content.Context;
import android.graphics.RectF;

/**
 *保存显示区域的工具类
 */
public class MyShowArrayUtil {
	//背景，发，围巾背，西装背，衬衫背，衬衫领，脸，领带面罩，领带，西装, 领结, 围巾, 眼睛, 鼻子, 嘴, 眉毛, 眼镜, 脸面罩 

	public static RectF myRectF_background;// 背景显示区域
	/**
	 * Spans the full width and the top 1100 of the 1280 design rows.
	 */
	public static RectF myRectF_hair_back;// 背头发区域
	public static RectF myRectF_scarf_back;// 背围巾区域
	public static RectF myRectF_suit_back;// 背西服区域
	public static RectF myRectF_shirt_back;// 背衬衫区域
	public static RectF myRectF_shirt_front;// 前衬衫区域
	/**
	 * Covers the whole design canvas, the same as the background and face mask.
	 */
	public static RectF myRectF_shirt_mask;// 衬衫领子遮罩区域
	public static RectF myRectF_face;// 脸显示区域
	public static RectF myRectF_face_mask;// 脸遮罩区域
	public static RectF myRectF_tie_mask;// 领带遮罩区域
	public static RectF myRectF_tie;// 领带区域
	public static RectF myRectF_suit_front;// 前西装区域
	public static RectF myRectF_bowTie;// 领结区域
	public static RectF myRectF_scarf_front;// 前围巾区域
	public static RectF myRectF_eye;// 眼睛区域
	public static RectF myRectF_nose;// 鼻子区域
	public static RectF myRectF_mouth;// 嘴区域
	public static RectF myRectF_brow;// 眉毛区域
	public static RectF myRectF_glasses;// 眼镜区域
	public static RectF myRectF_hair_front;// 头发区域

	/**
	 * 背景显示区域，宽720高1280
	 */
	public static RectF getRectF_bacground(Context context) {
		if (myRectF_background == null) {
			// Arguments are left, top, right, bottom; each getValues call re-reads the display, so
			// one new rectangle costs four reads. On a 1080×1920 screen this is (0, 0, 1080,
			// 1920).
			myRectF_background = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0), 
					MyDeviceInforHelper.getValues_y(context, 0), 
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
			// Logged only on the first build, and only when MyLogUtil.isDebug is true.
			MyLogUtil.logInfoByTag("devtrace", "背景 区域new");
		}
		return myRectF_background;
	}

	/**
	 * 背后头发显示区域，宽720高1100
	 */
	public static RectF getRectF_hair_back(Context context) {
		if (myRectF_hair_back == null) {
			// On a 1080×1920 screen the bottom is 1100/1280*1920 = 1650, giving (0, 0, 1080,
			// 1650).
			myRectF_hair_back = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0), 
					MyDeviceInforHelper.getValues_y(context, 0), 
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1100));
		}
		return myRectF_hair_back;
	}

	/**
	 * 背后围巾显示区域
	 */
	public static RectF getRectF_scarf_back(Context context) {
		if (myRectF_scarf_back == null) {
			// Full width from design row 420 down; on 1080×1920 that is (0, 630, 1080, 1920), the
			// same box the back suit, both shirts, tie, front suit and front scarf use.
			myRectF_scarf_back = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 420),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
		}
		return myRectF_scarf_back;
	}

	/**
	 * 背后西装显示区域
	 */
	public static RectF getRectF_suit_back(Context context) {
		if (myRectF_suit_back == null) {
			// Each getter keeps its own RectF even when the corners match another's, so changing
			// this one leaves the back scarf's box alone.
			myRectF_suit_back = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 420),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
		}
		return myRectF_suit_back;
	}

	/**
	 * 背后衬衫显示区域
	 */
	public static RectF getRectF_shirt_back(Context context) {
		if (myRectF_shirt_back == null) {
			myRectF_shirt_back = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 420),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
		}
		return myRectF_shirt_back;
	}

	/**
	 * 前面衬衫显示区域
	 */
	public static RectF getRectF_shirt_front(Context context) {
		if (myRectF_shirt_front == null) {
			myRectF_shirt_front = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 420),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
		}
		return myRectF_shirt_front;
	}

	/**
	 * 衬衫领子遮罩显示区域
	 */
	public static RectF getRectF_shirt_mask(Context context) {
		if (myRectF_shirt_mask == null) {
			// Full design canvas, identical to the background box.
			myRectF_shirt_mask = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 0),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
		}
		return myRectF_shirt_mask;
	}

	/**
	 * 脸显示区域
	 */
	public static RectF getRectF_face(Context context) {
		if (myRectF_face == null) {
			// On 1080×1920: 136*1.5 = 204, 60*1.5 = 90, 584*1.5 = 876, 810*1.5 = 1215, so (204,
			// 90, 876, 1215), centred on design x 360.
			myRectF_face = new RectF(
					MyDeviceInforHelper.getValues_x(context, 136),
					MyDeviceInforHelper.getValues_y(context, 60),
					MyDeviceInforHelper.getValues_x(context, 584),
					MyDeviceInforHelper.getValues_y(context, 810));
		}
		return myRectF_face;
	}

	/**
	 * 脸遮罩显示区域
	 */
	public static RectF getRectF_face_mask(Context context) {
		if (myRectF_face_mask == null) {
			// Full canvas again, not the smaller face box above.
			myRectF_face_mask = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 0),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
		}
		return myRectF_face_mask;
	}

	/**
	 * 领带显示区域
	 */
	public static RectF getRectF_tie(Context context) {
		if (myRectF_tie == null) {
			myRectF_tie = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 420),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
		}
		return myRectF_tie;
	}

	/**
	 * 前面西装显示区域
	 */
	public static RectF getRectF_suit_front(Context context) {
		if (myRectF_suit_front == null) {
			myRectF_suit_front = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 420),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
		}
		return myRectF_suit_front;
	}

	/**
	 * 领结显示区域
	 */
	public static RectF getRectF_bowTie(Context context) {
		if (myRectF_bowTie == null) {
			// Odd design values lose half a pixel at scale 1.5: 239 and 481 become 358 and 721,
			// with top 864 and bottom 1014.
			myRectF_bowTie = new RectF(
					MyDeviceInforHelper.getValues_x(context, 239),
					MyDeviceInforHelper.getValues_y(context, 576),
					MyDeviceInforHelper.getValues_x(context, 481),
					MyDeviceInforHelper.getValues_y(context, 676));
		}
		return myRectF_bowTie;
	}

	/**
	 * 前方围巾显示区域
	 */
	public static RectF getRectF_scarf_front(Context context) {
		if (myRectF_scarf_front == null) {
			myRectF_scarf_front = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 420),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1280));
		}
		return myRectF_scarf_front;
	}

	/**
	 * 眼睛显示区域
	 */
	public static RectF getRectF_eye(Context context) {
		if (myRectF_eye == null) {
			// On 1080×1920 this gives (354, 459, 723, 564).
			myRectF_eye = new RectF(
					MyDeviceInforHelper.getValues_x(context, 236),
					MyDeviceInforHelper.getValues_y(context, 306),
					MyDeviceInforHelper.getValues_x(context, 482),
					MyDeviceInforHelper.getValues_y(context, 376));
		}
		return myRectF_eye;
	}

	/**
	 * 鼻子显示区域，水平中点与脸的中点相同（即360）
	 */
	public static RectF getRectF_nose(Context context) {
		if (myRectF_nose == null) {
			// The design centre is (293+427)/2 = 360; at scale 1.5 truncation gives 439 and 640,
			// so the centre moves to 539.5 against the face's 540.
			myRectF_nose = new RectF(
					MyDeviceInforHelper.getValues_x(context, 293),
					MyDeviceInforHelper.getValues_y(context, 296),
					MyDeviceInforHelper.getValues_x(context, 427),
					MyDeviceInforHelper.getValues_y(context, 446));
		}
		return myRectF_nose;
	}

	/**
	 * 嘴显示区域
	 */
	public static RectF getRectF_mouth(Context context) {
		if (myRectF_mouth == null) {
			// Design rows 428 to 520 start above the nose box's bottom row 446, so the two boxes
			// overlap by 18 design rows.
			myRectF_mouth = new RectF(
					MyDeviceInforHelper.getValues_x(context, 262),
					MyDeviceInforHelper.getValues_y(context, 428),
					MyDeviceInforHelper.getValues_x(context, 458),
					MyDeviceInforHelper.getValues_y(context, 520));
		}
		return myRectF_mouth;
	}

	/**
	 * 眉毛显示区域
	 */
	public static RectF getRectF_brow(Context context) {
		if (myRectF_brow == null) {
			// At scale 1.5 this is (345, 417, 735, 492); its top row 278 lies above the eye box's
			// 306.
			myRectF_brow = new RectF(
					MyDeviceInforHelper.getValues_x(context, 230),
					MyDeviceInforHelper.getValues_y(context, 278),
					MyDeviceInforHelper.getValues_x(context, 490),
					MyDeviceInforHelper.getValues_y(context, 328));
		}
		return myRectF_brow;
	}

	/**
	 * 眼镜显示区域
	 */
	public static RectF getRectF_glasses(Context context) {
		if (myRectF_glasses == null) {
			// The widest feature box at 350 design units; on 1080×1920 the left edge 185*1.5 =
			// 277.5 truncates to 277.
			myRectF_glasses = new RectF(
					MyDeviceInforHelper.getValues_x(context, 185),
					MyDeviceInforHelper.getValues_y(context, 270),
					MyDeviceInforHelper.getValues_x(context, 535),
					MyDeviceInforHelper.getValues_y(context, 420));
		}
		return myRectF_glasses;
	}

	/**
	 * 前方头发显示区域
	 */
	public static RectF getRectF_hair_front(Context context) {
		if (myRectF_hair_front == null) {
			// Same corners as the back hair box but a separate object, so mutating one leaves the
			// other untouched.
			myRectF_hair_front = new RectF(
					MyDeviceInforHelper.getValues_x(context, 0),
					MyDeviceInforHelper.getValues_y(context, 0),
					MyDeviceInforHelper.getValues_x(context, 720),
					MyDeviceInforHelper.getValues_y(context, 1100));
		}
		return myRectF_hair_front;
	}
}
