/*
 * Adapter for the shortcut popup rows, turning each SessionShortcutType into a labelled row with
 * its icon and a background that depends on its position. A tap goes to the listener that
 * SessionShortCutView.show registers. The adapter also shows and clears a one-time badge on the
 * new-meeting entry, using a stored preference flag.
 */
package com.drarezo.session.widget.sessionshortcut;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.sdk.MxApplication;
import com.drarezo.session.widget.BadgeHelper;
import com.drarezo.util.McPreferences;

import java.util.List;


public class SessionShortcutAdapter extends RecyclerView.Adapter<SessionShortcutAdapter.ViewHolder> {

    /**
     * Holds the label and row container, found once in onCreateViewHolder so binding does no
     * lookups.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv;
        LinearLayout ll_session_action;
        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Kept as passed, not copied. getItemCount treats null as an empty list.
     */
    private final List<SessionShortcutType> mData;

    public SessionShortcutAdapter(List<SessionShortcutType> data) {
        mData = data;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, SessionShortcutType item);
    }

    private OnItemClickListener onItemClickListener;

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_session_shortcut_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.tv = view.findViewById(R.id.textview);
        viewHolder.ll_session_action = view.findViewById(R.id.ll_session_action);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // A null entry returns early and leaves the recycled row as last bound.
        final SessionShortcutType item = mData.get(position);
        if (item == null) return;
        // First row gets the top background, last row the bottom one, the rest the middle one. For
        // three items this gives top, middle, bottom. A single item is both first and last and
        // gets top.
        if (position == 0) {
            holder.ll_session_action.setBackgroundResource(R.drawable.selector_session_shortcut_item_bg_top);
        } else if (position == getItemCount() - 1) {
            holder.ll_session_action.setBackgroundResource(R.drawable.selector_session_shortcut_item_bg_bottom);
        } else {
            holder.ll_session_action.setBackgroundResource(R.drawable.selector_session_shortcut_item_bg);
        }
        holder.tv.setTextColor(getTextColor(holder.tv.getContext()));

        holder.tv.setText(item.getText());

        // The new-meeting row shows a badge with 1 while the ZoomFirstClick preference is still
        // true, which is its default when never set.
        if (item == SessionShortcutType.ZOOM_VIDEO && McPreferences.getDefault().getBoolean("ZoomFirstClick", true)) {
            BadgeHelper helper = new BadgeHelper(MxApplication.getInstance()).setBadgeType(0)
                    .setBadgeColor(MxApplication.getInstance().getResources().getColor(R.color.p_session_unread_count_col))
                    .setBadgeMargins(2, 0, 0, 0)
                    .setBadgeCenterVertical()
                    .setBadgeOverlap(false);
            helper.setBadgeNumber(1);
            helper.bindToTargetView(holder.tv);
        }
        holder.tv.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), 0, 0, 0);

        // The tap reaches the listener, and only then is ZoomFirstClick stored as false, so the
        // badge is gone the next time rows are bound. With no listener set, taps do nothing.
        holder.itemView.setOnClickListener(view -> {
            if (null != onItemClickListener) {
                onItemClickListener.onItemClick(view, item);
                if (item == SessionShortcutType.ZOOM_VIDEO && McPreferences.getDefault().getBoolean("ZoomFirstClick", true)) {
                    McPreferences.getDefault().putBoolean("ZoomFirstClick", false);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return null == mData ? 0 : mData.size();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public int getTextColor(Context context) {
        return ContextCompat.getColor(context, R.color.mc_common_t1);
    }
}
