/*
 * Shows a horizontal strip of gallery media from a cursor, loading thumbnails with Glide and
 * tracking which items the user has checked in an insertion-ordered set. A full bind draws the
 * video or GIF badge, the thumbnail and the check state, and wires the click handlers. Tapping the
 * checkbox adds or removes the item, capped at maxSelectedCount, and reports the change to the
 * listener. Bulk changes through reset, addSelect or replaceAll go through notifyCheckState, which
 * re-binds every row with a payload so that only the check state is refreshed. The listener then
 * hears only about rows whose checkbox actually flipped.
 */
package com.drarezo.session.adapter;

import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.signature.MediaStoreSignature;
import com.drarezo.matisse.internal.entity.Item;
import com.drarezo.mobile.sdk.R;
import com.drarezo.util.ToastUtils;
import com.drarezo.widget.McCheckBox;
import com.drarezo.widget.adapter.RecyclerViewCursorAdapter;
import com.branoro.glide.GlideApp;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class ChatHorizontalPhotoAdapter extends RecyclerViewCursorAdapter<ChatHorizontalPhotoAdapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * Selected items in the order they were picked; LinkedHashSet keeps that order for
     * getSelectImageList and ignores repeated adds.
     */
    private Set<Item> checkSet;
    /**
     * Upper limit on the selection size, enforced only when the user taps a checkbox; it is 9
     * unless setMaxSelectedCount changes it.
     */
    private int maxSelectedCount = 9;

    /**
     * Every row uses the same layout, so there is a single view type.
     */
    @Override
    public int getItemViewType(int position, Cursor cursor) {
        return 0;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        McCheckBox checkBtn;
        TextView duration;
        ImageView label;
        View shadow;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            checkBtn = itemView.findViewById(R.id.check_btn);
            duration = itemView.findViewById(R.id.duration);
            label = itemView.findViewById(R.id.label);
            shadow = itemView.findViewById(R.id.shadow);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(ViewHolder holder, Item item);

        void onCheckChange(ViewHolder holder, Item item, boolean checked);

        /**
         * No-argument variant fired by replaceAll when the whole selection is swapped at once.
         */
        void onCheckChange();
    }


    public ChatHorizontalPhotoAdapter(Cursor cursor) {
        super(cursor);
        checkSet = new LinkedHashSet<>();
    }

    @Override
    public ChatHorizontalPhotoAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.p_session_recycle_item_horizontal_photo, viewGroup, false);
        return new ChatHorizontalPhotoAdapter.ViewHolder(v);
    }

    @Override
    protected void onBindViewHolder(ChatHorizontalPhotoAdapter.ViewHolder viewHolder, Cursor cursor, List<Object> payloads) {
        // A non-empty payload comes from notifyCheckState, so only the check state is synced,
        // keeping the thumbnail and click handlers from the previous full bind.
        if (!payloads.isEmpty()) {
            final Item item = Item.valueOf(cursor);
            boolean isCurrentSelected = checkSet.contains(item);
            boolean isCheckChange = false;
            // The listener is told only about rows whose displayed checkbox disagrees with
            // checkSet; for example, after reset only rows that were checked report unchecked.
            if (isCurrentSelected != viewHolder.checkBtn.isChecked()) {
                isCheckChange = true;
            }
            viewHolder.checkBtn.setChecked(isCurrentSelected);
            viewHolder.image.setSelected(isCurrentSelected);
            if (mOnItemClickListener != null && isCheckChange == true) {
                mOnItemClickListener.onCheckChange(viewHolder, item, viewHolder.checkBtn.isChecked());
            }
        } else {
            onBindViewHolder(viewHolder, cursor);
        }
    }

    @Override
    protected void onBindViewHolder(ChatHorizontalPhotoAdapter.ViewHolder viewHolder, Cursor cursor) {
        final Item item = Item.valueOf(cursor);
        if (item.isVideo()) {
            viewHolder.duration.setVisibility(View.VISIBLE);
            viewHolder.shadow.setVisibility(View.VISIBLE);
            // Item.duration is in milliseconds and is rounded up to whole seconds, so 2500 ms and
            // 3000 ms both show 0:03.
            long duration = (long) Math.ceil(item.duration / 1000f);
            viewHolder.duration.setText(DateUtils.formatElapsedTime(duration));
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.label.setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.matisse_ic_video));
        } else if (item.isGif()) {
            viewHolder.duration.setVisibility(View.GONE);
            viewHolder.label.setVisibility(View.VISIBLE);
            viewHolder.shadow.setVisibility(View.VISIBLE);
            viewHolder.label.setImageDrawable(ContextCompat.getDrawable(viewHolder.itemView.getContext(), R.drawable.ic_gif));
        } else {
            // Plain images hide all three overlays, which matters because a recycled holder may
            // still show a previous video's badge.
            viewHolder.duration.setVisibility(View.GONE);
            viewHolder.label.setVisibility(View.GONE);
            viewHolder.shadow.setVisibility(View.GONE);
        }


        // Below Android M the thumbnail width is fixed from the mc_px_250 dimension instead of the
        // layout's value.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            ViewGroup.LayoutParams layoutParams = viewHolder.image.getLayoutParams();
            layoutParams.width = (int) viewHolder.itemView.getContext().getResources().getDimension(R.dimen.mc_px_250);
            viewHolder.image.setLayoutParams(layoutParams);
        }
        // The MediaStoreSignature built from mime type, modification date and orientation makes
        // Glide treat an edited or rotated file as a new cache entry; gray is shown while loading
        // and on error.
        GlideApp.with(viewHolder.itemView.getContext())
                .asBitmap()
                .load(item.getContentUri())
                .fitCenter()
                .placeholder(new ColorDrawable(Color.GRAY))
                .signature(new MediaStoreSignature(item.mimeType, item.dateModified, item.orientation))
                .error(new ColorDrawable(Color.GRAY))
                .into(viewHolder.image);

        boolean isCurrentSelected = checkSet.contains(item);
        viewHolder.checkBtn.setChecked(isCurrentSelected);
        viewHolder.image.setSelected(isCurrentSelected);

        // The gray multiply filter follows the checkbox itself, so it tracks both user taps and
        // programmatic setChecked calls.
        viewHolder.checkBtn.setOnCheckChangeListener((checkBox, check) -> {
            if (check) {
                viewHolder.image.setColorFilter(Color.GRAY, PorterDuff.Mode.MULTIPLY);
            } else {
                viewHolder.image.clearColorFilter();
            }
        });
        viewHolder.image.setOnClickListener(v -> {
            // Moves the shared cursor to this row's current position before calling back; item
            // itself was captured at bind time.
            cursor.moveToPosition(viewHolder.getAdapterPosition());
            if (mOnItemClickListener != null) mOnItemClickListener.onItemClick(viewHolder, item);
        });
        viewHolder.checkBtn.setOnClickListener(v -> {
            cursor.moveToPosition(viewHolder.getAdapterPosition());
            if (!checkSet.contains(item)) {
                // Adding is refused once the set is full: with the default limit and 9 items
                // selected, tapping a tenth shows the limit toast and forces the box back to
                // unchecked without notifying the listener.
                if (checkSet.size() >= maxSelectedCount) {
                    ToastUtils.showShort(v.getContext(), v.getContext().getString(R.string.p_session_selected_count_limit_tip, maxSelectedCount));
                    viewHolder.checkBtn.setChecked(false);
                    return;
                }
                checkSet.add(item);
            } else {
                checkSet.remove(item);
            }

            viewHolder.image.setSelected(checkSet.contains(item));
            // Reports the checkbox's own state, which at this point matches membership in
            // checkSet.
            if (mOnItemClickListener != null) mOnItemClickListener.onCheckChange(viewHolder, item, viewHolder.checkBtn.isChecked());
        });
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public int getSelectCount() {
        return checkSet.size();
    }

    public ArrayList<Item> getSelectImageList() {
        // Returns a copy in selection order, so callers can modify it without touching the
        // selection.
        return new ArrayList<>(checkSet);
    }

    public Set<Item> getCheckSet() {
        // Returns the live set; changes made through it skip notifyCheckState and are not shown
        // until rows are refreshed.
        return checkSet;
    }

    public void reset() {
        checkSet.clear();
        notifyCheckState();
    }

    /**
     * Items already selected keep their original position, and this path does not compare against
     * maxSelectedCount.
     */
    public void addSelect(List<Item> checkSet) {
        this.checkSet.addAll(checkSet);
        notifyCheckState();
    }

    public void replaceAll(List<Item> list) {
        this.checkSet.clear();
        // A null or empty list simply clears the selection.
        if (list != null && list.size() > 0) {
            this.checkSet.addAll(list);
        }
        // The no-argument callback fires before the rows are refreshed, so any per-row
        // onCheckChange calls from the payload bind come after it.
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onCheckChange();
        }
        notifyCheckState();
    }

    public void notifyCheckState() {
        // Passes a payload so each row takes the lightweight branch of the three-argument
        // onBindViewHolder.
        notifyItemRangeChanged(0, getItemCount(), 0);
    }

    public void setMaxSelectedCount(int maxSelectedCount) {
        this.maxSelectedCount = maxSelectedCount;
    }
}
