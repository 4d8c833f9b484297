/*
 * Search bar: a search field with a clear button and an optional cancel text. With input disabled
 * (setInputEnable(false)) the field only acts as a label and a tap goes to this view's click
 * listener (e.g. to open the search screen). performLabelClick focuses the field and opens the
 * keyboard.
 */
package com.drarezo.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarezo.mobile.sdk.R;

public class McSearchView extends LinearLayout {

    public interface OnCancelListener {
        void onCancel(View view);
    }

    public interface OnClearListener {
        void onClear(View view);
    }

    private final EditText editText;
    private final TextView clearView;
    private final TextView cancelView;
    private OnCancelListener onCancelListener;
    private OnClearListener onClearListener;
    private boolean inputEnable = true;

    /** Transition name of the bar, shared by the bars of two screens in a scene transition. */
    public static final String TRANSITION_SEARCH = "mc_search_view";

    public McSearchView(Context context) {
        this(context, null);
    }

    public McSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = dp(8);
        setPadding(pad, pad / 2, pad, pad / 2);
        setTransitionName(TRANSITION_SEARCH);

        LinearLayout box = new LinearLayout(context);
        box.setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xFFF0F0F0);
        bg.setCornerRadius(dp(16));
        box.setBackground(bg);
        box.setPadding(dp(12), 0, dp(4), 0);
        addView(box, new LayoutParams(0, dp(36), 1));

        editText = new EditText(context);
        editText.setBackground(null);
        editText.setSingleLine(true);
        editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        editText.setImeOptions(EditorInfo.IME_ACTION_SEARCH);
        editText.setHint(R.string.search);
        editText.setPadding(0, 0, 0, 0);
        box.addView(editText, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));

        clearView = new TextView(context);
        clearView.setText("\u2715");
        clearView.setTextColor(Color.GRAY);
        clearView.setPadding(dp(8), 0, dp(8), 0);
        clearView.setVisibility(GONE);
        clearView.setOnClickListener(v -> {
            editText.setText("");
            if (onClearListener != null) {
                onClearListener.onClear(v);
            }
        });
        box.addView(clearView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        clearView.setGravity(Gravity.CENTER);

        cancelView = new TextView(context);
        cancelView.setText(android.R.string.cancel);
        cancelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        cancelView.setPadding(dp(12), 0, dp(4), 0);
        cancelView.setVisibility(GONE);
        cancelView.setOnClickListener(v -> {
            if (onCancelListener != null) {
                onCancelListener.onCancel(v);
            }
        });
        addView(cancelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                clearView.setVisibility(inputEnable && s.length() > 0 ? VISIBLE : GONE);
            }
        });
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    public EditText getEditText() {
        return editText;
    }

    /** false turns the field into a label: it takes no input and taps go to this view. */
    public void setInputEnable(boolean enable) {
        inputEnable = enable;
        editText.setFocusable(enable);
        editText.setFocusableInTouchMode(enable);
        editText.setCursorVisible(enable);
        editText.setOnClickListener(enable ? null : v -> performClick());
        if (!enable) {
            clearView.setVisibility(GONE);
        }
    }

    public void showCancelButton(boolean show) {
        cancelView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void setOnClearListener(OnClearListener listener) {
        this.onClearListener = listener;
    }

    /** Focuses the field and shows the keyboard, as a tap on the field would. */
    /** This bar's views with their transition names, for a shared-element activity start. */
    public java.util.List<Pair<View, String>> getPairs() {
        return java.util.Collections.singletonList(Pair.create((View) this, TRANSITION_SEARCH));
    }

    public void performLabelClick() {
        if (!inputEnable) {
            performClick();
            return;
        }
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }
}
