/*
 * Shows the long-press menu of a chat message (or of a roamed message in search results) as a
 * popup over the pressed bubble: a grid of entries, each with its icon above its label. Picking an
 * entry dismisses the popup and runs the entry's action.
 */
package com.drarezo;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.base.BaseActivity;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.mobile.sdk.databinding.ViewChatPopItemPopupListBinding;
import com.drarezo.mobile.sdk.databinding.ViewChatPopupListBinding;
import com.drarezo.search.searchUtils.RoamPopMenuHelper;
import com.drarezo.search.searchUtils.RoamPopupMenuAction;
import com.drarezo.session.chat.ChatEnv;
import com.drarezo.session.chat.V5ChatCellHolder;
import com.drarezo.session.model.ChatPopupMenuAction;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class McPopupMenuHelper {
    private static final int COLUMNS = 5;

    private McPopupMenuHelper() {
    }

    /** The menu of a chat message; an empty action set shows nothing. */
    public static void showChatItemMenu(BaseActivity<?> activity, V5ChatCellHolder holder, View anchor, IMMessage message,
                                        Map<Integer, ChatPopupMenuAction> actions, ChatEnv env) {
        if (actions == null || actions.isEmpty()) {
            return;
        }
        List<Entry> entries = new ArrayList<>();
        for (ChatPopupMenuAction action : actions.values()) {
            entries.add(new Entry(action.toString(), action.getDrawable(),
                    () -> action.action(activity, holder, env, message, holder.getAdapterPosition())));
        }
        show(activity, anchor, entries);
    }

    /** The menu of a roamed message: copy, forward, favourite, as far as they apply. */
    public static void showRoamChatMenu(BaseActivity<?> activity, String comeName, IMMessage message, View anchor) {
        List<Entry> entries = new ArrayList<>();
        for (RoamPopupMenuAction action : RoamPopMenuHelper.getPopupMenuActions(activity).values()) {
            if (action.suit(null, message, 0)) {
                entries.add(new Entry(action.toString(), action.getDrawable(), () -> action.action(activity, message)));
            }
        }
        if (!entries.isEmpty()) {
            show(activity, anchor, entries);
        }
    }

    private static void show(Context context, View anchor, List<Entry> entries) {
        ViewChatPopupListBinding binding = ViewChatPopupListBinding.inflate(LayoutInflater.from(context));
        PopupWindow popup = new PopupWindow(binding.getRoot(), ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popup.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#E6333333")));
        popup.setOutsideTouchable(true);
        binding.rvPopup.setLayoutManager(new GridLayoutManager(context, Math.min(COLUMNS, entries.size())));
        binding.rvPopup.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                TextView item = ViewChatPopItemPopupListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
                int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
                item.setPadding(pad, pad, pad, pad);
                item.setGravity(Gravity.CENTER);
                item.setTextColor(Color.WHITE);
                item.setCompoundDrawablePadding(pad / 2);
                return new RecyclerView.ViewHolder(item) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                Entry entry = entries.get(position);
                TextView item = (TextView) holder.itemView;
                item.setText(entry.label);
                item.setCompoundDrawablesWithIntrinsicBounds(null, entry.icon, null, null);
                item.setOnClickListener(v -> {
                    popup.dismiss();
                    entry.run.run();
                });
            }

            @Override
            public int getItemCount() {
                return entries.size();
            }
        });
        binding.getRoot().measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int height = binding.getRoot().getMeasuredHeight();
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        // Above the bubble when there is room, below it otherwise.
        if (location[1] > height) {
            popup.showAsDropDown(anchor, 0, -anchor.getHeight() - height, Gravity.START);
        } else {
            popup.showAsDropDown(anchor, 0, 0, Gravity.START);
        }
    }

    private static final class Entry {
        final String label;
        final Drawable icon;
        final Runnable run;

        Entry(String label, Drawable icon, Runnable run) {
            this.label = label;
            this.icon = icon;
            this.run = run;
        }
    }
}
