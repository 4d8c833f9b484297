/*
 * Puts one header adapter ahead of any number of content adapters, passes the combined array to
 * MergeAdapter, and keeps a typed reference to that header so its visibility and click listener
 * can be reached. The header reports a single row while visible and none while hidden, announcing
 * each change as an insert or removal at its position 0. Its view is either inflated from a layout
 * or the view passed in, used as is.
 */
package com.branoro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.widget.adapter.MergeAdapter;

public class HeaderAdapter extends MergeAdapter {
    private HeaderViewAdapter mHeaderViewAdapter;

    public HeaderAdapter(int layoutRes, RecyclerView.Adapter<?>... adapters) {
        super(mergeAdapters(adapters, new HeaderViewAdapter(layoutRes)));
        // The cast relies on getAdapters returning the adapters in the order mergeAdapters built
        // them, with the header first.
        mHeaderViewAdapter = (HeaderViewAdapter) getAdapters()[0];
    }

    public HeaderAdapter(View view, RecyclerView.Adapter<?>... adapters) {
        super(mergeAdapters(adapters, new HeaderViewAdapter(view)));
        mHeaderViewAdapter = (HeaderViewAdapter) getAdapters()[0];
    }

    private static RecyclerView.Adapter<?>[] mergeAdapters(RecyclerView.Adapter<?>[] origin,
            RecyclerView.Adapter<?> header) {
        RecyclerView.Adapter<?>[] adapters = new RecyclerView.Adapter<?>[origin.length + 1];
        adapters[0] = header;
        // Content adapters shift one slot back behind the header; an empty varargs call leaves
        // only the header.
        System.arraycopy(origin, 0, adapters, 1, origin.length);
        return adapters;
    }

    public void setVisible(boolean visible) {
        mHeaderViewAdapter.setVisible(visible);
    }

    public HeaderViewAdapter getHeaderViewAdapter() {
        return mHeaderViewAdapter;
    }

    public static class HeaderViewAdapter extends RecyclerView.Adapter<HeaderViewAdapter.ViewHolder> implements MergeAdapter.Call {

        private int layoutRes = -1;

        private View header;

        private boolean mVisible = true;

        private OnItemClickListener mOnItemClickListener;

        public HeaderViewAdapter(int layoutRes) {
            this.layoutRes = layoutRes;
        }

        public HeaderViewAdapter(View header) {
            this.header = header;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (header != null && header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            return new ViewHolder(header == null ? LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false) : header);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            holder.itemView.setVisibility(mVisible ? View.VISIBLE : View.INVISIBLE);
            // The click handler is attached only if a listener exists at bind time; one set later
            // takes effect once the row is bound again.
            if (mOnItemClickListener != null) {
                holder.itemView.setOnClickListener(v -> {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.itemView);
                    }
                });
            }
        }

        public View getHeader() {
            return header;
        }

        @Override
        public int getItemCount() {
            return mVisible ? 1 : 0;
        }

        public void setVisible(boolean visible) {
            if (mVisible != visible) {
                mVisible = visible;
                // Item-level notifications at position 0 are used instead of a full refresh, so
                // only the header row is inserted or removed.
                if (mVisible) {
                    notifyItemInserted(0);
                } else {
                    notifyItemRemoved(0);
                }
            }
        }


        public void setOnItemClickListener(OnItemClickListener listener) {
            mOnItemClickListener = listener;
        }

        @Override
        public void clear() {
            // Clearing only hides the header; the view and listener stay for a later
            // setVisible(true).
            setVisible(false);
        }

        @Override
        public long getItemId(int position) {
            // One fixed id for the single header row, distinct from the footer's
            // Integer.MIN_VALUE.
            return Integer.MAX_VALUE;
        }


        public static class ViewHolder extends RecyclerView.ViewHolder {

            public ViewHolder(View itemView) {
                super(itemView);
            }
        }
    }


    public interface OnItemClickListener {

        void onItemClick(View addView);
    }
}
