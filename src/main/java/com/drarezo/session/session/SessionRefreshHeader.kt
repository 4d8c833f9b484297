/*
 * Pull-down header of the home session list (the newer variant of sinoocean's
 * SessionRefreshHeader): it stays behind the list and shows the recently used apps in a 4-column
 * grid; tapping one opens the module. Drag progress is passed on to an OnMovingListener so the host
 * can animate its toolbar.
 */
package com.drarezo.session.session

import android.content.Context
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.branoro.bean.ModuleUIHelper
import com.branoro.map.sdk.model.ModuleInfo
import com.drarezo.mobile.sdk.databinding.PSessionLayoutRecentAppHeaderBinding
import com.scwang.smart.refresh.layout.api.RefreshHeader
import com.scwang.smart.refresh.layout.api.RefreshKernel
import com.scwang.smart.refresh.layout.api.RefreshLayout
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.scwang.smart.refresh.layout.constant.SpinnerStyle
import com.scwang.smart.refresh.layout.simple.SimpleComponent

class SessionRefreshHeader @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : SimpleComponent(context, attrs, defStyleAttr), RefreshHeader {

    interface OnMovingListener {
        fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int)
    }

    private val binding = PSessionLayoutRecentAppHeaderBinding.inflate(LayoutInflater.from(context), this, true)
    private val adapter = RecentAppAdapter()
    private var onMovingListener: OnMovingListener? = null
    private var kernel: RefreshKernel? = null
    private var vibrated = false

    init {
        binding.headerAppList.layoutManager = GridLayoutManager(context, 4)
        binding.headerAppList.adapter = adapter
        adapter.setOnItemClickLister(object : RecentAppAdapter.OnItemClickLister {
            override fun onItemClick(holder: RecentAppHolder, item: ModuleInfo) {
                (context as? FragmentActivity)?.let { ModuleUIHelper.openModule(it, item) }
                kernel?.refreshLayout?.finishRefresh()
            }
        })
        updateEmpty()
    }

    fun setOnMovingListener(listener: OnMovingListener?) {
        onMovingListener = listener
    }

    fun submitList(list: List<ModuleInfo>?) {
        adapter.submitList(list) { updateEmpty() }
    }

    private fun updateEmpty() {
        val empty = adapter.itemCount == 0
        binding.headerAppEmptyView.visibility = if (empty) View.VISIBLE else View.GONE
        binding.headerAppList.visibility = if (empty) View.GONE else View.VISIBLE
    }

    override fun getSpinnerStyle(): SpinnerStyle = SpinnerStyle.FixedBehind

    override fun onInitialized(kernel: RefreshKernel, height: Int, maxDragHeight: Int) {
        this.kernel = kernel
    }

    override fun onMoving(isDragging: Boolean, percent: Float, offset: Int, height: Int, maxDragHeight: Int) {
        if (percent >= 1f && isDragging && !vibrated) {
            vibrated = true
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
        }
        binding.headerPullDownTv.alpha = 1f - percent.coerceIn(0f, 1f)
        binding.headerMask.alpha = 1f - percent.coerceIn(0f, 1f)
        onMovingListener?.onMoving(isDragging, percent.coerceIn(0f, 1f), offset, height, maxDragHeight)
    }

    override fun onStateChanged(refreshLayout: RefreshLayout, oldState: RefreshState, newState: RefreshState) {
        if (newState == RefreshState.None) {
            vibrated = false
        }
    }
}
