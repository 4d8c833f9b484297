package com.drarezo.app.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branoro.bean.ModuleUIHelper;
import com.branoro.map.sdk.model.ModuleHeader;
import com.branoro.map.sdk.model.ModuleInfo;
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ViewAdapterAppGridAddV5Binding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The app store grid (V5AppStoreActivity): MODE_FAV lists the favourites (a header first, dragged
 * to reorder, a tap in edit mode takes the module out), MODE_ALL lists every module under its
 * category headers (a tap in edit mode adds or removes the favourite, in the screen's fav_list
 * grid too). Outside edit mode a tap opens the module. Headers span the whole row.
 */
public class V5AppGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ItemTouchHelperAdapter {
    public static final int MODE_ALL = 1;
    public static final int MODE_FAV = 2;
    private static final int TYPE_HEADER = 1, TYPE_MODULE = 2, TYPE_EMPTY = 3;
    private static final int COLUMN_NUM = 4;

    public interface OnItemClick {
        void onItemClick(View view, int position, ModuleInfo module);
    }

    private final FragmentActivity activity;
    private final int mode;
    private final boolean edit;
    private final List<ModuleInfo> data = new ArrayList<>();
    private boolean fillRow;
    private OnItemClick onItemClick;

    public V5AppGridAdapter(FragmentActivity activity, int mode, boolean edit) {
        this.activity = activity;
        this.mode = mode;
        this.edit = edit;
    }

    /** Pads the last row with empty cells so it keeps the grid's width. */
    public void setFillRow(boolean fillRow) {
        this.fillRow = fillRow;
    }

    public void setOnItemClick(OnItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public void setData(List<ModuleInfo> list) {
        data.clear();
        if (list != null) data.addAll(list);
        notifyDataSetChanged();
    }

    public List<ModuleInfo> getData() {
        return data;
    }

    /** The modules, without headers, in the order shown. */
    public List<ModuleInfo> getModules() {
        List<ModuleInfo> modules = new ArrayList<>();
        for (ModuleInfo m : data) if (!(m instanceof ModuleHeader)) modules.add(m);
        return modules;
    }

    /** The module at this position, or null for a header or an empty cell. */
    public ModuleInfo getItem(int position) {
        if (position < 0 || position >= data.size()) return null;
        ModuleInfo m = data.get(position);
        return m instanceof ModuleHeader ? null : m;
    }

    public int getItemSpanSize(int position) {
        return getItemViewType(position) == TYPE_HEADER ? COLUMN_NUM : 1;
    }

    public void notifyItemChanged(ModuleInfo module) {
        int index = data.indexOf(module);
        if (index >= 0) notifyItemChanged(index);
    }

    @Override
    public int getItemViewType(int position) {
        if (position >= data.size()) return TYPE_EMPTY;
        return data.get(position) instanceof ModuleHeader ? TYPE_HEADER : TYPE_MODULE;
    }

    @Override
    public int getItemCount() {
        if (!fillRow) return data.size();
        int modules = 0;
        for (ModuleInfo m : data) if (!(m instanceof ModuleHeader)) modules++;
        int rest = modules % COLUMN_NUM;
        return data.size() + (rest == 0 ? 0 : COLUMN_NUM - rest);
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        if (viewType == TYPE_HEADER) {
            view = inflater.inflate(R.layout.view_workplace_app_category, parent, false);
        } else {
            view = ViewAdapterAppGridAddV5Binding.inflate(inflater, parent, false).getRoot();
        }
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        int type = getItemViewType(position);
        if (type == TYPE_HEADER) {
            ModuleHeader header = (ModuleHeader) data.get(position);
            ((TextView) holder.itemView.findViewById(R.id.title)).setText(header.getCategory());
            TextView tips = holder.itemView.findViewById(R.id.tips);
            tips.setText(header.getTips());
            tips.setVisibility(edit && !TextUtils.isEmpty(header.getTips()) ? View.VISIBLE : View.GONE);
            return;
        }
        ViewAdapterAppGridAddV5Binding binding = ViewAdapterAppGridAddV5Binding.bind(holder.itemView);
        if (type == TYPE_EMPTY) {
            binding.nameTv.setText(null);
            binding.iconIv.setImageDrawable(null);
            holder.itemView.setOnClickListener(null);
            return;
        }
        ModuleInfo module = data.get(position);
        binding.nameTv.setText(module.getName());
        Glide.with(binding.iconIv).load(module.getIcon()).into(binding.iconIv);
        holder.itemView.setAlpha(mode == MODE_ALL && edit && module.isFavorite() ? 0.5f : 1f);
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            ModuleInfo item = getItem(pos);
            if (item == null) return;
            if (onItemClick != null) onItemClick.onItemClick(v, pos, item);
            if (!edit) {
                ModuleUIHelper.handleModuleClick(activity, item);
            } else if (mode == MODE_FAV) {
                item.setFavorite(false);
                data.remove(pos);
                notifyDataSetChanged();
            } else {
                item.setFavorite(!item.isFavorite());
                notifyItemChanged(pos);
                // the screen's favourite grid takes the module in or out
                RecyclerView favList = activity.findViewById(R.id.fav_list);
                if (favList != null && favList.getAdapter() instanceof V5AppGridAdapter) {
                    V5AppGridAdapter fav = (V5AppGridAdapter) favList.getAdapter();
                    if (item.isFavorite()) fav.data.add(item);
                    else fav.data.remove(item);
                    fav.notifyDataSetChanged();
                }
            }
        });
    }

    /** Dragging reorders the favourites (headers stay in place). */
    @Override
    public boolean onItemMove(int fromPosition, int toPosition) {
        if (mode != MODE_FAV || getItem(fromPosition) == null || getItem(toPosition) == null) return false;
        Collections.swap(data, fromPosition, toPosition);
        notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(int position) {
        if (getItem(position) == null) return;
        data.remove(position);
        notifyItemRemoved(position);
    }
}
