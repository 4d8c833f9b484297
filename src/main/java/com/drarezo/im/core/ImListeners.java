/*
 * Keeps a process-wide registry of listener objects, grouped by the name of each listener
 * interface their class declares, and dispatches calls to them. register and unregister edit the
 * shared map. builder() snapshots one interface's listeners and runs a consumer for each on the
 * main or io scheduler. startHeartBeatListener uses that path to pass every HeartBeatListener the
 * gap since its previous call.
 */
package com.drarezo.im.core;

import com.drarezo.im.api.listener.HeartBeatListener;
import com.drarezo.im.api.listener.ImListener;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.IMTime;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.utils.ImTextUtils;

import io.reactivex.Flowable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class ImListeners {
    private static ImListeners instance;
    /**
     * The key is Class.getName() of a listener interface. Lists are created on demand and leave
     * the map only through clear().
     */
    private HashMap<String, List<ImListener>> listenerMap = new HashMap<>();

    private ImListeners() {

    }

    public static ImListeners getInstance() {
        if (null == instance) instance = new ImListeners();
        return instance;
    }

    @Deprecated
    public List<ImListener> getList() {
        //遍历集合取出所有类型key中的value 包装成一个集合返回
        List<ImListener> list = new ArrayList<>();
        // A listener registered under two interfaces appears twice in the merged list.
        for (List<ImListener> value : listenerMap.values()) {
            if (value != null && !value.isEmpty())
                list.addAll(value);
        }
        return list;
    }

    /**
     * Any lookup, even a read through getList(Class), stores an empty list for an unknown key, so
     * the map gains an entry for every interface asked about.
     */
    private List<ImListener> getListFromMap(String interfaceName) {
        List<ImListener> list = listenerMap.get(interfaceName);

        if (null == list) {
            list = new ArrayList<>();
            listenerMap.put(interfaceName, list);
        }

        return list;
    }

    public void clear() {
        listenerMap.clear();
    }

    @SuppressWarnings("unchecked")
    public <T> List<T> getList(Class<T> iface) {
        // Returns a copy, so dispatch iterates a snapshot that later register or unregister calls
        // do not change.
        return (List<T>) new ArrayList<>(getListFromMap(iface.getName()));
    }

    public void register(ImListener learner) {
        try {
            // getInterfaces lists only interfaces declared directly by the runtime class, so an
            // interface implemented by a superclass is not registered. Registering the same object
            // twice adds it twice.
            Class[] interfaces = learner.getClass().getInterfaces();
            for (Class iface : interfaces) {
                // 遍历所有注册类型
                if (ImListener.class.isAssignableFrom(iface)) {
                    //向所有注册类型的集合中加入注册对象
                    getListFromMap(iface.getName()).add(learner);
                }
            }
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    public void unregister(ImListener learner) {
        try {
            Class[] interfaces = learner.getClass().getInterfaces();
            for (Class iface : interfaces) {
                // 遍历所有注册类型
                if (ImListener.class.isAssignableFrom(iface)) {
                    //从该类型的集合中删除对应的对象
                    Iterator<ImListener> iterator = getListFromMap(iface.getName()).iterator();
                    while (iterator.hasNext()) {
                        ImListener iChatListener = iterator.next();
                        //参数相同删除
                        if (iChatListener != null && iChatListener.equals(learner)) iterator.remove();
                    }
                }
            }
        } catch (Exception e) {
            LogManager.get().e(e);
        }
    }

    public static Builder<ImListener> builder() {
        return new Builder<>();
    }

    public static class Builder<T> {
        private Flowable<ImListener> flowable;
        private boolean isMainThread = true;
        private Builder() {
        }

        /**
         * Must be called before subscribe, which has no flowable until then. The filter keeps only
         * listeners whose own class declares the interface, compared by name.
         */
        @SuppressWarnings("unchecked")
        public <L> Builder<L> flowable(Class<L> iface) {
            flowable = Flowable.fromIterable((List<ImListener>) ImListeners.getInstance().getList(iface)).filter(learner -> {
                for (Class x: learner.getClass().getInterfaces()){
                    if (ImTextUtils.equals(iface.getName(),x.getName()))
                        return true;
                }
                return false;
            });
            return (Builder<L>) this;
        }


        public Builder<T> ui() {
            isMainThread = true;
            return this;
        }

        public Builder<T> io() {
            isMainThread = false;
            return this;
        }

        /**
         *
         * @param consumer 对每个监听者执行的任务
         */
        @SuppressWarnings("unchecked")
        public void subscribe(Consumer<? super T> consumer) {
            // Each listener gets its own Observable, so every consumer call is scheduled
            // separately. An error in one call is logged by message and does not stop the others.
            flowable.subscribe(learner -> executeSubConsumer((T) learner, consumer));
        }

        private void executeSubConsumer(T learner, Consumer<? super T> consumer) {
            Observable.just(learner)
                    .observeOn(isMainThread ? AndroidManager.get().mainScheduler() : AndroidManager.get().io()) //ui线程和io线程调度
                    .subscribe(consumer, throwable -> LogManager.get().e(throwable.getMessage()));
        }
    }

    private long lastHeartBeatTime;
    public void startHeartBeatListener() {
        long currentTimeMillis = IMTime.currentTimeMillis();
        if (lastHeartBeatTime == 0) {
            lastHeartBeatTime = currentTimeMillis;
        }
        // Span is the gap between this call and the previous one, and 0 on the first call. Calls
        // at 1000 and 31000 give 30000.
        int span = (int) (currentTimeMillis - lastHeartBeatTime);
        lastHeartBeatTime = currentTimeMillis;
        ImListeners.builder().flowable(HeartBeatListener.class).ui().subscribe(learner -> ((HeartBeatListener) learner).beat(span));
    }
}
