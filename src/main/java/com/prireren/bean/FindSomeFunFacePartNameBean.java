/*
 * Serializable holder for one randomly combined figure. It has a sex plus one file path per layer,
 * and each layer's path is read and set on its own. Front and back variants, and masks, are
 * separate fields, so each layer is set or left empty independently. All fields are plain
 * non-transient strings, so all of them travel when the object is serialized, for example as a
 * Serializable extra.
 */
package com.prireren.bean;

/**
 * 随机组合的一个人物：各部位数据文件的路径。
 * 没选中的部位是空串（不是null），显示时 new File("") 读不到图片，该层就为空。
 */
public class FindSomeFunFacePartNameBean implements java.io.Serializable {

	/**
	 * The only field with no default, so it stays null until setSex is called.
	 */
	String sex;	// 性别 boy/girl
	String backgroundDataPath = "";	// 背景
	String faceDataPath = "";	// 脸
	/**
	 * A mask is kept apart from its part, so clearing the face path does not clear this one, and
	 * the reverse.
	 */
	String face_mask_DataPath = "";	// 脸的遮罩
	String eyeDataPath = "";	// 眼睛
	String browDataPath = "";	// 眉毛
	String noseDataPath = "";	// 鼻子
	String mouthDataPath = "";	// 嘴巴
	/**
	 * Suit front and back are separate layers. In MyConfigForPeoplePartBean the back tag has a
	 * lower layer number than the front one (suitback03 against suitfront12).
	 */
	String suitFrontDataPath = "";	// 西装前
	String suitBackDataPath = "";	// 西装后
	String shirtFrontDataPath = "";	// 衬衣前
	String shirtBackDataPath = "";	// 衬衣后
	/**
	 * Like the face mask, this is set independently of the shirt front and back paths.
	 */
	String shirt_mask_DataPath = "";	// 衬衣遮罩
	/**
	 * Hair is split the same way. hairback02 is among the lowest layers and hairfront20 is the
	 * highest tag listed.
	 */
	String hairFrontDataPath = "";	// 头发前
	String hairBackDataPath = "";	// 头发后
	String glassesDataPath = "";	// 眼镜
	String tieDataPath = "";	// 领带
	/**
	 * The tie mask is independent of tieDataPath. Setting a tie does not fill in its mask.
	 */
	String tie_mask_DataPath = "";	// 领带遮罩
	/**
	 * Nothing here stops both tie and bowtie from being set. Which of them is drawn is up to the
	 * reader of this bean.
	 */
	String bowtieDataPath = "";	// 领结
	/**
	 * Scarf front and back are separate layers, tagged scarffront08 and scarfback05 in
	 * MyConfigForPeoplePartBean.
	 */
	String scarfFrontDataPath = "";	// 领巾前
	String scarfBackDataPath = "";	// 领巾后

	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBackgroundDataPath() {
		return backgroundDataPath;
	}
	/**
	 * The setters store whatever is passed. A null replaces the empty-string default, so readers
	 * would then see null for that layer.
	 */
	public void setBackgroundDataPath(String backgroundDataPath) {
		this.backgroundDataPath = backgroundDataPath;
	}
	public String getFaceDataPath() {
		return faceDataPath;
	}
	public void setFaceDataPath(String faceDataPath) {
		this.faceDataPath = faceDataPath;
	}
	public String getFace_mask_DataPath() {
		return face_mask_DataPath;
	}
	public void setFace_mask_DataPath(String face_mask_DataPath) {
		this.face_mask_DataPath = face_mask_DataPath;
	}
	public String getEyeDataPath() {
		return eyeDataPath;
	}
	public void setEyeDataPath(String eyeDataPath) {
		this.eyeDataPath = eyeDataPath;
	}
	public String getBrowDataPath() {
		return browDataPath;
	}
	public void setBrowDataPath(String browDataPath) {
		this.browDataPath = browDataPath;
	}
	public String getNoseDataPath() {
		return noseDataPath;
	}
	public void setNoseDataPath(String noseDataPath) {
		this.noseDataPath = noseDataPath;
	}
	public String getMouthDataPath() {
		return mouthDataPath;
	}
	public void setMouthDataPath(String mouthDataPath) {
		this.mouthDataPath = mouthDataPath;
	}
	public String getSuitFrontDataPath() {
		return suitFrontDataPath;
	}
	public void setSuitFrontDataPath(String suitFrontDataPath) {
		this.suitFrontDataPath = suitFrontDataPath;
	}
	public String getSuitBackDataPath() {
		return suitBackDataPath;
	}
	public void setSuitBackDataPath(String suitBackDataPath) {
		this.suitBackDataPath = suitBackDataPath;
	}
	public String getShirtFrontDataPath() {
		return shirtFrontDataPath;
	}
	public void setShirtFrontDataPath(String shirtFrontDataPath) {
		this.shirtFrontDataPath = shirtFrontDataPath;
	}
	public String getShirtBackDataPath() {
		return shirtBackDataPath;
	}
	public void setShirtBackDataPath(String shirtBackDataPath) {
		this.shirtBackDataPath = shirtBackDataPath;
	}
	public String getShirt_mask_DataPath() {
		return shirt_mask_DataPath;
	}
	public void setShirt_mask_DataPath(String shirt_mask_DataPath) {
		this.shirt_mask_DataPath = shirt_mask_DataPath;
	}
	public String getHairFrontDataPath() {
		return hairFrontDataPath;
	}
	public void setHairFrontDataPath(String hairFrontDataPath) {
		this.hairFrontDataPath = hairFrontDataPath;
	}
	public String getHairBackDataPath() {
		return hairBackDataPath;
	}
	public void setHairBackDataPath(String hairBackDataPath) {
		this.hairBackDataPath = hairBackDataPath;
	}
	public String getGlassesDataPath() {
		return glassesDataPath;
	}
	public void setGlassesDataPath(String glassesDataPath) {
		this.glassesDataPath = glassesDataPath;
	}
	public String getTieDataPath() {
		return tieDataPath;
	}
	public void setTieDataPath(String tieDataPath) {
		this.tieDataPath = tieDataPath;
	}
	public String getTie_mask_DataPath() {
		return tie_mask_DataPath;
	}
	public void setTie_mask_DataPath(String tie_mask_DataPath) {
		this.tie_mask_DataPath = tie_mask_DataPath;
	}
	public String getBowtieDataPath() {
		return bowtieDataPath;
	}
	public void setBowtieDataPath(String bowtieDataPath) {
		this.bowtieDataPath = bowtieDataPath;
	}
	public String getScarfFrontDataPath() {
		return scarfFrontDataPath;
	}
	public void setScarfFrontDataPath(String scarfFrontDataPath) {
		this.scarfFrontDataPath = scarfFrontDataPath;
	}
	public String getScarfBackDataPath() {
		return scarfBackDataPath;
	}
	public void setScarfBackDataPath(String scarfBackDataPath) {
		this.scarfBackDataPath = scarfBackDataPath;
	}
}
