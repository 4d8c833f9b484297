/*
 * Hosts a session list limited to service-number sessions: the activity inflates its view binding,
 * sets it as content, then places a SnSessionFragment into the R.id.main container. The nested
 * fragment reuses V5SessionFragment and overrides only the filter type, the empty-state view, the
 * header toggle and the adapter chain. When the user leaves with back, the activity sends a
 * leave_page trace event carrying fixed module and page labels plus its own class name.
 */
package com.drarezo.session.activity

import android.os.Bundle
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.RecyclerView
import com.drarezo.datatrace.TraceReport
import com.drarezo.im.api.type.SessionFilterType
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PSessionActivityServerNoListBinding
import com.drarezo.session.session.V5SessionFragment
import com.drarezo.widget.McEmptyLayout
import com.branoro.activity.McBaseActivity
import com.branoro.utils.FragmentUtil

class ServerNoSessionListActivity : McBaseActivity() {

    override fun getActionBarTitle(): Int {
        return R.string.p_session_server_no
    }

    private lateinit var layoutBinding: PSessionActivityServerNoListBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        layoutBinding = PSessionActivityServerNoListBinding.inflate(layoutInflater)
        setContentView(layoutBinding.root)
        // The fragment is replaced on every onCreate, so a recreated activity gets a fresh
        // SnSessionFragment in R.id.main.
        FragmentUtil.replaceFragment(supportFragmentManager, SnSessionFragment(), R.id.main)
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    /**
     * Session list showing only service-number sessions.
     */
    class SnSessionFragment : V5SessionFragment() {

        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            // Lets this fragment take part in the activity's options menu callbacks.
            setHasOptionsMenu(true)
        }

        override fun getFilterType(): SessionFilterType {
            // SERVICE_NO is the only filter this fragment supplies, which is what limits the list
            // to service-number sessions.
            return SessionFilterType.SERVICE_NO
        }

        override fun setEmptyView() {
            // The empty layout watches mSessionListAdapter, adds a top padding of the mc_px_40
            // dimension, and uses the no-service-number message and the empty-session icon.
            McEmptyLayout.bindTarget(binding.recycleView)
                    .bindAdapter(mSessionListAdapter)
                    .padding(0, requireContext().resources.getDimensionPixelSize(R.dimen.mc_px_40), 0, 0)
                    .requestShowTargetView()
                    .setStateAppearance(0, R.string.p_session_no_server_no_msg, R.drawable.mc_ic_empty_layout_no_session)
        }

        /**
         * The body is empty, so requests to show or hide a header have no effect in this list.
         */
        override fun setShowHeaderView(show: Boolean) {

        }

        override fun createConcatAdapter(): ConcatAdapter {
            // Only mSessionListAdapter is wrapped, so the list has no sections other than the
            // sessions.
            val adapters = arrayOf<RecyclerView.Adapter<*>>(mSessionListAdapter)
            return ConcatAdapter(*adapters)
        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        var bundle = Bundle()
        bundle.putString("module","消息频道");
        bundle.putString("sub_module","会话列表");
        bundle.putString("detail_module","服务号");
        bundle.putString("page_name","服务号");
        // The page path is the runtime class name, so a subclass would report its own name.
        bundle.putString("page_path",javaClass.name)
        TraceReport.report("leave_page", bundle)
    }
}
