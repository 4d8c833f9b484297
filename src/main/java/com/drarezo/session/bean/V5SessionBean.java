/*
 * App-wide session list state and actions used by the session lists and the chat screen: the sid
 * of the chat that is open now (messages for it are not counted as unread), marking sessions
 * read, clearing drafts, renaming a group's session and refreshing the unread counts of the
 * aid folders (1 groups, 2 service numbers, 3 secret chats). Storage work runs off the main thread.
 */
package com.drarezo.session.bean;

import android.text.TextUtils;

import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMSession;
import com.drarezo.log.MLog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Completable;
import io.reactivex.schedulers.Schedulers;

public class V5SessionBean {
    private static volatile V5SessionBean instance;
    private volatile String openSessionSid = "";

    public static V5SessionBean getInstance() {
        if (instance == null) {
            synchronized (V5SessionBean.class) {
                if (instance == null) {
                    instance = new V5SessionBean();
                }
            }
        }
        return instance;
    }

    public String getOpenSessionSid() {
        return openSessionSid;
    }

    /** The chat screen sets its sid on open and clears it (null) on close. */
    public void setOpenSessionSid(String sid) {
        openSessionSid = sid == null ? "" : sid;
    }

    /**
     * Marks the sessions read. fromAction is true for the swipe "clear unread" action, which also
     * recounts the aid folders; a row tap (false) only clears the sessions themselves.
     */
    public void updateReadState(boolean fromAction, IMSession... sessions) {
        if (sessions == null || sessions.length == 0) {
            return;
        }
        List<String> sids = new ArrayList<>();
        for (IMSession session : sessions) {
            if (session != null && !TextUtils.isEmpty(session.getSid()) && session.getUnread() > 0) {
                sids.add(session.getSid());
            }
        }
        if (sids.isEmpty()) {
            return;
        }
        run(() -> {
            SessionManager.get().hasRead(sids.toArray(new String[0]));
            if (fromAction) {
                refreshAidCounts();
            }
            SessionManager.get().notifyChanged();
        });
    }

    /** Removes the unsent drafts of these sessions. */
    public void deleteDrafts(String... sids) {
        if (sids == null || sids.length == 0) {
            return;
        }
        run(() -> {
            for (String sid : sids) {
                IMSession session = SessionManager.get().query(sid);
                if (session != null && !TextUtils.isEmpty(session.getDraft())) {
                    session.setDraft(null);
                    SessionManager.get().createOrUpdate(session);
                }
            }
        });
    }

    public void refreshCountOfAid() {
        run(() -> {
            refreshAidCounts();
            SessionManager.get().notifyChanged();
        });
    }

    public void updateSessionNameBySid(String sid, String name) {
        if (TextUtils.isEmpty(sid) || TextUtils.isEmpty(name)) {
            return;
        }
        run(() -> {
            if (SessionManager.get().updateSessionName(sid, name) > 0) {
                SessionManager.get().notifyChanged();
            }
        });
    }

    private void refreshAidCounts() throws Exception {
        for (int aid = 1; aid <= 3; aid++) {
            SessionManager.get().refreshAidUnreadCount(aid, true).call();
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void run(Job job) {
        Completable.fromAction(job::run).subscribeOn(Schedulers.io()).subscribe(() -> {
        }, MLog::e);
    }
}
