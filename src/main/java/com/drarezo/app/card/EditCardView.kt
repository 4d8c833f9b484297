/*
 * Builds a fixed card holding a single button. Each tap reports a button_click trace event and
 * then starts CardEditActivityCustom, passing the tag identifier, configId and ids given at
 * construction. Its ModuleInfo is created locally with constant values, so every instance has the
 * same identifier.
 */
package com.drarezo.app.card

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.drarezo.app.activity.CardEditActivityCustom
import com.drarezo.base.McLifecycleProvider
import com.drarezo.datatrace.TraceReport
import com.drarezo.mobile.sdk.R
import com.branoro.map.sdk.model.ModuleInfo
import com.branoro.map.sdk.model.UserTagInfo

/**
 * Card with a button that opens the card edit page
 */
class EditCardView(
  provider: McLifecycleProvider,
  private var userTagInfo: UserTagInfo,
  private var configId:String?,
  private var ids:java.util.ArrayList<String>
) : AbsCardView(provider, ModuleInfo().apply {
  this.identifier = "com.drarezo.native.EditCardView"
  isShowCard = true
  cardStatus = 1
  cardSeq = -100
  widgetId  = -1598644705
}) {

  override fun onDestroy() {

  }

  override fun onCreateView(controller: CardController): View {
    // Controller and container are stored on the base class first, because getView and the click
    // handler read the container back through getContainer.
    this.controller = controller
    container = FrameLayout(provider.context)
    View.inflate(provider.context, R.layout.p_app_card_edit_btn, container)
    container?.findViewById<LinearLayout>(R.id.card_btn_linear)?.setOnClickListener {
      val bundle = Bundle()
      bundle.putString("module", "工作台")
      bundle.putString("page_name", "工作台")
      bundle.putString("page_path", "工作台")
      bundle.putString("element_content", "小卡片自定义编辑")
      // The trace event is reported before the activity starts, once on every tap.
      TraceReport.report("button_click", bundle)

      val intent = Intent(provider.context, CardEditActivityCustom::class.java)
      intent.putExtra("tagIdentifier", userTagInfo.tagIdentifier)
      // configId may be null and is put into the extras as given.
      intent.putExtra("configId", configId)
      intent.putStringArrayListExtra("ids", ids)
      provider.context.startActivity(intent)
    }
    // The container was set a few lines above, so the non-null assertion holds here.
    return container!!

  }

  override fun getView(): View? {
    return container
  }

  override fun visible(): Boolean {
    return true
  }
}
