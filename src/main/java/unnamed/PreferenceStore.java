/*
 * Declares the persisted lock-screen settings: switches, style and article numbers, click times
 * stored under caller keys, and a cached priority string. PriorityManager saves the parsed
 * priority list here as a JSON array string and reads it back on start.
 */
package unnamed;

/**
 * @desc: 与锁屏模块进行对接的类， 实现该类的接口
 */
public interface PreferenceStore {

    boolean isTempWarnEnabled();

    void setTempWarnEnabled(boolean enabled);

    boolean isLockScreenOpen();

    void setLockScreenOpen(boolean open);

    void setShowLockWelfareEntrance(boolean show);

    boolean isShowLockWelfareEntrance();

    int getLockScreenStyle();

    void setLockScreenArticle(int article);

    /**
     * Pairs with getClickTime; the caller chooses the key, such as a PreferenceKeys value.
     */
    void saveClickTime(String key);

    long getClickTime(String key);

    void setLockScreenCanShow(boolean canShow);

    boolean isLockScreenCanShow();

    int getLockScreenArticle();

    /**
     * Pairs with getLockScreenStyle.
     */
    void setLockScreenStyle(int style);

    /** 缓存优先级数据 */
    void setPriorityData(String json);

    /**
     * 已缓存的优先级数据
     *
     * @return 内容
     */
    String getPriorityData();
}
