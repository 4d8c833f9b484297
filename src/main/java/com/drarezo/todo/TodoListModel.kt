package com.drarezo.todo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.drarezo.im.api.manager.MessageManager
import com.drarezo.im.api.model.IMMessage
import com.drarezo.session.model.ModelReturnInfo
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers

class TodoListModel : ViewModel() {

    override fun onCleared() {
        super.onCleared()
    }

    val liveData: LiveData<ModelReturnInfo<MutableList<IMMessage>>>
        get() =mutableLiveData
    private val mutableLiveData = MutableLiveData<ModelReturnInfo<MutableList<IMMessage>>>()


    fun refreshData() {
        Observable.fromCallable {
            val todoMsgList = MessageManager.get().getTodoMsgList(0)
            // Newest todo first, by the time the message was added to the todo list
            if (todoMsgList.size > 1) todoMsgList.sortByDescending { it.getLocalExtValue("extra_add_todo_timestamp")?.toLongOrNull() }
            todoMsgList
        }.subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                mutableLiveData.postValue(ModelReturnInfo(2, it))
            }, {
                mutableLiveData.postValue(ModelReturnInfo(3))
            })
    }

}
