package unnamed;

/**
 * @desc: 锁屏界面回调
 */
public interface ScreenCallbacks {

    /** 退出锁屏界面 */
    void exit();

    /** 上传统计数据 */
    void uploadEvent(String key);

    /** 跳转设置 */
    void gotoSetting();

    void onSizeChanged(int w, int h, int oldw, int oldh);
}
