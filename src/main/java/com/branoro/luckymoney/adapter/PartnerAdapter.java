/*
 * RecyclerView adapter over its own growing list of envelope detail records. Each row shows the
 * avatar, name, open time, amount and an optional remark. addAll appends a batch and announces
 * only the inserted range. onBindViewHolder decides for each row whether the remark is a clickable
 * prompt, plain message text or hidden, and passes prompt taps to the listener together with the
 * holder and record. notifyMsg stores a message on one record and rebinds that row, which then
 * shows the message instead of the prompt.
 */
package com.branoro.luckymoney.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.branoro.luckymoney.R;
import com.branoro.luckymoney.RedPacketContext;
import com.branoro.luckymoney.model.RedEnvelopeDtlsList;
import com.branoro.luckymoney.type.LMType;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PartnerAdapter extends RecyclerView.Adapter<PartnerAdapter.Holder> {

    private RedPacketContext mRedPacketContext;
    private SimpleDateFormat mShortFormat;
    private SimpleDateFormat mFullFormat;
    private LMType mType;
    /**
     * Starts empty and grows only through addAll. getData returns this same list, so changes made
     * through that reference are not reported to the RecyclerView by this class.
     */
    private List<RedEnvelopeDtlsList> data = new ArrayList<RedEnvelopeDtlsList>();
    private OnItemClickListener mOnItemClickListener;

    public PartnerAdapter(Context context) {
        this.mRedPacketContext = (RedPacketContext) context.getApplicationContext();
        mShortFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());
        mFullFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    }

    public void setType(LMType type) {
        this.mType = type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.view_lm_listitem_show, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {

        final RedEnvelopeDtlsList item = data.get(position);

        mRedPacketContext.loadProfilePicture(holder.avatar, item.getJid(), null);
        mRedPacketContext.loadProfile(holder.name, null, item.getJid(), null);

        // Visibility is set in both branches because a recycled holder keeps the state of the row
        // it showed before.
        if (mType == LMType.Lucky && item.isBestLuck()) {
            holder.brand.setVisibility(View.VISIBLE);
        } else {
            holder.brand.setVisibility(View.GONE);
        }

        // Three cases apply. If the record's jid equals getLastUid and it has no message, a blue
        // clickable prompt is shown. If any record has a message, that message is shown in dark
        // gray. Otherwise the remark is hidden. getJid must not be null, or equals throws.
        if (item.getJid().equals(mRedPacketContext.getLastUid()) && TextUtils.isEmpty(item.getMessage())) {
            holder.remark.setVisibility(View.VISIBLE);
            holder.remark.setText(R.string.lm_message);
            holder.remark.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.blue));
            holder.remark.setClickable(true);
            // A new listener is created on each bind, capturing this row's holder and record, so
            // the callback receives exactly the record that was bound.
            holder.remark.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onClickRemark(holder, item);
                    }
                }
            });
        } else if (!TextUtils.isEmpty(item.getMessage())) {
            holder.remark.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), R.color.darkgray));
            holder.remark.setText(item.getMessage());
            holder.remark.setVisibility(View.VISIBLE);
            // Turns off the clickability that a recycled prompt row would otherwise carry over.
            holder.remark.setClickable(false);

        } else {
            holder.remark.setVisibility(View.GONE);
        }

        holder.datetime.setText(convertTime(item.getOpenTime()));

        // Truncates to two decimals, so 0.999 shows as "0.99" and 3 shows as "3.00".
        String amount = item.getAmount().setScale(2, BigDecimal.ROUND_DOWN).toString();
        holder.amount.setText(amount + holder.amount.getContext().getString(R.string.lm_yuan));

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * The old size is taken before appending so the announced range starts where the list ended.
     * With 10 rows and 5 new records, rows 10 to 14 are reported as inserted.
     */
    public void addAll(List<RedEnvelopeDtlsList> lists) {
        int start = this.data.size();
        data.addAll(lists);
        notifyItemRangeInserted(start, lists.size());
    }

    public List<RedEnvelopeDtlsList> getData() {
        return data;
    }

    /**
     * Parses with mFullFormat and reformats with mShortFormat, dropping the year and the seconds.
     * Unparseable text becomes an empty string.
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

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    public static class Holder extends RecyclerView.ViewHolder {

        public ImageView avatar;
        public TextView name;
        public ImageView brand;
        public TextView remark;
        public TextView datetime;
        public TextView amount;

        public Holder(View itemView) {
            super(itemView);
            avatar = itemView.findViewById(R.id.avatar);
            name = itemView.findViewById(R.id.name);
            brand = itemView.findViewById(R.id.brand);
            remark = itemView.findViewById(R.id.remark);
            datetime = itemView.findViewById(R.id.datetime);
            amount = itemView.findViewById(R.id.amount);
        }
    }

    /**
     * Writes the message onto the stored record and rebinds only that row, so its remark switches
     * from the prompt to the message text. The position must be within the data.
     */
    public void notifyMsg(String msg, int position) {
        data.get(position).setMessage(msg);
        notifyItemChanged(position);
    }

}
