/*
 * Shows one person's contact card. It reads the target uid, app key and dept id from the intent
 * extras, loads that organization user, and fills the header with the name, signature, gender and
 * photo. It then gets extended card info, either from an MMKV cache kept per viewer and target or
 * from the server. That info feeds VCardAdapter and decides which bottom-bar actions (chat, SMS,
 * call, mail) are shown. The toolbar menu opens the QR card and stars or unstars the contact, and
 * the star state is redrawn through onPrepareOptionsMenu. Almost every action also sends an
 * analytics event through TraceReport.
 */
package com.drarezo.contacts.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.LinearLayout

import androidx.appcompat.widget.Toolbar
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson
import com.jakewharton.rxbinding2.view.RxView
import com.drarezo.contacts.adapter.VCardAdapter
import com.drarezo.contacts.fragment.ProfilePictureFragment
import com.drarezo.contacts.model.VCardField
import com.drarezo.contacts.model.VCardPhoneField
import com.drarezo.datatrace.TraceReport
import com.drarezo.decorate.getWaterMarkOrg
import com.drarezo.http.error.IgnoreException
import com.drarezo.http.result.Result
import com.drarezo.http.rx.AbstractOnHttpError
import com.drarezo.http.rx.McFunction
import com.drarezo.http.rx.McObserver
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.manager.SidManager
import com.drarezo.log.MLog
import com.drarezo.me.activity.MyQrCodeActivity
import com.drarezo.mobile.sdk.R
import com.drarezo.mobile.sdk.databinding.PContactsHeaderViewActivityVcardBinding
import com.drarezo.muc.api.MucSdk
import com.drarezo.muc.rx.Retry
import com.drarezo.session.chat.V5ChatActivity
import com.drarezo.util.LocaleHelper
import com.drarezo.util.MMKVExtension
import com.drarezo.util.PhoneUtils
import com.drarezo.util.ToastUtils
import com.drarezo.widget.dialog.McActionSheet
import com.branoro.activity.McBaseActivity
import com.branoro.adapter.HeaderAdapter
import com.branoro.bean.ContactBean
import com.branoro.bean.DifferentBean
import com.branoro.bean.UserAppAccess
import com.branoro.commonui.util.ClassUtil
import com.branoro.core.impl.Organization
import com.branoro.database.factory.OrgDaoFactory
import com.branoro.events.ContactChangeEvent
import com.branoro.glide.GlideUtil
import com.branoro.model.EmpExtInfo
import com.branoro.model.OrganizationUser
import com.branoro.model.VCardExtInfo
import com.branoro.rest.OrgRequestHeaderBuilder
import com.branoro.rest.result.OrgObserver
import com.branoro.utils.MailUtil
import com.branoro.utils.OrgUtils
import com.branoro.widget.watermark.WaterContainer

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Implements UserAppAccess.Observer so that refreshAccess can add or remove the organization
 * watermark; it is registered against the activity lifecycle in initRecyclerView.
 */
class V5VCardActivity : McBaseActivity(), UserAppAccess.Observer {
    /**
     * Inflated in onCreate before any listener uses it; its root becomes `header`, the view that
     * HeaderAdapter places above the card rows.
     */
    lateinit var headerBinding: PContactsHeaderViewActivityVcardBinding
    lateinit var adapter: VCardAdapter
    var headerAdapter: HeaderAdapter? = null
    var header: View? = null
    /**
     * Required: it is read with `!!` when loading starts and on several clicks, so a missing "uid"
     * extra throws at the first such use.
     */
    var uid: String? = null
    /**
     * Takes the "appkey" extra, or MucSdk.appKey() when that extra is null or empty.
     */
    var mamAppkey: String? = null
    var deptId: String? = null
    /**
     * Stays null until the first organization-user emission in handlerBaseData; click handlers and
     * report bundles must allow for that.
     */
    var user: OrganizationUser? = null
    /**
     * Only ever false in this class; it is passed unchanged to VCardAdapter.
     */
    var baseMode = false

    /**
     * The order matters: the page-view event is sent first, then the binding and extras are set
     * up, and initRecyclerView runs last because it starts loading with uid and mamAppkey.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_contacts_activity_vcard)
        val bundle = Bundle()
        bundle.putString("module_name1", "插件")
        bundle.putString("module_name2", "个人详情卡片")
        bundle.putString("page_name", "个人详情卡片")
        bundle.putString("page_eng_name", "page_personal_details")
        bundle.putString("unique_id", "70000023")

        TraceReport.report("page_view", bundle)

        headerBinding = PContactsHeaderViewActivityVcardBinding.inflate(layoutInflater)
        // Without extras the fields keep their defaults, so uid stays null and the later `uid!!`
        // calls throw.
        intent?.extras?.apply {
            uid = getString("uid")
            mamAppkey = if (TextUtils.isEmpty(getString("appkey"))) {
                MucSdk.appKey()
            } else {
                getString("appkey")
            }
            deptId = getString("deptId")
        }
        // uid is evaluated when the picture is clicked, not when the listener is created.
        headerBinding.ivProfilePicture.setOnClickListener {
            ProfilePictureFragment.show(
                this, headerBinding.ivProfilePicture, uid!!, mamAppkey, false
            )
        }
        // The toolbar may be null, and then the menu actions are not wired. Returning true marks
        // the click as handled; other items fall through as false.
        toolbar?.setOnMenuItemClickListener(object : Toolbar.OnMenuItemClickListener {
            override fun onMenuItemClick(item: MenuItem): Boolean {
                return when (item.itemId) {
                    R.id.action_share -> {
                        val intent = Intent(this@V5VCardActivity, MyQrCodeActivity::class.java)
                        intent.putExtra("uid", uid)
                        intent.putExtra("appkey", mamAppkey)
                        startActivity(intent)
                        val bundle = Bundle()
                        bundle.putString("module_name1", "插件")
                        bundle.putString("module_name2", "个人详情卡片")
                        bundle.putString("page_name", "个人详情卡片")
                        bundle.putString("unique_id", "70000036")
                        bundle.putString("page_eng_name", "page_personal_details")
                        bundle.putString("element_id", "click_button_personal_card")
                        bundle.putString("object_type", "user_number")
                        // This uses user?.uid, which is null if the button is pressed before the
                        // user loads; report() uses the uid field instead.
                        bundle.putString("object_name", user?.uid)
                        bundle.putString("element_content", "个人二维码")
                        TraceReport.report("user_behavior_event", bundle)
                        true
                    }

                    R.id.action_follow -> {
                        clickFollow()
                        true
                    }

                    else -> false
                }
            }
        })
        initRecyclerView()
    }

    /**
     * Wires the bottom-bar buttons, builds the list behind a hidden header, registers the access
     * observer and starts loading data.
     */
    private fun initRecyclerView() {
        header = headerBinding.root
        // throttleFirst(1, SECONDS) passes the first click and drops the rest for one second, so a
        // double tap opens only one chat, SMS screen or dialer.
        RxView.clicks(findViewById<LinearLayout>(R.id.btn_chat)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                clickSendMessage()
                report("发信息", "click_button_chat", "70000030")
            }
        RxView.clicks(findViewById<LinearLayout>(R.id.btn_sms)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                clickSendSms()
                val bundle = Bundle()
                bundle.putString("module_name1", "插件")
                bundle.putString("module_name2", "个人详情卡片")
                bundle.putString("page_name", "个人详情卡片")
                bundle.putString("unique_id", "70000031")
                bundle.putString("page_eng_name", "page_personal_details")
                bundle.putString("element_id", "click_button_message")
                bundle.putString("object_type", "user_number")
                bundle.putString("object_name", user?.uid)
                bundle.putString("element_content", "短信")
                TraceReport.report("user_behavior_event", bundle)
            }
        // clickPhoneCall also sends its own "contacts_click_call" event before this behavior
        // event.
        RxView.clicks(findViewById<LinearLayout>(R.id.btn_call)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                clickPhoneCall()
                val bundle = Bundle()
                bundle.putString("module_name1", "插件")
                bundle.putString("module_name2", "个人详情卡片")
                bundle.putString("page_name", "个人详情卡片")
                bundle.putString("unique_id", "70000032")
                bundle.putString("page_eng_name", "page_personal_details")
                bundle.putString("element_id", "click_button_call")
                bundle.putString("object_type", "user_number")
                bundle.putString("object_name", user?.uid)
                bundle.putString("element_content", "呼叫")
                TraceReport.report("user_behavior_event", bundle)
            }
        RxView.clicks(findViewById<LinearLayout>(R.id.btn_mail)).throttleFirst(1, TimeUnit.SECONDS)
            .subscribe {
                clickEmail()
                val bundle = Bundle()
                bundle.putString("module_name1", "插件")
                bundle.putString("module_name2", "个人详情卡片")
                bundle.putString("page_name", "个人详情卡片")
                bundle.putString("unique_id", "70000033")
                bundle.putString("page_eng_name", "page_personal_details")
                bundle.putString("element_id", "click_button_sendemail")
                bundle.putString("object_type", "user_number")
                bundle.putString("object_name", user?.uid)
                bundle.putString("element_content", "发邮件")
                TraceReport.report("user_behavior_event", bundle)
            }
        // The adapter starts with an empty OrganizationUser so the RecyclerView can bind before
        // any data arrives; refreshVCardExtInfo later supplies the real user.
        adapter = VCardAdapter(OrganizationUser(), baseMode)
        headerAdapter = HeaderAdapter(header, adapter)
        // The header stays hidden until the extended-info call succeeds, or fails with
        // IgnoreException.
        headerAdapter?.setVisible(false)
        findViewById<RecyclerView>(R.id.recyclerView).layoutManager = LinearLayoutManager(context)
        findViewById<RecyclerView>(R.id.recyclerView).adapter = headerAdapter
        // The observer is registered before loading starts, so refreshAccess can apply the
        // watermark independently of the card data.
        UserAppAccess.addObserver(lifecycle, this)
        handlerBaseData()
    }

    /**
     * Loading pipeline. getUser runs on io with a loading dialog shown at subscribe time and
     * passes through McFunction. On the main thread it stores the user, refreshes the header and
     * starts getHeadInfoData. Back on io it picks cached or fresh extended info, and OrgObserver
     * handles the result on the main thread. A MemoEvent runs this whole chain again.
     */
    private fun handlerBaseData() {
        Organization.getInstance(this).getUser(
            OrgRequestHeaderBuilder.max().withOtherPosition(), uid!!, mamAppkey, deptId
        ).doOnSubscribe {
            showLoading()
        }.subscribeOn(Schedulers.io()).concatMap(
            McFunction(
                context
            )
        ).observeOn(AndroidSchedulers.mainThread()).doOnNext {
            // user must be set before refreshVCard and before getExtCache, because the cache key
            // includes user.empId.
            user = it
            refreshVCard(headerBinding.medalList)
            getHeadInfoData(it)
        }.observeOn(Schedulers.io())
            .concatMap(object : Function<OrganizationUser, ObservableSource<out Result<VCardExtInfo>>> {
                override fun apply(t: OrganizationUser): ObservableSource<out Result<VCardExtInfo>> {
                    val info = getExtCache()
                    // lastUpdateTime is in milliseconds and cacheInterval in seconds. Example:
                    // with cacheInterval 300, info stamped at 10:00:00 is reused until just before
                    // 10:05:00, after which the server is asked again. With cacheInterval 0 the
                    // cache is never used here.
                    if (info != null && info.lastUpdateTime > 0
                        && System.currentTimeMillis() - info.lastUpdateTime < info.cacheInterval * 1000
                    ) {
                        // Cached info is wrapped in an empty Result so it takes the same onSuccess
                        // path as a server reply; that path keeps its original time stamp.
                        val result = Result.empty<VCardExtInfo>()
                        result.data = info
                        return Observable.just(result)
                    }
                    return Organization.getInstance(this@V5VCardActivity).orgClient
                        .checkUserDetailAccess(
                            LocaleHelper.getLocale(context).toString(),
                            t.empId
                        ).onErrorResumeNext(object :
                            AbstractOnHttpError<VCardExtInfo>(context) {
                            override fun report(context: Context?, e: Throwable?) {
                            }

                            @Throws(Exception::class)
                            override fun apply(throwable: Throwable): ObservableSource<Result<VCardExtInfo>> {
                                super.apply(throwable)
                                return Observable.just<Result<VCardExtInfo>>(Result.empty<VCardExtInfo>())
                            }
                        })
                }
            }).compose(bindToLifecycle()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : OrgObserver<Result<VCardExtInfo>>(context) {
                override fun onFinal() {
                    hideTipsDialog()
                }

                // Errors raised deliberately by the server (IgnoreException) show no toast; all
                // other errors do.
                override fun showToast(throwable: Throwable): Boolean {
                    //服务器触发错误不提示
                    return throwable !is IgnoreException
                }

                // On failure, any cached info is shown whatever its age. The header and bottom bar
                // stay visible only for IgnoreException and are hidden for any other error.
                override fun onFailed(t: Throwable?) {
                    val info = getExtCache()
                    if (info != null) {
                        refreshVCardExtInfo(info)
                    }
                    headerAdapter?.setVisible(t is IgnoreException)
                    findViewById<LinearLayout>(R.id.bottom_bar)?.visibility =
                        if (t is IgnoreException) View.VISIBLE else View.GONE
                    MLog.e(t)
                }

                // The reply is saved as JSON under "<own empId>_<target empId>", for example
                // "1001_2002", so each viewer keeps a separate cache for each contact.
                override fun onSuccess(result: Result<VCardExtInfo>) {
                    if (getExtCache()?.lastUpdateTime != result.data.lastUpdateTime) {
                        result.data.lastUpdateTime = System.currentTimeMillis()
                        MMKVExtension.defaultMMKV().putString(
                            MucSdk.empId() + "_" + user?.empId,
                            Gson().toJson(result.data)
                        )
                    }
                    refreshVCardExtInfo(result.data)
                    headerAdapter?.setVisible(true)
                    findViewById<LinearLayout>(R.id.bottom_bar)?.visibility = View.VISIBLE
                }
            })
    }

    /**
     * When the key is missing the stored value is "", for which Gson returns null, so callers get
     * null rather than an empty object. The key uses user?.empId, so it is only meaningful once
     * user is set.
     */
    fun getExtCache(): VCardExtInfo? {
        return Gson().fromJson(
            MMKVExtension.defaultMMKV().getString(MucSdk.empId() + "_" + user?.empId, ""),
            VCardExtInfo::class.java
        )
    }

    /**
     * Fills the header from `user` and redraws the menu, which also reapplies customHeader. Gender
     * "1" and "2" pick the matching icon; any other value, or a null user, hides the icon.
     */
    fun refreshVCard(recyclerView: RecyclerView?) {
        user?.let {
            customHeader(header!!, it)
            headerBinding.tvName.text = OrgUtils.getShowName(it)
            if (TextUtils.isEmpty(it.signature)) {
                headerBinding.signature.text =
                    resources.getString(R.string.p_contacts_vcard_default_signature)
            } else {
                headerBinding.signature.text = it.signature
            }
            invalidateOptionsMenu()
        }
        when (user?.gender) {
            "1" -> headerBinding.ivGender.setImageResource(R.drawable.p_me_male)
            "2" -> headerBinding.ivGender.setImageResource(R.drawable.p_me_female)
            else -> headerBinding.ivGender.visibility = View.GONE
        }
    }

    /**
     * Needs `user` to be set. The adapter builds its model from the user and ext info, and the
     * call and SMS buttons are shown only when that model has phone items.
     */
    private fun refreshVCardExtInfo(vCardExtInfo: VCardExtInfo) {
        adapter.refresh(context, user!!, vCardExtInfo)
        if (adapter.vCardModel?.getPhoneItem()?.isNotEmpty() == true) {
            findViewById<LinearLayout>(R.id.btn_call)?.visibility = View.VISIBLE
            findViewById<LinearLayout>(R.id.btn_sms)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.btn_call)?.visibility = View.GONE
            findViewById<LinearLayout>(R.id.btn_sms)?.visibility = View.GONE
        }
        // Mail is shown only when all three hold: email access is granted, a mail client is
        // installed and the model has mail items.
        if (UserAppAccess.hasEmailAccess() && ClassUtil.isMailClientExist(this) && adapter.vCardModel?.getMailItem()?.isNotEmpty() == true) {
            findViewById<LinearLayout>(R.id.btn_mail)?.visibility = View.VISIBLE
        } else {
            findViewById<LinearLayout>(R.id.btn_mail)?.visibility = View.GONE
        }
    }

    /**
     * Passed as the onError consumer, so database errors in updateProfile do not reach RxJava's
     * global error handler.
     */
    private val updateProfileErrorConsumer = Consumer<Throwable> {
    }

    /**
     * Saves the newly fetched photo and signature into the local user table on io. Both writes run
     * in one callable, in order.
     */
    private fun updateProfile(extInfo: EmpExtInfo) {
        Observable.fromCallable {
            OrgDaoFactory.getUserDao(context).updateUserPhoto(
                uid,
                mamAppkey,
                extInfo.headPhoto
            )
            //更新个性签名
            OrgDaoFactory.getUserDao(context).updateUserSignature(
                uid,
                mamAppkey,
                extInfo.sign
            )
            true
        }.subscribeOn(Schedulers.io()).compose(bindToLifecycle())
            .subscribe(Functions.emptyConsumer(), updateProfileErrorConsumer)
    }

    /**
     * Shows user.photo at once if present, then fetches the personal extended info with Retry. On
     * success it saves the photo and signature, replaces the signature that refreshVCard set, and
     * calls GlideUtil.clearRequest for this uid and app key. onFinal then reloads the head through
     * loadContactHead.
     */
    private fun getHeadInfoData(user: OrganizationUser) {
        if (!TextUtils.isEmpty(user.photo)) {
            GlideUtil.loadHeadFromUrl(headerBinding.ivProfilePicture, user.photo)
        }
        Organization.getInstance(this).orgClient
            .getPersonalExtInfoObservable(mamAppkey, uid)
            .subscribeOn(Schedulers.io()).compose(Retry())
            .compose(
                bindToLifecycle()
            ).observeOn(AndroidSchedulers.mainThread()).subscribe(object :
                OrgObserver<Result<EmpExtInfo>>(this@V5VCardActivity) {
                override fun onSuccess(t: Result<EmpExtInfo>) {
                    if (t.data != null) {
                        updateProfile(t.data)
                        if (TextUtils.isEmpty(t.data.sign)) {
                            headerBinding.signature.text =
                                resources.getString(R.string.p_contacts_vcard_default_signature)
                        } else {
                            headerBinding.signature.text = t.data.sign
                        }
                        GlideUtil.clearRequest(context, uid!!, mamAppkey)
                    }
                }

                override fun onFinal() {
                    GlideUtil.loadContactHead(headerBinding.ivProfilePicture, user, null)
                }

                override fun onFailed(t: Throwable?) {

                }
            })
    }

    /**
     * Chat is only possible once the user is loaded. The chat sid is taken from SidManager for the
     * target uid and the app's last uid, then made unique for the own app key and the target's app
     * key.
     */
    private fun clickSendMessage() {
        if (user == null) {
            return
        }
        var sid = SidManager.get().getChatSid(uid, appContext.lastUid)
        if (user != null) {
            sid = SidManager.get().createUniqueSid(sid, MIMClient.getAppKey(), user?.appkey)
        }
        V5ChatActivity.intent(this).sid(sid).uid(uid).rollback(2).name(
            if (user == null) {
                uid
            } else {
                OrgUtils.getShowName(user!!)
            }
        ).appkey(mamAppkey).start()
    }

    /**
     * An SMS is only possible with a mobile number; otherwise a hint toast is shown.
     */
    private fun clickSendSms() {
        val mobile: String? = user?.mobile
        if (TextUtils.isEmpty(mobile)) {
            //无手机号
            ToastUtils.showLong(activity, getString(R.string.p_contacts_vcard_no_mobile_hints))
            return
        }

        try {
            // An ACTION_SENDTO intent with an "smsto:" URI opens the SMS composer addressed to the
            // mobile number, with an empty body.
            val uri = Uri.parse("smsto:$mobile")
            val intent = Intent(Intent.ACTION_SENDTO, uri)
            intent.putExtra("sms_body", "")
            startActivity(intent)
        } catch (e: Exception) {
            ToastUtils.showShort(this, R.string.no_support_sms)
        }
    }

    /**
     * Lists the card's mail items in an action sheet. The chosen item's toString() is used as the
     * address, and user?.cn goes to MailUtil.sendMail with it. The local `adapter` hides the
     * field, so `this.adapter` is the VCardAdapter.
     */
    private fun clickEmail() {
        if (MucSdk.canLogin()) {
            val adapter = McActionSheet.ListAdapter(this.adapter.vCardModel?.getMailItem())
            adapter.setOnItemClickListener { _, _, item ->
                MailUtil.sendMail(this@V5VCardActivity, user?.cn, item.toString())
            }
            McActionSheet.Builder().setAdapter(adapter).build().show(supportFragmentManager)
        } else {
            ToastUtils.showShort(activity, R.string.mc_get_user_info_error)
        }
    }

    /**
     * Lists the card's phone items, each titled by VCardField.title. An item whose label is the
     * phone label goes through phoneCall, which sends an extra event before dialing; any other
     * item is dialed directly.
     */
    private fun clickPhoneCall() {
        TraceReport.report("contacts_click_call", null)
        val adapter: McActionSheet.ListAdapter<VCardField> =
            object : McActionSheet.ListAdapter<VCardField>(this@V5VCardActivity.adapter.vCardModel?.getPhoneItem()) {
                override fun getTitle(context: Context, option: VCardField): String {
                    return option.title(context)
                }
            }
        adapter.setOnItemClickListener(object : McActionSheet.OnItemClickListener<VCardField> {
            override fun onItemClick(sheet: McActionSheet, holder: McActionSheet.ItemHolder?, option: VCardField) {
                if (option is VCardPhoneField && option.keyRes == R.string.p_contacts_vcard_label_phone) {
                    phoneCall(sheet.requireContext(), option.toString())
                } else {
                    PhoneUtils.dial(sheet.requireContext(), option.toString())
                }
            }

            fun phoneCall(context: Context, phoneNumber: String) {
                TraceReport.report("contacts_click_call_mobile", null)
                PhoneUtils.dial(context, phoneNumber)
            }
        })
        // The sheet is gated on the card's phone items, which refresh sets. A card with no phone
        // numbers shows the hint toast instead.
        if (this.adapter.vCardModel?.getPhoneItem()?.isNotEmpty() == true) {
            McActionSheet.Builder().setAdapter(adapter).build().show(supportFragmentManager)
        } else {
            //无手机号
            ToastUtils.showLong(activity, getString(R.string.p_contacts_vcard_no_mobile_hints))
        }
    }

    /**
     * Toggles the star: not yet a friend in ContactBean adds the contact, otherwise removes it.
     * ext_info records the direction, and the event is sent at once, before the request finishes.
     */
    private fun clickFollow() {
        val bundle = Bundle()
        bundle.putString("module_name1", "插件")
        bundle.putString("module_name2", "个人详情卡片")
        bundle.putString("page_name", "个人详情卡片")
        bundle.putString("element_id", "click_button_starperson")
        bundle.putString("element_content", "星标联系人")
        bundle.putString("unique_id", "70000027")
        bundle.putString("page_eng_name", "page_personal_details")
        bundle.putString("user_number", uid)

        if (!ContactBean.getInstance(context).isFriend(uid, mamAppkey)) {
            requestAdd()
            bundle.putString("ext_info", "开启")
        } else {
            requestDelete()
            bundle.putString("ext_info", "关闭")
        }
        TraceReport.report("user_behavior_event", bundle)
    }


    /**
     * Loading shows on subscribe and hides in doFinally. map runs on the io thread, so the
     * EventBus post happens there and the header refresh is sent to the UI thread. Unlike
     * requestDelete, this method makes no ContactBean change itself.
     */
    private fun requestAdd() {
        Organization.getInstance(context).orgClient.addContact(
            MucSdk.appKey(), MucSdk.uid(), uid, mamAppkey, null
        ).subscribeOn(Schedulers.io()).doOnSubscribe {
            showLoading()
        }.doFinally {
            hideTipsDialog()
        }.compose(bindToLifecycle<Result<*>>()).map<Result<*>> {
            if (it.isSuccess) {
                EventBus.getDefault().post(ContactChangeEvent.AddContactEvent())
                runOnUiThread { refreshVCard(headerBinding.medalList) }
            }
            it
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<Result<*>>(applicationContext) {
                override fun onSuccess(t: Result<*>) {
                    invalidateOptionsMenu()
                    ToastUtils.showShort(
                        this@V5VCardActivity,
                        R.string.p_contacts_vcard_add_friend_success
                    )
                }

                // Failures are only logged here; showToast returning true leaves any user-facing
                // toast to McObserver.
                override fun onFailed(t: Throwable?) {
                    MLog.e(t)
                }

                override fun report(context: Context?, e: Throwable?) {
                }

                override fun showToast(throwable: Throwable?): Boolean {
                    return true
                }
            })

    }

    /**
     * Same chain as requestAdd. On success it also removes the contact from ContactBean, so the
     * next isFriend check, and so the follow icon, reflects the removal.
     */
    private fun requestDelete() {
        Organization.getInstance(context).orgClient.removeContact(
            MucSdk.appKey(), MucSdk.uid(), uid, mamAppkey
        ).subscribeOn(Schedulers.io()).doOnSubscribe {
            showLoading()
        }.doFinally {
            hideTipsDialog()
        }.compose(bindToLifecycle<Result<*>>()).map<Result<*>> {
            if (it.isSuccess) {
                EventBus.getDefault().post(ContactChangeEvent.RemoveContactEvent())
                ContactBean.getInstance(context).removeContact(uid, mamAppkey)
                runOnUiThread { refreshVCard(headerBinding.medalList) }
            }
            it
        }.observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : McObserver<Result<*>>(applicationContext) {
                override fun onSuccess(result: Result<*>) {
                    invalidateOptionsMenu()
                    ToastUtils.showShort(
                        this@V5VCardActivity,
                        R.string.p_contacts_vcard_delete_friend_success
                    )
                }

                override fun onFailed(t: Throwable?) {
                    MLog.e(t)
                }

                override fun report(context: Context?, e: Throwable?) {
                }

                override fun showToast(throwable: Throwable?): Boolean {
                    return true
                }
            })
    }

    /**
     * Hides any leftover loading dialog and rebuilds the menu so the follow icon matches the
     * current contact state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContactChangeEvent.ChangeEvent?) {
        hideTipsDialog()
        invalidateOptionsMenu()
    }

    /**
     * Reloads everything through handlerBaseData, with a new user fetch, cache check and loading
     * dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: ContactChangeEvent.MemoEvent?) {
        handlerBaseData()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        // Clearing first stops menu items from piling up when the menu is created again.
        menu?.clear()
        menuInflater.inflate(R.menu.p_contacts_menu_vcard, menu)
        return true
    }

    /**
     * Only switches the follow icon to its "on" state. The default icon comes from the freshly
     * inflated menu, so a non-friend needs no change here.
     */
    override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
        super.onPrepareOptionsMenu(menu)
        menu ?: return true
        val follow = menu.findItem(R.id.action_follow)
        if (ContactBean.getInstance(context).isFriend(uid, mamAppkey) && follow != null) {
            follow.setIcon(R.drawable.p_contacts_vcard_follow_on)
        }
        return true
    }

    /**
     * 重新自定义 header
     */
    override fun invalidateOptionsMenu() {
        // Each menu refresh also reapplies customHeader once the user is known; header is set in
        // initRecyclerView, before any user can load.
        super.invalidateOptionsMenu()
        user?.let {
            customHeader(header!!, it)
        }
    }

    /**
     * 自定义头部信息
     */
    private fun customHeader(header: View, organizationUser: OrganizationUser) {

    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Acts only when DifferentBean enables the organization watermark. The content card is then
     * wrapped with a watermark built from the current user's uid and name, or with a null drawable
     * when access is missing or the user cannot log in.
     */
    override fun refreshAccess() {
        if (DifferentBean.getInstance().showOrgWaterMark()) {
            if (UserAppAccess.hasOrgWaterMark() && MucSdk.canLogin()) {
                WaterContainer.wrap(
                    findViewById<CardView>(R.id.baseViewContent),
                    getWaterMarkOrg(context, MucSdk.uid(), MucSdk.curUserInfo().name)
                )
            } else {
                WaterContainer.wrap(findViewById<CardView>(R.id.baseViewContent), null as Drawable?)
            }
        }
    }

    /**
     * Shared builder for behavior events on this page; object_name is the uid from the intent, so
     * it is filled even before the user loads.
     */
    private fun report(content: String, elementId: String, unique_id: String) {
        val bundle = Bundle()
        bundle.putString("module_name1", "插件")
        bundle.putString("module_name2", "个人详情卡片")
        bundle.putString("page_name", "个人详情卡片")
        bundle.putString("unique_id", unique_id)
        bundle.putString("page_eng_name", "page_personal_details")
        bundle.putString("element_id", elementId)
        bundle.putString("object_type", "user_number")
        bundle.putString("object_name", uid)
        bundle.putString("element_content", content)
        TraceReport.report("user_behavior_event", bundle)
    }

    /**
     * Lets this screen follow the system dark theme.
     */
    override fun isSupportDarkMode(): Boolean {
        return true
    }
}
