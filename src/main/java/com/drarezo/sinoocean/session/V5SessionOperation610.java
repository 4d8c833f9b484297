/*
 * Row interactions of the React Native session list: the same as V5SessionOperation, with
 * listeners that receive the session and its position instead of the view holder.
 */
package com.drarezo.sinoocean.session;

import androidx.recyclerview.widget.RecyclerView;

import com.drarezo.im.api.model.IMSession;
import com.drarezo.session.bean.V5SessionOperation;

import java.util.HashSet;

public class V5SessionOperation610 extends V5SessionOperation {

    public interface OnItemClickListener {
        void onItemClick(IMSession session, int position);
    }

    public interface ClearUnReadListener {
        void onClearUnRead(IMSession session);
    }

    public interface OnOptionClickListener extends V5SessionOperation.OnOptionClickListener {
    }

    public interface MultiCheckListener {
        void onChange(HashSet<IMSession> set, int unreadCount);
    }

    public V5SessionOperation610(RecyclerView.Adapter<?> adapter) {
        super(adapter);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        super.setOnItemClickListener(listener == null ? null
                : (V5SessionOperation.OnItemClickListener) (holder, session) -> listener.onItemClick(session, holder.getAdapterPosition()));
    }

    public void setClearUnReadListener(ClearUnReadListener listener) {
        super.setClearUnReadListener(listener == null ? null
                : (V5SessionOperation.ClearUnReadListener) (holder, session) -> listener.onClearUnRead(session));
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        super.setOnOptionClickListener(listener);
    }

    public void setMultiCheckListener(MultiCheckListener listener) {
        super.setMultiCheckListener(listener == null ? null
                : (V5SessionOperation.MultiCheckListener) listener::onChange);
    }
}
