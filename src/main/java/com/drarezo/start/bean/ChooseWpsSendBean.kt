/*
 * Holds one file's display name, size text and extension for the file-sending list.
 */
package com.drarezo.start.bean

class ChooseWpsSendBean {
    val name: String
    val size: String
    val ext: String

    constructor(name: String, size: String, ext: String) {
        this.name = name
        this.size = size
        this.ext = ext
    }
}
