/*
 * Shows a dialog that cannot be cancelled, listing files by name, size and type icon. It passes
 * the user's choice of send, send online or cancel to one registered OnClickListener. Callers
 * chain setOnData and setOnClickListener on the fragment returned by get, then call show. Views
 * are looked up in onCreateView. The list adapter is then built in onViewCreated from whatever
 * list the fragment holds at that moment.
 */
package com.drarezo.start.fragment

import android.content.Context
import android.os.Bundle
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatDialogFragment
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.mobile.sdk.R
import com.drarezo.start.bean.ChooseWpsSendBean
import com.drarezo.util.StringUtils
import com.branoro.utils.FileUtil

class ChooseWpsSendFragment : AppCompatDialogFragment() {

    /**
     * The only receiver of the three button actions; while it is null, the buttons do nothing.
     */
    private var mListener: OnClickListener? = null


    private lateinit var mRootView: View

    lateinit var mRecyclerView: RecyclerView
    private lateinit var mAdapter: ChooseDocSendAdapter
    /**
     * setOnData replaces this whole reference. The adapter captures it in initViews, so a
     * setOnData after that does not change a list already on screen.
     */
    private var mDataList = arrayListOf<ChooseWpsSendBean>()

    lateinit var mName: TextView

    companion object {

        /**
         * Shared by all callers, so get keeps returning the same fragment until this field is
         * replaced or cleared; setInstance and onDestroy are the only other writers.
         */
        private var instance: ChooseWpsSendFragment? = null

        private fun setInstance(fragment: ChooseWpsSendFragment) {
            instance = fragment
        }

        private fun getInstance(): ChooseWpsSendFragment? {
            if (instance == null) {
                instance = ChooseWpsSendFragment()
            }
            return instance
        }


        /**
         * getInstance creates the fragment on first use, so the non-null assertion cannot fail
         * here.
         */
        fun get(): ChooseWpsSendFragment {
            return getInstance()!!
        }


    }


    /**
     * Inflates the layout and wires the three buttons. mRecyclerView must be assigned here, before
     * initViews reads it.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        mRootView = inflater.inflate(R.layout.fragment_choose_wps_send, container, false)
        mRecyclerView = mRootView.findViewById(R.id.recycler)
        mName = mRootView.findViewById(R.id.name)
        mRootView.findViewById<View>(R.id.tv_cancel).setOnClickListener { onClickCancel() }
        mRootView.findViewById<View>(R.id.tv_send).setOnClickListener { onClickSend() }
        mRootView.findViewById<View>(R.id.tv_send_online).setOnClickListener { onClickSendOnLine() }
        return mRootView
    }

    override fun onDestroy() {
        super.onDestroy()
        if (instance === this) {
            instance = null
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews()
        initData()
        // A dialog the framework rebuilds, after a rotation or a process restore, has neither
        // the listener nor the list, so it closes itself.
        if (savedInstanceState != null && mListener == null) {
            dismiss()
        }
    }

    private fun initViews() {
        mAdapter = ChooseDocSendAdapter(context!!, mDataList)
        mRecyclerView.layoutManager = LinearLayoutManager(context)
        mRecyclerView.adapter = mAdapter
        // Back presses and outside taps must not dismiss the dialog, so it closes only through the
        // listener's actions.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        // The listener's cancel runs once when the back key is released. Returning true only
        // for the back key consumes that key, while other keys keep their default handling.
        dialog?.setOnKeyListener { dialog, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                mListener?.cancel()
            }
            keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    private fun initData() {}


    fun onClickCancel() {
        if (mListener != null) {
            mListener!!.cancel()
        }
    }

    fun onClickSend() {
        if (mListener != null) {
            mListener!!.onSend()
        }
    }

    fun onClickSendOnLine() {
        if (mListener != null) {
            mListener!!.onSendOnLine()
        }
    }


    fun setOnClickListener(listener: OnClickListener): ChooseWpsSendFragment {
        this.mListener = listener
        return this
    }

    fun setOnData(data: ArrayList<ChooseWpsSendBean>): ChooseWpsSendFragment {
        this.mDataList = data
        return this
    }


    /**
     * With a null manager nothing is shown, but the fragment is still returned for chaining. The
     * tag names it in the manager.
     */
    fun show(manager: FragmentManager?): ChooseWpsSendFragment {
        if (manager != null && !isAdded) {
            show(manager, "ChooseDocSendFragment")
        }
        return this
    }


    interface OnClickListener {
        fun onSend()
        fun onSendOnLine()
        fun cancel()
    }


    /**
     * Renders each bean as one row. The row count follows data.size, so an empty list shows no
     * rows.
     */
    class ChooseDocSendAdapter(val context: Context, var data: List<ChooseWpsSendBean>) : RecyclerView.Adapter<ChooseDocSendAdapter.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(context).inflate(R.layout.item_choose_wps_send, parent, false)

            return ViewHolder(view)
        }

        override fun getItemCount(): Int {
            return data.size
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.mTvName.text = data[position].name
            StringUtils.setTextViewSpannableEllipsizeEnd(holder.mTvName)
            holder.mTvSize.text = data[position].size
            // The icon is chosen from the extension alone, through FileUtil.getFileIcon.
            holder.mImIcon.setImageResource(FileUtil.getFileIcon(data[position].ext))


        }


        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            var mTvName: TextView = view.findViewById(R.id.file_name)
            var mTvSize: TextView = view.findViewById(R.id.file_size)
            var mImIcon: ImageView = view.findViewById(R.id.iv_icon)

        }
    }
}
