/*
 * Declares what the detail page can query: fields and view types split by a base flag, plus the
 * phone and mail rows. A helper reports card-page behaviour events through TraceReport.
 */
package com.drarezo.contacts.model

import android.os.Bundle
import com.drarezo.datatrace.TraceReport

/**
 * 详情页Model
 */
interface VCardModel {
    fun getItem(base: Boolean, position: Int): VCardField?
    fun getViewType(base: Boolean, position: Int): Int
    fun getFields(base: Boolean): List<VCardField>
    fun getPhoneItem(): List<VCardField>
    fun getMailItem(): List<VCardField>
}

//名片页
private fun report(content: String, elementId: String, uniqueId: String) {
    val reportParams = Bundle()
    reportParams.putString("module_name1", "通讯录")
    reportParams.putString("module_name2", "组织架构")
    reportParams.putString("page_name", "个人详情卡片")
    reportParams.putString("element_id", elementId)
    reportParams.putString("page_eng_name", "page_personal_details")
    reportParams.putString("unique_id", uniqueId)
    reportParams.putString("element_content", content)
    com.drarezo.datatrace.TraceReport.report("user_behavior_event", reportParams)
}
