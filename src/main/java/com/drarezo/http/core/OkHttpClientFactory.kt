/*
 * Hands out OkHttpClient builders that share one connection pool and one dispatcher, so every
 * client built here reuses connections and threads; disableTrustAny selects which builder is
 * returned.
 */
package com.drarezo.http.core

import com.google.common.util.concurrent.ThreadFactoryBuilder
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionPool
import okhttp3.Dispatcher
import okhttp3.OkHttpClient

object OkHttpClientFactory {

    var disableTrustAny = true

    val connectionPool by lazy {
        // Keeps up to 30 idle connections, each for at most 10 minutes.
        ConnectionPool(30, 10, TimeUnit.MINUTES)
    }

    val dispatcher by lazy {
        Dispatcher(Executors.newCachedThreadPool(ThreadFactoryBuilder().setNameFormat("Ok Http Dispatcher").build()))
    }

    @JvmStatic
    fun getBuilder(): OkHttpClient.Builder {
        return if (disableTrustAny)
            OkHttpClient.Builder().connectionPool(connectionPool).dispatcher(dispatcher)
        else
            UnsafeOkHttpClient.getUnsafeOkHttpClientBuilder().connectionPool(connectionPool).dispatcher(dispatcher)
    }
}
