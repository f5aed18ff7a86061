/*
 * A settings row that shows a title, an optional summary and icons, and on the right either a
 * switch or a content text. Attributes read in the constructors are applied in onFinishInflate,
 * which inflates the row layout into this view and caches its child views. For a switch row,
 * changes from the inner SwitchView are passed on to an OnItemCheckedListener. For a choice row,
 * setOptions stores the labels and values and shows the current label, and showChoiceDialog then
 * lets the user pick a new value from a single-choice dialog.
 */
package com.obraren.sceneadsdk.lockscreen.ui.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.obraren.sceneadsdk.R;
import com.obraren.sceneadsdk.util.graphics.PxUtils;
import com.obraren.sceneadsdk.view.RippleView;
import com.obraren.sceneadsdk.view.SwitchView;

public class SettingItemView extends RippleView implements SwitchView.OnCheckedChangeListener {

    private TextView titleText;
    private TextView contentText;
    private TextView summaryText;
    private ImageView titleImage;
    private ImageView iconView;
    /**
     * Labels shown in the choice dialog, kept parallel to values: the label at an index names the
     * value at the same index.
     */
    private CharSequence[] entries;
    private int[] values;
    /**
     * Position in entries and values of the current choice; it is used as the preselected item of
     * the dialog.
     */
    private int selectedIndex;
    private int selectedValue;
    private SwitchView switchView;
    private String summary;
    private String title;
    private int leftMargin;
    private boolean isSwitch;
    private int iconRes;
    private OnItemCheckedListener checkedListener;
    private float titleLeftMargin;
    private int titleIconRes;

    /**
     * This constructor does not read attributes, so the fields keep their Java defaults: no title
     * or summary, a left padding of 0 and a content row rather than a switch.
     */
    public SettingItemView(Context context) {
        super(context);
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }

    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs);
    }

    /**
     * Reads the si_* attributes into fields and applies none of them, because the child views only
     * exist after onFinishInflate; a missing left margin defaults to 8dp, and a missing icon
     * leaves 0, which later hides that image.
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SettingItemView);
        title = typedArray.getString(R.styleable.SettingItemView_si_title);
        summary = typedArray.getString(R.styleable.SettingItemView_si_summarry);
        isSwitch = typedArray.getBoolean(R.styleable.SettingItemView_si_isSwitch, isSwitch);
        leftMargin = typedArray.getDimensionPixelSize(R.styleable.SettingItemView_si_leftMargin, PxUtils.dip2px(8.0f));
        iconRes = typedArray.getResourceId(R.styleable.SettingItemView_si_icon, 0);
        titleLeftMargin = typedArray.getDimension(R.styleable.SettingItemView_si_titleLeftMargin, 0);
        titleIconRes = typedArray.getResourceId(R.styleable.SettingItemView_si_titleIcon, 0);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The row layout is inflated into this view, so the children looked up below are its
        // descendants.
        ViewGroup viewGroup = (ViewGroup) inflate(getContext(), R.layout.lc_setting_item_layout, this);

        int paddingRight = viewGroup.getPaddingRight();
        // The left padding becomes the configured margin, the top and bottom padding are set to 0,
        // and the right padding is kept.
        viewGroup.setPadding(leftMargin, 0, paddingRight, 0);

        titleText = findViewById(R.id.setting_item_title);
        summaryText = findViewById(R.id.setting_item_summary);
        iconView = findViewById(R.id.setting_item_icon);
        contentText = findViewById(R.id.setting_item_content);
        titleImage = findViewById(R.id.setting_item_title_img);
        switchView = findViewById(R.id.setting_item_switch);
        switchView.setOnCheckedChangeListener(this);

        View view = findViewById(R.id.setting_item_title_summary);
        if (view != null && view.getVisibility() != GONE) {
            // The cast requires the title and summary block to sit in a LinearLayout; its left
            // margin is set only while the block is not GONE.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) view.getLayoutParams();
            layoutParams.leftMargin = (int) titleLeftMargin;
            view.setLayoutParams(layoutParams);
        }

        if (title != null) {
            titleText.setText(title);
        }

        if (summary != null) {
            summaryText.setText(summary);
        }
        // A row shows only one of the two right-hand widgets: a switch row hides the content text,
        // and any other row hides the switch.
        if (isSwitch) {
            contentText.setVisibility(GONE);
        } else {
            switchView.setVisibility(GONE);
        }

        if (iconRes != 0) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageResource(iconRes);
        } else {
            iconView.setVisibility(GONE);
        }

        if (titleIconRes != 0) {
            titleImage.setVisibility(VISIBLE);
            titleImage.setImageResource(titleIconRes);
        } else {
            titleImage.setVisibility(GONE);
        }
    }

    /**
     * Sets the right-hand text directly, so it only works after inflation and ignores any labels
     * set through setOptions.
     */
    public void setContent(String value) {
        contentText.setText(value);
    }

    public void toggleSwitch() {
        switchView.toggle();
    }

    public void setOnCheckedChangeListener(OnItemCheckedListener listener) {
        this.checkedListener = listener;
    }

    public void setChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    /**
     * A null text hides the summary instead of clearing it; a later non-null text sets the text
     * but does not make it visible again.
     */
    public void setSummaryText(String text){
        if (summaryText != null && text != null){
            summaryText.setText(text);
        }else if (summaryText != null) {
            summaryText.setVisibility(GONE);
        }
    }

    /**
     * A null title is ignored and leaves the current text in place.
     */
    public void setTitleText(String text){
        if (titleText != null && text != null){
            titleText.setText(text);
        }
    }

    @Override
    public void onCheckedChanged(SwitchView switchView, boolean isChecked) {
        if (checkedListener != null) {
            checkedListener.onCheckedChanged(this, isChecked);
        }
    }

    /**
     * Looks up the position of selectedValue in values and shows the matching label. For example,
     * with values {10, 20, 30} and selectedValue 20, the index is 1 and entries[1] is shown.
     */
    public void setOptions(CharSequence[] entries, int[] values, int selectedValue) {
        this.entries = entries;
        this.values = values;
        this.selectedValue = selectedValue;

        selectedIndex = getValueIndex();
        contentText.setText(this.entries[selectedIndex]);
    }

    /**
     * Call setOptions first, because the dialog reads entries, values and selectedIndex; the
     * listener is called with the picked value, not with its index.
     */
    public void showChoiceDialog(final OnValueSelectedListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(title)
                .setPositiveButton(null, null)
                .setNegativeButton(android.R.string.cancel, null)
                .setSingleChoiceItems(entries, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The picked index is stored so the next dialog opens with it preselected,
                        // and the label is updated before the listener runs.
                        selectedIndex = which;
                        contentText.setText(entries[which]);
                        listener.onValueSelected(values[which]);
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackDialog(dialog,which);
                    }
                })
                .create()
                .show();
    }

    public interface OnItemCheckedListener {
        void onCheckedChanged(SettingItemView view, boolean isChecked);
    }

    public interface OnValueSelectedListener {
        void onValueSelected(int value);
    }

    private int getValueIndex() {
        return findValueIndex(selectedValue);
    }

    /**
     * Scans from the end, so if a value appears more than once, the last position wins; it returns
     * -1 when values is null or the value is absent.
     */
    private int findValueIndex(int value) {
        if (values != null) {
            for (int i = values.length - 1; i >= 0; i--) {
                if (values[i] == value) return i;
            }
        }
        return -1;
    }

}
