/*
 * Caches the views of an app-module cell that also has an add icon, and reacts to item-touch
 * selection by swapping the row background between a resolved color and drawable resources.
 */
package com.branoro.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.RoundRectProgressView;
import com.branoro.widget.itemtouch.ItemTouchHelperViewHolder;

public class V5AppModuleHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
	public TextView num_tv;
	public ImageView icon_iv;
	public TextView name_tv;
	public ImageView del_iv;
	public ImageView add_iv;
	public RoundRectProgressView progress_bar;
	public ImageView update_iv;
	public View need_download;
	/**
	 * Holds the resolved ARGB value of mc_common_bg9, not the resource id, so onItemSelected can
	 * apply it without another resource lookup.
	 */
	private int bgColor = 0;

	public V5AppModuleHolder(View itemView) {
		super(itemView);
		num_tv = itemView.findViewById(R.id.num_tv);
		icon_iv = itemView.findViewById(R.id.icon_iv);
		name_tv = itemView.findViewById(R.id.name_tv);
		del_iv = itemView.findViewById(R.id.del_iv);
		add_iv = itemView.findViewById(R.id.add_iv);
		progress_bar = itemView.findViewById(R.id.progress_bar);
		update_iv = itemView.findViewById(R.id.update_iv);
		need_download = itemView.findViewById(R.id.need_download);
		// Resolved once per holder from the item view's context, so the color reflects that
		// context's resources at creation time.
		bgColor = itemView.getContext().getResources().getColor(R.color.mc_common_bg9);
	}


	@Override
	public void onItemSelected() {
		itemView.setBackgroundColor(bgColor);
	}

	@Override
	public void onItemClear() {
		itemView.setBackgroundResource(R.drawable.selector_list_item);
		itemView.setBackgroundResource(R.drawable.p_contacts_selector_list_bg);
	}
}
