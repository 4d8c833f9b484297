/*
 * RxJava transformer that pairs each upstream item with a freshness flag. An OrganizationNode is
 * judged by getTimestamp(), a Long is taken as the timestamp itself, and any other item is marked
 * stale. Downstream code reads getSource() and uses isEffect() to decide whether the item can be
 * reused.
 */
package com.branoro.core.function;

import com.branoro.model.OrganizationNode;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

/**
 * Wraps each item with whether it is still within the expiry window.
 */
public final class Verify<T> implements ObservableTransformer<T, Verify.Holder<T>> {

    private long mExpire = EXPIRE;

    /**
     * Default window of 6 * 60 * 60 * 1000 = 21,600,000 ms, six hours; the no-argument constructor
     * keeps it.
     */
    public static final long EXPIRE = 6 * 60 * 60 * 1000;

    public Verify(long mExpire) {
        this.mExpire = mExpire;
    }

    public Verify() {
    }

    @Override
    public ObservableSource<Holder<T>> apply(Observable<T> upstream) {
        return upstream.map(new Function<T, Holder<T>>() {
            @Override
            public Holder<T> apply(T t) {
                if (t instanceof OrganizationNode) {
                    long timestamp = ((OrganizationNode) t).getTimestamp();
                    // An item counts as fresh only while its age is strictly below the window:
                    // with the default window, a node stamped exactly six hours ago is stale, and
                    // a future timestamp gives a negative age and counts as fresh.
                    boolean effect = (System.currentTimeMillis() - timestamp) < mExpire;
                    return new Holder<T>(t, effect);
                }
                if (t instanceof Long) {
                    long timestamp = (Long) t;
                    boolean effect = (System.currentTimeMillis() - timestamp) < mExpire;
                    return new Holder<T>(t, effect);
                }
                return new Holder<>(t, false);
            }
        });
    }

    public static final class Holder<T> extends com.drarezo.util.PropertiesUtils.ResultHolder<T> {
        private T source;
        private boolean effect;

        private Holder(T source, boolean effect) {
            super(source, effect);
            this.source = source;
            this.effect = effect;
        }

        public T getSource() {
            return source;
        }

        public boolean isEffect() {
            return effect;
        }
    }
}
