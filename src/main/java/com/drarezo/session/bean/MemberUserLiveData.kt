/*
 * Loads a group's members for a member picker and pairs each with its organization user record.
 * The public fetch calls build an Observable whose callable reads the member list, records the
 * logged-in member, drops filtered members and gathers the accounts missing from the user cache.
 * Those accounts are queried in parallel batches, the results are merged into the cache, and
 * sortMembers turns the filtered members into sorted MemberSelectedItem entries. The cache is
 * shared across fetches until destroy clears it, and nothing runs until the Observable is
 * subscribed.
 */
package com.drarezo.session.bean

import android.content.Context
import android.text.TextUtils
import com.drarezo.base.BaseApplication
import com.drarezo.contacts.choose.item.MemberSelectedItem
import com.drarezo.im.api.MIMClient
import com.drarezo.im.api.manager.GroupManager
import com.drarezo.im.api.model.Member
import com.drarezo.im.api.type.DataFetchType
import com.drarezo.mobile.sdk.R
import com.drarezo.util.StringUtils
import com.branoro.core.impl.Organization
import com.branoro.map.sdk.util.pinyin.PinyinFormat
import com.branoro.map.sdk.util.pinyin.PinyinHelper
import com.branoro.model.OrganizationUser
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentHashMap

object MemberUserLiveData {

    /**
     * Keyed as "account@appkey", where an empty accountApp becomes the current app key; an entry
     * is written once, never overwritten, and removed only by destroy.
     */
    private val cacheUserMap = ConcurrentHashMap<String, OrganizationUser>()

    @JvmStatic
    var cacheMembers: List<Member> = emptyList()
        private set

    @JvmStatic
    var currentMember: Member? = null
        private set

    @JvmStatic
    fun fetch(
        context: Context,
        sid: String,
        remoteData: Boolean
    ): Observable<List<MemberSelectedItem>> {
        // Uses no manager filter and drops group assistants.
        return fetch(context, sid, remoteData, false, false)
    }

    @JvmStatic
    fun fetch(
        context: Context,
        sid: String,
        remoteData: Boolean,
        onlyManager: Boolean,
        hasGroupAssistant: Boolean
    ): Observable<List<MemberSelectedItem>> {
        return createMultiUsersObservable(context, sid, remoteData, onlyManager, hasGroupAssistant)
    }

    private fun createMultiUsersObservable(
        context: Context,
        sid: String,
        remoteData: Boolean,
        onlyManager: Boolean,
        hasGroupAssistant: Boolean
    ): Observable<List<MemberSelectedItem>> {
        return Observable.fromCallable {
            // A remoteData of true forces REMOTE; otherwise LOCAL_REMOTE is used.
            val orgmember = GroupManager.get().getMembers(
                sid,
                if (remoteData) DataFetchType.REMOTE else DataFetchType.LOCAL_REMOTE
            )
            val accounts = arrayListOf<String>()
            val appkeys = arrayListOf<String>()

            val members = orgmember.iterator()
            val groupAssistantAppKey =
                StringUtils.getStringByName(context, "group_assistant_app_key")
            while (members.hasNext()) {
                val member: Member = members.next()
                // This runs before the filter, so the current member is recorded even when
                // onlyManager removes it.
                if (TextUtils.equals(
                        member.account,
                        MIMClient.getUsername()
                    ) && (TextUtils.isEmpty(member.accountApp) || TextUtils.equals(
                        member.accountApp,
                        MIMClient.getAppKey()
                    ))
                ) {
                    currentMember = member
                }
                if ((onlyManager && !member.isManager) || (!hasGroupAssistant && TextUtils.equals(
                        member.accountApp,
                        groupAssistantAppKey
                    ))
                ) {
                    // Filtering removes entries in place from the list that getMembers returned,
                    // through its iterator.
                    members.remove();
                    continue;
                }

                val accountApp =
                    if (TextUtils.isEmpty(member.accountApp)) MIMClient.getAppKey() else member.accountApp
                val accountUid = "${member.account}@${accountApp}"
                // Only users not cached yet are queried
                if (!cacheUserMap.containsKey(accountUid)) {
                    accounts.add(member.account)
                    appkeys.add(accountApp)
                }
            }
            cacheMembers = orgmember.toList()
            Triple(orgmember, accounts, appkeys)
        }.flatMap { triple ->
            // Users are queried in batches of at most this many accounts
            val maxSize = 200
            // This is a ceiling division: 450 accounts give 449/200+1 = 3 batches, which
            // averageAssign sizes at 150 each.
            val count = (triple.second.size - 1) / maxSize + 1
            val observables = ArrayList<Observable<List<OrganizationUser>>>(count)

            // With no uncached accounts, one empty-list source is added so that zip still emits
            // once and the sort below runs.
            if (triple.second.isEmpty()) {
                observables.add(Observable.just(emptyList()))
            } else {
                val sublistAccounts: MutableList<List<String>> =
                    averageAssign(triple.second, count)
                val sublistAppKeys: MutableList<List<String>> =
                    averageAssign(triple.third, count)

                val size = sublistAccounts.size

                for (toIndex in 0 until size) {

                    observables.add(
                        Organization.getInstance(context)
                            .getUsers(
                                sublistAccounts[toIndex].toTypedArray(), sublistAppKeys[toIndex].toTypedArray(),
                                emptyArray()
                            ).subscribeOn(Schedulers.io())
                    )
                }
            }
            // zip waits for every batch and passes the results untyped, so each element is
            // type-checked before it is flattened into one list.
            Observable.zip(observables, Function<Array<Any>, List<OrganizationUser>> {
                val list = mutableListOf<OrganizationUser>()
                for (i in it) {
                    if (i is Collection<*>) {
                        for (j in i) {
                            if (j is OrganizationUser) {
                                list.add(j)
                            }
                        }
                    }
                }
                list
            }).map { queryResultList ->
                for (user in queryResultList) {
                    // This key must match the member key built in sortMembers, or the user is
                    // never found there.
                    val accountUid = "${user.uid}@${user.appkey}"
                    cacheUserMap.putIfAbsent(accountUid, user)
                }
                sortMembers(triple.first)
            }

        }
    }

    /**
     * Looks users up only in cacheUserMap, so a member whose user was never fetched gets a null
     * user and a fallback index.
     */
    fun sortMembers(members: List<Member>): List<MemberSelectedItem> {
        val models =
            ArrayList<MemberSelectedItem>()

        val modelsAss =
            ArrayList<MemberSelectedItem>()
        var manageCount = 0
        for (member in members) {
            val appKey = if (TextUtils.isEmpty(member.accountApp)) {
                MIMClient.getAppKey()
            } else member.accountApp
            val accountUid = "${member.account}@${appKey}"
            val user = cacheUserMap[accountUid]

            if (TextUtils.equals(
                    StringUtils.getStringByName(
                        BaseApplication.getInstance(),
                        "group_assistant_app_key"
                    ),
                    member.accountApp
                )
            ) {
                val model = MemberSelectedItem(member, user)
                model.alphaIndex =
                    BaseApplication.getInstance().getString(R.string.p_session_group_setting_assistant)
                modelsAss.add(model)
            } else {
                // Counts owners and managers that are not assistants; the count sets where
                // assistants are inserted.
                if (member.isOwner || member.isManager) {
                    manageCount++
                }
                val model =
                    MemberSelectedItem(member, user)
                // The index comes from the cached user's py if there is one, else from the pinyin
                // of nick_in_team, else from the raw account.
                if (user != null) {
                    model.alphaIndex = user.py
                } else {
                    if (member.nick_in_team.isNullOrEmpty()) {
                        model.alphaIndex = member.account
                    } else {
                        model.alphaIndex = PinyinHelper.convertToPinyinString(
                            member.nick_in_team,
                            "",
                            PinyinFormat.WITHOUT_TONE
                        )
                    }

                }
                models.add(model)
            }
        }
        // Uses MemberSelectedItem's natural ordering, which orders entries by their alphaIndex and
        // role.
        models.sort()
        // Group assistants are placed right after the owner and managers
        if (modelsAss.size > 0) {
            // For example, 1 owner and 2 managers give manageCount 3, so the assistants take
            // indices 3 onward.
            models.addAll(manageCount, modelsAss)
        }
        return models
    }

    // Splits source into n consecutive parts whose sizes differ by at most one
    private fun <T> averageAssign(source: List<T>, n: Int): MutableList<List<T>> {
        val result: MutableList<List<T>> = ArrayList()
        // For 5 items and n=2: remainder 1, number 2; i=0 takes subList(0,3) and offset becomes 1;
        // i=1 takes subList(3,5).
        var remainder =
            source.size % n
        val number =
            source.size / n
        var offset = 0
        for (i in 0 until n) {
            val value: List<T>
            value = if (remainder > 0) {
                // Each part is a subList view backed by source.
                val part = source.subList(
                    i * number + offset,
                    i * number + number + offset + 1
                )
                remainder--
                offset++
                part

            } else {
                source.subList(i * number + offset, i * number + number + offset)
            }
            result.add(value)
        }
        return result
    }

    /**
     * Leaves cacheMembers unchanged.
     */
    fun destroy() {
        cacheUserMap.clear()
        currentMember=null
    }
}
