/*
 * Task kinds whose toString is lowercase, for example "space".
 */
package com.drarezo.coco

enum class TaskType {
    Schedule, Meeting, Mission, Space;

    override fun toString(): String {
        return super.toString().toLowerCase()
    }
}
