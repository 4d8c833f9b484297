package com.drarezo.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branoro.adapter.holder.AppModuleHolder;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleHeader;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter;
import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app grid of the old app tab (AppFragment): modules (icon, name, task count, download
 * progress, update mark) under optional sticky category headers. In edit mode each module shows a
 * delete mark and can be dragged; the order from before editing can be restored.
 */
public class AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter, StickyHeaders {
    public interface OnItemClick {
        void onItemClick(View view, int position, ModuleInfo module);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(AppModuleHolder holder);
    }

    public interface OnDataChangeListener {
        void onDataChange(int count);
    }

    private static final int TYPE_HEADER = 1, TYPE_MODULE = 2;
    private static final int COLUMN_NUM = 4;
    private final Context context;
    private final List<ModuleInfo> data = new ArrayList<>();
    /** The list as it was before editing started (or after the last saved delete). */
    private final List<ModuleInfo> oldData = new ArrayList<>();
    private boolean isEdit;
    private OnItemClick onItemClick;
    private OnItemLongClickListener onItemLongClickListener;
    private OnDataChangeListener onDataChangeListener;

    public AppGridAdapter(Context context) {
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
        resetOldModules();
        dataChanged();
    }

    private void dataChanged() {
        notifyDataSetChanged();
        if (onDataChangeListener != null) onDataChangeListener.onDataChange(getModules().size());
    }

    public boolean getIsEdit() {
        return isEdit;
    }

    public void setIsEdit(boolean edit) {
        if (edit && !isEdit) resetOldModules();
        isEdit = edit;
        notifyDataSetChanged();
    }

    /** The current list becomes the one restoreOldSort goes back to. */
    public void resetOldModules() {
        oldData.clear();
        oldData.addAll(data);
    }

    /** Undoes the moves and deletions made since editing started. */
    public void restoreOldSort() {
        data.clear();
        data.addAll(oldData);
        dataChanged();
    }

    public List<ModuleInfo> getModules() {
        List<ModuleInfo> modules = new ArrayList<>();
        for (ModuleInfo m : data) if (!(m instanceof ModuleHeader)) modules.add(m);
        return modules;
    }

    /** The identifiers of the modules in the order shown. */
    public String[] getSort() {
        List<ModuleInfo> modules = getModules();
        String[] identifiers = new String[modules.size()];
        for (int i = 0; i < modules.size(); i++) identifiers[i] = modules.get(i).getIdentifier();
        return identifiers;
    }

    public void removeModule(int position) {
        if (position < 0 || position >= data.size()) return;
        data.remove(position);
        notifyItemRemoved(position);
        if (onDataChangeListener != null) onDataChangeListener.onDataChange(getModules().size());
    }

    public int getItemSpanSize(int position) {
        return getItemViewType(position) == TYPE_HEADER ? COLUMN_NUM : 1;
    }

    public void notifyItemTaskCount(String identifier, int count) {
        for (int i = 0; i < data.size(); i++) {
            if (identifier.equals(data.get(i).getIdentifier())) {
                data.get(i).setTaskCount(count);
                notifyItemChanged(i);
            }
        }
    }

    public void notifyItemProgress(RefreshModuleProgressEvent event) {
        for (int i = 0; i < data.size(); i++) {
            ModuleInfo m = data.get(i);
            if (!(m instanceof ModuleHeader) && m.getIdentifier().equals(event.getModuleId())) {
                m.setState(event.getState());
                notifyItemChanged(i, event.getProgress());
            }
        }
    }

    @Override
    public boolean isStickyHeader(int position) {
        return position < data.size() && getItemViewType(position) == TYPE_HEADER;
    }

    @Override
    public int getItemViewType(int position) {
        return data.get(position) instanceof ModuleHeader ? TYPE_HEADER : TYPE_MODULE;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_HEADER) {
            return new RecyclerView.ViewHolder(inflater.inflate(R.layout.view_workplace_app_category, parent, false)) {
            };
        }
        return new AppModuleHolder(inflater.inflate(R.layout.view_favorite_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && holder instanceof AppModuleHolder && payloads.get(payloads.size() - 1) instanceof Integer) {
            AppModuleHolder h = (AppModuleHolder) holder;
            if (h.progress_bar != null) {
                h.progress_bar.setVisibility(data.get(position).isBusy() ? View.VISIBLE : View.GONE);
                h.progress_bar.setProgress((Integer) payloads.get(payloads.size() - 1));
            }
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ModuleInfo module = data.get(position);
        if (module instanceof ModuleHeader) {
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(((ModuleHeader) module).getCategory());
            holder.itemView.findViewById(R.id.tips).setVisibility(View.GONE);
            return;
        }
        AppModuleHolder h = (AppModuleHolder) holder;
        h.name_tv.setText(module.getName());
        Glide.with(h.icon_iv).load(module.getIcon()).into(h.icon_iv);
        if (h.num_tv != null) {
            h.num_tv.setVisibility(module.getTaskCount() > 0 && !isEdit ? View.VISIBLE : View.GONE);
            h.num_tv.setText(String.valueOf(module.getTaskCount()));
        }
        if (h.del_iv != null) h.del_iv.setVisibility(isEdit ? View.VISIBLE : View.GONE);
        if (h.update_iv != null) h.update_iv.setVisibility(module.isUpdatable() && !isEdit ? View.VISIBLE : View.GONE);
        if (h.progress_bar != null) h.progress_bar.setVisibility(module.isBusy() ? View.VISIBLE : View.GONE);
        View.OnClickListener click = v -> {
            int pos = h.getAdapterPosition();
            if (onItemClick != null && pos != RecyclerView.NO_POSITION) onItemClick.onItemClick(v, pos, data.get(pos));
        };
        h.itemView.setOnClickListener(v -> {
            if (!isEdit) click.onClick(v);
        });
        if (h.del_iv != null) h.del_iv.setOnClickListener(click);
        h.itemView.setOnLongClickListener(v -> {
            if (onItemLongClickListener == null) return false;
            onItemLongClickListener.onItemLongClick(h);
            return true;
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (data.get(fromPosition) instanceof ModuleHeader || data.get(toPosition) instanceof ModuleHeader) return false;
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        removeModule(position);
    }
}
