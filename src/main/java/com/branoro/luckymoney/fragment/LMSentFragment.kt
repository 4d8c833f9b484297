/*
 * Shows the list of sent items with a header that sums the sent amount and count for one chosen
 * year. The base list class drives loading through LMSenterPresenter, asks this fragment for the
 * header and adapter, and reports item clicks back here. The chosen year lives in curYearStr and
 * is pushed to the presenter on view creation and again whenever the user picks another year,
 * after which a refresh reloads the data. Header totals arrive through loadDataSuccess, which
 * writes into the header view built by getHeaderView.
 */
package com.branoro.luckymoney.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView

import com.drarezo.util.StringUtils
import com.branoro.luckymoney.R
import com.branoro.luckymoney.RedPacketContext
import com.branoro.luckymoney.activity.LMDetailActivity
import com.branoro.luckymoney.adapter.LMSentAdapter
import com.branoro.luckymoney.base.BaseListFragment
import com.branoro.luckymoney.model.LMData
import com.branoro.luckymoney.model.LMGetStatisticalByReceivedIdInfo
import com.branoro.luckymoney.presenter.LMSenterPresenter
import com.scwang.smart.refresh.layout.SmartRefreshLayout

import java.math.BigDecimal
import java.util.Calendar

class LMSentFragment : BaseListFragment<LMData, LMSenterPresenter.Callback, LMSentAdapter.LMCoverHolder, LMSentAdapter, LMSenterPresenter>(), LMSenterPresenter.Callback{
    companion object{
        fun newInstance(): LMSentFragment {
            return LMSentFragment()
        }
    }

    private lateinit var headerView: View
    /**
     * Holds exactly two year strings, the previous year at index 0 and the current year at index
     * 1; these are the only choices offered in the year dialog.
     */
    private lateinit var curYear: Array<String>
    /**
     * Currently selected year, kept in step with the header label and the presenter.
     */
    private lateinit var curYearStr: String

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val curYear = Calendar.getInstance()[Calendar.YEAR]
        // If Calendar reports year Y, the array becomes [Y-1, Y] and the selection defaults to Y.
        this.curYear = arrayOf((curYear - 1).toString(),curYear.toString())
        this.curYearStr = this.curYear[1]
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Gives the presenter the initial year; later changes are pushed from the year dialog.
        getPresenter().setCurrYearStr(curYearStr)
    }


    override fun getListPresenter(): LMSenterPresenter {
        return LMSenterPresenter(context!!, this)
    }

    override fun getRecyclerViewAdapter(): LMSentAdapter {
        return LMSentAdapter()
    }

    override fun onItemClicked(position: Int, itemInfo: LMData?) {
        if (itemInfo != null) {
            // Null items are ignored; the detail screen is opened with the item's rid.
            startActivity(LMDetailActivity.createIntent(context!!, itemInfo.rid))
        }
    }

    override fun getHeaderView(): View {
        // The recycler view is passed only as the layout parent and the header is not attached
        // here (false).
        headerView = LayoutInflater.from(context).inflate(R.layout.lm_view_header_of_sent, view!!.findViewById<RecyclerView>(R.id.lm_recycler_view), false)
        context?.apply {
            val rpContext = (applicationContext as RedPacketContext)
            rpContext.loadProfilePicture(headerView.findViewById(R.id.lm_received_who), rpContext.lastUid, null)
            rpContext.loadProfile(headerView.findViewById(R.id.lm_received_name), null, rpContext.lastUid, null)
            headerView.findViewById<TextView>(R.id.tv_tip).text=getString(R.string.lm_total_sended, "")
            // setCompoundDrawables draws using the drawable's own bounds, so the tinted arrow is
            // given explicit bounds first.
            val drawable = resources.getDrawable(R.drawable.lm_ic_arrow_down)
            headerView.resources?.let { drawable.setTint(it.getColor(R.color.mc_common_t34)) }
            drawable.setBounds(0, 0, resources.getDimension(R.dimen.mc_px_11).toInt(), resources.getDimension(R.dimen.mc_px_6).toInt())
            headerView.findViewById<TextView>(R.id.lm_received_year).setCompoundDrawables(null, null, drawable, null)
            headerView.findViewById<TextView>(R.id.lm_received_year).text = getString(R.string.lm_spread_year, curYearStr)
            // Let the user pick which year's totals are shown
            headerView.findViewById<TextView>(R.id.lm_received_year).setOnClickListener {
                val builder = AlertDialog.Builder(activity!!)
                builder.setTitle(R.string.lm_select_year)
                builder.setItems(curYear) { _, which ->
                    if (curYearStr != curYear[which]) {
                        headerView.findViewById<TextView>(R.id.lm_received_year).text = getString(R.string.lm_spread_year, curYear[which])
                        curYearStr = curYear[which]
                        getPresenter().setCurrYearStr(curYearStr)
                        view!!.findViewById<SmartRefreshLayout>(R.id.refresh_layout).autoRefresh()
                    }
                }
                builder.create().show()
            }
        }
        return headerView
    }

    /**
     * Relies on getHeaderView having already assigned headerView; otherwise the lateinit access
     * throws.
     */
    override fun loadDataSuccess(data: LMGetStatisticalByReceivedIdInfo.Data?) {
        if(data!=null) {
            // ROUND_DOWN truncates to two decimals, so 12.349 becomes 12.34 rather than 12.35.
            headerView.findViewById<TextView>(R.id.lm_received_money_sum).text = data.totalAmount.setScale(2, BigDecimal.ROUND_DOWN).toString()
            headerView.findViewById<TextView>(R.id.tv_count).text = data.quantity.toString()
        }else{
            // With no data the header shows a zero total and a zero count.
            headerView.findViewById<TextView>(R.id.lm_received_money_sum).text = StringUtils.formatDecimal(0.0)
            headerView.findViewById<TextView>(R.id.tv_count).text = 0.toString()
        }
    }
}
