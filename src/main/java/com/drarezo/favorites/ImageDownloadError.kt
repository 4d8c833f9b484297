package com.drarezo.favorites

/**
 * A favorite's image could not be downloaded (shown to the user as a download failure).
 */
class ImageDownloadError : Exception("image download failed")
