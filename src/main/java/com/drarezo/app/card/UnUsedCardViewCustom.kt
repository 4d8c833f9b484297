/*
 * Shows a card with a widget card's name and a confirm button. Tapping the button asks the map
 * REST client to delete that user card. When the call succeeds, a TagCardEvent for the widget's
 * tagIdentifier is broadcast with false, so subscribers can react to the removal.
 */
package com.drarezo.app.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.drarezo.app.event.TagCardEvent
import com.drarezo.base.McLifecycleProvider
import com.drarezo.log.MLog
import com.drarezo.mobile.sdk.R
import com.drarezo.muc.rx.Retry
import com.branoro.map.sdk.MapSDK
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.map.sdk.model.WidgetCard
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import org.greenrobot.eventbus.EventBus

class UnUsedCardViewCustom(provider: McLifecycleProvider, private val widgetCard: WidgetCard) : AbsCardView(provider, ModuleInfo().apply {
    identifier = "com.drarezo.native.UnUsedCardViewCustom"
    isShowCard = true
    cardStatus = 1
    cardSeq = -100
}) {

    override fun onCreateView(controller: CardController): View {
        this.controller = controller
        container = LayoutInflater.from(provider.context).inflate(R.layout.p_add_card_unused,
                null, false) as ViewGroup
        container?.findViewById<TextView>(R.id.app_title)?.text= widgetCard.name

        // The delete call runs on the io scheduler and is wrapped by Retry. Results are observed
        // on the main thread, so both the event post and the error log happen there.
        container?.findViewById<TextView>(R.id.dialog_confirm)?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                MapSDK.provideMapRestClient(provider.context)
                        .deleteUserCard(widgetCard.id)
                        .subscribeOn(Schedulers.io())
                        .compose(Retry())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(Consumer {
                            // This is posted only on success; a failure is just logged with the
                            // throwable's message and leaves the card unchanged.
                            EventBus.getDefault().post(TagCardEvent(widgetCard.tagIdentifier,false))
                        }, Consumer {
                            MLog.e(it.message)
                        })
            }
        })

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
