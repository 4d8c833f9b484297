/*
 * Binds the child views of one group-notice list row so an adapter can fill them without repeated
 * lookups. The constructor resolves every view once from the inflated row; all fields are public
 * and mutable so the binding code can read and change them directly.
 */
package com.drarezo.session.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

/**
 * Each field is null when the inflated layout lacks the matching id, so a layout reused without,
 * say, the accept or reject buttons must be null-checked by whoever binds it.
 */
public class GroupNoticeHolder extends RecyclerView.ViewHolder {
    public TextView tvNoticeTime;
    public ImageView imgNoticeHead;
    public TextView tvNoticeName;
    public TextView tvNoticePosition;
    public TextView tvNoticeAction;
    public TextView tvNoticeReject;
    public TextView tvNoticeAccept;
    public TextView tvAction;
    public View viewOperation;
    public View userItemLayout;
    public View arrow;
    public GroupNoticeHolder(View itemView) {
        super(itemView);
        tvNoticeTime = itemView.findViewById(R.id.tv_notice_time);
        imgNoticeHead = itemView.findViewById(R.id.img_notice_head);
        tvNoticeName = itemView.findViewById(R.id.tv_notice_name);
        tvNoticePosition = itemView.findViewById(R.id.tv_notice_position);
        tvNoticeAction = itemView.findViewById(R.id.tv_notice_action);
        tvNoticeReject = itemView.findViewById(R.id.tv_notice_reject);
        tvNoticeAccept = itemView.findViewById(R.id.tv_notice_accept);
        tvAction = itemView.findViewById(R.id.tv_action);
        viewOperation = itemView.findViewById(R.id.view_operation);
        userItemLayout = itemView.findViewById(R.id.user_item_layout);
        arrow = itemView.findViewById(R.id.arrow);
    }
}
