/*
 * Maps a URL's file extension to a MIME type through MimeTypeMap, returning null when unknown.
 */
package com.drarezo.decorate

import android.webkit.MimeTypeMap

object WebLinkHelper {
    @JvmStatic
    fun getMimeTypeByUrl(url: String): String? {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
    }
}
