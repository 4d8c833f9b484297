/*
 * Keeps the shared selection state for a contact picker: a list of selected users and departments,
 * plus the department and user records the picker has loaded. It turns that selection into a JSON
 * result for the calling screen. Adding an item walks up the item's department path, deepest
 * first, and folds fully selected departments into a single department entry. Removing an item
 * that a selected department covers splits that department back into its direct children. Every
 * mutating method reads liveData.value with !!, so the list must be set before any call; after a
 * change the IChooseActivity is told to refresh, and SearchEnvNew screens also get
 * dataChangeLiveData.
 */
package com.drarezo.contacts.newchoose

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import androidx.collection.ArraySet
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelProviders
import com.drarezo.contacts.choose.item.DeptSelectedItem
import com.drarezo.contacts.choose.item.SelectedItem
import com.drarezo.contacts.choose.item.UserSelectedItem
import com.drarezo.mobile.sdk.R
import com.drarezo.sinoocean.event.SelectUsersReturnEvent
import com.drarezo.sinoocean.newchoose.ChooseActivityFinishEvent
import com.drarezo.sinoocean.newchoose.IChooseActivity
import com.drarezo.sinoocean.newchoose.SearchEnvNew
import com.drarezo.sinoocean.newchoose.rest.ChooseRestProvider
import com.drarezo.util.ToastUtils
import com.branoro.activity.McBaseActivity
import com.branoro.model.OrganizationDepart
import com.branoro.model.OrganizationUser
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.atomic.AtomicInteger
import okhttp3.MediaType
import okhttp3.RequestBody
import org.greenrobot.eventbus.EventBus
import org.json.JSONArray
import org.json.JSONObject

/**
 * One instance can be handed to several activities through SelectedViewModelFactory, so every
 * picker screen that uses the factory sees the same selection.
 */
class SelectedViewModelNew : ViewModel() {
    /**
     * The current selection, in insertion order; its value is read with !! everywhere, so it must
     * be set before use. Removal goes through contains, remove and removeAll, so it relies on
     * SelectedItem equality.
     */
    val liveData: MutableLiveData<MutableList<SelectedItem>> = MutableLiveData()
    /**
     * Departments known to the picker; deptIdPath segments are matched against these IDs, so a
     * department missing here is skipped when a path is walked.
     */
    val deptData: MutableSet<OrganizationDepart> = ArraySet()
    /**
     * Users known to the picker; removeSelected draws from this list when a selected department is
     * split back into its users.
     */
    val userData: MutableList<OrganizationUser> = arrayListOf()
    /**
     * Posted only when env is a SearchEnvNew, as a change signal that carries no data.
     */
    val dataChangeLiveData = MutableLiveData<Unit>()
    /**
     * 最大可选个数,默认200
     * */
    var maxSelectedCount = 200
    /**
     * 是否多选,默认是多选
     * */
    var multipleSelection = true
    /**
     * 是否组织架构选人,如果为false,则最后返回人员列表,不返回部门
     * */
    var organizationSelection = true
    /**
     * 是否将部门解析成人员
     * */
    var parseDeptToUsers = false

    /**
     * 单选并返回
     * */
    fun chooseAndReturnData(selectedItem: SelectedItem, env: IChooseActivity) {
        // Adds without notifying, since the screen closes right after.
        this.addSelected(selectedItem, false, env)
        finishAndReturnData(env)
    }

    /**
     * Skips a user only when both uid and deptId match an existing entry, so the same uid under
     * two departments is stored twice.
     */
    fun addUser(user: OrganizationUser) {
        userData.forEach {
            if (TextUtils.equals(it.uid, user.uid) && TextUtils.equals(it.deptId, user.deptId)) {
                return
            }
        }
        userData.add(user)
    }

    fun finishAndReturnData(env: IChooseActivity) {
        val data = mutableListOf<SelectedItem>()
        // Copies the selection, so appending fetched users and dropping departments below leave
        // liveData untouched.
        data.addAll(liveData.value!!)
        //获取到部门ID，传递给接口，返回结果为List<User>,
        //返回List<User>和前面liveData.value合并，过滤掉部门，生成返回的数据
        val baseActivity = env as McBaseActivity
        // When departments may not be returned, the selected department IDs are sent to the server
        // to be expanded into users. With no departments selected, or when departments are
        // allowed, the list is returned as it is.
        if (!organizationSelection) {//不需要部门
            val deptIdList = mutableListOf<String>()
            for (datum in data) {
                if (datum is DeptSelectedItem) {
                    val dept = datum.dept
                    deptIdList.add(dept.deptId)
                }
            }
            if (deptIdList.size > 0) {
                val requestJson = JSONObject()
                val deptIds = deptIdList.toTypedArray()
                val deptArr = JSONArray()
                for (deptId in deptIds) {
                    deptArr.put(deptId)
                }
                requestJson.put("deptIdList", deptArr)
                // The body is a JSON object with a single deptIdList array holding the selected
                // department IDs.
                val request = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestJson.toString())
                // The request runs on the IO scheduler and delivers on the main thread, with the
                // activity's bindToLifecycle transformer applied to the stream.
                ChooseRestProvider.getInstance().client.getCurAndDescDeptEmp(request)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .compose(baseActivity.bindToLifecycle())
                        .doOnSubscribe {
                            baseActivity.showLoading()
                        }
                        .doOnError {
                            baseActivity.hideTipsDialog()
                            ToastUtils.showShort(baseActivity, "接口调用失败")
                        }
                        .subscribe({ result ->
                            if (result.code == 0) {
                                // A code of 0 means success; a null data list adds nothing, and
                                // the department items are still removed before returning.
                                val users = result.data as List<OrganizationUser>?
                                users?.let {
                                    for (user in it) {
                                        data.add(UserSelectedItem(user))
                                    }
                                }
                                // Department items are dropped only after the fetched users are
                                // appended, so the result holds users only.
                                val iterator = data.iterator()
                                while (iterator.hasNext()) {
                                    val item = iterator.next()
                                    if (item is DeptSelectedItem) {
                                        iterator.remove()
                                    }
                                }
                                data2JsonArr(data, env)
                            } else {
                                // On a non-zero code only the toast is shown and nothing is
                                // returned, so the picker stays open.
                                baseActivity.hideTipsDialog()
                                ToastUtils.showShort(baseActivity, "接口调用失败:" + result.msg)
                            }
                        }, { })
            } else {
                data2JsonArr(data, env)
            }
        } else {
            data2JsonArr(data, env)
        }
    }

    /**
     * Builds one JSON object per item with the same key set for users and departments, filling
     * blanks with empty strings, then hands the array back. Example: a department with deptId "10"
     * gives id and code "10", uid "" and objectType "Organizations".
     */
    private fun data2JsonArr(data: List<SelectedItem>, env: IChooseActivity) {

        val jsonArray = JSONArray()
        val activity = env as McBaseActivity
        var displayName: String
        var uid: String
        var id: String
        var deptId: String
        var deptIdPath: String
        var companyName: String
        var companyNumber: String
        var departmentName: String
        var fullPath: String
        var displayId: String
        var empId: String
        var employeeNumber: String
        var empStatus: String
        var extras: String
        var gender: String
        var email: String
        var mobile: String
        var photo: String
        var positionName: String
        var py: String
        var telephoneNumber: String
        var objectType: String
        for (item in data) {
            if (item is UserSelectedItem) {
                val user = item.user

                displayName = user.name ?: ""
                uid = user.uid ?: ""
                id = ""
                deptId = user.deptId ?: ""
                deptIdPath = user.deptIdPath ?: ""
                companyName = user.companyname ?: ""
                companyNumber = user.companynumber ?: ""
                departmentName = user.departmentname ?: ""
                fullPath = user.departmentPathName ?: ""
                displayId = user.displayId ?: ""
                empId = user.empId ?: ""
                employeeNumber = user.employeenumber ?: ""
                empStatus = user.empstatus ?: ""
                extras = user.extras ?: ""
                // For a user, id comes from the yuanYangUserId key in the extras JSON. When extras
                // is empty or not valid JSON, id stays the empty string set above.
                if (!TextUtils.isEmpty(user.extras)) {
                    try {
                        val obj = JSONObject(user.extras)
                        id = obj.optString("yuanYangUserId")
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }

                }
                gender = user.gender ?: ""
                email = user.mail ?: ""
                mobile = user.mobile ?: ""
                photo = user.photo ?: ""
                positionName = user.positionname ?: ""
                py = user.py ?: ""
                telephoneNumber = user.telephonenumber ?: ""
                objectType = "Users"

            } else if (item is DeptSelectedItem) {
                val dept = item.dept

                displayName = dept.name ?: ""
                uid = ""
                id = dept.deptId ?: ""
                deptId = ""
                deptIdPath = dept.deptIdPath ?: ""
                companyName = ""
                companyNumber = ""
                // For a department, departmentName carries its parent's name.
                departmentName = dept.parentName ?: ""
                fullPath = dept.departmentPathName ?: ""
                displayId = dept.displayId ?: ""
                empId = ""
                employeeNumber = ""
                empStatus = ""
                extras = ""
                gender = ""
                email = ""
                mobile = ""
                photo = ""
                positionName = ""
                py = ""
                telephoneNumber = ""
                objectType = "Organizations"

            } else {
                // Any other item kind still yields an object, with every field empty and
                // objectType "Users".
                displayName = ""
                uid = ""
                id = ""
                deptId = ""
                deptIdPath = ""
                companyName = ""
                companyNumber = ""
                departmentName = ""
                fullPath = ""
                displayId = ""
                empId = ""
                employeeNumber = ""
                empStatus = ""
                extras = ""
                gender = ""
                email = ""
                mobile = ""
                photo = ""
                positionName = ""
                py = ""
                telephoneNumber = ""
                objectType = "Users"
            }

            val userJson = JSONObject()
            try {
                userJson.put("displayName", displayName)
                userJson.put("uid", uid)
                userJson.put("id", id)
                // code always repeats id.
                userJson.put("code", id)
                userJson.put("deptId", deptId)
                userJson.put("deptIdPath", deptIdPath)
                userJson.put("companyName", companyName)
                userJson.put("companyNumber", companyNumber)
                userJson.put("departmentName", departmentName)
                userJson.put("fullPath", fullPath)
                userJson.put("displayId", displayId)
                userJson.put("empId", empId)
                userJson.put("employeeNumber", employeeNumber)
                userJson.put("empStatus", empStatus)
                userJson.put("extras", extras)
                userJson.put("gender", gender)
                userJson.put("email", email)
                userJson.put("mobile", mobile)
                userJson.put("photo", photo)
                userJson.put("positionName", positionName)
                userJson.put("py", py)
                userJson.put("telephoneNumber", telephoneNumber)
                userJson.put("objectType", objectType)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            jsonArray.put(userJson)
        }
        // The result goes out both as an EventBus event and as the activity result under the
        // "data" extra; search screens also post ChooseActivityFinishEvent.
        EventBus.getDefault().post(SelectUsersReturnEvent(jsonArray))
        if (env is SearchEnvNew) {
            EventBus.getDefault().post(ChooseActivityFinishEvent())
        }
        activity.setResult(Activity.RESULT_OK, Intent().putExtra("data", jsonArray.toString()))
        activity.finish()
    }

    /**
     * Adds the item and notifies the screen.
     */
    fun addSelected(item: SelectedItem, env: IChooseActivity) {
        this.addSelected(item, true, env)
    }

    /**
     * Adds the item, then walks its department path from deepest to top. Any department whose
     * selected users plus selected sub-department headcounts equal its empCount has those entries
     * replaced by one department entry. A user or department item whose record is null returns
     * without change.
     */
    fun addSelected(item: SelectedItem, needNotify: Boolean, env: IChooseActivity) {
        val deptData = this.deptData
        val list = this.liveData.value!!
        var path = ""
        if (item is UserSelectedItem) {
            val user = item.user
            user ?: return
            path = user.deptIdPath
        } else if (item is DeptSelectedItem) {
            val dept = item.dept
            dept ?: return
            path = dept.deptIdPath
        }
        //添加本身
        addItemToList(list, item)

        //判断是否需要对部门进行过滤
        if (!TextUtils.isEmpty(path)) {
            //将path拆分成部门
            val arr: Array<String> = path.split("_").toTypedArray()
            // Example: path "1_2_3" splits into IDs 1, 2 and 3; only IDs found in deptData are
            // kept, then the order is reversed so department 3 is checked before 2 and 1.
            val depts = mutableListOf<OrganizationDepart>()
            for (deptId in arr) {
                for (depart in deptData) {
                    if (TextUtils.equals(deptId, depart.deptId)) {
                        depts.add(depart)
                        break
                    }
                }
            }
            //从后向前处理
            depts.reverse()
            for (depart in depts) {
                val deptUsers = LinkedHashSet<SelectedItem>()
                val deptOrganizations = LinkedHashSet<SelectedItem>()
                //判断该部门下的人员和部门是否全被选中
                for (selectedItem in list) {
                    if (selectedItem is UserSelectedItem) {
                        val u = selectedItem.user
                        // Coverage is by whole-segment prefix of deptIdPath, so every selection under the
                        // department, at any depth, is counted, including the department's own
                        // entry.
                        if (isPathUnder(u.deptIdPath, depart.deptIdPath)) {
                            deptUsers.add(selectedItem)
                        }
                    } else if (selectedItem is DeptSelectedItem) {
                        val dept = selectedItem.dept
                        if (isPathUnder(dept.deptIdPath, depart.deptIdPath)) {
                            deptOrganizations.add(selectedItem)
                        }
                    }
                }
                //计算已经下级部门所有人员总数
                var cnt = 0
                // Worked numbers: a department with empCount 5, one selected sub-department with
                // empCount 3 and two selected users gives 3 + 2 = 5, so those three entries
                // collapse into one department entry.
                for (selectedItem in deptOrganizations) {
                    val d = (selectedItem as DeptSelectedItem).dept
                    cnt += d.empCount
                }
                cnt += deptUsers.size
                if (cnt == depart.empCount) {//下级全选中了，移除下级所有
                    list.removeAll(deptUsers)
                    list.removeAll(deptOrganizations)
                    //添加部门
                    addItemToList(list, DeptSelectedItem(depart))
                } else {
                    // When the added item is a department, that department replaces whatever is
                    // selected beneath it even if the counts differ. Higher departments collapse
                    // only when their counts match.
                    if (item is DeptSelectedItem) {//如果本身就是部门就不一直往上添加了
                        if (TextUtils.equals(depart.deptId, item.dept.deptId)) {
                            list.removeAll(deptUsers)
                            list.removeAll(deptOrganizations)
                            //添加部门
                            addItemToList(list, DeptSelectedItem(depart))
                        } else {
                            continue
                        }
                    }
                }
            }
        }
        // Batch callers pass false and notify once at the end.
        if (needNotify) {
            //通知数据改变
            env.notifyDataChanged() // 刷新数据
            env.notifyBottomDataChanged() // 刷新底部栏
            if (env is SearchEnvNew) {
                dataChangeLiveData.postValue(Unit)
            }
        }
    }

    /**
     * Each item is added without notification, then the screen is refreshed once; a null list or a
     * null element throws.
     */
    fun addSelectedList(list: List<SelectedItem?>?, env: IChooseActivity) {
        for (datum in list!!) {
            addSelected(datum!!, false, env)
        }
        //数据通知改变
        env.notifyOther1()
        env.notifyDataChanged()
        env.notifyBottomDataChanged()
        if (env is SearchEnvNew) {
            dataChangeLiveData.postValue(Unit)
        }
    }

    /**
     * A selected department counts as its empCount and a user counts as one. Example: one
     * department of 12 plus 3 users gives 15.
     */
    fun getSelectedCount(): Int {
        return liveData.value!!.let {
            var cnt = 0
            for (selectedItem in it) {
                if (selectedItem is DeptSelectedItem) {
                    val d = selectedItem.dept
                    cnt += d.empCount
                } else if (selectedItem is UserSelectedItem) {
                    cnt++
                }
            }
            cnt
        }
    }

    /**
     * Counts selections under depart by whole-segment deptIdPath prefix, weighting departments by empCount;
     * depart must not be null whenever the selection holds any user or department.
     */
    fun getDeptSelectedCount(depart: OrganizationDepart?): Int {
        return liveData.value!!.let {
            var cnt = 0
            for (selectedItem in it) {
                if (selectedItem is UserSelectedItem) {
                    val u = selectedItem.user
                    if (isPathUnder(u.deptIdPath, depart!!.deptIdPath)) {
                        cnt++
                    }
                } else if (selectedItem is DeptSelectedItem) {
                    val d = selectedItem.dept
                    if (isPathUnder(d.deptIdPath, depart!!.deptIdPath)) {
                        cnt += d.empCount
                    }
                }
            }
            cnt
        }
    }

    /**
     * Empties the selection in place, keeping the same list object in liveData.
     */
    fun clearSelected(env: IChooseActivity) {
        liveData.value?.clear()
        env.notifyDataChanged() // 刷新数据
        env.notifyOther1()
        env.notifyBottomDataChanged() // 刷新底部栏
        if (env is SearchEnvNew) {
            dataChangeLiveData.postValue(Unit)
        }
    }

    fun showLimitTips(context: Context) {
        // The limit is inserted into the select_limit_format string.
        ToastUtils.showShort(context, context.getString(R.string.select_limit_format, maxSelectedCount))
    }

    /**
     * Items already present, or covered by a selected ancestor department, are not added again;
     * the method is synchronized on the view model.
     */
    @Synchronized
    private fun addItemToList(list: MutableList<SelectedItem>, item: SelectedItem) {
        if (!isItemSelected(item)) {
            list.add(item)
        }
    }

    /**
     * For a user, the containing department is its own deptId; for a department, it is its parent.
     * If that container is neither selected nor covered, the item is simply removed.
     */
    fun removeSelected(item: SelectedItem?, needNotify: Boolean, env: IChooseActivity) {
        val deptData = this.deptData
        val userData = this.userData
        val list = this.liveData.value!!
        var path = ""
        var tempDept: DeptSelectedItem? = null

        if (item is UserSelectedItem) {

            val user = item.user
            path = user.deptIdPath
            //从deptData里获取到当前user所在部门的填充到,包含children的List中
            for (depart in deptData) {
                if (TextUtils.equals(user.deptId, depart.deptId)) {
                    tempDept = DeptSelectedItem(depart)
                    break
                }
            }

        } else if (item is DeptSelectedItem) {
            val dept = item.dept
            path = dept.deptIdPath
            for (depart in deptData) {
                if (TextUtils.equals(dept.parentId, depart.deptId)) {
                    tempDept = DeptSelectedItem(depart)
                    break
                }
            }
        }

        // isItemSelected(null) is false, so when no container is found in deptData the item is
        // removed directly.
        if (!isItemSelected(tempDept)) {
            list.remove(item)
            env.notifyOther1()
            if (needNotify) {
                env.notifyDataChanged()
                if (env is SearchEnvNew) {
                    dataChangeLiveData.postValue(Unit)
                }
            }
            env.notifyBottomDataChanged()
            return
        }

        // Otherwise a selected ancestor covers the item. Each selected department on the path,
        // deepest first, is marked for removal and replaced by its direct users from userData and
        // its direct sub-departments from deptData, and then the item itself is dropped. Example:
        // removing user U in department 3 while department 2 is selected leaves department 2's
        // other direct children, plus department 3's direct users and sub-departments, without U.
        if (!TextUtils.isEmpty(path)) {
            val arr: Array<String> = path.split("_").toTypedArray()
            val depts = mutableListOf<OrganizationDepart>()
            for (deptId in arr) {
                for (depart in deptData) {
                    if (TextUtils.equals(deptId, depart.deptId)) {
                        depts.add(depart)
                        break
                    }
                }
            }
            //从后向前处理
            depts.reverse()
            val removeUsers = LinkedHashSet<SelectedItem>()
            val removeOrganizations = LinkedHashSet<SelectedItem>()
            val removeDept = LinkedHashSet<SelectedItem>()

            for (depart in depts) {
                val selectedItem = DeptSelectedItem(depart)
                if (isItemSelected(selectedItem)) {
                    removeDept.add(selectedItem)
                    // When the removed item is this very department, it is marked for removal but
                    // not expanded.
                    if (item is DeptSelectedItem && TextUtils.equals(depart.deptId, item.dept.deptId)) {
                        continue
                    }
                    //对depart中的人员和组织 取反
                    for (user in userData) {

                        if (TextUtils.equals(user.deptId, depart.deptId)) {
                            removeUsers.add(UserSelectedItem(user))
                        }
                    }

                    for (deptData in deptData) {
                        if (TextUtils.equals(deptData.parentId, depart.deptId)) {
                            removeOrganizations.add(DeptSelectedItem(deptData))
                        }
                    }
                }
            }
            // Children are added before the departments are removed, and addAll does not check
            // isItemSelected.
            list.addAll(removeOrganizations)
            list.addAll(removeUsers)
            list.removeAll(removeDept)
            list.remove(item)
            env.notifyOther1()
            env.notifyBottomDataChanged()

            if (needNotify) {
                env.notifyDataChanged()
            }
            if (env is SearchEnvNew) {
                dataChangeLiveData.postValue(Unit)
            }
        }
    }


    /**
     * Returns true only if every item is selected or covered; an empty list gives false, and a
     * null list throws.
     */
    fun isListSelected(list: List<SelectedItem>?): Boolean {
        var isAllSelected = false
        for (selectedItem in list!!) {
            isAllSelected = isItemSelected(selectedItem)
            if (!isAllSelected) {
                return isAllSelected
            }
        }

        return isAllSelected
    }


    /**
     * An item counts as selected when it is in the list, or when a selected department's
     * deptIdPath is a whole-segment prefix of its own. Example: user path "1_2_3" is covered by a selected
     * department with path "1_2".
     */
    fun isItemSelected(item: SelectedItem?): Boolean {
        val list = liveData.value!!
        item ?: return false
        if (list.contains(item)) {
            return true
        }
        if (item is UserSelectedItem) {
            val user = item.user
            for (selectedItem in list) {
                if (selectedItem is DeptSelectedItem) {
                    val dept = selectedItem.dept
                    if (isPathUnder(user.deptIdPath, dept.deptIdPath)) {
                        return true
                    }
                }
            }
        }
        if (item is DeptSelectedItem) {
            val dept = item.dept
            for (selectedItem in list) {
                if (selectedItem is DeptSelectedItem) {
                    val d = selectedItem.dept
                    if (isPathUnder(dept.deptIdPath, d.deptIdPath)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    private fun isPathUnder(path: String, parentPath: String): Boolean {
        return path.startsWith(parentPath) && (parentPath.isEmpty() || path.length == parentPath.length
                || parentPath.endsWith("_") || path[parentPath.length] == '_')
    }

    companion object {
        /**
         * Uses the shared factory, so the returned model may be the same instance another activity
         * already holds.
         */
        fun attachViewModelProvider(activity: FragmentActivity): SelectedViewModelNew {
            return ViewModelProviders.of(activity, SelectedViewModelFactory.getInstance()).get(SelectedViewModelNew::class.java)
        }
    }

    /**
     * Hands out one SelectedViewModelNew to every caller until recycle has been called as many
     * times as create; after that, the next create builds a fresh one. Example: two creates and
     * one recycle keep the model, and a second recycle clears it.
     */
    class SelectedViewModelFactory constructor() : ViewModelProvider.NewInstanceFactory() {
        private var viewModel: SelectedViewModelNew? = null
        private val counter = AtomicInteger(0)
        override fun <T : ViewModel?> create(modelClass: Class<T>): T {
            counter.incrementAndGet()
            if (viewModel == null) {
                viewModel = SelectedViewModelNew()
            }
            return viewModel as T
        }

        fun recycle(){
            // The counter is reset to 0, so extra recycle calls cannot drive it below zero.
            if(counter.decrementAndGet()<=0){
                counter.set(0)
                viewModel = null
            }
        }

        companion object {
            private var sInstance: SelectedViewModelFactory? = null
            /**
             * Lazily creates one process-wide factory, so the shared model and its counter live as
             * long as the process.
             */
            fun getInstance(): SelectedViewModelFactory {
                if (sInstance == null) {
                    sInstance = SelectedViewModelFactory()
                }
                return sInstance!!
            }
        }
    }
}
