/*
 * Declares an empty singleton object named Trace with no members or state.
 */
package com.drarezo.datatrace

object Trace
