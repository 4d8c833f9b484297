/*
 * Connects plugin calls in JSON to the app's contact chooser activity and sends the chosen items
 * back as JSON. A caller gets the fragment through obtain, then calls orgSelector or
 * conversationSelector with its options and a callback. Each of these stores the callback, builds
 * an Intent for the "<package>.choose" action and starts it with its own request code.
 * onActivityResult turns the activity result into a plugin code and picks a handler by request
 * code. The handler converts the returned extras to JSON and reports through the stored callback.
 * Only one callback is held, so a new selector call replaces one that is still waiting.
 */
package com.drarezo.plugin

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.fragment.app.FragmentManager

import com.google.gson.Gson
import com.drarezo.contacts.choose.item.GroupSelectedItem
import com.drarezo.contacts.choose.item.SessionSelectedItem
import com.drarezo.im.api.model.TeamInfo
import com.branoro.model.OrganizationDepart
import com.branoro.model.OrganizationUser

import java.util.ArrayList

import org.json.JSONArray
import org.json.JSONObject

class OrganizationPluginImpl : PluginFragment() {
    companion object {

        private const val TAG = "OrganizationPluginImpl"

        private const val REQUEST_CHOOSE_USER = 100
        private const val REQUEST_CHOOSE_DEPT = 101
        private const val REQUEST_CHOOSE_CONVERSATION = 102
        private const val REQUEST_CHOOSE_GROUP = 103

        private const val TYPE_USER = "user"
        private const val TYPE_DEPT = "depart"
        private const val TYPE_GROUP = "group"

        /**
         * Looks the fragment up by TAG and adds a new one, with no view, only when none is found.
         * The commit is asynchronous, so the tag lookup finds the new instance only after the
         * transaction has run.
         */
        @JvmStatic
        fun obtain(manager: FragmentManager): OrganizationPluginImpl {
            var f = manager.findFragmentByTag(TAG)
            if (f == null) {
                f = OrganizationPluginImpl()
                manager.beginTransaction().add(f, TAG).commitAllowingStateLoss()
            }
            return f as OrganizationPluginImpl
        }
    }

    /**
     * Written by both selector methods and read by every result handler. It is never cleared, so
     * each result goes to whichever callback was stored last.
     */
    private var mSelectorCallback: PluginCallback? = null

    /**
     * min: any 最少选择数量
     * max: any 最大选择数量
     * type: "user" 选择类型。
     * + "user": 只选择人员
     * + "depart": 只选择部门
     * + "group": 只选择群组
     * chooseList: [{uid, appkey, empid} | {departId, orgName}] 已选取的列表，可以被取消掉
     * chooseListNotDel: [user, depart] 已选取的列表，在选取控件中不应该被取消掉
     * chooseMe: boolean 是否能选择自己
     */
    fun orgSelector(json: JSONObject, callback: PluginCallback) {
        post {
            mSelectorCallback = callback
            // min defaults to 0 here, while conversationSelector defaults it to 1. max defaults to
            // 1 in both.
            val min = json.optInt("min")
            val max = json.optInt("max", 1)
            val type = json.optString("type")
            val indexTitle = json.optString("indexTitle")
            var chooseList = json.optJSONArray("chooseList")
            val chooseNotDel = json.optJSONArray("chooseListNotDel")
            // When chooseList is missing or empty, the not-removable list is sent in its place and
            // cancelAble becomes false, so those items cannot be deselected. For example,
            // chooseList [] with chooseListNotDel [{uid:"a"}] preselects "a" with
            // cancelAble=false. A non-empty chooseList causes chooseListNotDel to be ignored
            // completely.
            val isList = (chooseList?.length() ?: 0) > 0
            if (!isList) {
                chooseList = chooseNotDel
            }
            val navDeptId = json.optString("navDeptId")
            val contactsType = json.optInt("contactsType")
            // context!! throws if the fragment is not attached when the posted block runs.
            val intent = Intent("${context!!.packageName}.choose")
            intent.putExtra("actionType", 9)
            intent.putExtra("mimSelectedCount", min)
            intent.putExtra("maxSelectedCount", max)
            //强制多选
            intent.putExtra("forceMulti", true)
            intent.putExtra("cancelAble", isList)
            intent.putExtra("navDeptId", navDeptId)
            intent.putExtra("title", indexTitle)
            intent.putExtra("contactsType", contactsType)
            // Every key of shownItem is copied as a boolean. Values that are not booleans become
            // false through optBoolean.
            if (json.has("shownItem")) {
                val shownItem = json.optJSONObject("shownItem")
                shownItem?.let {
                    val b = Bundle()
                    it.keys().forEach { key ->
                        b.putBoolean(key, it.optBoolean(key))
                    }
                    intent.putExtra("shownItem", b)
                }
            }

            // An unknown or empty type reports an error and starts no activity. The callback has
            // already been stored at this point.
            when (type) {
                TYPE_GROUP -> {
                    // isSingle is sent only for groups and only when max is exactly 1. Users and
                    // departments always rely on forceMulti.
                    if (max == 1) intent.putExtra("isSingle", true)
                    intent.putExtra("canChooseGroup", true)
                    intent.putExtra("chooseGroup", true)
                    startActivityForResult(intent, REQUEST_CHOOSE_GROUP)
                }

                TYPE_USER -> {
                    // chooseMe defaults to false here but to true in conversationSelector.
                    intent.putExtra("canChooseOwn", json.optBoolean("chooseMe", false))
                    if (chooseList != null) {
                        val uids = mutableListOf<OrganizationUser>()
                        for (i in 0 until chooseList.length()) {
                            val user = chooseList.getJSONObject(i) ?: continue
                            val memberUid = user.optString("uid")
                            val appkey = user.optString("appkey")
                            val empId = user.optString("empid")
                            // Entries without a uid are skipped. appkey and empid may be sent as
                            // empty strings.
                            if (memberUid.isNotEmpty()) {
                                val orgUser = OrganizationUser().apply {
                                    setUid(memberUid)
                                    setAppkey(appkey)
                                    setEmpId(empId)
                                }
                                uids.add(orgUser)
                            }
                        }
                        // The uids extra is added only when at least one entry had a uid, so the
                        // chooser never receives an empty preselection.
                        if (uids.isNotEmpty()) {
                            intent.putExtra("uids", ArrayList(uids))
                        }
                    }
                    startActivityForResult(intent, REQUEST_CHOOSE_USER)
                }

                TYPE_DEPT -> {
                    intent.putExtra("chooseDepart", true)
                    if (chooseList != null) {
                        val ids = ArrayList<String>()
                        val names = ArrayList<String>()
                        for (i in 0 until chooseList.length()) {
                            val user = chooseList.getJSONObject(i) ?: continue
                            val departId = user.optString("departId")
                            val orgName = user.optString("orgName")
                            // Ids and names are appended in pairs, so index i of departNames
                            // labels index i of departIds. For example,
                            // [{departId:"7",orgName:"A"},{orgName:"B"}] gives ids ["7"] and names
                            // ["A"].
                            if (departId.isNotEmpty()) {
                                ids.add(departId)
                                names.add(orgName)
                            }
                        }
                        // Because names grow together with ids, both extras are present or both
                        // are absent.
                        if (ids.isNotEmpty()) {
                            intent.putStringArrayListExtra("departIds", ids)
                        }
                        if (names.isNotEmpty()) {
                            intent.putStringArrayListExtra("departNames", names)
                        }
                    }
                    startActivityForResult(intent, REQUEST_CHOOSE_DEPT)
                }

                else -> {
                    callback.error("Unknown type:$type")
                }
            }
        }
    }

    /**
     * min: any 最少选择数量
     * max: any 最大选择数量
     * chooseMe: boolean
     */
    fun conversationSelector(json: JSONObject, callback: PluginCallback) {
        post {
            mSelectorCallback = callback
            val min = json.optInt("min", 1)
            val max = json.optInt("max", 1)
            val chooseMe = json.optBoolean("chooseMe", true)
            val indexTitle = json.optString("indexTitle")

            // A conversation picker with max 1 runs in single mode. Any larger max allows several
            // picks, bounded by maxSelectedCount.
            val isSingle = (max == 1)
            val contactsType = json.optInt("contactsType")
            val intent = Intent("${context!!.packageName}.choose")
            intent.putExtra("actionType", 9)
            intent.putExtra("mimSelectedCount", min)
            intent.putExtra("maxSelectedCount", max)
            intent.putExtra("isSingle", isSingle)
            intent.putExtra("forceMulti", true)
            intent.putExtra("canChooseOwn", chooseMe)
            intent.putExtra("title", indexTitle)
            intent.putExtra("supportFileTransfer", true)
            intent.putExtra("canChooseGroup", true)
            intent.putExtra("contactsType", contactsType)

            startActivityForResult(intent, REQUEST_CHOOSE_CONVERSATION)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Plugin result codes: 0 for RESULT_OK, -1 for anything else
        val rs = if (resultCode == Activity.RESULT_OK) 0 else -1
        // Request codes other than these four are ignored, and the callback is not invoked.
        when (requestCode) {
            REQUEST_CHOOSE_USER -> onChooseUserResult(rs, data)
            REQUEST_CHOOSE_DEPT -> onChooseDeptResult(rs, data)
            REQUEST_CHOOSE_GROUP -> onChooseGroupResult(rs, data)
            REQUEST_CHOOSE_CONVERSATION -> onChooseConversationResult(rs, data)
        }
    }

    private fun onChooseUserResult(resultCode: Int, data: Intent?) {
        // With no result Intent, the handler reports result true and the mapped resultCode only,
        // with no users key. The caller must check resultCode to tell a cancel apart.
        if (data == null) {
            val json = JSONObject()
            json.put("result", true)
            json.put("resultCode", resultCode)
            mSelectorCallback?.success(json)
            return
        }
        runCatching {
            // EXTRA_CHOOSE_USER holds a JSON array string. When it is missing or empty, an empty
            // array is sent.
            val result = data.getBooleanExtra("EXTRA_CHOOSE_RESULT", false)
            val people = data.getStringExtra("EXTRA_CHOOSE_USER")
            val json = JSONObject()
            json.put("result", result)
            json.put("users", if (people.isNullOrEmpty()) JSONArray() else JSONArray(people))
            json.put("resultCode", resultCode)
            mSelectorCallback?.success(json)
        }.onFailure {
            mSelectorCallback?.error(it.message)
        }
    }

    private fun onChooseGroupResult(resultCode: Int, data: Intent?) {
        if (data == null) {
            val json = JSONObject()
            json.put("result", true)
            json.put("resultCode", resultCode)
            mSelectorCallback?.success(json)
            return
        }
        runCatching {
            // result is always true here rather than read from EXTRA_CHOOSE_RESULT. A missing or
            // empty chooseGroup extra yields an empty groups array.
            val groups = data.getSerializableExtra("chooseGroup") as ArrayList<GroupSelectedItem>?
            val array = JSONArray()
            groups?.takeIf { it.isNotEmpty() }?.forEach { group ->
                array.put(JSONObject().apply {
                    // The item's uniqueKey is reported as groupId.
                    put("groupId", group.uniqueKey())
                    put("groupName", group.name())
                })
            }
            val json = JSONObject()
            json.put("groups", array)
            json.put("result", true)
            json.put("resultCode", resultCode)
            mSelectorCallback?.success(json)
        }.onFailure {
            mSelectorCallback?.error(it.message)
        }
    }

    private fun onChooseDeptResult(resultCode: Int, data: Intent?) {
        if (data == null) {
            val json = JSONObject()
            json.put("result", true)
            json.put("resultCode", resultCode)
            mSelectorCallback?.success(json)
            return
        }
        runCatching {
            // Follows the same pattern as the group handler: a null or empty list gives an empty
            // departs array, and result is fixed to true.
            val depts = data.getSerializableExtra("chooseDepart") as ArrayList<OrganizationDepart>?
            val array = JSONArray()
            depts?.takeIf { it.isNotEmpty() }?.forEach {
                array.put(JSONObject().apply {
                    // org.json drops keys whose value is null, so fields that are null on
                    // OrganizationDepart are absent from the output rather than set to null.
                    put("orgId", it.orgId)
                    put("orgName", it.name)
                    put("departmentName", it.departmentNameOriginal)
                    put("departmentNameEn", it.departmentNameEn)
                    put("departmentNumber", it.departmentNumber)
                    put("empCount", it.empCount)
                    put("deptIdPath", it.deptIdPath)
                    put("departmentPathName", it.departmentPathName)
                    put("departmentPathNameEn", it.departmentPathNameEn)
                    put("hasSubs", it.hasSubs)
                    put("parentId", it.parentId)
                    put("parentName", it.parentName)
                    put("personIncharge", it.personIncharge)
                    put("mail", it.mail)
                    put("multiLang", it.multiLang)

                })
            }
            val json = JSONObject()
            json.put("departs", array)
            json.put("result", true)
            json.put("resultCode", resultCode)
            mSelectorCallback?.success(json)
        }.onFailure {
            mSelectorCallback?.error(it.message)
        }
    }

    private fun onChooseConversationResult(resultCode: Int, data: Intent?) {
        if (data == null) {
            val json = JSONObject()
            json.put("result", true)
            json.put("resultCode", resultCode)
            mSelectorCallback?.success(json)
            return
        }
        runCatching {

            val json = JSONObject()
            json.put("resultCode", resultCode)
            val result  = data.getBooleanExtra("EXTRA_CHOOSE_RESULT", false)
            // users comes from EXTRA_CHOOSE_USER only when that extra is present and non-empty.
            // Otherwise users is an empty array, so the key is always present.
            if (data.hasExtra("EXTRA_CHOOSE_USER")) {
                val people = data.getStringExtra("EXTRA_CHOOSE_USER")

                json.put("result", result)
                json.put("users", if (people.isNullOrEmpty()) JSONArray() else JSONArray(people))
            } else {
                json.put("result", result)
                json.put("users", JSONArray(emptyArray<String>()))
            }

            // EXTRA_CHOOSE_LIST can mix group and session items. The groups and sessions keys are
            // added only when this list is present and non-empty.
            if (data.getSerializableExtra("EXTRA_CHOOSE_LIST") != null) {
                val intent: java.util.ArrayList<*> =
                    data.getSerializableExtra("EXTRA_CHOOSE_LIST") as java.util.ArrayList<*>
                if (intent != null) {
                    if (intent.isNotEmpty()) {
                        val array = JSONArray()
                        val arraySession = JSONArray()
                        for (ite: Any? in (intent as Iterable<*>)) {
                            // teamInfo is serialized with Gson and then parsed back into a
                            // JSONObject, so its keys follow Gson's field naming.
                            if (ite is GroupSelectedItem) {
                                array.put(JSONObject(Gson().toJson(ite.teamInfo)))
                            }

                            if (ite is SessionSelectedItem) {
                                // A session whose tag is a TeamInfo also adds an entry to groups,
                                // and every session adds its sid. For example, a list with one
                                // group item and one session tagged with a TeamInfo gives two
                                // groups and one session.
                                if (ite.tag is TeamInfo) {
                                    array.put(JSONObject(Gson().toJson(ite.tag)))
                                }
                                val itemJson = JSONObject()
                                val session = ite.session
                                itemJson.put("sessionid", session.sid)
                                arraySession.put(itemJson)
                            }
                        }
                        json.put("groups", array)
                        json.put("sessions", arraySession)
                    }
                }
            }

            // Success is reported even when no list extra was present. In that case the JSON
            // carries only resultCode, result and users.
            mSelectorCallback?.success(json)

        }.onFailure {
            mSelectorCallback?.error(it.message)
        }
    }
}
