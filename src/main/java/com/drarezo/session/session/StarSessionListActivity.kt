/*
 * The starred sessions: a list fed by StarSessionListModel (starred sessions merged with the live
 * session list), refreshed from the server on open. A row opens its chat like the main list; its
 * only swipe option removes the star.
 */
package com.drarezo.session.session

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.im.api.model.IMSession
import com.drarezo.mobile.sdk.R
import com.drarezo.session.bean.V5SessionOperation
import com.drarezo.session.fragment.OnSessionItemClickListener
import com.drarezo.session.utils.V5SessionLayoutManager
import com.drarezo.widget.McEmptyLayout
import com.branoro.activity.McBaseActivity
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

class StarSessionListActivity : McBaseActivity() {
    private lateinit var model: StarSessionListModel
    private val adapter = StarSessionListAdapter()

    override fun getActionBarTitle(): Int = R.string.p_session_star_session

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = RecyclerView(this)
        list.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        list.layoutManager = V5SessionLayoutManager(this)
        list.adapter = adapter
        setContentView(list)
        McEmptyLayout.bindTarget(list)
                .bindAdapter(adapter)
                .requestShowTargetView()
                .setStateAppearance(0, R.string.p_session_no_session_tip, R.drawable.mc_ic_empty_layout_no_session)

        model = ViewModelProvider(this, ViewModelProvider.AndroidViewModelFactory.getInstance(application))
                .get(StarSessionListModel::class.java)
        adapter.v5Operation.setOnItemClickListener(OnSessionItemClickListener(0))
        adapter.setOnActionClickListener(object : StarSessionListAdapter.OnActionClickListener {
            override fun onViewClick(view: View, holder: SessionAdapterHolder, item: IMSession) {
                model.removeStarSession(item)
            }
        })
        lifecycleScope.launch {
            model.sessionList.collect { adapter.submitList(it.filter { s -> s !is FakeSession }) }
        }
        model.refreshStartedSession()
    }
}
