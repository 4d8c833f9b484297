/*
 * The trail of opened directories above the phone file list ("root > a > b"); tapping an entry
 * cuts the trail after it and reports the remaining trail.
 */
package com.branoro.filepicker.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.filepicker.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhoneDirAdapter extends RecyclerView.Adapter<PhoneDirAdapter.Holder> {
    public interface OnItemClickListener {
        void onItemClick(List<String> dirPaths, int first, int end);
    }

    private final Context context;
    private final List<String> paths = new ArrayList<>();
    private OnItemClickListener onItemClickListener;

    public PhoneDirAdapter(Context context) {
        this.context = context;
        paths.add(context.getString(R.string.file_picker_phone_root));
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public List<String> getPaths() {
        return paths;
    }

    public void addDirPath(String path) {
        paths.add(path);
        notifyItemInserted(paths.size() - 1);
    }

    public void removeLast() {
        if (!paths.isEmpty()) {
            paths.remove(paths.size() - 1);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView view = new TextView(context);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, context.getResources().getDisplayMetrics());
        view.setPadding(pad, pad, 0, pad);
        view.setGravity(Gravity.CENTER_VERTICAL);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = paths.get(position);
        ((TextView) holder.itemView).setText((position == 0 ? "" : " > ") + (position == 0 ? path : new File(path).getName()));
        holder.itemView.setOnClickListener(v -> {
            int pos = holder.getAdapterPosition();
            if (pos < 0 || pos >= paths.size() - 1) {
                return;
            }
            int end = paths.size();
            paths.subList(pos + 1, end).clear();
            notifyItemRangeRemoved(pos + 1, end - pos - 1);
            if (onItemClickListener != null) {
                onItemClickListener.onItemClick(paths, pos, end);
            }
        });
    }

    @Override
    public int getItemCount() {
        return paths.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        Holder(TextView itemView) {
            super(itemView);
        }
    }
}
