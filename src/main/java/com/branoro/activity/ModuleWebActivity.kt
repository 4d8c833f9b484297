package com.branoro.activity

import android.os.Bundle
import com.branoro.common.sdk.util.URL
import com.branoro.map.sdk.database.dao.ModuleDao
import com.drarezo.web.McCordovaActivity

/**
 * The web screen of a workplace module (intent action <package>.ModuleWebActivity): the module
 * given by the "identifier" extra, or the "url" extra, in a Cordova page. Subclasses hook into
 * reading the extras, setting up the page and loading a module.
 */
open class ModuleWebActivity : McCordovaActivity() {
    var mIdentifier: String? = null
    var mUrl: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        getIntentExtras()
        initCordova()
    }

    /** The module is loaded once the page's web view is set up. */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        handleLoadModule(mIdentifier)
    }

    /** Reads identifier and url from the intent. */
    open fun getIntentExtras() {
        mIdentifier = intent.getStringExtra("identifier")
        mUrl = intent.getStringExtra("url")
    }

    /** Called once the page is set up; subclasses add their views and listeners. */
    open fun initCordova() {
    }

    /** Opens the installed module's start page. */
    open fun handleLoadModule(identifier: String?) {
        if (identifier == null) return
        moduleInfo = ModuleDao.getInstance(this).queryForIdentifier(identifier) ?: moduleInfo
        loadUrl(URL.getSDFile(identifier))
    }

    override fun setToolbarTitle(title: String?) {
        super.setToolbarTitle(title)
    }
}
