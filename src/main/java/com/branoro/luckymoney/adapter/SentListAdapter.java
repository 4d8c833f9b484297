/*
 * ListView adapter for sent envelopes, holding its items in MdBaseAdapter. Each row shows a type
 * label, the total amount truncated to two decimals, the reformatted creation time and a
 * received/quantity count. The count's text and color follow progress: red when nothing has been
 * received, and dark gray otherwise. A received-out label is prefixed once the received count
 * equals the quantity.
 */
package com.branoro.luckymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.model.LMData;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SentListAdapter extends MdBaseAdapter<LMData> {

    Context context;
    LayoutInflater inflater;

    SimpleDateFormat shortFormat;
    SimpleDateFormat fullFormat;

    public SentListAdapter(Context context) {
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
        this.shortFormat = new SimpleDateFormat("MM-dd HH:mm");
        this.fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use the row is inflated and its holder stored in the tag. Later calls with a
        // recycled view take the holder back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_lm_listitem_send, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LMData lmData = getItem(position);

        if (lmData != null) {
            viewHolder.tv_send_redpackage_type.setText(getRedPackageType(lmData.getType()));
            // The total is truncated, not rounded, so 10.005 shows as "10.00" followed by the
            // currency string.
            viewHolder.tv_sendredpackage_count.setText(lmData.getTotalAmount().setScale(2, BigDecimal.ROUND_DOWN).toString() + context.getString(R.string.lm_yuan));
            viewHolder.tv_sendredpackage_time.setText(convertTime(lmData.getCreateTime()));
            // With 3 of 5 received, this builds "3/5".
            String result = lmData.getReceivedCount() + "/" + lmData.getQuantity();
            // Zero received always gives red, so "0/5" is red, and a zero-quantity record lands
            // here too. When the received count equals the quantity, "5/5" gets the received-out
            // prefix. A partial count such as "3/5" stays gray with no prefix.
            if (lmData.getReceivedCount() == 0) {
                viewHolder.tv_sendredpackage_result.setTextColor(context.getResources().getColor(R.color.red));
            } else {
                if (lmData.getReceivedCount() == lmData.getQuantity()) {
                    result = context.getString(R.string.lm_received_out) + result;
                }
                viewHolder.tv_sendredpackage_result.setTextColor(context.getResources().getColor(R.color.darkgray));
            }
            viewHolder.tv_sendredpackage_result.setText(result);
        }
        return convertView;
    }

    /**
     * Maps type codes 1, 2 and 3 to their label strings. Any other code, including 0, gives an
     * empty label.
     */
    private String getRedPackageType(int type) {
        switch(type){
            case 1:
                return context.getString(R.string.lm_fightluck_luckymoney);
            case 2:
                return context.getString(R.string.lm_common_luckymoney);
            case 3:
                return context.getString(R.string.lm_directional_luckymoney);
            default:
                return "";
        }
    }

    class ViewHolder {
        TextView tv_send_redpackage_type;
        TextView tv_sendredpackage_count;
        TextView tv_sendredpackage_time;
        TextView tv_sendredpackage_result;
        public ViewHolder(View convertView) {
            tv_send_redpackage_type = convertView.findViewById(R.id.tv_send_redpackage_type);
            tv_sendredpackage_count = convertView.findViewById(R.id.tv_sendredpackage_count);
            tv_sendredpackage_time = convertView.findViewById(R.id.tv_sendredpackage_time);
            tv_sendredpackage_result = convertView.findViewById(R.id.tv_sendredpackage_result);
        }

    }

    /**
     * Parses with fullFormat and reformats with shortFormat, dropping the year and the seconds. On a
     * parse failure it prints the stack trace and returns an empty string.
     */
    private String convertTime(String s) {
        try {
            Date date = fullFormat.parse(s);
            return shortFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return "";
    }

}
