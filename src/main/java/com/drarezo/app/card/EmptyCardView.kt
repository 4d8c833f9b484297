/*
 * Provides a fixed empty-state card under a constant identifier. onCreateView builds an
 * McEmptyLayout with the card-empty string and drawable, stores it as the container and returns
 * it. getView returns that same container afterwards and null before it.
 */
package com.drarezo.app.card

import android.view.View
import android.view.ViewGroup
import com.drarezo.base.McLifecycleProvider
import com.drarezo.mobile.sdk.R
import com.drarezo.util.SizeUtils
import com.drarezo.widget.McEmptyLayout
import com.branoro.map.sdk.model.ModuleInfo

class EmptyCardView(provider: McLifecycleProvider) : AbsCardView(provider, ModuleInfo().apply {
    identifier = "com.drarezo.native.empty"
    isShowCard = true
    cardStatus = 1
    cardSeq = -100
}) {

    override fun onCreateView(controller: CardController): View {
        this.controller = controller
        val empty = McEmptyLayout(provider.context)
        // Width fills the parent, while height is fixed at 356 dp and converted to pixels for this
        // context's density.
        empty.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, SizeUtils.dp2px(empty.context,356F))
        empty.setStateAppearance(0,
                R.string.p_app_card_empty,
                R.drawable.p_app_card_empty)
        this.container = empty
        return container!!
    }

    override fun getView(): View? {
        return container
    }

    override fun onDestroy() {

    }

    override fun visible(): Boolean {
        return true
    }
}
