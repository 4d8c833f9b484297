/*
 * Holds the views of a standalone group bulletin row, looked up once when the row is built: time,
 * text, sender and read state. Views missing from the layout leave their field null.
 */
package com.drarezo.session.chat;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.mobile.sdk.R;

/**
 * 群公告
 */
public class V5ChatGroupBulletinHolder extends RecyclerView.ViewHolder {
    public TextView datetime;
    public TextView text;
    public TextView from;
    public TextView messageReadState;

    public V5ChatGroupBulletinHolder(View itemView) {
        super(itemView);
        datetime = itemView.findViewById(R.id.datetime);
        text = itemView.findViewById(R.id.text);
        from = itemView.findViewById(R.id.from);
        messageReadState = itemView.findViewById(R.id.message_read_state);
    }
}
