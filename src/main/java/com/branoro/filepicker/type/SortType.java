/*
 * Order of a file list: by name, modification time or size.
 */
package com.branoro.filepicker.type;

public enum SortType {
    NAME, TIME, SIZE
}
