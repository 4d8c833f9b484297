/*
 * Shows the packets the current user has received, under a header with that user's totals for one
 * selected year. onCreate fixes the two selectable years, and the chosen year goes to the
 * presenter when the view is created and again whenever the year dialog changes it. A year change
 * then triggers an automatic refresh. The presenter returns totals through loadDataSuccess, which
 * writes into the header from getHeaderView, so the header must be built before that callback
 * arrives.
 */
package com.branoro.luckymoney.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.util.StringUtils
import com.branoro.luckymoney.R
import com.branoro.luckymoney.RedPacketContext
import com.branoro.luckymoney.activity.LMDetailActivity
import com.branoro.luckymoney.adapter.LMReceivedAdapter
import com.branoro.luckymoney.base.BaseListFragment
import com.branoro.luckymoney.model.LMData
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo
import com.branoro.luckymoney.presenter.LMReceivedPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import java.math.BigDecimal
import java.util.Calendar

class LMReceivedFragment : BaseListFragment<LMData, LMReceivedPresenter.Callback, LMReceivedAdapter.LMCoverHolder,
        LMReceivedAdapter, LMReceivedPresenter>(), LMReceivedPresenter.Callback {

    /**
     * Always two entries, previous year then current year, for example "2023" and "2024"; they are
     * also the dialog's items, so a dialog index maps straight into this array.
     */
    private lateinit var curYear: Array<String>
    /**
     * Starts as the current year.
     */
    private lateinit var curYearStr: String
    /**
     * Kept so loadDataSuccess and the year dialog can update the header after getHeaderView
     * returns; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var headerView: View

    companion object {
        fun newInstance(): LMReceivedFragment {
            return LMReceivedFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val curYearInt: Int = Calendar.getInstance().get(Calendar.YEAR)
        curYear = arrayOf("${curYearInt - 1}", "$curYearInt")
        curYearStr = curYear[1]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter.setCurrYearStr(curYearStr)
    }

    override fun getListPresenter(): LMReceivedPresenter {
        return LMReceivedPresenter(context!!, this)
    }

    override fun getRecyclerViewAdapter(): LMReceivedAdapter {
        return LMReceivedAdapter()
    }

    override fun onItemClicked(position: Int, itemInfo: LMData?) {
        itemInfo?.let {
            // Opens the detail screen for the tapped record's rid; a null item does nothing.
            startActivity(LMDetailActivity.createIntent(context!!, it.rid))
        }
    }

    override fun getHeaderView(): View {
        // The recycler view is passed only so the header gets proper layout params; attachToRoot
        // is false, so it is not added here. The fragment's view must already exist, or the null
        // assertion throws.
        val view = LayoutInflater.from(context).inflate(R.layout.lm_view_header_of_received, this.view!!.findViewById<RecyclerView>(R.id.lm_recycler_view),false)
        headerView = view
        // Without a context, the header is returned without profile, tip or year setup.
        val context = context ?: return view
        val applicationContext = context.applicationContext as RedPacketContext
        applicationContext.loadProfilePicture(headerView.findViewById<ImageView>(R.id.lm_received_who), applicationContext.lastUid, null)
        applicationContext.loadProfile(headerView.findViewById<TextView>(R.id.lm_received_name), null, applicationContext.lastUid, null)

        val tipView = view.findViewById<TextView>(R.id.tv_tip)
        tipView.text = context.getString(R.string.lm_total_received, "")

        val divider = context.resources.getDrawable(R.drawable.lm_ic_arrow_down)
        view.resources?.getColor(R.color.mc_common_t34)?.let { divider.setTint(it) }
        // Bounds are set by hand because setCompoundDrawables, unlike the intrinsic-bounds
        // variant, draws nothing for a drawable without bounds.
        divider.setBounds(0, 0, context.resources.getDimension(R.dimen.mc_px_11).toInt(), context.resources.getDimension(R.dimen.mc_px_6).toInt())
        view.findViewById<TextView>(R.id.lm_received_year).setCompoundDrawables(null, null, divider, null)

        view.findViewById<TextView>(R.id.lm_received_year).text = context.getString(R.string.lm_spread_year, curYearStr)
        view.findViewById<TextView>(R.id.lm_received_year).setOnClickListener {
            val builder = AlertDialog.Builder(activity!!)
            builder.setTitle(R.string.lm_select_year)
            builder.setItems(curYear) { _, which ->
                if (curYearStr != curYear[which]) {
                    headerView.findViewById<TextView>(R.id.lm_received_year).text = context.getString(R.string.lm_spread_year, curYear[which])
                    curYearStr = curYear[which]
                    presenter.setCurrYearStr(curYearStr)
                    // The refresh layout belongs to the fragment's root view, not the header
                    this.view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                }
            }
            builder.create().show()
        }

        return view
    }

    override fun loadDataSuccess(data: LMGetStatisticalByReceivedIdInfo.Data?) {
        if (data != null) {
            // ROUND_DOWN truncates instead of rounding, so 12.349 shows as 12.34.
            headerView.findViewById<TextView>(R.id.lm_received_money_sum).text = data.totalAmount
                    .setScale(2, BigDecimal.ROUND_DOWN).toString()
            headerView.findViewById<TextView>(R.id.lm_received_luckymoney_number).text = data.quantity.toString()
            headerView.findViewById<TextView>(R.id.lm_received_bestlucky_number).text = data.bestLuckQuantity.toString()
        } else {
            // When no data arrives, all three figures are reset to zero rather than keeping the
            // previous year's values.
            headerView.findViewById<TextView>(R.id.lm_received_money_sum).text = StringUtils.formatDecimal(0.0)
            headerView.findViewById<TextView>(R.id.lm_received_luckymoney_number).text = 0.toString()
            headerView.findViewById<TextView>(R.id.lm_received_bestlucky_number).text = 0.toString()
        }
    }

}
