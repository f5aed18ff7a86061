/*
 * Immutable request body with a user id, name, open id, gender and image URL for binding after
 * authorization. Each field is fixed by the constructor and only read back through getters.
 */
package com.tornetra.animal_elimination.http.bean;

/**
 * 微信授权后的登录请求
 */
public class BindWechatRequest {

    private final String uid;
    private final String name;
    private final String openId;
    private final String gender;
    private final String imgUrl;

    /**
     * No argument is checked, so null values pass straight into the request.
     */
    public BindWechatRequest(String uid, String name, String openId, String gender, String imgUrl) {
        this.uid = uid;
        this.name = name;
        this.openId = openId;
        this.gender = gender;
        this.imgUrl = imgUrl;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getOpenId() {
        return openId;
    }

    public String getGender() {
        return gender;
    }

    public String getImgUrl() {
        return imgUrl;
    }
}
