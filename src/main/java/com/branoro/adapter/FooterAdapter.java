/*
 * Wraps any number of content adapters with one footer adapter placed last, passes the combined
 * array to MergeAdapter, and keeps a typed reference to that footer so visibility, clicks and a
 * placeholder count can be forwarded to it. The footer adapter reports one real footer row at
 * position 0 followed by fillCount placeholder rows, or no rows while hidden. Placeholder rows
 * come from their own layout and are bound as GONE, so they hold positions without taking space.
 */
package com.branoro.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.adapter.MergeAdapter;
import com.branoro.adapter.holder.FooterHolder;

public class FooterAdapter extends MergeAdapter {
  private FooterViewAdapter mViewAdapter;

  public FooterAdapter(int layoutRes, RecyclerView.Adapter<?>... adapters) {
    super(mergeAdapters(adapters, new FooterViewAdapter(layoutRes)));
    RecyclerView.Adapter<?>[] merged = getAdapters();
    // The footer is read back from getAdapters because it is created inside the super call, before
    // any field can be set; the cast relies on getAdapters keeping the order mergeAdapters built,
    // with the footer last.
    mViewAdapter = (FooterViewAdapter) merged[merged.length - 1];
  }

  public FooterAdapter(View header, RecyclerView.Adapter<?>... adapters) {
    super(mergeAdapters(adapters, new FooterViewAdapter(header)));
    RecyclerView.Adapter<?>[] merged = getAdapters();
    mViewAdapter = (FooterViewAdapter) merged[merged.length - 1];
  }

  private static RecyclerView.Adapter<?>[] mergeAdapters(RecyclerView.Adapter<?>[] origin,
                                                         RecyclerView.Adapter<?> footer) {
    // An empty varargs call gives an array holding only the footer.
    RecyclerView.Adapter<?>[] result = new RecyclerView.Adapter<?>[origin.length + 1];
    System.arraycopy(origin, 0, result, 0, origin.length);
    result[origin.length] = footer;

    return result;
  }

  public void setOnAddListener(OnItemClickListener listener) {
    mViewAdapter.setOnItemClickListener(listener);
  }

  public void setVisible(boolean visible) {
    mViewAdapter.setVisible(visible);
  }


  public void setFillCount(int count) {
    mViewAdapter.setFillCount(count);
  }

  public static class FooterViewAdapter extends RecyclerView.Adapter<FooterHolder>
          implements MergeAdapter.Call {

    private static final int TYPE_FOOTER = 1;

    private static final int TYPE_PLACEHOLDER = -1;

    private View header;

    private boolean mVisible = true;
    private OnItemClickListener mOnItemClickListener;
    private int mFooterLayoutRes = -1;
    private int fillCount;

    public FooterViewAdapter(int layoutRes) {
      this.mFooterLayoutRes = layoutRes;
      setHasStableIds(true);
    }

    public FooterViewAdapter(View header) {
      this.header = header;
    }

    @Override
    public FooterHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      if (viewType == TYPE_PLACEHOLDER) {
        return new FooterHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.view_adapter_app_placeholder, parent, false));
      } else {
        // A supplied view becomes the itemView itself instead of being inflated.
        return new FooterHolder(header == null ? LayoutInflater.from(parent.getContext()).inflate(mFooterLayoutRes, parent, false) : header);
      }
    }

    private OnBindFooterListener mOnBindFooterListener;

    public void setOnBindFooterListener(OnBindFooterListener mOnBindFooterListener) {
      this.mOnBindFooterListener = mOnBindFooterListener;
    }

    @Override
    public void onBindViewHolder(FooterHolder holder, int position) {
      if (position == 0) {
        holder.itemView.setVisibility(View.VISIBLE);
        // The listener field is read at click time, so a listener set after binding still applies;
        // without one the click does nothing.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if (mOnItemClickListener != null) {
              mOnItemClickListener.onItemClick(holder.itemView);
            }
          }
        });
        if (mOnBindFooterListener != null) {
          mOnBindFooterListener.onBind(holder.itemView);
        }
      } else {
        holder.itemView.setVisibility(View.GONE);
      }
    }

    public void setVisible(boolean visible) {
      if (mVisible != visible) {
        this.mVisible = visible;
        notifyDataSetChanged();
      }
    }

    public void setFillCount(int count) {
      // Unlike setVisible, this always notifies, even when the count is unchanged.
      this.fillCount = count;
      notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
      // Example: visible with fillCount 3 gives 4 rows, the footer and three placeholders; hidden
      // gives 0 whatever fillCount is.
      return mVisible ? 1 + fillCount : 0;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
      this.mOnItemClickListener = listener;
    }

    @Override
    public void clear() {
      setVisible(false);
    }

    @Override
    public long getItemId(int position) {
      // Each position gets its own id counting up from Integer.MIN_VALUE; the header adapter uses
      // Integer.MAX_VALUE instead.
      return Integer.MIN_VALUE + position;
    }

    @Override
    public int getItemViewType(int position) {
      if (position > 0) {
        return TYPE_PLACEHOLDER;
      }
      return TYPE_FOOTER;
    }
  }


  public interface OnItemClickListener {
    void onItemClick(View footerView);
  }

  public interface OnBindFooterListener {
    void onBind(View footerView);
  }
}
