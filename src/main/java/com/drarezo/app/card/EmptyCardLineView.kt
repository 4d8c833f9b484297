/*
 * Supplies a placeholder card that inflates a fixed empty layout under whatever identifier the
 * caller passes. The view exists only after onCreateView, so getView returns null before that, and
 * the card always reports itself visible.
 */
package com.drarezo.app.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.drarezo.base.McLifecycleProvider
import com.drarezo.mobile.sdk.R
import com.branoro.map.sdk.model.ModuleInfo

class EmptyCardLineView(provider: McLifecycleProvider, identifier: String) : AbsCardView(provider, ModuleInfo().apply {
    this.identifier = identifier
    isShowCard = true
    cardStatus = 1
    cardSeq = -100
}) {

    override fun onCreateView(controller: CardController): View {
        this.controller = controller
        // Inflated with no parent, so the root's layout_ attributes are not applied here.
        container = LayoutInflater.from(provider.context).inflate(R.layout.p_app_empty_view, null, false) as ViewGroup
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
