/*
 * Bottom action sheet: a list of options (any RecyclerView adapter, usually ListAdapter) above a
 * cancel row, shown as a DialogFragment at the bottom of the screen.
 */
package com.drarezo.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class McActionSheet extends DialogFragment {
    private RecyclerView.Adapter<?> adapter;
    private int cancelTextColor = Color.DKGRAY;
    private DialogInterface.OnCancelListener onCancelListener;
    private DialogInterface.OnDismissListener onDismissListener;

    @NonNull
    @Override
    public Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog() == null ? null : getDialog().getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setWindowAnimations(R.style.ActionSheetDialogAnimation);
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        if (adapter instanceof ListAdapter) {
            ((ListAdapter<?>) adapter).mActionSheet = this;
        }
        list.setAdapter(adapter);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        TextView cancel = optionView(context);
        cancel.setText(android.R.string.cancel);
        cancel.setTextColor(cancelTextColor);
        cancel.setOnClickListener(v -> {
            if (getDialog() != null) {
                getDialog().cancel();
            }
        });
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = dp(context, 8);
        root.addView(cancel, lp);
        return root;
    }

    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        super.onCancel(dialog);
        if (onCancelListener != null) {
            onCancelListener.onCancel(dialog);
        }
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (onDismissListener != null) {
            onDismissListener.onDismiss(dialog);
        }
    }

    public void show(FragmentManager manager) {
        show(manager, "McActionSheet");
    }

    public void setOnCancelListener(DialogInterface.OnCancelListener listener) {
        this.onCancelListener = listener;
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    static int dp(Context context, int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    static TextView optionView(Context context) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundColor(Color.WHITE);
        tv.setMinHeight(dp(context, 52));
        tv.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return tv;
    }

    public static class Builder {
        private RecyclerView.Adapter<?> adapter;
        private Integer cancelTextColor;
        private DialogInterface.OnCancelListener onCancelListener;

        public Builder setAdapter(RecyclerView.Adapter<?> adapter) {
            this.adapter = adapter;
            return this;
        }

        public Builder setCancelTextColor(int color) {
            this.cancelTextColor = color;
            return this;
        }

        public Builder setOnCancelListener(DialogInterface.OnCancelListener listener) {
            this.onCancelListener = listener;
            return this;
        }

        public McActionSheet build() {
            McActionSheet sheet = new McActionSheet();
            sheet.adapter = adapter;
            if (cancelTextColor != null) {
                sheet.cancelTextColor = cancelTextColor;
            }
            sheet.onCancelListener = onCancelListener;
            return sheet;
        }
    }

    /** Row holder; {@link #option} is the row's text view. */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        public final TextView option;

        public ItemHolder(@NonNull View itemView) {
            super(itemView);
            View v = itemView.findViewById(R.id.option);
            option = v instanceof TextView ? (TextView) v : itemView instanceof TextView ? (TextView) itemView : null;
        }
    }

    public interface OnItemClickListener<T> {
        void onItemClick(McActionSheet sheet, ItemHolder holder, T item);
    }

    /** One text row per option; the row text comes from {@link #getTitle}. */
    public static class ListAdapter<T> extends RecyclerView.Adapter<ItemHolder> {
        private final List<T> options;
        private OnItemClickListener<T> onItemClickListener;
        /** The sheet showing this adapter, set when the sheet is created. */
        protected McActionSheet mActionSheet;

        @SafeVarargs
        public ListAdapter(T... options) {
            this.options = options == null ? new ArrayList<>() : new ArrayList<>(Arrays.asList(options));
        }

        public ListAdapter(List<T> options) {
            this.options = options == null ? new ArrayList<>() : options;
        }

        public void setOnItemClickListener(OnItemClickListener<T> listener) {
            this.onItemClickListener = listener;
        }

        /** The option at [position] of the option list. */
        public T getOption(int position) {
            return options.get(position);
        }

        /** Text of an option: an Integer is taken as a string resource id, anything else as text. */
        public String getTitle(Context context, T option) {
            if (option instanceof Integer) {
                try {
                    return context.getString((Integer) option);
                } catch (Exception ignored) {
                }
            }
            return String.valueOf(option);
        }

        @NonNull
        @Override
        public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new ItemHolder(optionView(parent.getContext()));
        }

        @Override
        public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
            T option = options.get(position);
            if (holder.option != null) {
                holder.option.setText(getTitle(holder.itemView.getContext(), option));
            }
            holder.itemView.setOnClickListener(v -> {
                int pos = holder.getAdapterPosition();
                if (onItemClickListener != null && pos != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(mActionSheet, holder, options.get(pos));
                }
                if (mActionSheet != null) {
                    mActionSheet.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            return options.size();
        }
    }
}
