/*
 * The images (or, with extra mediaType 2, the videos) of one chat's history, opened from the
 * roaming index and the group settings with the chat's extras (sid, name). The grid, the sender
 * filter and the previews are FVListFragment's.
 */
package com.drarezo.session.roaming

import android.os.Bundle
import com.drarezo.search.fragment.FVListFragment
import com.branoro.activity.McBaseActivity

class RoamingMediaActivity : McBaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState == null) {
            val args = Bundle(intent.extras ?: Bundle())
            if (!args.containsKey("mediaType")) {
                args.putInt("mediaType", 1)
            }
            supportFragmentManager.beginTransaction()
                    .replace(android.R.id.content, FVListFragment.newInstance(-1, args))
                    .commit()
        }
    }
}
