/*
 * Caches the views of an app-module cell and reacts to item-touch selection: the row turns light
 * gray while selected and goes back to the list-item selector drawable when cleared.
 */
package com.branoro.adapter.holder;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.branoro.widget.RoundRectProgressView;
import com.branoro.widget.itemtouch.ItemTouchHelperViewHolder;

public class AppModuleHolder extends RecyclerView.ViewHolder implements ItemTouchHelperViewHolder {
	public TextView num_tv;
	public ImageView icon_iv;
	public TextView name_tv;
	public ImageView del_iv;
	public RoundRectProgressView progress_bar;
	public ImageView update_iv;
	public View need_download;

	public AppModuleHolder(View itemView) {
		super(itemView);
		num_tv = itemView.findViewById(R.id.num_tv);
		icon_iv = itemView.findViewById(R.id.icon_iv);
		name_tv = itemView.findViewById(R.id.name_tv);
		del_iv = itemView.findViewById(R.id.del_iv);
		progress_bar = itemView.findViewById(R.id.progress_bar);
		update_iv = itemView.findViewById(R.id.update_iv);
		need_download = itemView.findViewById(R.id.need_download);
	}


	/**
	 * Replaces the whole row background with flat light gray, so the pressed-state selector is
	 * gone until onItemClear runs.
	 */
	@Override
	public void onItemSelected() {
		itemView.setBackgroundColor(Color.LTGRAY);
	}

	/**
	 * Puts the selector drawable back so pressed states show again after the highlight.
	 */
	@Override
	public void onItemClear() {
		itemView.setBackgroundResource(R.drawable.selector_list_item);
	}
}
