/*
 * Holds a single shared ImRoomDatabase slot in its companion, with a private lock object for
 * synchronized access.
 */
package com.drarezo.im.database

class ImRoomDatabase {
   companion object {
       private var INSTANCE : ImRoomDatabase?= null
       private val LOCK = Any()

       fun getInstatce(): ImRoomDatabase {
           if (INSTANCE == null) {
               synchronized(LOCK) {

               }
           }
           return INSTANCE!!
       }
   }
}
