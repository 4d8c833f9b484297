/*
 * The "messages" tab of the home screen: it hosts the main session list (V5SessionFragment) and
 * offers the shortcut menu (create group, scan, file transfer, ...) from its options menu.
 */
package com.drarezo.session.session

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.drarezo.session.widget.sessionshortcut.SessionShortCutView
import com.branoro.fragment.McBaseFragment

class V5SessionTabFragment : McBaseFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return FrameLayout(inflater.context).apply { id = CONTAINER_ID }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (childFragmentManager.findFragmentByTag(TAG_LIST) == null) {
            childFragmentManager.beginTransaction().add(view.id, V5SessionFragment(), TAG_LIST).commit()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        menu.add(0, MENU_SHORTCUT, 0, "+")
                .setIcon(android.R.drawable.ic_input_add)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == MENU_SHORTCUT) {
            val anchor = activity?.findViewById<View>(MENU_SHORTCUT) ?: requireView()
            SessionShortCutView.show(this, anchor, null, SessionShortCutView.getSessionActionList())
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private const val TAG_LIST = "session_list"
        private const val MENU_SHORTCUT = 0x5e55
        private const val CONTAINER_ID = 0x5e56
    }
}
