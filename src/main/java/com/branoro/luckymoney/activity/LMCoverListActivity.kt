/*
 * Shows a three-column grid of cover options and returns the one the user confirms to the caller.
 * The shared list base class drives loading through the presenter from getListPresenter. It
 * renders with the adapter and layout manager supplied here and reports taps to onItemClicked, so
 * this class only styles the list and handles the result. A tap opens a confirmation dialog.
 * Confirming sets RESULT_OK with the chosen cover and closes the screen, so callers should launch
 * the intent from createIntent expecting a result.
 */
package com.branoro.luckymoney.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.branoro.luckymoney.R
import com.branoro.luckymoney.adapter.LMCoverAdapter
import com.branoro.luckymoney.base.BaseListActivity
import com.branoro.luckymoney.dialog.LMCoverSelectedDialog
import com.branoro.luckymoney.model.LMCoverInfo
import com.branoro.luckymoney.presenter.LMCoverListPresenter

class LMCoverListActivity : BaseListActivity<LMCoverInfo, LMCoverListPresenter.Callback, LMCoverAdapter.LMCoverHolder, LMCoverAdapter, LMCoverListPresenter>(), LMCoverListPresenter.Callback {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This activity never calls setContentView, so the recycler view styled below must come
        // from the layout set up in super.onCreate.
        setToolbarTitle(R.string.lm_cover)
        findViewById<RecyclerView>(R.id.lm_recycler_view).background = getDrawable(R.color.mc_common_bg1)
        // Only left and right padding are set, so the grid is inset from the side edges while rows
        // still reach the top and bottom.
        val padding: Int = resources.getDimensionPixelSize(R.dimen.mc_px_7)
        findViewById<RecyclerView>(R.id.lm_recycler_view).setPadding(padding, 0, padding, 0)
    }

    override fun getListPresenter(): LMCoverListPresenter {
        // The activity passes itself both as the context and as the Callback that receives the
        // presenter's results.
        return LMCoverListPresenter(this, this)
    }

    override fun getRecyclerViewAdapter(): LMCoverAdapter {
        return LMCoverAdapter()
    }

    override fun getLayoutManager(): RecyclerView.LayoutManager {
        return GridLayoutManager(this, 3)
    }

    override fun getFooterView(): View {
        // The recycler view is passed as parent only for layout params; attachToRoot is false, so
        // the footer is not added here.
        return LayoutInflater.from(this).inflate(R.layout.lm_view_footer_of_cover_list, findViewById(R.id.lm_recycler_view), false)
    }

    override fun onItemClicked(position: Int, itemInfo: LMCoverInfo?) {
        // Taps that resolve to no item do nothing.
        if (itemInfo != null) {
            LMCoverSelectedDialog(this, itemInfo, View.OnClickListener {
                val intent: Intent = Intent()
                // The cover travels back under the "lm_cover" key; putExtra accepting it means
                // LMCoverInfo is Parcelable or Serializable.
                intent.putExtra("lm_cover", itemInfo)
                setResult(Activity.RESULT_OK, intent)
                // Only the dialog's click listener sets the result and finishes, so the list stays
                // open until the user confirms.
                finish()
            }).show()
        }
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, LMCoverListActivity::class.java)
        }
    }
}
