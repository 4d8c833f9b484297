/*
 * Shows a list of JSON objects as label/value rows in a RecyclerView. Each row's label is the
 * object's "title" followed by a colon, and its value is the "value" field, shown as a date-time
 * string when "type" is "time". Rows bind independently from their own objects and share no state
 * beyond the list.
 */
package com.branoro.serviceno.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.log.MLog;
import com.drarezo.util.TimeUtil;
import com.branoro.serviceno.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MikaTlbAdapter extends RecyclerView.Adapter<MikaTlbAdapter.ViewHolder> {
    private List<JSONObject> mData = new ArrayList<>();

    /**
     * A null list leaves the empty default. Otherwise the caller's list is kept by reference, so
     * later changes to it appear only after a notify call.
     */
    public MikaTlbAdapter(List<JSONObject> data) {
        if (data != null) {
            mData = data;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.sn_mika_tlb_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        JSONObject obj = mData.get(position);
        // Each field is bound in its own try, so a failure shows "error" in that field alone and
        // the other field still binds.
        try {
            holder.label.setText(obj.optString("title"));
            holder.label.append(":");
        } catch (Exception e) {
            MLog.e(e);
            holder.label.setText("error");
        }

        String type = null;
        try {
            type = obj.optString("type");
        } catch (Exception e) {
            MLog.e(e);
        }
        try {
            String value = obj.optString("value");
            // optString yields an empty string for a missing key, so an object without "type"
            // shows its raw value text. For "time", the value is read again as a long timestamp
            // and formatted with the minute-precision pattern.
            if ("time".equals(type)) {
                value = TimeUtil.formatMessageTime(obj.optLong("value"), "yyyy-MM-dd HH:mm");
            }
            holder.value.setText(value);
        } catch (Exception e) {
            MLog.e(e);
            holder.value.setText("error");
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        TextView label;
        TextView value;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            label = itemView.findViewById(R.id.label);
            value = itemView.findViewById(R.id.value);
        }
    }
}
