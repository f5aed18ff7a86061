/*
 * Supplies a ViewPager with a list of ready-made ad views, adding each view to the pager container
 * when its page is needed and removing it when the pager discards it. The list is replaced with
 * setData, grown with addItem, pruned with removeItemIfEmpty and emptied with destroy. Because
 * getItemPosition always answers POSITION_NONE, every notifyDataSetChanged makes the pager rebuild
 * all pages from the current list.
 */
package com.obraren.sceneadsdk.lockscreen.ui.adapter;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.obraren.sceneadsdk.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class LockScreenAdapter extends PagerAdapter {

    private List<View> mAds = new ArrayList<>();

    public void setData(List<View> views) {
        // A null list is ignored and keeps the current views, while an empty list clears them.
        if (views != null) {
            mAds.clear();
            mAds.addAll(views);
        }
    }

    public void addItem(View item) {
        mAds.add(item);
    }

    @Override
    public int getCount() {
        return mAds == null ? 0 : mAds.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = mAds.get(position);
        // A view still held by another parent is first handed to ViewUtils.removeParent. It is
        // only added when it ends up with no parent, so a view already in this container is not
        // added twice.
        if (view.getParent() != null && view.getParent() != container) {
            ViewUtils.removeParent(view);
        }
        if (view.getParent() == null) {
            container.addView(view);
        }
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        try {
            super.finishUpdate(container);
        } catch (Exception e) {
            // 忽略更新时抛出的异常
        }
    }

    /**
     * 移除没有子视图的条目
     */
    public void removeItemIfEmpty() {
        // Removing through the iterator lets items be dropped while walking the list. Only
        // ViewGroups with zero children are removed, so a view that is not a ViewGroup always
        // stays.
        ListIterator<View> items = mAds.listIterator();
        while (items.hasNext()) {
            View view = items.next();
            if (view instanceof ViewGroup) {
                if (((ViewGroup) view).getChildCount() < 1) {
                    items.remove();
                }
            }
        }
        notifyDataSetChanged();
    }

    public void destroy() {
        if (mAds != null) {
            mAds.clear();
        }
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        //此处禁止有super代码
    }

    @Override
    public Parcelable saveState() {
        return null;
    }
}
