package com.prireren.bean;

/**
 * 人物身上的一张部位图片（MatchYourFaceActivity 的加载任务只用作结果类型）
 */
public class OnPicBean {
}
