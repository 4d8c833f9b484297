package com.drarezo.app.adapter;

import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mam.model.Comment;
import com.drarezo.mobile.sdk.databinding.ViewAdapterAppCommentBinding;

import java.util.ArrayList;
import java.util.List;

/**
 * The comments of a module: name (hidden names shown masked), time and text. The module detail
 * screen shows only the first few; the comment screen (showAll) shows every loaded page.
 */
public class AppCommentAdapter extends RecyclerView.Adapter<AppCommentAdapter.CommentHolder> {
    /** How many comments the module detail screen shows. */
    private static final int PREVIEW_COUNT = 3;
    private final boolean showAll;
    private final List<Comment> list = new ArrayList<>();
    private int total;

    public AppCommentAdapter() {
        this(false);
    }

    public AppCommentAdapter(boolean showAll) {
        this.showAll = showAll;
    }

    public void setList(List<Comment> comments) {
        list.clear();
        if (comments != null) list.addAll(comments);
        notifyDataSetChanged();
    }

    public void addList(List<Comment> comments) {
        if (comments == null || comments.isEmpty()) return;
        int start = getItemCount();
        list.addAll(comments);
        notifyItemRangeInserted(start, getItemCount() - start);
    }

    /** The number of comments on the server (all pages). */
    public void setTotal(int total) {
        this.total = total;
    }

    public int getTotal() {
        return total;
    }

    @NonNull
    @Override
    public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new CommentHolder(ViewAdapterAppCommentBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
        Comment comment = list.get(position);
        String name = comment.getName() == null ? "" : comment.getName();
        if (comment.isHiddenName() && !TextUtils.isEmpty(name)) name = name.charAt(0) + "**";
        holder.binding.name.setText(name);
        holder.binding.time.setText(DateFormat.format("yyyy-MM-dd HH:mm", comment.getCreateTime()));
        holder.binding.comment.setText(comment.getContent());
    }

    @Override
    public int getItemCount() {
        return showAll ? list.size() : Math.min(list.size(), PREVIEW_COUNT);
    }

    static class CommentHolder extends RecyclerView.ViewHolder {
        final ViewAdapterAppCommentBinding binding;

        CommentHolder(ViewAdapterAppCommentBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
