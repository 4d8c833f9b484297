/*
 * Holds the time and text views of a notice row. The link movement method is set on the text once
 * at construction, so links stay clickable after the row is recycled.
 */
package com.drarezo.session.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;
import com.drarezo.widget.link.McLinkMovementMethod;

public class V5ChatNoticeHolder extends RecyclerView.ViewHolder {
    public TextView datetime;
    public TextView text;

    public V5ChatNoticeHolder(View itemView) {
        super(itemView);
        datetime = itemView.findViewById(R.id.datetime);
        text = itemView.findViewById(R.id.text);
        text.setMovementMethod(McLinkMovementMethod.getInstance());
    }
}
