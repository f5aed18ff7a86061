/*
 * Exposes one call, finishRefresh, to end a refresh in progress.
 */
package unnamed;

/**
 * 下拉刷新布局
 */
public interface RefreshLayout {

    void finishRefresh();
}
