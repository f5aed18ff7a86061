/*
 * Shows news items as styled TextViews chosen by each item's type, with an optional footer view as
 * the last row. setData replaces the list, addData appends to it, onAddGuideCoinSuccess marks the
 * item at a position as claimed (only type-3 rows display this), and a click reports the item and
 * its position to the listener. setFooterView sends no notification, so a footer set later appears
 * only after the next refresh.
 */
package com.obraren.sceneadsdk.news.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obraren.sceneadsdk.news.home.data.NewsListData;
import com.obraren.sceneadsdk.util.graphics.PxUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * 资讯列表: 新闻、渠道广告和引导广告各一行文字, 最后是加载更多的 footer
 */
public class NewsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;

    private final Context mContext;
    private final List<NewsListData.NewsItemData> mData = new ArrayList<>();
    /**
     * 已领取奖励的引导广告
     */
    private final Set<NewsListData.NewsItemData> mRewarded = new HashSet<>();
    private View mFooterView;
    private OnNewsItemClickListener mListener;

    public NewsListAdapter(Context context) {
        mContext = context;
    }

    public void setFooterView(View footerView) {
        mFooterView = footerView;
    }

    public void setNormalItemClickListener(OnNewsItemClickListener listener) {
        mListener = listener;
    }

    public void setData(List<NewsListData.NewsItemData> data) {
        mData.clear();
        // Rewarded marks are the item objects themselves, matched by identity because NewsItemData
        // defines no equals, so a new page drops them together with the old items.
        mRewarded.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void addData(List<NewsListData.NewsItemData> data) {
        int start = mData.size();
        mData.addAll(data);
        // Start is the old size, which is also where the footer sat, so the footer moves down
        // below the new rows.
        notifyItemRangeInserted(start, data.size());
    }

    /**
     * 列表中的资讯条数 (不含 footer)
     */
    public int getNormalItemSize() {
        return mData.size();
    }

    public void onAddGuideCoinSuccess(int position) {
        // Out-of-range positions are ignored; the marked row shows "(已领取)" when it is rebound.
        if (position >= 0 && position < mData.size()) {
            mRewarded.add(mData.get(position));
            notifyItemChanged(position);
        }
    }

    public void removeAllGuideClickAdItem() {
        for (Iterator<NewsListData.NewsItemData> it = mData.iterator(); it.hasNext(); ) {
            // Type 3 marks guide ads. The iterator's remove filters the list in place without a
            // ConcurrentModificationException, and the full refresh covers removals spread across
            // the list.
            if (it.next().getType() == 3) {
                it.remove();
            }
        }
        notifyDataSetChanged();
    }

    public void destroy() {
        mListener = null;
        mData.clear();
        mRewarded.clear();
    }

    @Override
    public int getItemCount() {
        // The footer, when set, is one extra row after the data, so getItemViewType treats any
        // position at or past mData.size() as the footer.
        return mData.size() + (mFooterView == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        return position < mData.size() ? TYPE_ITEM : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new RecyclerView.ViewHolder(mFooterView) {
            };
        }
        TextView title = new TextView(mContext);
        int padding = PxUtils.dip2px(12);
        title.setPadding(padding, padding, padding, padding);
        title.setTextSize(16);
        title.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(title) {
        };
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time because holders are recycled; NO_POSITION
                // (-1), returned while a layout is pending, fails the range check.
                int position = holder.getAdapterPosition();
                if (mListener != null && position >= 0 && position < mData.size()) {
                    mListener.onItemClick(mData.get(position), position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_FOOTER) {
            return;
        }
        NewsListData.NewsItemData item = mData.get(position);
        TextView title = (TextView) holder.itemView;
        // A null title shows as empty. Type 1 gets a blue 广告 prefix, type 3 an orange suffix
        // telling whether its reward was claimed, and any other type plain dark text.
        String text = item.getTitle() == null ? "" : item.getTitle();
        if (item.getType() == 1) {
            title.setTextColor(Color.rgb(0x1E, 0x6F, 0xD9));
            title.setText("广告 · " + text);
        } else if (item.getType() == 3) {
            title.setTextColor(Color.rgb(0xE5, 0x7A, 0x00));
            title.setText(text + (mRewarded.contains(item) ? " (已领取)" : " (点击领金币)"));
        } else {
            title.setTextColor(Color.rgb(0x22, 0x22, 0x22));
            title.setText(text);
        }
    }

    public interface OnNewsItemClickListener {
        void onItemClick(NewsListData.NewsItemData item, int position);
    }
}
