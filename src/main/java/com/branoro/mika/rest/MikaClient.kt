package com.branoro.mika.rest

import com.branoro.mika.rest.result.MikaScene
import com.drarezo.http.result.Result
import io.reactivex.Observable
import retrofit2.http.GET

/** REST service of the Mika assistant (on the service-account host). */
interface MikaClient {
    /** All scenes the assistant knows. */
    @GET("mika/scene/list")
    fun sceneList(): Observable<Result<List<MikaScene>>>
}
