/*
 * Holds the one ImageView of a snapshot cell, resolved from the row view when the holder is
 * constructed.
 */
package com.branoro.adapter.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

public class AppSnapshotHolder extends RecyclerView.ViewHolder {
	public ImageView image_iv;

	public AppSnapshotHolder(View v) {
		super(v);
		image_iv = itemView.findViewById(R.id.image_iv);
	}
}
