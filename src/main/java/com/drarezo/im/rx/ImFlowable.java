/*
 * Turns IM SDK listener callbacks into Flowables that respect downstream demand. Each method
 * registers a MessageListener bound to the given Lifecycle inside Flowable.create. While the
 * subscriber has requested nothing, incoming data is kept in a per-listener Vector. That data is
 * merged in front of the next batch delivered while demand exists. Removing the listener completes
 * the stream.
 */
package com.drarezo.im.rx;

import androidx.lifecycle.Lifecycle;

import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.listener.MessageListener;
import com.drarezo.im.api.model.IMMessage;

import io.reactivex.BackpressureStrategy;
import io.reactivex.Flowable;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

/**
 * rx形式回调转为flowable
 * 根据 Flowable requested 执行回调
 * 注意：未处理数据（requested == 0）会一直缓存（缓存策略见各方法描述）
 */
public final class ImFlowable {


    /**
     * 未处理的 IM 消息缓存，旧消息在前新消息在后
     *
     * @param lifecycle 监听绑定的生命周期
     * @return msg
     */
    public static Flowable<List<IMMessage>> msgReceived(Lifecycle lifecycle) {
        return Flowable.create(emitter -> {

            MIMClient.registerListener(lifecycle, new MessageListener() {

                List cacheList = new Vector<IMMessage>();

                {
                    // Unregister the listener when the subscriber cancels.
                    emitter.setCancellable(this::remove);
                }

                @Override
                public void received(List<IMMessage> messageList) {
                    // Zero demand means nothing may be emitted yet, so the batch is buffered.
                    // Cached items go out only when a later callback arrives while demand is
                    // positive, because a request alone does not flush them.
                    if (emitter.requested() == 0L) {
                        // do not have enough requested data
                        cacheList.addAll(messageList);
                    } else {
                        if (!cacheList.isEmpty()) {
                            // Older cached messages are inserted at the front of the incoming list
                            // itself; for example, cached [a] followed by received [b] emits [a,
                            // b].
                            messageList.addAll(0, cacheList);
                            cacheList.clear();
                        }
                        emitter.onNext(messageList);
                    }
                }

                @Override
                public void remove() {
                    // Completes the Flowable before the default removal runs, so subscribers see
                    // completion once the listener is removed.
                    emitter.onComplete();
                    MessageListener.super.remove();
                }
            });


        }, BackpressureStrategy.MISSING);
    }

    /**
     * 未处理的已读消息ID缓存，新消息在后旧消息在前
     *
     * @param lifecycle 监听绑定的生命周期
     * @return msg
     */
    public static Flowable<String[]> hasRead(Lifecycle lifecycle) {
        return Flowable.create(emitter -> {
            MIMClient.registerListener(lifecycle, new MessageListener() {

                List cacheList = new Vector<String>();

                @Override
                public void hasRead(String... msgIds) {
                    if (emitter.requested() == 0L) {
                        // do not have enough requested data
                        cacheList.addAll(Arrays.asList(msgIds));
                    } else {
                        if (!cacheList.isEmpty()) {
                            cacheList.toArray();
                            cacheList.addAll(Arrays.asList(msgIds));
                            // Cached IDs come first, then the new ones, copied into a fresh array:
                            // cached [x] plus [y, z] emits [x, y, z].
                            emitter.onNext((String[]) cacheList.toArray(new String[0]));
                            cacheList.clear();
                        } else {
                            emitter.onNext(msgIds);
                        }
                    }
                }

                @Override
                public void remove() {
                    emitter.onComplete();
                    MessageListener.super.remove();
                }
            });
        }, BackpressureStrategy.MISSING);
    }
}
