/*
 * Shows developer-mode actions in a five-column grid. start launches the screen with
 * FLAG_ACTIVITY_NEW_TASK so callers holding any Context can open it. onCreate fetches the action
 * list once and passes its size to DevGridDecoration and the list itself to DevGridAdapter, so the
 * decoration's last-row test matches the adapter's items.
 */
package com.drarezo.dev

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.base.BaseActivity
import com.drarezo.base.TipsDialogDelegate
import com.drarezo.mobile.sdk.R
import com.drarezo.sdk.MxApplication
import com.drarezo.widget.dialog.McTipsDialogDelegate
import com.branoro.model.DeveloperModeAction

class DevActivity : BaseActivity<MxApplication>() {

    lateinit var recyclerView: RecyclerView
    /**
     * The layout manager, decoration and adapter all receive this value, keeping rows, lines and
     * cell width in step.
     */
    val column = 5

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, DevActivity::class.java)
            // NEW_TASK is set because context may not be an Activity.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
        }
    }

    override fun getTipsDialogDelegate(): TipsDialogDelegate {
        return McTipsDialogDelegate(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dev)
        recyclerView = findViewById(R.id.recyclerView)
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = GridLayoutManager(this, column)
        val developerBeans: MutableList<DeveloperModeAction> = DeveloperBean.getActions(this)
        // The size is a snapshot; the decoration does not follow later list changes.
        val decor = DevGridDecoration(this, column, developerBeans.size)
        recyclerView.addItemDecoration(decor)
        val adapter = DevGridAdapter(this, developerBeans, column)
        recyclerView.adapter = adapter
        setToolbarTitle("开发者模式")
    }
}
