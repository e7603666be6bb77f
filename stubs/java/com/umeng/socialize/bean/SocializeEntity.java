/*
 * Stand-in for the Umeng social SDK (sign-in and share), written from this app's callers. No
 * platform account exists on this machine unless a test gives one through
 * UMServiceFactory.standInAccount; without one, authorisation reports an error and sharing fails.
 */
package com.umeng.socialize.bean;

/** 分享回调里带回的实体；本应用不读取其内容 */
public class SocializeEntity {
}
