/*
 * Stand-in for com.umeng.socialize.bean.SHARE_MEDIA of the Umeng share SDK (not served, a sign-in service).
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN
}
