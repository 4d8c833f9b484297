/*
 * Adapter listing action modules followed by one trailing "more" entry. setData stores the modules
 * and appends a null, and the last position reports TYPE_MORE. Only module positions get a title,
 * an icon and a click handler that reports to OnItemClick. Every item inflates the same layout.
 */
package com.drarezo.sinoocean.session;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.session.adapter.holder.SessionAppHolder;
import com.branoro.glide.GlideUtil;

import java.util.ArrayList;
import java.util.List;

public class SessionAppAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int TYPE_MODULE = 0;
    private static final int TYPE_MORE = 1;
    private OnItemClick onItemClick;
    private List<RNActionModule> list;
    private Context context;

    public SessionAppAdapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SessionAppHolder(LayoutInflater.from(context).inflate(R.layout.view_session_app_item610, parent, false));
    }

    @Override
    public int getItemViewType(int position) {
        // The last position is always the more entry because setData appends a null. Before any
        // setData call the list is empty, so no position is requested.
        if (position == getItemCount() - 1) {
            return TYPE_MORE;
        }
        return TYPE_MODULE;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder.getItemViewType() == TYPE_MODULE) {
            SessionAppHolder sessionAppHolder = (SessionAppHolder) holder;
            // A null module, such as the trailing more entry, is left unbound and gets no listener
            // from this method.
            RNActionModule module = getData().get(position);
            if (module != null) {
                sessionAppHolder.name_tv.setText(module.getTitle());
                GlideUtil.loadModuleIcon(sessionAppHolder.icon_iv, module.getUrl());
                holder.itemView.setOnClickListener((v) -> {
                    if (onItemClick != null) {
                        // Passes the position captured at bind time.
                        onItemClick.onItemClick(module, position);
                    }
                });
            }
        }
    }

    private List<RNActionModule> getData() {
        if (list == null) {
            list = new ArrayList<>();
        }
        return list;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    /**
     * Replaces the contents in place, then appends the null more entry, so null or empty input
     * yields a single more item. No change notification is sent, so the caller must notify the
     * adapter.
     */
    public void setData(List<RNActionModule> list) {
        getData().clear();
        if (list != null && !list.isEmpty()) {
            getData().addAll(list);
        }
        // trailing null entry is the "more" item
        getData().add(null);

    }


    /**
     * Callback for item taps; onItemClick receives the tapped module and its adapter position.
     */
    public interface OnItemClick {
        void onItemClick(RNActionModule module, int position);
        void onMoreClick();
    }
}
