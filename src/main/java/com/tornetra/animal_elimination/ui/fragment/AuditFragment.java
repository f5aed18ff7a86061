/*
 * Supplies a single full-size text page for the review state. The page is built in code from a
 * string resource, with fixed text and background colors.
 */
package com.tornetra.animal_elimination.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.tornetra.animal_elimination.R;

/**
 * 过审页：过审状态下代替游戏显示的页面
 */
public class AuditFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Only the inflater's context is used; nothing is inflated or attached to container, since
        // onCreateView returns the view unattached.
        TextView page = new TextView(inflater.getContext());
        page.setText(R.string.audit_page_text);
        page.setGravity(Gravity.CENTER);
        page.setTextSize(20);
        page.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        page.setBackgroundColor(Color.rgb(0xE8, 0xF5, 0xE9));
        return page;
    }
}
