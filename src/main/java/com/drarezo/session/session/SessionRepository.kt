/*
 * Produces the starred-session list and removes starred groups and contacts through Rx streams.
 * The list zips remote group and contact sources, each with a local fallback, and turns every
 * group and contact into an IMSession tagged with its SidType. Removals run only when the returned
 * Observable is subscribed.
 */
package com.drarezo.session.session

import android.app.Application
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.manager.SidManager
import com.drarezo.im.api.model.IMSession
import com.drarezo.im.api.model.TeamInfo
import com.drarezo.im.api.type.SidType
import com.drarezo.im.rest.ImResult
import com.drarezo.muc.api.MucSdk
import com.drarezo.sdk.MxApplication
import com.drarezo.sdk.MxManager
import com.branoro.bean.ContactBean
import com.branoro.core.impl.Organization
import com.branoro.database.factory.OrgDaoFactory
import com.branoro.events.ContactChangeEvent
import com.branoro.glide.McUri
import com.branoro.model.ContactUserMap
import com.branoro.rest.OrgRequestHeaderBuilder
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import org.greenrobot.eventbus.EventBus

/**
 * 会话列表
 */
class SessionRepository(val application: Application) {

    fun refreshStaredSessionIdList(): Observable<List<IMSession>> {
        // zip emits once both sources have emitted; a failed remote group request is replaced by
        // the local category group list.
        return Observable.zip(
          GroupManager.get().remoteCategoryGroupList
            .onErrorReturn { kotlin.run { ArrayList(GroupManager.get().localCategoryGroupList) } },
          Organization.getInstance(application).getListContactsGroup(OrgRequestHeaderBuilder.max())
          .map {
            val list = it.data
            // Null data falls back to every locally stored ContactUserMap; otherwise the
            // contactUserMaps of all returned groups are flattened into one list.
            if (list != null) {
              val contacts = ArrayList<ContactUserMap>()
              list.forEach {
                contacts.addAll(it.contactUserMaps)
              }
              return@map contacts
            }
            OrgDaoFactory.getContactUserMapDao(application).queryForAll()

          }
          .onErrorReturn { OrgDaoFactory.getContactUserMapDao(application).queryForAll() }
        , BiFunction<List<TeamInfo>, List<ContactUserMap>, List<IMSession>> { teams, contacts ->
          val result = ArrayList<IMSession>()
          teams.forEach {
            val session = IMSession().apply {
              sid = it.team_id
              appkey = MxManager.appKey()
              uid = it.team_id
              groupId = it.team_id
              name = it.name
              val headinfo = it.headinfo
              icon = if (headinfo.isNullOrEmpty() || !headinfo.startsWith("http")) {
                McUri.toGroupUri(it).toString()
              } else {
                it.headinfo
              }
              // business_type 10 sets flag 1 on the session
              flags = if (it.business_type == 10) 1 else 0
              extra = "create"
              sidType = SidType.GROUPCHAT.ordinal
            }
            result.add(session)
          }

          contacts.forEach {
            // The chat sid comes from the contact uid and the current lastUid; the cast requires
            // application to be an MxApplication.
            val id = SidManager.get().getChatSid(it.uid, (application as MxApplication).lastUid)

            val session = IMSession().apply {
              sid = id
              uid = it.uid
              appkey = it.appKey
              sidType = SidType.CONTACT.ordinal
            }
            result.add(session)
          }
          result
        })
    }

    fun removeStaredGroup(session: IMSession): Observable<*> {
        return Observable.just(session)
          .map {
            // The team lookup runs inside concatMap, when the stream emits; a sid with no known
            // team yields an empty ImResult instead of an error.
            return@map {
              GroupManager.get().getTeam(session.sid)

            }
          }.concatMap {
            val info = it.invoke()
            if (info == null) {
              Observable.just(ImResult.empty<Any>())
            }else{
              GroupManager.get().removeCategory(info)
            }
          }
    }

    fun removeStarContact(session: IMSession): Observable<*> {
        return Organization.getInstance(application).orgClient.removeContact(MucSdk.appKey(), MucSdk.uid(), session.uid, session.appkey).map {
            // Failed responses pass through unchanged; on success the event is posted before the
            // contact is removed locally.
            if (it.isSuccess) {
                EventBus.getDefault().post(ContactChangeEvent.RemoveContactEvent())
              ContactBean.getInstance(application).removeContact(session.uid, session.appkey)
            }
            it
        }
    }

    companion object {
        private const val TAG = "SessionRepository"
    }
}
