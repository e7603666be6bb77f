/*
 * Converts JSON text into lists of app beans. Three methods walk org.json arrays by hand and copy
 * each named field into a setter; on a parse error they print the stack trace and return the list
 * built so far, so a bad element quietly shortens the result. The other three hand the whole
 * string to Gson with a TypeToken for the list type, so malformed input throws Gson's unchecked
 * exception instead of giving an empty list. No state is kept between calls.
 */
package com.prireren.util;

import com.prireren.bean.FaceDataBean;
import com.prireren.bean.Leve2OnePartAllZipBean;
import com.prireren.bean.Level2DataBean;
import com.prireren.bean.MatchedInfoSavedBean;
import com.prireren.bean.RecommendPicBean;
import com.prireren.bean.SysMsgBean;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Json2BeanUtil {
	// 后台json格式数据转RecommendPicBean集合
	public static List<RecommendPicBean> json2RecommendPicBeanBeanListNew(
			String jsonStr) {
		// Created before parsing so that invalid text yields an empty list rather than an
		// exception.
		List<RecommendPicBean> recommendPicBeanList = new ArrayList<RecommendPicBean>();
		try {
			// The input must be a top-level JSON array; an object here throws at once and the
			// empty list is returned.
			JSONArray jsonArray = new JSONArray(jsonStr);
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				RecommendPicBean recommendPicBean = new RecommendPicBean();
				// getString throws when a key is missing, so a three-element array whose second
				// element lacks "picPath" returns only the first bean.
				recommendPicBean.setPicPath(jsonObj.getString("picPath"));// 形象地址
				recommendPicBean.setPartNames(jsonObj.getString("partNames"));
				recommendPicBean.setSex(jsonObj.getString("sex"));
				recommendPicBean.setZipName(jsonObj.getString("zipName"));
				recommendPicBean.setPartDataURL(jsonObj.getString("partDataURL"));
				recommendPicBean.setFlage(jsonObj.getString("flage"));
				recommendPicBeanList.add(recommendPicBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return recommendPicBeanList;
	}

	public static List<SysMsgBean> json2SysMsgBeanList(String jsonStr) {
		List<SysMsgBean> sysMsgBeanList = new ArrayList<SysMsgBean>();
		try {
			// Unlike the method above, this expects an object whose "sysMsgs" key holds the array.
			JSONArray jsonArray = new JSONObject(jsonStr)
					.getJSONArray("sysMsgs");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				SysMsgBean sysMsgBean = new SysMsgBean();
				sysMsgBean.setId(jsonObj.getInt("id"));
				sysMsgBean.setSysmsg_title(jsonObj.getString("sysmsg_title"));
				sysMsgBean.setSysmsg_content(jsonObj
						.getString("sysmsg_content"));
				sysMsgBean.setSysmsg_time(jsonObj.getString("sysmsg_time"));
				sysMsgBeanList.add(sysMsgBean);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return sysMsgBeanList;
	}

	/*
	 * json字符串转FaceDataList
	 */
	public static List<FaceDataBean> jsonStrToFaceDataList(String result) {
		Gson mGson = new Gson();
		// toString() on a String returns the same text, so its only effect is a
		// NullPointerException when result is null.
		List<FaceDataBean> faceDataList = mGson.fromJson(result.toString(),
				new TypeToken<List<FaceDataBean>>() {
				}.getType());
		return faceDataList;
	}
	/*
	 * 历史匹配记录json字符串转MatchedInfoSavedBeanList
	 */
	public static List<MatchedInfoSavedBean> strT2MatchedInfoSavedBeanList(
			String result) {
		List<MatchedInfoSavedBean> beanList = new ArrayList<MatchedInfoSavedBean>();
		try {
			JSONArray jsonArray = new JSONObject(result).getJSONArray("beanlist");
			for (int i = 0; i < jsonArray.length(); i++) {
				JSONObject jsonObj = (JSONObject) jsonArray.opt(i);
				MatchedInfoSavedBean bean = new MatchedInfoSavedBean();
				// The JSON key "msgId", not "id", supplies the bean's id.
				bean.setId(jsonObj.getInt("msgId"));
				bean.setImgURL(jsonObj.getString("imgURL"));
				bean.setIntroStr(jsonObj.getString("introStr"));
				bean.setSex(jsonObj.getString("sex"));
				bean.setType(jsonObj.getString("type"));
				bean.setFaceCombinationInfo(jsonObj
						.getString("faceCombinationInfo"));
				bean.setTimeStr(jsonObj.getString("timeStr"));
				beanList.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return beanList;
	}
	/*
	 * Level2DataBean集合从json字符串转到List
	 */
	public static List<Level2DataBean> strT2Level2DataBeanList(String result) {
		Gson gson = new Gson();
		// The anonymous TypeToken subclass carries the generic element type Gson needs to build
		// Level2DataBean items rather than maps.
		List<Level2DataBean> beanList = gson.fromJson(result,new TypeToken<List<Level2DataBean>>() {}.getType());
		return beanList;
	}
	/*
	 * Leve2OnePartAllZipBean集合从json字符串转到List
	 */
	public static List<Leve2OnePartAllZipBean> strT2Leve2OnePartAllZipBeanList(String result){
		Gson gson = new Gson();
		List<Leve2OnePartAllZipBean> beanList = gson.fromJson(result,new TypeToken<List<Leve2OnePartAllZipBean>>() {}.getType());
		return beanList;
	}
}
