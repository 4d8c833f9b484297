/*
 * Keeps home-screen state in lazily created LiveData and StateFlow holders that other code writes
 * to and observes. The only logic here is loading recent apps: loadRecentAppList starts a
 * coroutine that reads module history on the IO dispatcher, keeps non-deprecated modules and
 * publishes them to recentAppList.
 */
package com.drarezo.main

import android.app.Application
import android.graphics.drawable.Drawable
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import com.branoro.map.sdk.bean.ModuleBean
import com.branoro.map.sdk.model.ModuleInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow

class HomeViewModel(application: Application) : AndroidViewModel(application) {

    val titleData by lazy { MutableLiveData<CharSequence>() }
    val connectStateData by lazy { MutableLiveData<String>() }
    val sessionCountData by lazy { MutableLiveData<Int>() }
    val workplaceCountData by lazy { MutableLiveData<Int>()}
    val showConnectState by lazy { MutableLiveData<Boolean>() }
    val showNetworkTips by lazy { MutableLiveData<Boolean>() }

    val refreshUserInfo by lazy { MutableLiveData<Boolean>() }

    val refreshUserPhoto by lazy { MutableLiveData<String>() }

    val countUnreadMessage by lazy { MutableLiveData<Int>() }
    val pendant by lazy { MutableLiveData<Drawable>() }
    val hasNewVersion by lazy { MutableLiveData<Boolean>() }

    val canPullDownRecentAppHeader by lazy {  MutableStateFlow(false)  }
    /**
     * Starts as an empty list, so collectors get a value before any load finishes.
     */
    val recentAppList by lazy {  MutableStateFlow(emptyList<ModuleInfo>())  }

    //是否是显示app_drawer_layout
    val isDrawerLayoutVisible by lazy {  MutableLiveData<Boolean>()  }



    fun loadRecentAppList() {
        viewModelScope.launch {
            // After withContext returns, this assignment runs on viewModelScope's dispatcher, and
            // it never runs if the ViewModel is cleared first.
            recentAppList.value = getAppHistoryList()
        }
    }

    private suspend fun getAppHistoryList():List<ModuleInfo>{
        return withContext(Dispatchers.IO){
            val app = ModuleBean.getInstance(getApplication())
            // Each history entry is mapped to its module before the deprecation filter, so an
            // empty history gives an empty list.
            app.queryModuleHistory(8).map { it.module }.filter { !it.isDeprecated }
        }
    }

    override fun onCleared() {
    }
}
