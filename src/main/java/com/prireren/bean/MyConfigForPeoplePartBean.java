/*
 * String tags that locate a part's layer inside data file names, plus a global flag that switches
 * part selection to removal.
 */
package com.prireren.bean;

/**
 * 人物各部位在数据文件名中的标识，如 boy_face06_zs_k1_m1_c1_10.data 中的 face06。
 * 数字是图层顺序；任何一个标识都不会出现在别的部位的文件名中（MASK 是所有遮罩的总标识）。
 */
public class MyConfigForPeoplePartBean {

	/**
	 * The two-digit suffixes run from 01 to 20, with no 14 among the constants.
	 */
	public static final String BACGROUND = "background01";
	public static final String HAIR_BACK = "hairback02";
	public static final String SUIT_BACK = "suitback03";
	public static final String SHIRT_BACK = "shirtback04";
	public static final String SCARF_BACK = "scarfback05";
	public static final String FACE = "face06";
	public static final String SHIRT_FRONT = "shirtfront07";
	public static final String SCARF_FRONT = "scarffront08";
	/**
	 * suitgzback09 and suitback03 differ in both infix and digits, so a substring test for one
	 * never matches the other.
	 */
	public static final String SUITGZ_BACK = "suitgzback09";
	public static final String TIE = "tie10";
	public static final String BOWTIE = "bowtie11";
	public static final String SUIT_FRONT = "suitfront12";
	public static final String SUITGZ_FRONT = "suitgzfront13";
	public static final String EYE = "eye15";
	public static final String NOSE = "nose16";
	public static final String MOUTH = "mouth17";
	public static final String EYEBROW = "brow18";
	public static final String GLASSES = "glasses19";
	public static final String HAIR_FRONT = "hairfront20";

	/** 遮罩 */
	public static final String MASK = "mask";
	/**
	 * Each specific mask tag contains MASK. A test like name.contains(MASK) therefore matches all
	 * three, while these finer tags tell them apart.
	 */
	public static final String MASK_face = "mask_face";
	public static final String MASK_shirt = "mask_shirt";
	public static final String MASK_tie = "mask_tie";

	/** 为true时，选中的部件被去掉而不是切换 */
	public static boolean PARTTODELETEFLAGE = false;
}
