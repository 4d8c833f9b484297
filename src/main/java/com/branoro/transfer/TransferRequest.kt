/*
 * Describes one upload or download job: local path, remote id, thumbnail level, listeners,
 * metadata, method, protocol and target id. Builder gathers these values, and build() copies them
 * onto either a fresh request or one passed in through by(). It then logs the creation with upload
 * or download wording, depending on transferMethod.
 */
package com.branoro.transfer

import com.drarezo.log.MLog
import com.branoro.transfer.impl.DefaultThumbLevel

open class TransferRequest {
    var filePath: String = "" //上传的文件地址 or 下载存放地址
    var id: String? = null //上传的文件 id or 要下载的 root id
    var thumbLevel: TransferThumbLevel? = null
    var listeners: List<TransferListener>? = null
    var tag: Any? = null
    var metaData: Map<String, Any>? = null
    var transferMethod: TransferMethod? = null
    var protocol: TransferProtocol? = null

    var toId: String? = null


    /**
     * Throws a NullPointerException through the !! when no metadata map was set; an absent key
     * returns null.
     */
    fun getMetaData(key: String): Any? {
        return metaData!![key]
    }

    class Builder {
        private var id: String? = null
        private var filePath: String? = null
        private var protocol: TransferProtocol? = null
        /**
         * Every request starts with GlobalTransferListener as its first listener. listener() and
         * listeners() only append, so that listener is never dropped.
         */
        private var listeners: MutableList<TransferListener> = mutableListOf(GlobalTransferListener)
        private var transferMethod: TransferMethod? = null
        private var tag: Any? = null
        private var metaData: Map<String, Any>? = null
        private var thumbLevel: TransferThumbLevel? = null
        private var request: TransferRequest? = null
        private var toId: String? = null

        fun id(id: String?) = apply {
            this.id = id
        }

        fun filePath(filePath: String) = apply {
            this.filePath = filePath
        }

        fun tag(tag: Any) = apply {
            this.tag = tag
        }

        fun metaData(metaData: Map<String, Any>) = apply {
            this.metaData = HashMap(metaData)
        }

        /**
         * Creates a HashMap on first use. If metaData(Map) was called before, entries are written
         * into the builder's own copy of that map.
         */
        fun metaData(key: String, value: Any) = apply {
            if (this.metaData == null) {
                this.metaData = HashMap<String, Any>()
            }
            (this.metaData as MutableMap<String, Any>)[key] = value
        }

        fun listener(listener: TransferListener) = apply {
            this.listeners.add(listener)
        }

        fun listeners(listeners: List<TransferListener>) = apply {
            this.listeners.addAll(listeners)
        }

        fun transferMethod(transferMethod: TransferMethod) = apply {
            this.transferMethod = transferMethod
        }


        /**
         * Shorthand for thumb(1).
         */
        fun thumb() = apply {
            this.thumbLevel = DefaultThumbLevel(1)
        }

        fun thumb(level: Int) = apply {
            this.thumbLevel = DefaultThumbLevel(level)
        }

        fun thumbLevel(thumbLevel: TransferThumbLevel) = apply {
            this.thumbLevel = thumbLevel
        }


        fun protocol(protocol: TransferProtocol) = apply {
            this.protocol = protocol
        }

        /**
         * Reuses an existing request, possibly a subclass instance. build() overwrites every field
         * on it, so values set there beforehand are lost; filePath becomes an empty string when
         * none was given.
         */
        fun by(request: TransferRequest) = apply {
            this.request = request
        }

        fun toId(toId: String) = apply {
            this.toId = toId
        }

        /**
         * The builder's own listener list object is handed to the request. Calling listener() on
         * the same builder after build() therefore also changes the built request's listeners.
         */
        fun build(): TransferRequest {
            val request = request ?: TransferRequest()
            request.id = this.id
            request.filePath = this.filePath ?: ""
            request.tag = this.tag
            request.metaData = this.metaData
            request.listeners = this.listeners
            request.transferMethod = transferMethod
            request.thumbLevel = thumbLevel
            request.protocol = protocol
            request.toId = this.toId

            // Any method other than UPLOAD, including null, is logged as a download.
            if (transferMethod == TransferMethod.UPLOAD) {
                MLog.i("[Transfer] upload [$protocol]request create ${this.filePath} [thumbLevel:$thumbLevel]")
            } else {
                MLog.i("[Transfer] download [$protocol]request create $id [thumbLevel:$thumbLevel]")
            }
            return request
        }
    }
}
