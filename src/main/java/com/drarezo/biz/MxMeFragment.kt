/*
 * Adds wallet handling to the Me screen and hides its navigation button. A tap on the wallet row
 * logs a page view, shows a loading dialog and starts opening the wallet. The outcome arrives as a
 * WalletEvent on the main thread. An error is shown as a toast; otherwise the wallet web page
 * opens.
 */
package com.drarezo.biz

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import com.drarezo.datatrace.TraceReport
import com.drarezo.me.fragment.V5MeFragment
import com.drarezo.util.ToastUtils
import com.drarezo.util.setSafeOnClickListener
import com.branoro.bean.WalletNewBean
import com.branoro.commonui.type.From
import com.branoro.commonui.util.WebHelper
import com.branoro.events.WalletEvent
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MxMeFragment : V5MeFragment() {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // setSafeOnClickListener wraps the click. The dialog is hidden in the openWallet callback
        // and again in onEvent.
        binding.optionWallet.setSafeOnClickListener{
            val bundle = Bundle()
            bundle.putString("module","我的频道")
            bundle.putString("page_name","我的钱包")
            TraceReport.report("page_view", bundle)
            showLoading()
            WalletNewBean.getInstance(activity).openWallet {
                hideTipsDialog()
            }
        }
        // The navigation button is hidden after the base class has set up the view.
        binding.btnNavigation.let {
            it.visibility = View.GONE
        }

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WalletEvent) {
        //关闭Loading
        hideTipsDialog()
        if (!TextUtils.isEmpty(event.error)) {
            // activity!! throws if the fragment is no longer attached when the event arrives.
            ToastUtils.showShort(activity!!,event.error)
        } else {
            // The event's wallet info is passed to the web page, tagged as opened from the wallet.
            WebHelper.intent(mActivity)
                .h5WalletInfo(event.h5WalletInfo)
                .from(From.WEB_WALLET)
                .start()
        }
    }

}
