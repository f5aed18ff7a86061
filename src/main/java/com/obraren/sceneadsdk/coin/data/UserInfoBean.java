/*
 * Plain bean that pairs one AddCoinDetailBean with a doubleBusinessType int code. userCoinDetail
 * stays null until it is set, so readers must check it before use.
 */
package com.obraren.sceneadsdk.coin.data;

/**
 * 领取奖励后返回的用户金币信息
 */
public class UserInfoBean {

    private AddCoinDetailBean userCoinDetail;
    private int doubleBusinessType;

    public AddCoinDetailBean getUserCoinDetail() {
        return userCoinDetail;
    }

    public void setUserCoinDetail(AddCoinDetailBean userCoinDetail) {
        this.userCoinDetail = userCoinDetail;
    }

    public int getDoubleBusinessType() {
        return doubleBusinessType;
    }

    public void setDoubleBusinessType(int doubleBusinessType) {
        this.doubleBusinessType = doubleBusinessType;
    }
}
