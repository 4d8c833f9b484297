package com.drarezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branoro.map.sdk.model.ModuleInfo;
import com.drarezo.mobile.sdk.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app grid of the old workplace card (WPlaceAppCard): icon and name of each favourite module,
 * the name followed by its task count when it has one. Tap and long press are handed to the card;
 * the card is told the item count whenever the data changes (to pad its footer row).
 */
public class WorkplaceAppAdapter extends RecyclerView.Adapter<WorkplaceAppAdapter.AppHolder> {
    public interface OnItemClick {
        void onItemClick(View view, int position, ModuleInfo info);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AppHolder holder, ModuleInfo info);
    }

    public interface OnDataChangeListener {
        void onDataChange(int count);
    }

    public static class AppHolder extends RecyclerView.ViewHolder {
        public final ImageView icon_iv;
        public final TextView name_tv;

        public AppHolder(View itemView) {
            super(itemView);
            icon_iv = itemView.findViewById(R.id.icon_iv);
            name_tv = itemView.findViewById(R.id.name_tv);
        }
    }

    protected final Context context;
    private final List<ModuleInfo> data = new ArrayList<>();
    private OnItemClick onItemClick;
    private OnItemLongClickListener onItemLongClickListener;
    private OnDataChangeListener onDataChangeListener;

    public WorkplaceAppAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setOnItemLongClickListener(OnItemLongClickListener listener) {
        this.onItemLongClickListener = listener;
    }

    public void setOnDataChangeListener(OnDataChangeListener listener) {
        this.onDataChangeListener = listener;
    }

    public void setData(List<ModuleInfo> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
        if (onDataChangeListener != null) onDataChangeListener.onDataChange(data.size());
    }

    public List<ModuleInfo> getData() {
        return data;
    }

    /** Drops the module at this position (its delete mark was tapped). */
    public void removeModule(int position) {
        if (position < 0 || position >= data.size()) return;
        data.remove(position);
        notifyItemRemoved(position);
        if (onDataChangeListener != null) onDataChangeListener.onDataChange(data.size());
    }

    public List<ModuleInfo> getModules() {
        return new ArrayList<>(data);
    }

    /** Replaces the module with the same identifier and redraws it. */
    public void updateModule(ModuleInfo module) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIdentifier().equals(module.getIdentifier())) {
                data.set(i, module);
                notifyItemChanged(i);
                return;
            }
        }
    }

    public void notifyItemTaskCount(String identifier, int count) {
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).getIdentifier().equals(identifier)) {
                data.get(i).setTaskCount(count);
                notifyItemChanged(i);
            }
        }
    }

    protected int getItemLayout() {
        return R.layout.view_adapter_app_grid_add_new;
    }

    @NonNull
    @Override
    public AppHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new AppHolder(LayoutInflater.from(parent.getContext()).inflate(getItemLayout(), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull AppHolder holder, int position) {
        ModuleInfo info = data.get(position);
        holder.name_tv.setText(info.getTaskCount() > 0 ? info.getName() + "(" + info.getTaskCount() + ")" : info.getName());
        Glide.with(holder.icon_iv).load(info.getIcon()).into(holder.icon_iv);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemClick != null && pos != RecyclerView.NO_POSITION) onItemClick.onItemClick(v, pos, data.get(pos));
        });
        holder.itemView.setOnLongClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (onItemLongClickListener == null || pos == RecyclerView.NO_POSITION) return false;
            onItemLongClickListener.onItemLongClick(holder, data.get(pos));
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }
}
