package com.drarezo.im.core

import android.content.Context
import android.text.TextUtils
import android.text.format.DateUtils
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.listener.ImTodoMsgSyncListener
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.manager.SettingManager
import com.drarezo.im.api.model.ImBizMessage
import com.drarezo.im.rest.ImResult
import com.drarezo.im.rest.ImRestHelper
import com.drarezo.log.MLog
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers

class ImTodoMsgSync private constructor() {
    companion object {
        /**
         * Volatile so that the double-checked locking in getInstance sees a fully built instance
         * from any thread.
         */
        @Volatile
        private var instance: ImTodoMsgSync? = null
        @JvmStatic
        fun getInstance(): ImTodoMsgSync {
            if (instance == null) {
                synchronized(ImTodoMsgSync::class.java) {
                    instance = instance ?: ImTodoMsgSync()
                }
            }
            return instance!!
        }
    }

    fun resetSyncTimeAndSync(mContext: Context){
        try {
            SettingManager.get().saveLocalCommon("user_sync_todo_msg_time_${MIMClient.getUsername()}", "0")
            sync(mContext)
        } catch (e: Exception) {
            MLog.d(e)
        }
    }

    fun ifSync():Boolean {
        try {
            val nowTime = System.currentTimeMillis()
            val lastSyncString = SettingManager.get().getLocalCommon("user_sync_todo_msg_time_${MIMClient.getUsername()}")
            // Example: a stored time 49 hours old exceeds the 48-hour DAY_IN_MILLIS * 2 window, so
            // this returns true. A stored value that is not a number makes toLong throw and falls
            // through to the return true below.
            return TextUtils.isEmpty(lastSyncString) || nowTime - lastSyncString.toLong() >=DateUtils.DAY_IN_MILLIS * 2
        } catch (e: Exception) {
            MLog.d(e)
        }
        return true
    }

    fun checkSync(mContext: Context) {

       if(ifSync()){
           sync(mContext)
       }
    }

    fun sync(mContext: Context) {
        ImRestHelper.getInstance().restClient.todoList
                .subscribeOn(Schedulers.io())
                .subscribe(object : McObserver<ImResult<List<ImBizMessage>>>(mContext) {
                    override fun report(context: Context, throwable: Throwable) {

                    }

                    override fun onSuccess(imResult: ImResult<List<ImBizMessage>>) {
                        MLog.d("${javaClass.simpleName}:success")
                        var data: List<ImBizMessage>?=null
                        if(imResult.isSuccess && imResult.data != null){
                            data = imResult.data!!
                            // A leading null element is treated like a server error, while an
                            // empty list is still saved and reported as success.
                            if(data.isNotEmpty() && data[0]==null){
                               data=null
                            }else{
                                MessageManager.get().createOrUpdateWhenTodoSync(data)
                            }
                        }
                        if(data==null){
                            onFailed(Exception("server error"))
                        }else{
                            ImListeners.builder()
                                    .flowable(ImTodoMsgSyncListener::class.java)
                                    .ui().subscribe(Consumer { it.success(data) })

                            // Written only on success, so a failed fetch leaves ifSync returning
                            // true and the next checkSync tries again.
                            SettingManager.get().saveLocalCommon("user_sync_todo_msg_time_${MIMClient.getUsername()}", System.currentTimeMillis().toString())
                        }
                    }

                    override fun onFailed(throwable: Throwable) {
                        MLog.d("${javaClass.simpleName}:onFailed")
                        ImListeners.builder()
                                .flowable(ImTodoMsgSyncListener::class.java)
                                .ui().subscribe(Consumer { it.failed() })
                    }

                })
    }


}
