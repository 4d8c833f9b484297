/*
 * Retrofit interface that posts a bind request to the "bind" path under the push root URL.
 */
package com.drarezo.sinoocean.push;

import io.reactivex.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface PushRestClient {
    @POST("bind")
    Observable<PushBindResult> bind(@Body PushBindRequest pushBindRequest);
}
