/*
 * Turns a Glide InputStream into a ServiceInfo by reading the whole stream as UTF-8 text and
 * parsing that JSON with Gson, while handles accepts every stream.
 */
package com.branoro.glide.decoder

import com.bumptech.glide.load.Options
import com.bumptech.glide.load.ResourceDecoder
import com.bumptech.glide.load.engine.Resource
import com.bumptech.glide.load.resource.SimpleResource
import com.google.gson.Gson
import com.branoro.serviceno.info.ServiceInfo

import java.io.InputStream

import org.apache.commons.io.IOUtils

class StreamSnDecoder : ResourceDecoder<InputStream, ServiceInfo> {
    override fun decode(source: InputStream, width: Int, height: Int, options: Options): Resource<ServiceInfo>? {
        return try {
            val json = IOUtils.toString(source, "UTF-8")
            SimpleResource(Gson().fromJson(json, ServiceInfo::class.java))
        } catch (t: Throwable) {
            null
        }
    }

    override fun handles(source: InputStream, options: Options): Boolean {
        return true
    }
}
