/*
 * Binds one RecyclerView row per envelope detail record, with records taken from the
 * BaseListAdapter superclass through getDataAtIndex. Each row gets the avatar and name for the
 * record's jid, loaded through the application context, plus the open time reformatted, the amount
 * truncated to two decimals and a lucky marker for the best-luck record. setType must be called
 * before binding, or the marker never appears. notifyMsg changes one record's message in place and
 * rebinds only that row.
 */
package com.branoro.luckymoney.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.RedPacketContext;
import com.branoro.luckymoney.base.BaseListAdapter;
import com.branoro.luckymoney.model.RedEnvelopeDtlsList;
import com.branoro.luckymoney.type.LMType;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LMDetailAdapter extends BaseListAdapter<RedEnvelopeDtlsList, LMDetailAdapter.Holder> {

    /**
     * The application context cast to RedPacketContext. The constructor throws ClassCastException
     * if the application is not of that type.
     */
    private RedPacketContext mRedPacketContext;
    /**
     * Output pattern: the month, day, hour and minute that the row displays.
     */
    private SimpleDateFormat mShortFormat;
    /**
     * Input pattern that the open-time strings are parsed with.
     */
    private SimpleDateFormat mFullFormat;
    /**
     * While this is null or anything other than LMType.Lucky, the lucky marker stays hidden on
     * every row.
     */
    private LMType mType;
    private OnItemClickListener mOnItemClickListener;

    public LMDetailAdapter(Context context) {
        this.mRedPacketContext = (RedPacketContext) context.getApplicationContext();
        mShortFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        mFullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    }

    public void setType(LMType type) {
        this.mType = type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.lm_listitem_show, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {

        RedEnvelopeDtlsList item = getDataAtIndex(position);

        mRedPacketContext.loadProfilePicture(holder.avatar, item.getJid(), null);
        mRedPacketContext.loadProfile(holder.name, null, item.getJid(), null);

        // Both branches set visibility because holders are reused. Without the else branch, a
        // recycled row would keep the marker of the record it showed before.
        if (mType == LMType.Lucky && item.isBestLuck()) {
            holder.layout_lucky.setVisibility(View.VISIBLE);
        } else {
            holder.layout_lucky.setVisibility(View.GONE);
        }

        holder.datetime.setText(convertTime(item.getOpenTime()));

        // ROUND_DOWN truncates instead of rounding, so 12.3456 becomes "12.34" and 5 becomes
        // "5.00".
        String amount = item.getAmount().setScale(2, BigDecimal.ROUND_DOWN).toString();
        holder.amount.setText(amount + holder.amount.getContext().getString(R.string.lm_yuan));

    }

    /**
     * Parses with mFullFormat and reformats with mShortFormat, which drops the year and the seconds. Text
     * that does not match the input pattern yields an empty string.
     */
    private String convertTime(String s) {
        try {
            Date date = mFullFormat.parse(s);
            return mShortFormat.format(date);
        } catch (ParseException e) {

        }
        return "";
    }

    public interface OnItemClickListener {
        void onClickRemark(Holder holder, RedEnvelopeDtlsList item);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnItemClickListener = onItemClickListener;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView name;
        public View layout_lucky;
        public TextView datetime;
        public TextView amount;

        public Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            layout_lucky = itemView.findViewById(R.id.layout_lucky);
            datetime = itemView.findViewById(R.id.datetime);
            amount = itemView.findViewById(R.id.amount);
        }
    }

    /**
     * Stores the message on the record at position and asks only that row to rebind. The position
     * must lie within the current data.
     */
    public void notifyMsg(String msg, int position) {
        getDataAtIndex(position).setMessage(msg);
        notifyItemChanged(position);
    }
}
