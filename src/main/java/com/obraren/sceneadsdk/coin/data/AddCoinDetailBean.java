/*
 * Plain mutable bean for one coin addition: the coin amount, a business type code and an id.
 * UserInfoBean holds one as its userCoinDetail. The ints read 0 and the id reads null until set.
 */
package com.obraren.sceneadsdk.coin.data;

/**
 * 一次加金币的明细
 */
public class AddCoinDetailBean {

    private int operateCoin;
    private int businessType;
    private String id;

    public int getOperateCoin() {
        return operateCoin;
    }

    public void setOperateCoin(int operateCoin) {
        this.operateCoin = operateCoin;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
