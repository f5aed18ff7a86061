/*
 * Plain mutable bean for the general winning dialog. SceneAdSdk.showGeneralWinningDialog puts
 * fromTitle in the dialog title and reward in the message, followed by the params' reward unit, or
 * 金币 when that unit is empty. For example, reward 100 gives "恭喜获得 100 金币". Int fields read 0 and
 * strings read null until they are set.
 */
package com.obraren.sceneadsdk.WinningDialog.data;

/**
 * 通用中奖弹窗的数据, 由 SceneAdSdk.showGeneralWinningDialog 展示
 */
public class GeneralWinningDialogBean {

    /**
     * Printed as a plain int, so zero or a negative value appears as it is.
     */
    private int reward;
    /**
     * If this is null, the dialog has no title.
     */
    private String fromTitle;
    private int businessType;
    private int coinDetailType;
    private String coinDetailId;
    /**
     * The isShow* and isShowAd flags are ints, not booleans; the bean accepts any value and checks
     * none.
     */
    private int isShowDoubleBtn;
    private String position;
    private int isShowMoreBtn;
    private String startFrom;
    private String coinFrom;
    private int moreBtnJumpType;
    private int isShowAd;
    private String flowPosition;

    public int getReward() {
        return reward;
    }

    public void setReward(int reward) {
        this.reward = reward;
    }

    public String getFromTitle() {
        return fromTitle;
    }

    public void setFromTitle(String fromTitle) {
        this.fromTitle = fromTitle;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public int getCoinDetailType() {
        return coinDetailType;
    }

    public void setCoinDetailType(int coinDetailType) {
        this.coinDetailType = coinDetailType;
    }

    public String getCoinDetailId() {
        return coinDetailId;
    }

    public void setCoinDetailId(String coinDetailId) {
        this.coinDetailId = coinDetailId;
    }

    /**
     * Returns the int exactly as set; the reader decides which values count as on.
     */
    public int getIsShowDoubleBtn() {
        return isShowDoubleBtn;
    }

    public void setIsShowDoubleBtn(int isShowDoubleBtn) {
        this.isShowDoubleBtn = isShowDoubleBtn;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public int getIsShowMoreBtn() {
        return isShowMoreBtn;
    }

    public void setIsShowMoreBtn(int isShowMoreBtn) {
        this.isShowMoreBtn = isShowMoreBtn;
    }

    public String getStartFrom() {
        return startFrom;
    }

    public void setStartFrom(String startFrom) {
        this.startFrom = startFrom;
    }

    public String getCoinFrom() {
        return coinFrom;
    }

    public void setCoinFrom(String coinFrom) {
        this.coinFrom = coinFrom;
    }

    public int getMoreBtnJumpType() {
        return moreBtnJumpType;
    }

    public void setMoreBtnJumpType(int moreBtnJumpType) {
        this.moreBtnJumpType = moreBtnJumpType;
    }

    public int getIsShowAd() {
        return isShowAd;
    }

    public void setIsShowAd(int isShowAd) {
        this.isShowAd = isShowAd;
    }

    /**
     * Like position, this is a free-form string that is neither parsed nor checked here.
     */
    public String getFlowPosition() {
        return flowPosition;
    }

    public void setFlowPosition(String flowPosition) {
        this.flowPosition = flowPosition;
    }
}
