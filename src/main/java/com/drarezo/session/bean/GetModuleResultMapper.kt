/*
 * Takes the first ModuleInfo from a Result's data list; an empty list throws, and Rx delivers that
 * as an error.
 */
package com.drarezo.session.bean

import com.drarezo.http.result.Result
import com.branoro.map.sdk.model.ModuleInfo
import io.reactivex.functions.Function

internal object GetModuleResultMapper : Function<Result<List<ModuleInfo>>, ModuleInfo> {
    @Throws(Exception::class)
    override fun apply(it: Result<List<ModuleInfo>>): ModuleInfo {
        return it.data[0]
    }
}
