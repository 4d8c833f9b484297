/*
 * RecyclerView adapter over a Cursor: one item per row. Subclasses bind a holder from the cursor
 * moved to the item's row; ids come from the column getIdColumnName names. swapCursor replaces
 * the cursor and returns the old one, changeCursor also closes the old one.
 */
package com.drarezo.widget.adapter;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public abstract class RecyclerViewCursorAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {
    private Cursor cursor;

    public RecyclerViewCursorAdapter(Cursor cursor) {
        this.cursor = cursor;
        setHasStableIds(true);
    }

    protected abstract void onBindViewHolder(VH holder, Cursor cursor);

    protected void onBindViewHolder(VH holder, Cursor cursor, List<Object> payloads) {
        onBindViewHolder(holder, cursor);
    }

    /** Name of the column holding each row's id. */
    public String getIdColumnName() {
        return "_id";
    }

    public Cursor getCursor() {
        return cursor;
    }

    public boolean isDataValid(Cursor cursor) {
        return cursor != null && !cursor.isClosed();
    }

    @Override
    public int getItemCount() {
        return isDataValid(cursor) ? cursor.getCount() : 0;
    }

    public int getItemViewType(int position, Cursor cursor) {
        return 0;
    }

    @Override
    public int getItemViewType(int position) {
        if (isDataValid(cursor) && cursor.moveToPosition(position)) {
            return getItemViewType(position, cursor);
        }
        return 0;
    }

    @Override
    public long getItemId(int position) {
        if (isDataValid(cursor) && cursor.moveToPosition(position)) {
            int index = cursor.getColumnIndex(getIdColumnName());
            if (index >= 0) {
                if (cursor.getType(index) == Cursor.FIELD_TYPE_INTEGER) {
                    return cursor.getLong(index);
                }
                String value = cursor.getString(index);
                return value == null ? position : value.hashCode();
            }
        }
        return position;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        if (!isDataValid(cursor) || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("cannot move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor);
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position, @NonNull List<Object> payloads) {
        if (!isDataValid(cursor) || !cursor.moveToPosition(position)) {
            throw new IllegalStateException("cannot move cursor to position " + position);
        }
        onBindViewHolder(holder, cursor, payloads);
    }

    /** Replaces the cursor and returns the old one without closing it. */
    public Cursor swapCursor(Cursor newCursor) {
        if (newCursor == cursor) {
            return null;
        }
        Cursor old = cursor;
        cursor = newCursor;
        notifyDataSetChanged();
        return old;
    }

    /** Replaces the cursor and closes the old one. */
    public void changeCursor(Cursor newCursor) {
        Cursor old = swapCursor(newCursor);
        if (old != null) {
            old.close();
        }
    }
}
