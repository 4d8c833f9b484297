/*
 * Builds a placeholder card from any layout resource the caller supplies. The layout is inflated
 * in onCreateView and kept as the container that getView returns. Nothing is released on destroy.
 */
package com.drarezo.app.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarezo.base.McLifecycleProvider
import com.branoro.map.sdk.model.ModuleInfo

class EmptyCardViewCustom(provider: McLifecycleProvider, private val resources: Int) : AbsCardView(provider, ModuleInfo().apply {
    identifier = "com.drarezo.native.EmptyCardViewCustom"
    isShowCard = true
    cardStatus = 1
    cardSeq = -100
}) {

    override fun onCreateView(controller: CardController): View {
        this.controller = controller
        // The cast requires the layout's root to be a ViewGroup; any other root throws here.
        container = LayoutInflater.from(provider.context).inflate(resources,
                null, false) as ViewGroup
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
