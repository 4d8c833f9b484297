/*
 * The row interactions of the session list adapter: tapping a row, the swipe options (select,
 * star, pin, delete, more), clearing the unread badge by dragging it away, and the multi-select
 * mode with its checked set. The list fragment registers the listeners; the adapter calls the
 * dispatch methods from its view holders.
 */
package com.drarezo.session.bean;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.session.session.SessionAdapterHolder;

import java.util.Collection;
import java.util.HashSet;

public class V5SessionOperation {
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, IMSession session);
    }

    public interface ClearUnReadListener {
        void onClearUnRead(SessionAdapterHolder holder, IMSession session);
    }

    public interface OnOptionClickListener {
        void onOptionClick(SwipeLayout swipeLayout, View optionItem, IMSession session, int position);
    }

    public interface MultiCheckListener {
        void onChange(HashSet<IMSession> checkList, int unreadCount);
    }

    /** Sessions checked in multi-select mode. */
    public final HashSet<IMSession> checkList = new HashSet<>();
    /** True while the list is in multi-select mode (rows show a checkbox, swipe is off). */
    public boolean enableCheck;

    private final RecyclerView.Adapter<?> adapter;
    private OnItemClickListener onItemClickListener;
    private ClearUnReadListener clearUnReadListener;
    private OnOptionClickListener onOptionClickListener;
    private MultiCheckListener multiCheckListener;
    private Collection<IMSession> allSessions = new HashSet<>();

    public V5SessionOperation(RecyclerView.Adapter<?> adapter) {
        this.adapter = adapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setClearUnReadListener(ClearUnReadListener listener) {
        this.clearUnReadListener = listener;
    }

    public void setOnOptionClickListener(OnOptionClickListener listener) {
        this.onOptionClickListener = listener;
    }

    public void setMultiCheckListener(MultiCheckListener listener) {
        this.multiCheckListener = listener;
    }

    /** The adapter hands over the sessions it shows, for selectAll. */
    public void setAllSessions(Collection<IMSession> sessions) {
        this.allSessions = sessions;
        checkList.retainAll(sessions);
    }

    /** Switches multi-select on or off; leaving it clears the checked set. */
    public void enableCheck(boolean enable) {
        enableCheck = enable;
        if (!enable) {
            checkList.clear();
        }
        adapter.notifyDataSetChanged();
        notifyCheckChange();
    }

    public void selectAll(boolean select) {
        checkList.clear();
        if (select) {
            checkList.addAll(allSessions);
        }
        adapter.notifyDataSetChanged();
        notifyCheckChange();
    }

    public void toggleCheck(IMSession session) {
        if (!checkList.remove(session)) {
            checkList.add(session);
        }
        notifyCheckChange();
    }

    public boolean isChecked(IMSession session) {
        return checkList.contains(session);
    }

    private void notifyCheckChange() {
        if (multiCheckListener == null) {
            return;
        }
        int unread = 0;
        for (IMSession s : checkList) {
            if (s.getUnread() > 0) {
                unread++;
            }
        }
        multiCheckListener.onChange(checkList, unread);
    }

    public void onItemClick(RecyclerView.ViewHolder holder, IMSession session) {
        if (enableCheck) {
            toggleCheck(session);
            adapter.notifyItemChanged(holder.getAdapterPosition());
            return;
        }
        if (onItemClickListener != null) {
            onItemClickListener.onItemClick(holder, session);
        }
    }

    public void onClearUnRead(SessionAdapterHolder holder, IMSession session) {
        if (clearUnReadListener != null) {
            clearUnReadListener.onClearUnRead(holder, session);
        }
    }

    public void onOptionClick(SwipeLayout swipeLayout, View optionItem, IMSession session, int position) {
        if (onOptionClickListener != null) {
            onOptionClickListener.onOptionClick(swipeLayout, optionItem, session, position);
        }
    }
}
