package com.drarezo.im.core;

import com.drarezo.im.api.listener.UnreadListener;
import com.drarezo.im.api.loader.SessionLoader;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.utils.BasicThreadFactory;

import java.sql.SQLException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;

import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * Keeps the session list in step with messages: applies received messages and read-status
 * changes to the sessions, renames group sessions after team changes, and tells the registered
 * SessionLoaders and the UnreadListeners. Session work runs on one thread (sessionScheduler).
 */
public class ImSessionCore {

    private static final ImSessionCore INSTANCE = new ImSessionCore();

    private final Scheduler sessionScheduler = Schedulers.from(Executors.newSingleThreadExecutor(
            new BasicThreadFactory.Builder().namingPattern("im-session-%d").daemon(true).build()));
    private final List<SessionLoader> loaders = new CopyOnWriteArrayList<>();

    private ImSessionCore() {
    }

    public static ImSessionCore getInstance() {
        return INSTANCE;
    }

    public Scheduler getSessionScheduler() {
        return sessionScheduler;
    }

    public void addLoader(SessionLoader loader) {
        if (loader != null && !loaders.contains(loader)) {
            loaders.add(loader);
        }
    }

    public void removeLoader(SessionLoader loader) {
        loaders.remove(loader);
    }

    /**
     * Updates the session of every message (the last message of each sid wins) and its unread
     * count. offline marks messages pulled at login.
     */
    public ImSessionCore handleMessages(List<IMMessage> messages, ImNormalNotice notice, boolean offline) {
        if (messages == null || messages.isEmpty()) {
            return this;
        }
        Map<String, IMMessage> lastBySid = new LinkedHashMap<>();
        for (IMMessage message : messages) {
            if (message != null && message.getSId() != null) {
                lastBySid.put(message.getSId(), message);
            }
        }
        for (IMMessage message : lastBySid.values()) {
            SessionManager.get().notifyChanged(message);
        }
        try {
            SessionManager.get().refreshUnread(lastBySid.keySet().toArray(new String[0]));
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
        return this;
    }

    /**
     * Applies the read-status changes a notice batch collected; returns how many sessions changed.
     */
    public int checkReadStatusChange(ImNormalNotice notice) {
        Map<String, IMMessage> changes = notice.getReadStatusChangeMap();
        if (changes == null || changes.isEmpty()) {
            return 0;
        }
        for (IMMessage message : changes.values()) {
            SessionManager.get().notifyChanged(message);
        }
        return changes.size();
    }

    /**
     * Gives the session of the team the team's current name.
     */
    public ImSessionCore refreshTeam(TeamInfo teamInfo) {
        if (teamInfo != null) {
            try {
                SessionManager.get().updateNameByTeam(Collections.singletonList(teamInfo));
            } catch (SQLException e) {
                LogManager.get().e(e);
            }
        }
        return this;
    }

    /**
     * Makes every registered loader reload and sends the new unread total.
     */
    public ImSessionCore notifyLoaders() {
        for (SessionLoader loader : loaders) {
            loader.onContentChanged();
        }
        notifyUnread();
        return this;
    }

    /**
     * Counts the unread messages on the session thread and tells the UnreadListeners on the UI
     * thread.
     */
    public void notifyUnread() {
        sessionScheduler.scheduleDirect(() -> {
            try {
                final int allUnread = SessionManager.get().getAllUnread(0);
                ImListeners.builder().flowable(UnreadListener.class).ui()
                        .subscribe(it -> ((UnreadListener) it).change(allUnread));
            } catch (Exception e) {
                LogManager.get().e(e);
            }
        });
    }
}
