/*
 * Declares FileUtil, a class with no fields or methods.
 */
package com.selrero.contacts;

public class FileUtil {



}
