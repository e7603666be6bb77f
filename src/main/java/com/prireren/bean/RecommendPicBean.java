/*
 * Six strings carried between screens as a Parcelable. writeToParcel flattens them, and CREATOR
 * rebuilds the bean through the protected Parcel constructor.
 */
package com.prireren.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 推荐形象，界面间用Intent传递
 */
public class RecommendPicBean implements Parcelable {

	String picPath;		// 形象图片地址
	String partNames;	// 各部位文件名，用";"分隔
	String sex;			// boy 或 girl
	String zipName;		// 数据包文件名
	String partDataURL;	// 数据包下载地址
	String flage;		// 数据包解压后的标志文件名

	/**
	 * Used when code builds the bean by hand and fills it through the setters.
	 */
	public RecommendPicBean() {
	}

	/**
	 * Reads in exactly the order writeToParcel writes. A new field must go at the same position in
	 * both, or every later field gets the wrong value.
	 */
	protected RecommendPicBean(Parcel in) {
		picPath = in.readString();
		partNames = in.readString();
		sex = in.readString();
		zipName = in.readString();
		partDataURL = in.readString();
		flage = in.readString();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Strings may be null. writeString and readString carry null through unchanged.
		dest.writeString(picPath);
		dest.writeString(partNames);
		dest.writeString(sex);
		dest.writeString(zipName);
		dest.writeString(partDataURL);
		dest.writeString(flage);
	}

	@Override
	public int describeContents() {
		// Returns 0 because no field is a file descriptor.
		return 0;
	}

	/**
	 * Parcelable requires a public static CREATOR; the framework uses it to unparcel the bean from
	 * an Intent.
	 */
	public static final Creator<RecommendPicBean> CREATOR = new Creator<RecommendPicBean>() {
		@Override
		public RecommendPicBean createFromParcel(Parcel in) {
			return new RecommendPicBean(in);
		}

		@Override
		public RecommendPicBean[] newArray(int size) {
			// The array comes back with every slot null; the framework fills the slots.
			return new RecommendPicBean[size];
		}
	};

	public String getPicPath() {
		return picPath;
	}
	public void setPicPath(String picPath) {
		this.picPath = picPath;
	}
	public String getPartNames() {
		return partNames;
	}
	public void setPartNames(String partNames) {
		this.partNames = partNames;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getZipName() {
		return zipName;
	}
	public void setZipName(String zipName) {
		this.zipName = zipName;
	}
	public String getPartDataURL() {
		return partDataURL;
	}
	public void setPartDataURL(String partDataURL) {
		this.partDataURL = partDataURL;
	}
	public String getFlage() {
		return flage;
	}
	public void setFlage(String flage) {
		this.flage = flage;
	}
}
