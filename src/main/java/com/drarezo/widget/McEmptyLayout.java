/*
 * Empty-state view: an image, a tip text and an optional retry button. bindTarget places it next to
 * a list view; bindAdapter then shows it (and hides the list) whenever the adapter is empty. Before
 * it is shown the OnShowListener may change the appearance. A click on the button is a click on
 * this layout, so callers set their retry action with setOnClickListener.
 */
package com.drarezo.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class McEmptyLayout extends LinearLayout {

    public interface OnShowListener {
        void onShow(McEmptyLayout layout, int state);
    }

    /** Routes every change notification to onChanged. */
    public abstract static class SimpleAdapterDataObserver extends RecyclerView.AdapterDataObserver {
        @Override
        public abstract void onChanged();

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, @Nullable Object payload) {
            onChanged();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            onChanged();
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            onChanged();
        }
    }

    private final ImageView imageView;
    private final TextView textView;
    private final Button button;
    private final SparseArray<CharSequence> stateTexts = new SparseArray<>();
    private final SparseArray<Integer> stateImages = new SparseArray<>();
    private final SparseArray<android.graphics.drawable.Drawable> stateDrawables = new SparseArray<>();
    private int state;
    private View target;
    private RecyclerView.Adapter<?> adapter;
    private OnShowListener onShowListener;
    private android.widget.Adapter listAdapter;
    private final android.database.DataSetObserver listObserver = new android.database.DataSetObserver() {
        @Override
        public void onChanged() {
            update();
        }

        @Override
        public void onInvalidated() {
            update();
        }
    };
    private final RecyclerView.AdapterDataObserver observer = new SimpleAdapterDataObserver() {
        @Override
        public void onChanged() {
            update();
        }
    };

    public McEmptyLayout(Context context) {
        this(context, null);
    }

    public McEmptyLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        int pad = dp(24);
        setPadding(pad, pad, pad, pad);
        imageView = new ImageView(context);
        addView(imageView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.GRAY);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(12);
        addView(textView, lp);
        button = new Button(context);
        button.setVisibility(GONE);
        button.setOnClickListener(v -> performClick());
        LayoutParams blp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        blp.topMargin = dp(12);
        addView(button, blp);
    }

    private int dp(int v) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    /** Creates an empty layout in the target's parent, right after the target, with its layout params. */
    public static McEmptyLayout bindTarget(View target) {
        McEmptyLayout layout = new McEmptyLayout(target.getContext());
        layout.target = target;
        layout.setVisibility(GONE);
        if (target.getParent() instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) target.getParent();
            ViewGroup.LayoutParams lp = target.getLayoutParams();
            if (lp instanceof android.widget.FrameLayout.LayoutParams) { // its own copy, so resize() leaves the target's size
                lp = new android.widget.FrameLayout.LayoutParams((android.widget.FrameLayout.LayoutParams) lp);
            } else if (lp != null) { // other parents: also its own copy, of the same type where possible
                lp = copyParams(lp);
            }
            parent.addView(layout, parent.indexOfChild(target) + 1, lp != null ? lp
                    : new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return layout;
    }

    private static ViewGroup.LayoutParams copyParams(ViewGroup.LayoutParams lp) {
        try {
            return lp.getClass().getConstructor(lp.getClass()).newInstance(lp);
        } catch (Exception e) {
            return lp instanceof ViewGroup.MarginLayoutParams
                    ? new ViewGroup.MarginLayoutParams((ViewGroup.MarginLayoutParams) lp)
                    : new ViewGroup.LayoutParams(lp);
        }
    }

    /** Watches the adapter: empty shows this layout, non-empty shows the target. */
    public McEmptyLayout bindAdapter(RecyclerView.Adapter<?> adapter) {
        if (this.adapter != null) {
            try {
                this.adapter.unregisterAdapterDataObserver(observer);
            } catch (IllegalStateException ignored) {
            }
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(observer);
        }
        return this;
    }

    /** Same as bindAdapter for a list view's adapter (ListView, sticky-header lists). */
    public McEmptyLayout bindAdapter(android.widget.Adapter adapter) {
        if (listAdapter != null) {
            try {
                listAdapter.unregisterDataSetObserver(listObserver);
            } catch (IllegalStateException ignored) {
            }
        }
        listAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(listObserver);
        }
        return this;
    }

    private void update() {
        if (adapter == null && listAdapter == null) {
            return;
        }
        if ((adapter != null ? adapter.getItemCount() : listAdapter.getCount()) == 0) {
            if (onShowListener != null) {
                onShowListener.onShow(this, state);
            }
            setVisibility(VISIBLE);
            if (target != null) {
                target.setVisibility(GONE);
            }
        } else {
            requestShowTargetView();
        }
    }

    /** Hides this layout and shows the bound target. */
    public McEmptyLayout requestShowTargetView() {
        setVisibility(GONE);
        if (target != null) {
            target.setVisibility(VISIBLE);
        }
        return this;
    }

    public McEmptyLayout setStateAppearance(int state, int textRes, int imageRes) {
        stateTexts.put(state, textRes == 0 ? null : getResources().getText(textRes));
        stateImages.put(state, imageRes);
        stateDrawables.remove(state);
        return setState(state);
    }

    public McEmptyLayout setStateAppearance(int state, int textRes, android.graphics.drawable.Drawable image) {
        stateTexts.put(state, textRes == 0 ? null : getResources().getText(textRes));
        stateImages.remove(state);
        stateDrawables.put(state, image);
        return setState(state);
    }

    public McEmptyLayout setStateAppearance(int state, CharSequence text) {
        stateTexts.put(state, text);
        return setState(state);
    }

    /** resId may be a string or a drawable resource. */
    public McEmptyLayout setStateAppearance(int state, int resId) {
        if (resId != 0 && "string".equals(getResources().getResourceTypeName(resId))) {
            stateTexts.put(state, getResources().getText(resId));
        } else {
            stateImages.put(state, resId);
            stateDrawables.remove(state);
        }
        return setState(state);
    }

    public McEmptyLayout setState(int state) {
        this.state = state;
        CharSequence text = stateTexts.get(state);
        textView.setText(text);
        textView.setVisibility(text == null ? GONE : VISIBLE);
        Integer image = stateImages.get(state);
        android.graphics.drawable.Drawable drawable = stateDrawables.get(state);
        if (drawable != null) {
            imageView.setImageDrawable(drawable);
            imageView.setVisibility(VISIBLE);
        } else if (image != null && image != 0) {
            imageView.setImageResource(image);
            imageView.setVisibility(VISIBLE);
        } else {
            imageView.setImageDrawable(null);
            imageView.setVisibility(GONE);
        }
        return this;
    }

    public int getState() {
        return state;
    }

    public McEmptyLayout showButton(boolean show) {
        button.setVisibility(show ? VISIBLE : GONE);
        return this;
    }

    public McEmptyLayout setButtonText(int resId) {
        button.setText(resId);
        return this;
    }

    public McEmptyLayout setOnShowListener(OnShowListener listener) {
        this.onShowListener = listener;
        return this;
    }

    public McEmptyLayout padding(int left, int top, int right, int bottom) {
        setPadding(left, top, right, bottom);
        return this;
    }

    public McEmptyLayout resize(int width, int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(width, height);
        } else {
            lp.width = width;
            lp.height = height;
        }
        setLayoutParams(lp);
        return this;
    }
}
