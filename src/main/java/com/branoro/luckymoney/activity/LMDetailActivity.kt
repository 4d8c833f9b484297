/*
 * Detail of one red packet (extra "rid"): a header with the sender's avatar and name, the
 * greeting, what the current user got and how many were received, then the receipts through
 * LMDetailAdapter, loaded by LMDetailPresenter. Opened from the records lists and, with the chat's
 * session extras, from LMUnPackActivity.
 */
package com.branoro.luckymoney.activity

import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.branoro.luckymoney.R
import com.branoro.luckymoney.adapter.LMDetailAdapter
import com.branoro.luckymoney.base.BaseListActivity
import com.branoro.luckymoney.model.LMRedEnvelopeInfo
import com.branoro.luckymoney.model.RedEnvelopeDtlsList
import com.branoro.luckymoney.presenter.LMDetailPresenter
import com.branoro.luckymoney.type.LMType
import java.math.BigDecimal

class LMDetailActivity : BaseListActivity<RedEnvelopeDtlsList, LMDetailPresenter.Callback,
        LMDetailAdapter.Holder, LMDetailAdapter, LMDetailPresenter>(), LMDetailPresenter.Callback {

    private var header: LinearLayout? = null
    private lateinit var avatar: ImageView
    private lateinit var name: TextView
    private lateinit var greeting: TextView
    private lateinit var amount: TextView
    private lateinit var count: TextView

    override fun getRecyclerViewAdapter(): LMDetailAdapter = LMDetailAdapter(this)

    override fun getListPresenter(): LMDetailPresenter =
            LMDetailPresenter(intent.getIntExtra(EXTRA_RID, 0), this, this, this)

    override fun getHeaderView(): View? {
        if (header == null) {
            val pad = (16 * resources.displayMetrics.density).toInt()
            val size = (56 * resources.displayMetrics.density).toInt()
            avatar = ImageView(this).apply { layoutParams = LinearLayout.LayoutParams(size, size) }
            name = TextView(this)
            greeting = TextView(this)
            amount = TextView(this).apply { textSize = 28f }
            count = TextView(this)
            header = LinearLayout(this).apply {
                orientation = LinearLayout.VERTICAL
                gravity = Gravity.CENTER_HORIZONTAL
                setPadding(pad, pad, pad, pad)
                listOf(avatar, name, greeting, amount, count).forEach { addView(it) }
            }
        }
        return header
    }

    override fun loadDataSuccess(lmRedEnvelopeInfo: LMRedEnvelopeInfo) {
        val data = lmRedEnvelopeInfo.data ?: return
        getHeaderView()
        listAdapter.setType(LMType.getLmType(data.type))
        loadProfilePicture(avatar, data.jid, false, null)
        name.text = String.format(getString(R.string.lm_whose_luckymoney), getNickName(data.jid, null))
        greeting.text = data.message
        val mine = data.redEnvelopeDtls?.list?.firstOrNull { it.jid == lastUid }
        amount.visibility = if (mine?.amount != null) View.VISIBLE else View.GONE
        mine?.amount?.let { amount.text = it.setScale(2, BigDecimal.ROUND_DOWN).toString() + getString(R.string.lm_yuan) }
        count.text = "${data.receivedCount}/${data.quantity}"
    }

    override fun isSupportDarkMode(): Boolean = true

    companion object {
        const val EXTRA_RID = "rid"

        @JvmStatic
        fun createIntent(context: Context, rid: Int): Intent =
                Intent(context, LMDetailActivity::class.java).putExtra(EXTRA_RID, rid)

        @JvmStatic
        fun createIntent(context: Context, rid: Int, sessionName: String, sid: String, sessionUid: String,
                         toAppkey: String, mid: String): Intent =
                createIntent(context, rid).putExtra("sessionName", sessionName).putExtra("sid", sid)
                        .putExtra("uid", sessionUid).putExtra("toAppkey", toAppkey).putExtra("mid", mid)
    }
}
