/*
 * An activity that hosts one aid session list chosen by the integer type extra: 1 shows a team
 * fragment, 2 shows a V5SessionFragment subclass that reads the type from its arguments, and 3
 * shows the MiXin fragment held in a field. For type 3 it also adds a tip when MiXin access is
 * missing, and it offers a menu whose add item opens a single-choice picker and whose delete item
 * goes to that fragment. The type is saved with the instance state, and an event bus subscriber
 * closes the page when its own aid type is removed.
 */
package com.drarezo.session.session

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import com.drarezo.contacts.choose.ChooseActivity
import com.drarezo.contacts.choose.SelectActionType
import com.drarezo.mobile.sdk.R
import com.drarezo.session.utils.SessionChatTipFragment
import com.branoro.activity.McBaseActivity
import com.branoro.bean.UserAppAccess
import com.branoro.events.AidSessionRemoveEvent
import com.branoro.fragment.McBaseFragment
import com.branoro.utils.FragmentUtil
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 会话辅助页面
 */
class V5AidActivity : McBaseActivity() {

    private var aidType = 0

    /**
     * Created with the activity so the delete menu action can always reach it, though it is placed
     * on screen only for type 3.
     */
    private val miXinFragment = V5SessionMiXinFragment()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_aid)
        aidType = intent.getIntExtra(EXTRA_TYPE, 0)
        val fragment: McBaseFragment? = when (aidType) {
            1 -> {
                setToolbarTitle(R.string.session_group_aid)
                V5SessionTeamFragment()
            }

            2 -> {
                setToolbarTitle(R.string.session_sn_aid)
                SnAidSessionFragment().apply {
                    arguments = Bundle().apply {
                        putInt("type", aidType)
                    }
                }
            }

            3 -> {
                setToolbarTitle(R.string.p_session_mi_xin)
                miXinFragment
            }

            else -> null
        }
        // Any other type leaves the container empty.
        if (fragment != null) {
            FragmentUtil.replaceFragment(supportFragmentManager, fragment, R.id.container_session)
        }
        if (!UserAppAccess.hasMiXinAccess() && aidType == 3) {
            supportFragmentManager.beginTransaction().add(
                R.id.chat_tooltips_layout,
                SessionChatTipFragment.newInstance(getString(R.string.no_mixin_auth))
            ).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Clearing first stops items from stacking when the menu is rebuilt; every type other than
        // 3 ends up with an empty menu.
        menu.clear()
        if (aidType == 3) {
            menuInflater.inflate(R.menu.mixin_session_more, menu)
            val item = menu.findItem(R.id.action_add)
            item.isVisible = UserAppAccess.hasMiXinAccess()
        }
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_del -> {
                miXinFragment.deleteSession()
                true
            }

            R.id.action_add -> {
                startActivity(
                    ChooseActivity.IntentBuilder(context)
                        .actionType(SelectActionType.CREATE_MIXIN_SESSION)
                        .isSingle(true)
                        .canChooseOwn(false)
                        .supportCustomerTitle(true)
                        .get()
                )
                true
            }

            else -> false
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("type", aidType)
        super.onSaveInstanceState(outState)
    }

    override fun onRestoreInstanceState(savedInstanceState: Bundle) {
        // This runs after onCreate has chosen the fragment from the intent, so the restored type
        // affects only the menu and event checks.
        aidType = savedInstanceState.getInt("type")
        super.onRestoreInstanceState(savedInstanceState)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AidSessionRemoveEvent) {
        if (event.aidType == aidType && aidType != 3) {
            finish()
        }
    }

    override fun isSupportDarkMode(): Boolean {
        return true
    }

    class SnAidSessionFragment : V5SessionFragment() {
        override fun getAidType(): Int {
            // Falls back to 0 when the fragment has no arguments.
            return arguments?.getInt("type") ?: 0
        }
    }

    companion object {
        const val EXTRA_TYPE = "type"
    }
}
