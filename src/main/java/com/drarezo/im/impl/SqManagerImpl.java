/*
 * Hands out wrapping sequence numbers from one counter.
 */
package com.drarezo.im.impl;

import com.drarezo.im.api.manager.SqManager;

import java.util.concurrent.atomic.AtomicInteger;

public class SqManagerImpl implements SqManager {
    private final AtomicInteger sq = new AtomicInteger(1);

    @Override
    public synchronized int generateSq() {
        // Synchronized so the reset and the increment act as one step. After 32767 the counter
        // resets to 1 and returns 2, so results run from 2 to 32767.
        sq.compareAndSet(Short.MAX_VALUE, 1);
        return sq.incrementAndGet();
    }
}
