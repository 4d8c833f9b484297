/*
 * Shows pairs of greeting strings in a RecyclerView, one row per index, and reports a tapped row
 * back as the type and name stored at that index. setData replaces both parallel arrays and
 * redraws the whole list. onBindViewHolder reads both arrays at the same position and attaches a
 * click handler that looks up the row's position at tap time.
 */
package com.branoro.luckymoney.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.luckymoney.R;

public class GreetListAdapter extends RecyclerView.Adapter<GreetListAdapter.ItemViewHolder> {

	/**
	 * Parallel to greetNameArray, so index i of both arrays describes the same row. It must be at
	 * least as long as the name array, because only that array sets the row count.
	 */
	private String[] greetTypeArray;
	private String[] greetNameArray;
	private OnItemClickListener mOnItemClickListener;

	@Override
	public ItemViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
		View view = LayoutInflater.from(viewGroup.getContext())
				.inflate(R.layout.view_lm_greet_list_item, viewGroup, false);
		return new ItemViewHolder(view);
	}

	@Override
	public void onBindViewHolder(final ItemViewHolder holder, int i) {
		holder.greetName.setText(greetNameArray[i]);
		holder.greetType.setText(greetTypeArray[i]);

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mOnItemClickListener != null) {
					// The position is read when the tap happens rather than taken from the bound
					// i, so a row that moved after binding reports its current index.
					int i = holder.getAdapterPosition();
					if (i == RecyclerView.NO_POSITION) return;
					mOnItemClickListener.onItemClick(greetTypeArray[i],
							greetNameArray[i], i);
				}
			}
		});
	}

	@Override
	public int getItemCount() {
		// Until setData is called the arrays are null and the list shows no rows.
		return greetNameArray == null ? 0 : greetNameArray.length;
	}

	public void setData(String[] type, String[] name) {
		this.greetTypeArray = type;
		this.greetNameArray = name;
		// Every row is redrawn because the whole data set is replaced at once.
		notifyDataSetChanged();
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
	}

	public static class ItemViewHolder extends RecyclerView.ViewHolder {
		TextView greetType;
		TextView greetName;

		public ItemViewHolder(View itemView) {
			super(itemView);
			greetType = itemView.findViewById(R.id.lm_greet_type);
			greetName = itemView.findViewById(R.id.lm_greet_name);
		}
	}

	public interface OnItemClickListener {
		void onItemClick(String type, String name, int index);
	}

}
