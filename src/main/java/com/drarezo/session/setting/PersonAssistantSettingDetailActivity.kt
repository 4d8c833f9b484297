/*
 * Shows the settings screen for one chat. It reads the session id, user id, name and app key from
 * the launching intent, then fills in the name, the avatar and the user's position fetched from
 * the organization service. It also binds a switch that pins or unpins the session. The switch
 * starts from the stored session's top flag, read on a background thread, and every change is
 * written back through SessionManager, which creates a group session if none exists. The companion
 * IntentBuilder writes the same extra keys that onCreate reads, so both must change together.
 */
package com.drarezo.session.setting

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Switch
import android.widget.TextView
import com.drarezo.contacts.activity.PersonAssistantSettingActivity
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.manager.IMTime
import com.drarezo.im.api.manager.SessionManager
import com.drarezo.im.api.model.IMSession
import com.drarezo.mobile.sdk.R
import com.drarezo.session.widget.SettingOptionTextView
import com.branoro.activity.McBaseActivity
import com.branoro.core.impl.Organization
import com.branoro.glide.GlideUtil
import com.branoro.model.OrganizationUser
import com.branoro.rest.OrgRequestHeaderBuilder
import com.branoro.rest.result.OrgObserver
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class PersonAssistantSettingDetailActivity : McBaseActivity() {

    /**
     * Read from the "sid" extra. Both switch paths look up the session in SessionManager by this
     * value.
     */
    var sid: String? = null
    private var uid: String? = null
    private var name: String? = null
    /**
     * Read from the "fApp" extra, the key that IntentBuilder.appkey writes. It is passed with uid
     * to the avatar loader and to the user lookup.
     */
    private var appkey: String? = null
    /**
     * Read from the "isPersonAssistantChat" extra and false when absent. Only
     * IntentBuilder.extraMsg can set this key.
     */
    private var isPersonAssistantChat = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.p_session_activity_person_assistant_setting)
        sid = intent.getStringExtra("sid")
        uid = intent.getStringExtra("uid")
        name = intent.getStringExtra("name")
        appkey = intent.getStringExtra("fApp")
        isPersonAssistantChat = intent.getBooleanExtra("isPersonAssistantChat", false)
        val name_tv = findViewById<TextView>(R.id.name_tv)
        name_tv.text = name
        // Avatar and position are loaded only when a uid was passed. Without one, both keep
        // whatever the layout shows.
        if (uid != null) {
            GlideUtil.createContactHead(findViewById<ImageView>(R.id.avatar), uid!!, appkey)
            // The lookup runs on the io scheduler and its result arrives on the main thread.
            // bindToLifecycle ties the subscription to this activity's lifecycle before onSuccess
            // touches any views.
            Organization.getInstance(context)
                    .getUser(OrgRequestHeaderBuilder.min(), uid!!, appkey)
                    .subscribeOn(Schedulers.io())
                    .compose(bindToLifecycle())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(object : OrgObserver<OrganizationUser>(context) {
                        override fun onSuccess(result: OrganizationUser) {
                            val description_tv = findViewById<TextView>(R.id.description_tv)
                            description_tv.text = result.positionname
                        }

                        // On failure the description keeps its layout text.
                        override fun onFailed(e: Throwable) {

                        }
                    })
        }
        // The switch listener is attached after the async query is started, so it is already in
        // place when the stored state arrives.
        refreshStickySwitch()
        initView()
    }

    private fun initView() {
        // Shows the arrow so the row below reads as a link to the assistant settings screen.
        findViewById<ImageView>(R.id.arrow).visibility = View.VISIBLE
        val person_assistant_setting = findViewById<SettingOptionTextView>(R.id.person_assistant_setting)
        person_assistant_setting.setOnClickListener {
            startActivity(Intent(this, PersonAssistantSettingActivity::class.java))
        }
        val person_assistant_send_msg = findViewById<TextView>(R.id.person_assistant_send_msg)
        // Finishes this screen, returning to whatever screen launched it.
        person_assistant_send_msg.setOnClickListener { finish() }
    }

    private fun refreshStickySwitch() {
        Observable.just(sid)
                .map { sid ->
                    val session = SessionManager.get().query(sid)
                    // A missing session counts as not pinned. For example, when no session is
                    // stored the result is false and the switch stays unchecked.
                    return@map session != null && session.isTop
                }
                .subscribeOn(Schedulers.io())
                .compose(bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { isTop -> if (isTop != null) findViewById<Switch>(R.id.sticky_switch).isChecked = isTop }

        // setChecked from the stored state also fires this listener when the state differs. The
        // same top value is then written back.
        findViewById<Switch>(R.id.sticky_switch).setOnCheckedChangeListener { _, isChecked ->
            Observable.just(isChecked).subscribeOn(Schedulers.io())
                    .map { isTop ->
                        var session = SessionManager.get().query(sid)
                        // With no stored session, one is built from the group team info, so sid
                        // must be a group team id here. sid!! throws if no sid was passed.
                        if (session == null) {
                            // No session yet: create one for the group with the chosen top state
                            val teamInfo = GroupManager.get().getTeam(sid!!)
                            session = SessionManager.get().createWithLatestMessage(IMSession.builder()
                                    .sid(teamInfo.team_id)
                                    .last(IMTime.currentTimeMillis())
                                    .serviceNo("")
                                    .groupId(teamInfo.team_id)
                                    .isShown(true)
                                    .isTop(isTop)
                                    .uid(teamInfo.team_id)
                                    .name(teamInfo.name)
                                    .extra("clear")
                                    .unread(0))
                        } else {
                            // An existing session is pinned or unpinned under its own sid.
                            SessionManager.get().toggleTopSession(session.sid, isTop)
                        }
                        return@map session
                    }
                    .compose(bindToLifecycle())
                    .doOnNext { it.notifyChanged() }
                    .subscribe()
        }
    }

    companion object {

        /**
         * Typical use: intent(context).sid(id).uid(uid).name(name).start().
         */
        fun intent(context: Context): IntentBuilder {
            return IntentBuilder(context)
        }

        /**
         * Wraps one Intent aimed at this activity. Each setter adds an extra and returns this for
         * chaining. get returns the same Intent for callers that launch it themselves.
         */
        class IntentBuilder(private val context: Context) {
            private val intent: Intent

            init {
                this.intent = Intent(context, PersonAssistantSettingDetailActivity::class.java)
            }

            fun sid(sid: String?): IntentBuilder {
                intent.putExtra("sid", sid)
                return this
            }

            fun uid(uid: String?): IntentBuilder {
                intent.putExtra("uid", uid)
                return this
            }

            fun name(name: String?): IntentBuilder {
                intent.putExtra("name", name)
                return this
            }

            fun appkey(appkey: String?): IntentBuilder {
                intent.putExtra("fApp", appkey)
                return this
            }

            /**
             * Puts any boolean extra. For example, extraMsg("isPersonAssistantChat", true) sets
             * the flag that onCreate reads.
             */
            fun extraMsg(key: String, value: Boolean): IntentBuilder {
                intent.putExtra(key, value)
                return this
            }

            fun start() {
                context.startActivity(intent)
            }

            fun get(): Intent {
                return intent
            }
        }
    }
}
