/*
 * Routes every SDK log call through one replaceable Printer, by default a LogcatPrinter writing to
 * Android Logcat under the tag ImSdk. Each override on the Logger object delegates to whichever
 * printer is current, so setPrinter redirects all later output without changing callers. A numeric
 * level from NONE to VERBOSE is stored and exposed through getLevel and setLevel, and @JvmStatic
 * lets Java call these as static methods.
 */
package com.drarezo.im

import android.util.Log

object Logger : Printer {
    const val TAG = "ImSdk"
    /**
     * Read at every call, so replacing it affects only later log calls.
     */
    private var printer : Printer = LogcatPrinter()
    /**
     * Starts at NONE (0), written as the number: Kotlin does not let this initializer read a
     * const val declared below it.
     */
    internal var level = 0 // NONE
    const val NONE = 0
    const val INFO = 1
    const val DEBUG = 2
    const val VERBOSE = 3

    @JvmStatic
    fun getLevel(): Int {
        return level
    }

    @JvmStatic
    fun setLevel(level: Int) {
        Logger.level = level
    }

    @JvmStatic
    fun getPrinter(): Printer {
        return printer
    }

    @JvmStatic
    fun setPrinter(printer: Printer) {
        Logger.printer = printer
    }

    override fun d(msg: String) {
        printer.d(msg)
    }

    override fun e(msg: String) {
        printer.e(msg)
    }

    override fun i(msg: String) {
        printer.i(msg)
    }

    override fun v(msg: String) {
        printer.v(msg)
    }

    override fun w(throwable: Throwable) {
        printer.w(throwable)
    }

    override fun w(msg: String) {
        printer.w(msg)
    }

    override fun d(msg: String, throwable: Throwable) {
        printer.d(msg,throwable)
    }

    override fun e(msg: String, throwable: Throwable) {
        printer.e(msg,throwable)
    }

    override fun i(msg: String, throwable: Throwable) {
        printer.i(msg,throwable)
    }

    override fun v(msg: String, throwable: Throwable) {
        printer.v(msg,throwable)
    }

    override fun w(msg: String, throwable: Throwable) {
        printer.w(msg,throwable)
    }

    /**
     * Maps each method one-to-one onto android.util.Log with TAG; w(throwable) logs only the
     * throwable, with no message.
     */
    class LogcatPrinter : Printer {
        override fun d(msg: String) {
            Log.d(TAG,msg)
        }

        override fun e(msg: String) {
            Log.e(TAG,msg)
        }

        override fun i(msg: String) {
            Log.i(TAG,msg)
        }

        override fun v(msg: String) {
            Log.v(TAG,msg)
        }

        override fun w(throwable: Throwable) {
            Log.w(TAG, throwable)
        }

        override fun w(msg: String) {
            Log.w(TAG,msg)
        }

        override fun d(msg: String, throwable: Throwable) {
            Log.d(TAG,msg,throwable)
        }

        override fun e(msg: String, throwable: Throwable) {
            Log.e(TAG,msg,throwable)
        }

        override fun i(msg: String, throwable: Throwable) {
            Log.i(TAG,msg,throwable)
        }

        override fun v(msg: String, throwable: Throwable) {
            Log.v(TAG,msg,throwable)
        }

        override fun w(msg: String, throwable: Throwable) {
            Log.w(TAG,msg,throwable)
        }

    }
}
