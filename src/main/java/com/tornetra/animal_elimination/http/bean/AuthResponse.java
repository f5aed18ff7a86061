/*
 * Holds the access token returned by the login reply, stored and read through one setter and
 * getter pair.
 */
package com.tornetra.animal_elimination.http.bean;

/**
 * 微信登录的响应数据
 */
public class AuthResponse {

    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
}
