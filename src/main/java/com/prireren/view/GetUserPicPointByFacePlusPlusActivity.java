/*
 * Lets the user pick a gallery photo, copies it into the cache directory and checks that it
 * decodes, then uploads it for face detection. From the first detected face it copies three
 * landmark points into the shared map from AppApplication and stores the bitmap on the
 * application. It then opens SelectPicByUserActivity with the image size and gender. Every failing
 * stage ends with a toast and leaves the user on this screen.
 */
package com.prireren.view;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.ab.util.AbViewUtil;
import com.by.doudouApp.R;
import com.prireren.bean.AppApplication;
import com.prireren.bean.MyConfig;
import com.prireren.util.MyToastUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选取用户照片，经Face++检测得到眼睛、嘴巴的特征点，再进入SelectPicByUserActivity匹配
 */
public class GetUserPicPointByFacePlusPlusActivity extends BaseActivity implements View.OnClickListener {

	private static final int REQUEST_PICK = 1;
	/**
	 * These landmark names are read from the detection result. A face missing any of them throws a
	 * JSONException, which onSuccess reports with the JSON error toast.
	 */
	private static final String[] POINT_KEYS = { "left_eye_center", "right_eye_center", "mouth_upper_lip_top" };
	private Bitmap userBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.s_getuserpic);
		AbViewUtil.scaleContentView((RelativeLayout) findViewById(R.id.s_getuserpic_lay_id));
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		findViewById(R.id.s_getuserpic_gobackimg).setOnClickListener(this);
		findViewById(R.id.s_getuserpic_pick_btn).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.s_getuserpic_gobackimg:
			overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
			finish();
			break;
		case R.id.s_getuserpic_pick_btn://系统相册选图
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			startActivityForResult(intent, REQUEST_PICK);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled picks, other request codes and results without a URI are ignored without a
		// message.
		if (requestCode != REQUEST_PICK || resultCode != RESULT_OK || data == null || data.getData() == null) {
			return;
		}
		//把选中的图片存一份到缓存目录，用于上传
		File picFile = new File(getCacheDir(), "facepp_upload");
		try {
			InputStream in = getContentResolver().openInputStream(data.getData());
			OutputStream out = new FileOutputStream(picFile);
			byte[] buf = new byte[8192];
			// Copies in 8 KB chunks until read returns 0 or -1.
			for (int n; (n = in.read(buf)) > 0;) {
				out.write(buf, 0, n);
			}
			in.close();
			out.close();
			// Decoding confirms the copy is an image before any upload. A read failure and
			// undecodable data both leave userBitmap null.
			userBitmap = BitmapFactory.decodeFile(picFile.getPath());
		} catch (Exception e) {
			userBitmap = null;
		}
		if (userBitmap == null) {
			MyToastUtil.toastShort(this, "图片获取错误");
		} else {
			detectFace(picFile);
		}
	}

	/**
	 * Face++ 人脸检测
	 */
	private void detectFace(File picFile) {
		// Shown before the async call and stopped first in both callbacks, so a parse error never
		// leaves it on screen.
		startProgressDialog("正在识别");
		RequestParams params = new RequestParams();
		params.addBodyParameter("api_key", MyConfig.FACEPP_APIKEY);
		params.addBodyParameter("api_secret", MyConfig.FACEPP_APISECRET);
		params.addBodyParameter("img", picFile);
		AppApplication.getMyhttpUtils().send(HttpRequest.HttpMethod.POST, MyConfig.FACEPP_DETECT_URL, params,
				new RequestCallBack<String>() {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						stopProgressDialog();
						try {
							JSONObject result = new JSONObject(responseInfo.result);
							JSONArray faces = result.getJSONArray("face");
							if (faces.length() == 0) {
								MyToastUtil.toastShort(GetUserPicPointByFacePlusPlusActivity.this, "没有检测到人脸");
								return;
							}
							// Only the first face is used when several are found.
							toSelectPic(result, faces.getJSONObject(0));
						} catch (Exception e) {
							MyToastUtil.toastShort(GetUserPicPointByFacePlusPlusActivity.this, "Json异常");
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						stopProgressDialog();
						MyToastUtil.toastShort(GetUserPicPointByFacePlusPlusActivity.this, "服务器异常");
					}
				});
	}

	/**
	 * 保存图片和特征点，进入手动匹配
	 */
	private void toSelectPic(JSONObject result, JSONObject face) throws Exception {
		JSONObject landmark = face.getJSONObject("landmark");
		Map<String, JSONObject> pointMap = AppApplication.getFacePointMap();
		// Cleared first so points from an earlier photo never mix with this one.
		pointMap.clear();
		for (String key : POINT_KEYS) {
			pointMap.put(key, landmark.getJSONObject(key));
		}
		((AppApplication) getApplication()).setUserBitmap(userBitmap);
		Intent intent = new Intent(this, SelectPicByUserActivity.class);
		// The image dimensions from the detection result travel as float extras next to the gender
		// value string.
		intent.putExtra("img_width", (float) result.getDouble("img_width"));
		intent.putExtra("img_height", (float) result.getDouble("img_height"));
		intent.putExtra("gender", face.getJSONObject("attribute").getJSONObject("gender").getString("value"));
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
}
