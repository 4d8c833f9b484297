/*
 * Shows a bottom-sheet dialog that lists the languages available for translation and reports which
 * one the user picks. The list is read as JSON from the in-memory key-value store under
 * "sys_translate_support_language". If that entry is missing, it is fetched through
 * TranslateHelper, written back as JSON, and the load runs again. MultiLanguageAdapter draws each
 * row and marks one as checked. A row click goes to the listener passed to setOnItemClickListener
 * and then closes the sheet. The chained setters should be called before show, because
 * onViewCreated reads the type and the list.
 */
package com.drarezo.start.fragment

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.gson.Gson
import com.drarezo.mobile.sdk.R
import com.drarezo.http.rx.McObserver
import com.drarezo.log.MLog
import com.drarezo.start.bean.LanguageItemBean
import com.drarezo.tanslate.TranslateHelper
import com.drarezo.util.LocaleHelper
import com.drarezo.util.MMKVExtension
import com.drarezo.widget.McCheckBox
import com.branoro.bean.ConfigBean

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class MultiLanguageFragment : BottomSheetDialogFragment() {
    private lateinit var mRootView: View
    lateinit var mTitle: TextView
    /**
     * Chooses the sheet title in initViews; TRANSLATE is the only value given a title.
     */
    private var mMultiType: Int = TRANSLATE

    private lateinit var mAdapter: MultiLanguageFragment.MultiLanguageAdapter
    private var mListener: OnItemClickListener? = null
    lateinit var mRecyclerView: RecyclerView

    private var mDataList: ArrayList<LanguageItemBean> = ArrayList()

    interface OnItemClickListener {
        fun onItemClick(position: Int, itemBean: LanguageItemBean)
    }

    companion object {
        /**
         * Created lazily and kept until that fragment is destroyed, so get() returns the same
         * fragment until then, and a listener or type set earlier stays on it.
         */
        private var instance: MultiLanguageFragment? = null
        private fun setInstance(fragment: MultiLanguageFragment) { instance = fragment }
        private fun getInstance(): MultiLanguageFragment? {
            if (instance == null)
                instance = MultiLanguageFragment()
            return instance
        }
        fun get(): MultiLanguageFragment {
            return getInstance()!!
        }

        const val TRANSLATE = 0x01
    }

    fun setOnItemClickListener(listener: OnItemClickListener): MultiLanguageFragment {
        mListener = listener
        return this
    }

    fun setMultiType(type: Int):MultiLanguageFragment{
        mMultiType = type
        return this
    }

    /**
     * A null manager shows nothing but still returns this, so chained calls keep working.
     */
    fun show(manager: FragmentManager?): MultiLanguageFragment {
        if (manager != null)
            show(manager, "MultiLanguageFragment")
        return this
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Style 0 is DialogFragment.STYLE_NORMAL; only the theme is replaced.
        setStyle(0, R.style.bottom_sheet_dialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_multi_language_lay, container, false)
        mRecyclerView = mRootView.findViewById(R.id.recycler)
        mTitle = mRootView.findViewById(R.id.title)

        //点击事件
        mRootView.findViewById<View>(R.id.tv_cancel).setOnClickListener {
            onClickCancel()
        }

        return mRootView
    }

    fun onClickCancel() {
        dismiss()
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) instance = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // initViews must run first: initData assigns to the lateinit mAdapter, which would throw
        // if it were not yet set.
        initViews()
        initData()
    }

    private fun initViews() {
        when(mMultiType){
            TRANSLATE->{
                mTitle.text = getString(R.string.p_start_lang_translate)
            }
        }

        mAdapter = MultiLanguageAdapter(requireContext(), mDataList, object : MultiLanguageFragment.MultiLanguageAdapter.OnAdapterItemClickListener {
            override fun onItemClick(position: Int, itemBean: LanguageItemBean) {
                mListener?.onItemClick(position, itemBean)
                // The listener is called before the sheet closes, so it sees the click while the
                // fragment is still attached.
                dismissDialog()
            }
        })
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
    }

    /**
     * 初始化数据源，从缓存读取支持的语言列表，没有则从服务端获取
     */
    fun initData() {
        // Clearing first stops duplicates when initData runs a second time after a fetch.
        mDataList.clear()
        var types = MMKVExtension.memoryKV().getString(requireContext(), "sys_translate_support_language", null)
        // A null or empty entry starts a fetch; until that finishes, the adapter shows an empty
        // list.
        if(types!=null && types.isNotEmpty()){
            val gson = Gson()
            val typeArray = gson.fromJson<Array<LanguageItemBean>>(types, Array<LanguageItemBean>::class.java)
            val typeList: List<LanguageItemBean> = typeArray.asList()
            mDataList.addAll(typeList)
        }else{
            getSupportLan()
        }
        // The adapter gets the same list object, so later changes to mDataList show after the next
        // notify.
        mAdapter.data = mDataList
        mAdapter.notifyDataSetChanged()
    }

    private fun getSupportLan() {
        // If the fragment is detached and has no context, no fetch is made.
        context?.let {
            TranslateHelper.getSupportLan(it)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(object : McObserver<List<LanguageItemBean>>(requireContext()) {
                    override fun onSuccess(result: List<LanguageItemBean>) {
                        if (!isAdded) return
                        val gson = Gson()
                        val json = gson.toJson(result)
                        // An empty result is stored as "[]", which is not empty. The second
                        // initData then parses it to an empty array instead of fetching again.
                        MMKVExtension.memoryKV().putString(context, "sys_translate_support_language",json)
                        initData()
                    }

                    override fun onFailed(e: Throwable) {
                        // A failure is only logged; the list stays empty and nothing is retried.
                        MLog.e(e)
                    }
                })
        }
    }

    /**
     * 关闭弹窗
     */
    fun dismissDialog() {
        dismiss()
    }

    class MultiLanguageAdapter(

            val context: Context,
            var data: List<LanguageItemBean>,
            val listener: OnAdapterItemClickListener?
    ) : RecyclerView.Adapter<MultiLanguageFragment.MultiLanguageAdapter.ViewHolder>() {
        /**
         * Clears every bean's checked flag except the one at position, then rebinds all rows. For
         * example, position 2 leaves only the third bean checked. indexOf compares by equals, so
         * two equal beans both take the first one's index.
         */
        private fun refreshStatus(holder: MultiLanguageFragment.MultiLanguageAdapter.ViewHolder, position: Int) {
            for (bean in data) {
                bean.isChecked = data.indexOf(bean) == position
            }
            notifyDataSetChanged()
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MultiLanguageFragment.MultiLanguageAdapter.ViewHolder {
            return ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_multi_language_lay, parent, false))
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: MultiLanguageFragment.MultiLanguageAdapter.ViewHolder, position: Int) {
            holder.mTvName.text = data[position].entype.trim()
            holder.mCheckBox.isChecked = data[position].isChecked
            // Uses the configured translation language, or the device locale's language if none is
            // set. The row whose type matches it, ignoring case ("en" matches "EN"), is checked on
            // every bind. This happens on top of whatever refreshStatus set.
            var languageCode = ConfigBean.getInstance().get("sys_translate_language", LocaleHelper.getLocale(context).language)
            if(languageCode.equals(data[position].type, true)) {
                holder.mCheckBox.isChecked = true
                data[position].isChecked = true
            }

            holder.itemView.setOnClickListener {
                // layoutPosition is read when the click happens, so it gives the row's current
                // place rather than the position captured when the row was bound.
                listener?.let { refreshStatus(holder, holder.layoutPosition); it.onItemClick(holder.layoutPosition, data[holder.layoutPosition]) }
            }
            holder.mCheckBox.setOnClickListener {
                listener?.let { refreshStatus(holder, holder.layoutPosition); it.onItemClick(holder.layoutPosition, data[holder.layoutPosition]) }
            }
        }

        interface OnAdapterItemClickListener {
            fun onItemClick(position: Int, itemBean: LanguageItemBean)
        }


        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var mTvName: TextView = view.findViewById(R.id.tv_name)
            var mCheckBox: McCheckBox = view.findViewById(R.id.check_box)
        }
    }
}
