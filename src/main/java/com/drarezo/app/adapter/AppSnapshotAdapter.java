package com.drarezo.app.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.branoro.map.sdk.rest.result.Snapshot;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The horizontal gallery of a module's screenshots (ordered by seq); a tap opens them full screen. */
public class AppSnapshotAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public interface OnItemClickListener {
        void onItemClick(ArrayList<String> urlList, int position);
    }

    private final ArrayList<String> urls = new ArrayList<>();
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setData(List<Snapshot> snapshots) {
        List<Snapshot> sorted = new ArrayList<>(snapshots);
        Collections.sort(sorted, (a, b) -> Integer.compare(a.getSeq(), b.getSeq()));
        urls.clear();
        for (Snapshot s : sorted) urls.add(s.getUrl());
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        float density = context.getResources().getDisplayMetrics().density;
        ImageView image = new ImageView(context);
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams((int) (135 * density), (int) (240 * density));
        lp.rightMargin = (int) (8 * density);
        image.setLayoutParams(lp);
        image.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new RecyclerView.ViewHolder(image) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ImageView image = (ImageView) holder.itemView;
        Glide.with(image).load(urls.get(position)).into(image);
        image.setOnClickListener(v -> {
            int index = holder.getAdapterPosition();
            if (listener != null && index != RecyclerView.NO_POSITION) listener.onItemClick(urls, index);
        });
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }
}
