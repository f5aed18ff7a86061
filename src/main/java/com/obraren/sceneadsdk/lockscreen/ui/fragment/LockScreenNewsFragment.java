/*
 * Shows a paged news feed on the lock screen inside a pull-to-refresh layout. initData registers
 * for EventBus events and requests page 1; scrolling near the bottom requests the next page, and a
 * pull refresh requests page 1 again. Every request goes through loadData, which allows one
 * request at a time through mIsLoadDataIng. The list listener clears that flag, appends or
 * replaces the adapter data and turns refresh back on. Clicking a guide ad requests an award
 * through NewsManager, and the award listener marks the clicked item and opens a winning dialog.
 */
package com.obraren.sceneadsdk.lockscreen.ui.fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.WinningDialog.data.GeneralWinningDialogBean;
import com.obraren.sceneadsdk.base.BaseFragment;
import com.obraren.sceneadsdk.coin.data.AddCoinDetailBean;
import com.obraren.sceneadsdk.coin.data.UserInfoBean;
import com.obraren.sceneadsdk.core.SceneAdSdk;
import com.obraren.sceneadsdk.news.home.adapter.NewsListAdapter;
import com.obraren.sceneadsdk.news.home.data.NewsListData;
import com.obraren.sceneadsdk.util.ViewUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.AddAwardListener;
import unnamed.AddGuideCoinEvent;
import unnamed.GetNewsListListener;
import unnamed.IntentExtras;
import unnamed.NewsManager;
import unnamed.NewsNavigator;
import unnamed.OnRefreshListener;
import unnamed.RefreshLayout;

public class LockScreenNewsFragment extends BaseFragment implements OnRefreshListener {

    //<editor-fold desc="页面状态">
    private SmartRefreshLayout mSmartRefreshLayout;
    private RecyclerView mRecyclerView;
    private NewsListAdapter mNewsListAdapter;
    private LinearLayoutManager mLinearLayoutManager;
    private TextView mTvUpdateNews;
    private View mFooterView;
    private View mPageLoadingView;
    //当前加载数据的页码
    private int mCurrentPageIndex = 1;
    //当前是否正在加载数据
    private boolean mIsLoadDataIng;
    //当前点击引导广告位置,如果-1表示没点击任何广告。
    private int mClickGuideAdPosition = -1;
    //本次加载是否由下拉刷新触发
    private boolean isRefresh;
    //上报来源
    private final String mOpenFrom = "Lock";
    //</editor-fold>

    @Override
    protected int getLayoutId() {
        return R.layout.sceneadsdk_lock_news_list_fragment;
    }

    @Override
    protected void initView() {
        // Inflated with mRootView only for its layout params and not attached. The adapter shows
        // it as the list footer, which stays hidden except while a next page loads.
        mFooterView = LayoutInflater.from(getActivity()).inflate(R.layout.sceneadsdk_news_load_more_item, mRootView, false);
        ViewUtils.hide(mFooterView);
        mTvUpdateNews = findViewById(R.id.tv_update_news);
        mSmartRefreshLayout = findViewById(R.id.news_list_refreshLayout);
        // Pull refresh stays off until the first load finishes; both list callbacks turn it back
        // on.
        mSmartRefreshLayout.setEnableRefresh(false);
        mSmartRefreshLayout.setOnRefreshListener(this);
        mPageLoadingView = findViewById(R.id.news_page_pageloading);
        mRecyclerView = findViewById(R.id.news_home_recycle_view);
        initRecycleView();
    }

    @Override
    protected void initData() {
        // This registration pairs with the unregister in onDestroy; handleAddGuideCoin only
        // receives events in between.
        EventBus.getDefault().register(this);
        showPageLoading();
        loadData(1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The adapter is destroyed and set to null, and the refresh layout's listener is cleared.
        EventBus.getDefault().unregister(this);
        if (mNewsListAdapter != null) {
            mNewsListAdapter.destroy();
            mNewsListAdapter = null;
        }
        if (mSmartRefreshLayout != null) {
            mSmartRefreshLayout.setOnRefreshListener(null);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // The flag is set even if the fragment is gone. showUpdateNewsCount reads and clears it
        // only after page 1 loads successfully.
        isRefresh = true;
        if (isDestroy()) {
            return;
        }
        loadData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleAddGuideCoin(AddGuideCoinEvent event) {
        if (isDestroy()) {
            return;
        }
        // Only events of type 1 count. Once the guide click count reaches the maximum, all guide
        // ad items are removed; otherwise the list is redrawn only while the fragment is not
        // marked visible to the user.
        if (event != null && event.getType() == 1) {
            NewsManager manager = NewsManager.getInstance(getContext());
            if (manager.getGuideClickCount() >= manager.getMaxGuideClickCount()) {
                //当达到最大的点击次数时，将当前的引导广告删除
                mNewsListAdapter.removeAllGuideClickAdItem();
            } else {
                if (mNewsListAdapter != null && !getUserVisibleHint()) {
                    mNewsListAdapter.notifyDataSetChanged();
                }
            }
        }
    }


    private void initRecycleView() {
        mLinearLayoutManager = new LinearLayoutManager(getContext());
        mNewsListAdapter = new NewsListAdapter(requireContext());
        mNewsListAdapter.setFooterView(mFooterView);
        mNewsListAdapter.setNormalItemClickListener(new NewsListAdapter.OnNewsItemClickListener() {
            @Override
            public void onItemClick(NewsListData.NewsItemData item, int position) {
                if (item == null) {
                    return;
                }
                // Item types other than 0, 3 and 1 do nothing.
                switch (item.getType()) {
                    case 0:
                        //点击新闻
                        NewsNavigator.openNewsUrl(getContext(), item.getUrl(), position, mOpenFrom, getTabName(), NewsManager.buildStatData(item));
                        break;
                    //点击引导广告
                    case 3:
                        showLoadingDialog();
                        // Stored so the award callback knows which item to update; a second click
                        // before the reply arrives overwrites it.
                        mClickGuideAdPosition = position;
                        NewsManager.getInstance(getContext()).requestAddAward(mAddAwardListener);
                        break;
                    //点击渠道广告
                    case 1:
                        IntentExtras.openAd(getContext(), item.getNewsAdInfo());
                        break;
                    default:
                        break;
                }
            }
        });
        mRecyclerView.setAdapter(mNewsListAdapter);
        // Item animations are off, so added or removed rows change without a transition.
        mRecyclerView.setAnimation(null);
        mRecyclerView.setItemAnimator(null);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                //滑动到底部，如果滑动距离小于0，表示往上滑不去加载更多
                if (mLinearLayoutManager.findLastVisibleItemPosition() + 1 + 3 >= mLinearLayoutManager.getItemCount()
                        && dy > 0 && !mIsLoadDataIng) {
                    loadData(mCurrentPageIndex + 1);
                    ViewUtils.show(mFooterView);
                }
            }

        });
    }

    /**
     * 加载分页列表数据
     */
    private void loadData(int pageIndex) {
        // A second request while one is pending is dropped, not queued.
        if (mIsLoadDataIng) {
            return;
        }
        // Page 1 passes 0 as the count; later pages pass how many normal items the adapter already
        // holds.
        int statNewCount = 0;
        if (pageIndex != 1 && mNewsListAdapter != null) {
            statNewCount = mNewsListAdapter.getNormalItemSize();
        }
        NewsManager manager = NewsManager.getInstance(getContext());
        manager.loadNewsList(pageIndex, statNewCount, mGetNewsListListener);
        mIsLoadDataIng = true;
        // Turning pull refresh off while a later page loads keeps a page 1 reload from overlapping
        // it; the callbacks turn it on again.
        if (pageIndex > 1) {
            //加载更多时禁用下拉刷新
            mSmartRefreshLayout.setEnableRefresh(false);
        }
    }

    /**
     * 显示刷新资讯数量
     */
    private void showUpdateNewsCount(final List<NewsListData.NewsItemData> list) {
        //只有下拉刷新时才显示更新数量
        if (!isRefresh) {
            return;
        }
        // Cleared at once so only the first page 1 result after a pull shows the banner.
        isRefresh = false;
        mTvUpdateNews.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Counts the items without ad info after a one-second delay, then hides the banner
                // two seconds after showing it. Example: 10 items, 2 of which carry ad info, show
                // a count of 8.
                int newCount = 0;
                for (NewsListData.NewsItemData item : list) {
                    if (item.getNewsAdInfo() == null) {
                        newCount++;
                    }
                }
                mTvUpdateNews.setVisibility(View.VISIBLE);
                mTvUpdateNews.setText(String.format("为您推荐%d条新内容", newCount));
                mTvUpdateNews.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mTvUpdateNews.setVisibility(View.GONE);
                    }
                }, 2000);
            }
        }, 1000);

    }

    /**
     * 显示页面loading
     */
    private void showPageLoading() {
        ViewUtils.show(mPageLoadingView);
    }

    /**
     * 隐藏页面loading
     */
    private void hidePageLoading() {
        ViewUtils.hide(mPageLoadingView);
    }

    /**
     * 领取奖励回调
     */
    private final AddAwardListener mAddAwardListener = new AddAwardListener() {
        @Override
        public void onAwardSuccess(UserInfoBean user) {
            if (isDestroy()) {
                return;
            }
            hideLoadingDialog();
            // A position of -1 means no guide ad click is pending, so no item is marked.
            if (mNewsListAdapter != null && mClickGuideAdPosition > -1) {
                mNewsListAdapter.onAddGuideCoinSuccess(mClickGuideAdPosition);
            }
            //本次广告点击完毕，重置广告位置
            mClickGuideAdPosition = -1;
            // Without coin details the item is still marked, but no dialog opens.
            if (user == null || user.getUserCoinDetail() == null) {
                return;
            }
            AddCoinDetailBean coinDetailBean = user.getUserCoinDetail();
            // The dialog takes its reward amount and ids from the coin detail and its business
            // type from the user; the remaining fields are fixed for this news source.
            GeneralWinningDialogBean generalWinningDialogBean = new GeneralWinningDialogBean();
            generalWinningDialogBean.setReward(coinDetailBean.getOperateCoin());
            generalWinningDialogBean.setFromTitle("天天抽豪礼");
            generalWinningDialogBean.setBusinessType(user.getDoubleBusinessType());
            generalWinningDialogBean.setCoinDetailType(coinDetailBean.getBusinessType());
            generalWinningDialogBean.setCoinDetailId(coinDetailBean.getId());
            generalWinningDialogBean.setIsShowDoubleBtn(1);
            generalWinningDialogBean.setPosition("51");
            generalWinningDialogBean.setIsShowMoreBtn(0);
            generalWinningDialogBean.setStartFrom("新闻");
            generalWinningDialogBean.setCoinFrom("新闻点击阅读");
            generalWinningDialogBean.setMoreBtnJumpType(-1);
            generalWinningDialogBean.setIsShowAd(1);
            generalWinningDialogBean.setFlowPosition("37");
            SceneAdSdk.showGeneralWinningDialog(generalWinningDialogBean);
        }

        @Override
        public void onAwardFailed(String message) {
            if (isDestroy()) {
                return;
            }
            hideLoadingDialog();
        }
    };

    /**
     * 获取新闻列表回调
     */
    private final GetNewsListListener mGetNewsListListener = new GetNewsListListener() {

        @Override
        public void onLoadSuccess(NewsListData data, int pageIndex) {
            if (isDestroy()) {
                return;
            }
            // The page index and loading flag are set before the data check. An empty or null
            // reply therefore still counts as the page loaded, and the next scroll asks for the
            // page after it.
            mCurrentPageIndex = pageIndex;
            mIsLoadDataIng = false;
            if (data != null && data.getData() != null) {
                // Later pages are appended; page 1 replaces the list, whether it came from the
                // first load or from a pull refresh.
                if (pageIndex > 1) {
                    //加载下一页
                    mNewsListAdapter.addData(data.getData());
                } else {
                    mNewsListAdapter.setData(data.getData());
                    //显示刷新个数信息
                    showUpdateNewsCount(data.getData());
                }
            }
            //隐藏loading并显示列表
            hidePageLoading();
            mSmartRefreshLayout.setEnableRefresh(true);
            mSmartRefreshLayout.finishRefresh();
            ViewUtils.hide(mFooterView);
            findViewById(R.id.view_scroll_view).setVisibility(View.VISIBLE);
            // One page report is sent per successful load, using the page just received.
            NewsManager.getInstance(getContext()).reportNewsPage(getTabName(), mCurrentPageIndex, mOpenFrom);
        }

        @Override
        public void onLoadFailed(String message) {
            // A failure leaves mCurrentPageIndex unchanged, so the next scroll near the bottom
            // requests the same page again.
            mIsLoadDataIng = false;
            //隐藏loading界面
            hidePageLoading();
            mSmartRefreshLayout.setEnableRefresh(true);
            mSmartRefreshLayout.finishRefresh();
            ViewUtils.hide(mFooterView);
        }
    };
}
