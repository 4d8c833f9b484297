/*
 * Exception whose message names the extension that could not be opened.
 */
package com.drarezo.viewer

class FileNotSupportException(ext: String) : Exception("Ext:$ext is not support")
