/*
 * Lets the user pick and reorder the cards shown under one tag, then saves the result when they
 * leave. onCreate reads the tag and config ids from the intent, builds the two adapters and the
 * drag helper, and calls handlerData. handlerData fetches the card list, fetches and stores any
 * widget modules missing from the local ModuleDao, and caches the cards; if that fails, loadCache
 * reads the last cached copy. Both paths go through loadData, which splits cards into myCards and
 * notMyCards and records oldCardIds. onBackPressed compares myCards with that snapshot and posts
 * the list only when order or membership changed.
 */
package com.drarezo.app.activity

import android.os.Bundle
import android.text.TextUtils
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.drarezo.app.adapter.WorkplaceCardEditAdapterCustom
import com.drarezo.app.event.TagCardEvent
import com.drarezo.app.model.EditCardsRequestBody
import com.drarezo.http.result.Result
import com.j256.ormlite.misc.TransactionManager
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.rx.Retry
import com.drarezo.sdk.MxManager
import com.drarezo.util.NetworkUtils
import com.drarezo.util.ToastUtils
import com.drarezo.widget.adapter.MergeAdapter
import com.branoro.activity.McBaseActivity
import com.branoro.bean.ConfigBean
import com.branoro.events.ConnectionChangeEvent
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.database.dao.ModuleDao
import com.branoro.map.sdk.model.EditCardsInfo
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.map.sdk.model.TagCardInfo
import com.branoro.widget.itemtouch.ItemTouchHelperAdapter
import com.branoro.widget.itemtouch.SimpleItemTouchHelperCallback
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.ArrayList
import java.util.HashMap
import java.util.concurrent.Callable
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class CardEditActivityCustom : McBaseActivity() {
    private var myCardAdapter: WorkplaceCardEditAdapterCustom? = null
    private var notMyCardAdapter: WorkplaceCardEditAdapterCustom? = null
    /**
     * Only cards with isLock == 0 count toward this limit (see addedTagNum), so locked cards can
     * push myCards above five.
     */
    private val MAX_CARDS_NUM = 5 //最大有效卡片数
    /**
     * Ids of the cards that had isAuth set when the data was loaded, in load order; hasChange
     * compares myCards against this snapshot.
     */
    private val oldCardIds = mutableListOf<String>()
    private val myCards = mutableListOf<EditCardsInfo>() //我的卡片
    private val notMyCards = mutableListOf<EditCardsInfo>() //可添加或更多
    private var tagIdentifier: String? = null
    private var configId: String? = null
    /**
     * Holds true while the device is connected; the click handlers only act when it is true.
     */
    private var netWorkError = true
    private val ids = arrayListOf<String>()

    override fun getActionBarTitle(): Int = R.string.p_app_my_card_edit_title

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_app_card_edit)
        tagIdentifier = intent.getStringExtra("tagIdentifier")
        configId = intent.getStringExtra("configId")
        val list: ArrayList<String>? = intent.getStringArrayListExtra("ids")
        list?.let { ids.addAll(it) }
        afterView()
        checkNetWork()
    }

    private fun afterView() {
        val recyclerView = findViewById<RecyclerView>(R.id.content)
        val layoutManager = LinearLayoutManager(this)
        recyclerView.layoutManager = layoutManager

        myCardAdapter = WorkplaceCardEditAdapterCustom(R.string.p_app_my_card_title, R.layout.p_app_empty_card_view)
        notMyCardAdapter = WorkplaceCardEditAdapterCustom(R.string.p_app_more_card_title, R.layout.p_card_edit_empty)
        // The drag callback is tied to myCardAdapter, so only the "my cards" section reacts to
        // drags.
        val callback = object : SimpleItemTouchHelperCallback(myCardAdapter as ItemTouchHelperAdapter) {
            override fun onMove(recyclerView: RecyclerView, source: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean {
                // Refusing a move onto a locked card keeps locked cards at fixed positions,
                // because unlocked cards cannot be dropped into their slots.
                val item = myCardAdapter!!.getItem(target.adapterPosition)
                return if (item != null && item.isLock != 1) super.onMove(recyclerView, source, target) else false
            }

            override fun getMovementFlags(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int {
                val item = myCardAdapter!!.getItem(viewHolder.adapterPosition)
                // Unlocked cards may be dragged up or down only; locked cards and empty positions
                // get no flags and cannot move.
                return if (item != null && item.isLock != 1) makeMovementFlags(ItemTouchHelper.UP or ItemTouchHelper.DOWN, 0) else makeMovementFlags(0, 0)
            }

            override fun isItemViewSwipeEnabled(): Boolean {
                return false
            }

            override fun isLongPressDragEnabled(): Boolean {
                // With long-press drag off, a drag starts only through onDragStart calling
                // helper.startDrag.
                return false
            }
        }
        val helper = ItemTouchHelper(callback)
        helper.attachToRecyclerView(findViewById(R.id.content))
        val onClickListener = object : WorkplaceCardEditAdapterCustom.OnClickListener {
            override fun onClickAdd(moduleInfo: EditCardsInfo, viewHolder: WorkplaceCardEditAdapterCustom.CardEditViewHolder) {
                if (!netWorkError) {
                    ToastUtils.showShort(context, this@CardEditActivityCustom.resources.getString(R.string.p_app_tag_action_error))
                    return
                }
                // Example: with two locked and five unlocked cards in myCards, addedTagNum returns
                // 5, so the add is refused.
                if (addedTagNum() >= MAX_CARDS_NUM) {
                    ToastUtils.showShort(this@CardEditActivityCustom, getString(R.string.p_app_card_number))
                    return
                }
                // isAuth is flipped before the move so that the list posted by onBackPressed, and
                // a later reload, classify the card correctly.
                moduleInfo.isAuth = true
                notMyCards.remove(moduleInfo)
                notMyCardAdapter!!.notifyItemRemoved(viewHolder.adapterPosition - myCardAdapter!!.itemCount)
                // The card is appended at the end of myCards, so even removing and re-adding the
                // same card changes the order that hasChange sees.
                myCards.add(moduleInfo)
                myCardAdapter!!.setData(myCards)
            }

            override fun onClickDelete(moduleInfo: EditCardsInfo, viewHolder: WorkplaceCardEditAdapterCustom.CardEditViewHolder) {
                if (!netWorkError) {
                    ToastUtils.showShort(context, this@CardEditActivityCustom.resources.getString(R.string.p_app_tag_action_error))
                    return
                }
                moduleInfo.isAuth = false
                myCards.remove(moduleInfo)
                myCardAdapter!!.notifyItemRemoved(viewHolder.adapterPosition)
                notMyCards.add(moduleInfo)
                notMyCardAdapter!!.setData(notMyCards)
            }

            override fun onDragStart(moduleInfo: EditCardsInfo, viewHolder: WorkplaceCardEditAdapterCustom.CardEditViewHolder) {
                if (!netWorkError) {
                    ToastUtils.showShort(context, this@CardEditActivityCustom.resources.getString(R.string.p_app_tag_action_error))
                    return
                }
                helper.startDrag(viewHolder)
            }

            override fun moved() {

            }

            override fun onDragEnd(moduleInfo: EditCardsInfo, viewHolder: WorkplaceCardEditAdapterCustom.CardEditViewHolder) {

            }
        }
        myCardAdapter!!.onClickListener = onClickListener
        notMyCardAdapter!!.onClickListener = onClickListener
        handlerData()
    }

    private fun handlerData() {
        showLoading()
        // All three lists are cleared first so a reload starts from empty lists and does not
        // duplicate cards or the snapshot.
        myCards.clear()
        notMyCards.clear()
        oldCardIds.clear()
        val mediaType = MediaType.parse("application/json; charset=utf-8")
        val gson = Gson()
        val requestBody: RequestBody = RequestBody.create(mediaType, gson.toJson(EditCardsRequestBody(
                MxManager.appKey(),
                true, configId, tagIdentifier)))
        MapSDK.provideMapRestClient(this).userGetEditCardsInfo(requestBody)
                .subscribeOn(Schedulers.io())
                .compose(Retry())
                .flatMap {
                    var flatMap: Observable<out Result<*>>? = null
                    // Collects the widget ids of cards that have no local ModuleDao record, so
                    // only missing modules are fetched.
                    if (it.isSuccess && it.data != null) {
                        val cards = it.data!!.cards
                        val list: ArrayList<String> = ArrayList()
                        for (card in cards) {
                            if (card.widgetId != null && ModuleDao.getInstance(this).queryForWidgetId(card.widgetId) == null) {
                                list.add(card.widgetId)
                            }
                        }
                        if (list.size > 0) {
                            val gson = Gson()
                            val requestBody = RequestBody.create(mediaType, gson.toJson(list.toTypedArray()))
                            flatMap = MapSDK.provideMapRestClient(context).getWidgetsWithLangByIds(requestBody)
                        }
                    }
                    if (flatMap != null) {
                        // merge emits both the widget-module response and the card response
                        // downstream; the map and subscribe steps tell them apart by the type of
                        // data.
                        Observable.merge(flatMap, Observable.just(it))
                    } else {
                        Observable.just(it)
                    }
                }
                .map {
                    if (it.isSuccess) {
                        // Only the widget-module response carries a List; its modules are written
                        // in one transaction, so a failure part way leaves none of them stored.
                        if (it.data is List<*>) {
                            val list = it.data as List<ModuleInfo>
                            val dao = context?.let { ctx -> ModuleDao.getInstance(ctx) }
                            val callable = Callable<Boolean> {
                                if (!list.isEmpty()) {
                                    list.forEach { item ->
                                        item.cardSerial()
                                        dao!!.insertOrUpdate(item)
                                    }
                                }
                                true
                            }
                            TransactionManager.callInTransaction(dao!!.dao.connectionSource, callable)
                        }
                    }
                    it
                }
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    hideTipsDialog()
                    // Card responses are cached under a key built from configId and tagIdentifier;
                    // loadCache must build exactly the same key to read them back.
                    if (it.data is TagCardInfo<*>) {
                        if (it.isSuccess) {
                            val cards = (it.data as TagCardInfo<EditCardsInfo>).cards
                            ConfigBean.getInstance().config("CardEdit_" + configId + "+_" + tagIdentifier, Gson().toJson(cards), true)
                            loadData(cards)
                        } else {
                            loadCache()
                        }
                    } else {
                        // A failed response that is not card data, such as the module fetch, also
                        // falls back to the cache.
                        if (!it.isSuccess) {
                            loadCache()
                        }
                    }
                }, {
                    // Any error in the chain, including a database error inside the transaction,
                    // ends the loading and falls back to the cache.
                    hideTipsDialog()
                    loadCache()
                    MLog.e(it.message)
                })
    }

    /**
     * 加载缓存数据
     */
    private fun loadCache() {
        // netWorkError is true when connected, so a failure while online shows the server error
        // text and one while offline shows the tag error text.
        var msg = R.string.p_app_tag_error
        if (netWorkError) {
            msg = R.string.p_app_server_error
        }
        ToastUtils.showShort(this, getString(msg))
        val flowable = Observable.fromCallable<MutableList<EditCardsInfo>> {
            val strConf = ConfigBean.getInstance().get("CardEdit_" + configId + "+_" + tagIdentifier, "", true)
            var cards = mutableListOf<EditCardsInfo>()
            // An empty or missing cache entry yields an empty list, and loadData then shows both
            // sections empty.
            if (!TextUtils.isEmpty(strConf)) {
                cards = Gson().fromJson(strConf, Array<EditCardsInfo>::class.java).toMutableList()
            }
            cards
        }
        flowable.subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    loadData(it)
                }
    }

    /**
     * 分类数据
     */
    private fun loadData(t: List<EditCardsInfo>?) {
        myCards.clear()
        notMyCards.clear()
        oldCardIds.clear()
        if (t != null && !t.isEmpty()) {
            t.forEach {
                try {
                    // The display name comes from the local module record for the widgetId; any
                    // exception in the lookup is swallowed and the card keeps its name.
                    val info = ModuleDao.getInstance(context).queryForWidgetId(it.widgetId)
                    it.name = info.name
                } catch (e: Exception) {
                }
                // isAuth must be non-null here, or the !! throws; it decides which section the
                // card goes into.
                if (!it.isAuth!!) { //未添加
                    notMyCards.add(it)
                } else {
                    myCards.add(it)
                    // oldCardIds receives ids in the same order as myCards, which hasChange relies
                    // on for its index-by-index check.
                    oldCardIds.add(it.id)
                }
            }
        }
        refreshView()
    }

    /**
     * 更新View
     */
    private fun refreshView() {
        // A new MergeAdapter is attached each time, with the "my cards" section always shown above
        // the "more cards" section.
        val mergeAdapter = MergeAdapter(myCardAdapter, notMyCardAdapter)
        val contentView = findViewById<RecyclerView>(R.id.content)
        contentView.adapter = mergeAdapter
        myCardAdapter!!.setData(myCards)
        notMyCardAdapter!!.setData(notMyCards)
    }

    override fun onBackPressed() {
        // With no change, the screen closes at once and nothing is sent to the server.
        if (!hasChange()) {
            finish()
        } else {
            val mediaType = MediaType.parse("application/json; charset=utf-8")
            val gson = Gson()
            // The whole current myCards list, in its on-screen order, is sent as the new card set.
            val requestBody: RequestBody = RequestBody.create(mediaType, gson.toJson(myCards))
            val headers: MutableMap<String, String> = HashMap()
            // Both ids must have come from the intent; if either is null, the !! throws here.
            headers["tagIdentifier"] = tagIdentifier!!
            headers["configId"] = configId!!
            MapSDK.provideMapRestClient(this).saveCardInfo(headers, requestBody)
                    .subscribeOn(Schedulers.io())
                    .compose(Retry())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({
                        MLog.i(it.msg)
                        if (it.isSuccess) {
                            EventBus.getDefault().post(TagCardEvent(tagIdentifier, true))
                        } else if (it.code == 51102) {
                            ToastUtils.showShort(this@CardEditActivityCustom, resources.getString(R.string.p_app_tag_no_edit))
                            EventBus.getDefault().post(TagCardEvent(tagIdentifier, false))
                        } else if (it.code == 51103) {
                            ToastUtils.showShort(this@CardEditActivityCustom, resources.getString(R.string.p_app_card_no_edit))
                            EventBus.getDefault().post(TagCardEvent(tagIdentifier, false))
                        } else if (it.code == 1) {
                            ToastUtils.showShort(this@CardEditActivityCustom, it.msg)
                        }
                        // The screen closes after any response or error, so a failed save does not
                        // keep the user on this page.
                        finish()
                    }, {
                        MLog.e(it.message)
                        finish()
                    })
        }
    }

    /**
     * 检查卡片顺序或个数是否有变更
     */
    private fun hasChange(): Boolean {
        // Example: old ids [a, b] and current [b, a] have the same size, but index 0 differs, so
        // the result is true.
        if (myCards.size != oldCardIds.size) {
            return true
        } else {
            for (index in 0 until myCards.size) {
                if (!TextUtils.equals(myCards[index].id, oldCardIds[index])) {
                    return true
                }
            }
        }
        return false
    }

    private fun hasParentChange(): Boolean {
        if (ids.size != oldCardIds.size) {
            return true
        } else {
            for (index in 0 until oldCardIds.size) {
                if (!TextUtils.equals(ids[index], oldCardIds[index])) {
                    return true
                }
            }
        }
        return false
    }

    private fun addedTagNum(): Int {
        var num = 0
        myCards.forEach {
            // Counts only unlocked cards, so locked cards never use up the MAX_CARDS_NUM quota.
            if (it.isLock == 0) {
                num += 1
            }
        }
        return num
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ConnectionChangeEvent) {
        // type -1 means no connection
        netWorkError = event.type != -1
    }

    private fun checkNetWork() {
        // Sets the starting connection state on entry, before any ConnectionChangeEvent arrives.
        netWorkError = NetworkUtils.isConnected(context!!)
    }

    override fun isSupportSwipeBack(): Boolean {
        return false
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }
}
