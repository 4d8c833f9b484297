/*
 * Collects the MESSAGE_OTHER messages of one received batch; handle always returns true because
 * ArrayList.add does. executeCallback passes the whole list to every MessageListener.serviceNo on
 * io, but only when the list is non-empty.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.model.IMMessage;

import java.util.ArrayList;
import java.util.List;

public class ImOtherNotice {
    List<IMMessage> list = new ArrayList<>();

    public boolean handle(IMMessage message) {
        return list.add(message);
    }

    public void executeCallback() {
        if (!list.isEmpty()) ImListeners.builder().flowable(MessageListener.class).io().subscribe(learner -> ((MessageListener) learner).serviceNo(list));
    }
}
