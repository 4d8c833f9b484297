/*
 * ListView adapter for received envelopes, holding its items in MdBaseAdapter and reading them
 * through getItem. getView reuses row views through a ViewHolder kept in the view tag. It then
 * fills in the creation time, the per-unit amount truncated to two decimals, and a marker that is
 * visible only for type 1. The nickname and avatar are looked up through the application context
 * by the record's jid.
 */
package com.branoro.luckymoney.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.RedPacketContext;
import com.branoro.luckymoney.model.LMData;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ReceivedListAdapter extends MdBaseAdapter<LMData> {

    /**
     * The application context is kept here, not the context passed in, and it is used for the
     * currency string.
     */
    Context context;
    LayoutInflater inflater;

    RedPacketContext application;
    /**
     * Output pattern for the displayed time. Both formats use the default locale because none is
     * given.
     */
    SimpleDateFormat shortFormat;
    /**
     * Input pattern that createTime strings are parsed with.
     */
    SimpleDateFormat fullFormat;

    public ReceivedListAdapter(Context context) {
        this.context = context.getApplicationContext();
        this.inflater = LayoutInflater.from(this.context);
        this.application = (RedPacketContext) context.getApplicationContext();
        this.shortFormat = new SimpleDateFormat("MM-dd HH:mm");
        this.fullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // On first use the row is inflated and its holder stored in the tag. A recycled view
        // returns the holder from the tag, so findViewById runs only once per row view.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.view_lm_listitem_receiveddir, null);
            viewHolder = new ViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        LMData lmData = getItem(position);
        if (lmData != null) {
            // INVISIBLE rather than GONE keeps the marker's space, so rows with and without it
            // line up.
            viewHolder.iv_receive_isping.setVisibility(lmData.getType() == 1 ? View.VISIBLE : View.INVISIBLE);
            viewHolder.tv_redpackage_time.setText(convertTime(lmData.getCreateTime()));
            // The per-unit amount is truncated, not rounded, so 1.239 shows as "1.23" followed by
            // the currency string.
            viewHolder.tv_redpackage_count.setText(lmData.getUnitAmount().setScale(2, BigDecimal.ROUND_DOWN).toString() + context.getString(R.string.lm_yuan));

            final String name = application.getNickName(lmData.getJid(), null);
            // The name view shows the nickname, or is cleared when the lookup returns empty text.
            if (!TextUtils.isEmpty(name)) {
                viewHolder.tv_redpackage_name.setText(name);
            } else {
                viewHolder.tv_redpackage_name.setText("");
            }
            application.loadProfilePicture(viewHolder.lm_listitem_recdi, lmData.getJid(), null);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_redpackage_name;
        TextView tv_redpackage_count;
        TextView tv_redpackage_time;
        ImageView iv_receive_isping;
        ImageView lm_listitem_recdi;

        public ViewHolder(View convertView) {
            tv_redpackage_name = convertView.findViewById(R.id.lm_listitem_recdir_name);
            tv_redpackage_count = convertView.findViewById(R.id.lm_listitem_recdir_money);
            tv_redpackage_time = convertView.findViewById(R.id.lm_listitem_recdir_time);
            iv_receive_isping = convertView.findViewById(R.id.iv_receive_isping);
            lm_listitem_recdi = convertView.findViewById(R.id.lm_listitem_recdi);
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
