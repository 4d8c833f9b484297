package com.drarezo.app.adapter;

import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branoro.map.sdk.event.RefreshModuleProgressEvent;
import com.branoro.map.sdk.model.ModuleInfo;
import com.drarezo.mobile.sdk.R;
import com.drarezo.mobile.sdk.databinding.ViewAdapterAppListBinding;
import com.drarezo.mobile.sdk.databinding.ViewAdapterAppListStickyHeaderBinding;
import com.drarezo.widget.sticky.layoutmanager.StickyHeaders;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The app store list: modules grouped under sticky category headers, each row with icon, name,
 * summary, size, new version and a button that installs, updates (installed with a newer build) or
 * opens the module, showing the download progress while the module is busy. Clicks on the row, its
 * name or its button go to the listener with the clicked view.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements StickyHeaders {
    public interface OnItemClickListener {
        void onItemClick(View view, ModuleInfo info);
    }

    private static final int TYPE_HEADER = 1, TYPE_MODULE = 2;
    private static final int STATE_INSTALLED = 3;
    /** Category names (String) and modules (ModuleInfo), in display order. */
    private final List<Object> items = new ArrayList<>();
    /** Last known download progress per module identifier. */
    private final Map<Object, Integer> progresses = new HashMap<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setModules(List<ModuleInfo> modules) {
        items.clear();
        String category = null;
        List<ModuleInfo> sorted = new ArrayList<>(modules);
        java.util.Collections.sort(sorted, (a, b) -> Integer.compare(a.getCategoryId(), b.getCategoryId()));
        for (ModuleInfo m : sorted) {
            String name = m.getCategoryName() == null ? "" : m.getCategoryName();
            if (!name.equals(category)) {
                category = name;
                items.add(name);
            }
            items.add(m);
        }
        notifyDataSetChanged();
    }

    /** Redraws the row of the module whose download/install progressed. */
    public void notifyItemProgress(RefreshModuleProgressEvent event) {
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ModuleInfo && ((ModuleInfo) item).getIdentifier().equals(event.getModuleId())) {
                ModuleInfo info = (ModuleInfo) item;
                info.setState(event.getState());
                progresses.put(info.getIdentifier(), event.getProgress());
                notifyItemChanged(i, event.getProgress());
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof ModuleInfo ? TYPE_MODULE : TYPE_HEADER;
    }

    @Override
    public boolean isStickyHeader(int position) {
        return position < items.size() && getItemViewType(position) == TYPE_HEADER;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = viewType == TYPE_HEADER
                ? ViewAdapterAppListStickyHeaderBinding.inflate(inflater, parent, false).getRoot()
                : ViewAdapterAppListBinding.inflate(inflater, parent, false).getRoot();
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, @NonNull List<Object> payloads) {
        if (!payloads.isEmpty() && getItemViewType(position) == TYPE_MODULE && payloads.get(payloads.size() - 1) instanceof Integer) {
            bindButton(ViewAdapterAppListBinding.bind(holder.itemView), (ModuleInfo) items.get(position), (Integer) payloads.get(payloads.size() - 1));
            return;
        }
        onBindViewHolder(holder, position);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_HEADER) {
            ViewAdapterAppListStickyHeaderBinding.bind(holder.itemView).title.setText((String) items.get(position));
            return;
        }
        ModuleInfo info = (ModuleInfo) items.get(position);
        ViewAdapterAppListBinding b = ViewAdapterAppListBinding.bind(holder.itemView);
        Glide.with(b.icon).load(info.getIcon()).into(b.icon);
        b.appName.setText(info.getName());
        b.appDesc.setText(info.getSummary());
        b.appSize.setText(info.getSize() > 0 ? Formatter.formatShortFileSize(holder.itemView.getContext(), info.getSize()) : "");
        b.newVersion.setVisibility(info.isUpdatable() ? View.VISIBLE : View.GONE);
        b.newVersion.setText(info.getVersion());
        Integer progress = progresses.get(info.getIdentifier());
        bindButton(b, info, progress == null ? 0 : progress);
        View.OnClickListener click = v -> {
            int pos = holder.getAdapterPosition();
            if (listener != null && pos != RecyclerView.NO_POSITION && items.get(pos) instanceof ModuleInfo) {
                listener.onItemClick(v, (ModuleInfo) items.get(pos));
            }
        };
        holder.itemView.setOnClickListener(click);
        b.appName.setOnClickListener(click);
        b.button.setOnClickListener(click);
    }

    private void bindButton(ViewAdapterAppListBinding b, ModuleInfo info, int progress) {
        b.button.setState(info.getState());
        if (info.isBusy()) {
            b.button.setProgress(progress);
            b.button.setCurrentText(progress + "%");
        } else if (info.getState() == STATE_INSTALLED) {
            b.button.setCurrentText(info.isUpdatable() ? R.string.update : R.string.open);
        } else {
            b.button.setCurrentText(R.string.install);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
