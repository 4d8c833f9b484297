/*
 * Implements group (team) management for the IM client by combining three kinds of work. Most
 * operations build a request, send it synchronously through RequestWrapper or ImRequest, copy the
 * result into the local DAOs from IUserHelper, and then notify listeners on the UI thread through
 * ImListeners. Starred ("category") groups are also kept in a per-user McPreferences store keyed
 * by team id, and the Observable methods keep that store in step with the server once they are
 * subscribed. DataFetchType picks among memory, database only, network only, or database first
 * with a network fallback. Static helpers rewrite stored group-application messages once an
 * application is passed or rejected.
 */
package com.drarezo.im.impl;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.exception.ImResponseException;
import com.drarezo.im.api.listener.TeamBulletinListener;
import com.drarezo.im.api.listener.TeamInviteListener;
import com.drarezo.im.api.listener.TeamListener;
import com.drarezo.im.api.listener.TeamLoadedListener;
import com.drarezo.im.api.manager.GroupManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.manager.SessionManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.BulletinInfo;
import com.drarezo.im.api.model.CategoryTeams;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.IMRawColumn;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.PrivateCreateResult;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.model.TeamShareFile;
import com.drarezo.im.api.type.DataFetchType;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.ImListeners;
import com.drarezo.im.core.RequestWrapper;
import com.drarezo.im.core.request.AddTeamShareFileReq;
import com.drarezo.im.core.request.ApplyPrivateGroupReq;
import com.drarezo.im.core.request.CreatePrivateGroupReq;
import com.drarezo.im.core.request.DismissTeamReq;
import com.drarezo.im.core.request.LeaveTeamReq;
import com.drarezo.im.core.request.RemoveTeamShareFileReq;
import com.drarezo.im.core.request.SearchOwnTeamReq;
import com.drarezo.im.core.request.UpdateTeamHeadReq;
import com.drarezo.im.core.request.UpdateTeamReq;
import com.drarezo.im.core.resp.ApplyPrivateGroupResp;
import com.drarezo.im.core.resp.SearchOwnTeamResp;
import com.drarezo.im.core.resp.TeamResp;
import com.drarezo.im.database.IUserHelper;
import com.drarezo.im.filter.DuplicateGroupApplyFilter;
import com.drarezo.im.model.DepartmentGroup;
import com.drarezo.im.model.SearchTeamsReq;
import com.drarezo.im.network.ImRequest;
import com.drarezo.im.network.ImResponse;
import com.drarezo.im.rest.ImFunction;
import com.drarezo.im.rest.ImRestHelper;
import com.drarezo.im.rest.ImResult;
import com.drarezo.im.utils.GsonHelper;
import com.j256.ormlite.dao.DatabaseResultsMapper;
import com.j256.ormlite.dao.GenericRawResults;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.support.DatabaseResults;
import com.drarezo.log.MLog;
import com.drarezo.util.McPreferences;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.io.ByteArrayInputStream;
import java.io.ObjectInputStream;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupManagerImpl implements GroupManager {
    /**
     * Suffix added to the current username to name the preferences store, so each user gets a
     * separate store of starred groups.
     */
    private static final String PREF_CATEGORY_GROUP = "_category_group";
    /**
     * Starred-group store whose keys are team ids and whose values are TeamInfo parcelables. The
     * username is read once when the field is initialized, so an instance keeps using the store of
     * the user who was logged in at that moment.
     */
    private final McPreferences preferences = McPreferences.newInstance(MIMClient.getUsername() + PREF_CATEGORY_GROUP, 1);

    /**
     * Sends the edited team to the server and saves the team the server returns. It then notifies
     * TeamListener.infoChange with the row read back from the DAO, not with the parsed object. A
     * database failure is only logged, so listeners still fire and may read the older row.
     */
    @Override
    public void updateTeamInfo(TeamInfo teamInfo, String from) throws ImResponseException {
        // Runs before the object goes into the request, so the request is built from the times as
        // they stand after this call.
        teamInfo.recoverOriginalTime();

        UpdateTeamReq.UpdateTeamInfo info = new UpdateTeamReq.UpdateTeamInfo();
        info.setFrom(from);
        info.setfApp(MIMClient.getAppKey());
        info.setTeamInfo(teamInfo);
        UpdateTeamReq updateTeamReq = UpdateTeamReq.build(info);

        ImResponse response = new RequestWrapper(updateTeamReq).request();

        JsonObject data = response.getData();
        // Gson returns null for a null element, so a response without data skips both the save and
        // the notification.
        TeamInfo team = new Gson().fromJson(data, TeamInfo.class);
        if (team != null) {
            try {
                IUserHelper.get().getTeamInfoDao().createOrUpdate(team);
            } catch (SQLException e) {
                MLog.e(e);
            }
            // The consumer reads the team from the database when the listener runs on the UI
            // thread, so listeners see whatever the DAO holds at that moment.
            ImListeners.builder().flowable(TeamListener.class).ui().subscribe(new Consumer<TeamListener>() {
                @Override
                public void accept(TeamListener teamListener) throws Exception {
                    teamListener.infoChange(IUserHelper.get().getTeamInfoDao().queryForTeamId(team.getTeam_id()));
                }
            });
        }
    }

    /**
     * Changes only the head info of a team. The local head and the listener notification are
     * updated only when the response reports success; otherwise nothing local changes.
     */
    @Override
    public void updateTeamHead(final String teamId, final String headInfo, String from) throws ImResponseException {

        UpdateTeamHeadReq.UpdateTeamHead updateTeamHead = new UpdateTeamHeadReq.UpdateTeamHead();
        updateTeamHead.setFrom(from);
        updateTeamHead.setfApp(MIMClient.getAppKey());
        updateTeamHead.setHeadinfo(headInfo);
        updateTeamHead.setId(teamId);
        UpdateTeamHeadReq updateTeamHeadReq = UpdateTeamHeadReq.Build(updateTeamHead);
        ImResponse res = new RequestWrapper(updateTeamHeadReq).request();
        if (res.isSuccess()) {
            try {
                // Updates just the head column through updateHead instead of rewriting the whole
                // team row.
                IUserHelper.get().getTeamInfoDao().updateHead(teamId, headInfo);
            } catch (SQLException e) {
                MLog.e(e);
            }
            ImListeners.builder().flowable(TeamListener.class).ui().subscribe(new Consumer<TeamListener>() {
                @Override
                public void accept(TeamListener teamListener) throws Exception {
                    teamListener.infoChange(IUserHelper.get().getTeamInfoDao().queryForTeamId(teamId));
                }
            });
        }

    }


    /**
     * Runs caller-supplied raw SQL with bound args over the message DAO's connection. Each row is
     * turned into an IMRawColumn holding the column names and the values. A SQLException is logged
     * and the rows collected so far are returned, so the result is never null and is empty when
     * the query fails at once.
     */
    @Override
    public List<IMRawColumn> query(String sql, String... args) {
        List<IMRawColumn> columns = new ArrayList<>();
        try {
            GenericRawResults<IMRawColumn> results = IUserHelper.get().getMessageDao().queryRaw(sql, new DatabaseResultsMapper<IMRawColumn>() {
                @Override
                public IMRawColumn mapRow(DatabaseResults databaseResults) throws SQLException {
                    int columnCount = databaseResults.getColumnCount();
                    Object[] objects = new Object[columnCount];
                    // Each column is read as a String first. If that read throws, for example on a
                    // blob column, the bytes are stored instead, so every value is either a String
                    // or a byte[].
                    for (int i = 0; i < columnCount; i++) {
                        try {
                            objects[i] = databaseResults.getString(i);
                        } catch (Exception e) {
                            objects[i] = databaseResults.getBytes(i);
                        }
                    }
                    return new IMRawColumn(databaseResults.getColumnNames(), objects);
                }
            }, args);
            // Iterating the raw results is what actually reads the rows from the cursor into the
            // returned list.
            for (IMRawColumn column : results) {
                columns.add(column);
            }
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
        return columns;
    }

    /**
     * Fills the given TeamInfo in place from a row returned by query() and returns the same
     * object. Integer flags count as true only when they equal 1, so 0 or any other value becomes
     * false.
     */
    @Override
    public TeamInfo parse(IMRawColumn column, TeamInfo info) {
        info.setAnnouncement(column.getString("announcement"));
        info.setApp_key(column.getString("app_key"));
        info.setCreated_at(column.getLong("created_at"));
        info.setCustom(column.getString("custom"));
        info.setEnable_member_invite(column.getInt("enable_member_invite") == 1);
        info.setHeadinfo(column.getString("headinfo"));
        info.setIntro(column.getString("intro"));
        info.setJoin_mode(column.getString("join_mode"));
        info.setLevel(column.getInt("level"));
        info.setMember_num(column.getInt("member_num"));
        info.setName(column.getString("name"));
        info.setType(column.getString("type"));
        info.setTeam_id(column.getString("team_id"));
        info.setOwner(column.getString("owner"));
        info.setServer_custom(column.getString("server_sustom"));
        info.setInviterule(column.getInt("inviterule"));
        info.setMember_updated_at(column.getLong("member_updated_at"));
        info.setUpdated_at(column.getLong("updated_at"));
        info.setValid(column.getShort("valid") == 1);
        info.setBusiness_type(column.getInt("business_type"));
        info.setClientCustom(column.getString("client_custom"));
        // These columns hold Java-serialized lists. sqlBlobToObj returns null when the blob is
        // missing or unreadable, so either list may end up null.
        info.setTopAccount((ArrayList<String>) sqlBlobToObj(column.getBlob("topAccount")));
        info.setTopAppkey((ArrayList<String>) sqlBlobToObj(column.getBlob("topAppkey")));
        return info;

    }

    @Override
    public Object addMembersSync(String teamId, String account, String[] usernames, String[] appKeys, String[] notifyTypes, String attachment) throws ImResponseException {
        // Sends the add-members request and returns the response data mapped to a plain Object,
        // with no local update or notification.
        return ImRequest.prepareAddTeamMembersSync(teamId, account, usernames, appKeys, notifyTypes, attachment).request().getTypeData(Object.class);
    }

    @Override
    public Observable<List<DepartmentGroup>> getDeptGroupList() {
        return ImRestHelper.getInstance().getDeptGroupList();
    }

    @Override
    public Observable<TeamInfo> createDeptGroup(String name) {
        return ImRestHelper.getInstance().createDeptGroup(name);
    }

    /**
     * Stars a group on the server. Nothing runs until the Observable is subscribed. On each
     * success emission the team is cached under its id and addStarGroup is fired. An error skips
     * doOnNext, so a failed call leaves the local store unchanged.
     */
    @Override
    public Observable<ImResult> addCategory(final TeamInfo teamInfo) {
        return ImRestHelper.getInstance().getRestClient().addCategory(teamInfo.getTeam_id()).concatMap(new ImFunction()).doOnNext(new Consumer<ImResult>() {
            @Override
            public void accept(ImResult imResult) {
                preferences.putParcelable(teamInfo.getTeam_id(), teamInfo);
                ImListeners.builder().flowable(TeamListener.class).ui().subscribe(new Consumer<TeamListener>() {
                    @Override
                    public void accept(TeamListener teamListener) {
                        teamListener.addStarGroup(teamInfo);
                    }
                });
            }
        });
    }

    @Override
    public Observable<ImResult> removeCategory(final TeamInfo group) {
        // Mirror of addCategory. Only after a successful server delete is the local entry removed
        // and removeStarGroup fired.
        return ImRestHelper.getInstance().getRestClient().deleteCategory(group.getTeam_id()).concatMap(new ImFunction()).doOnNext(new Consumer<ImResult>() {
            @Override
            public void accept(ImResult imResult) {
                preferences.remove(group.getTeam_id());
                ImListeners.builder().flowable(TeamListener.class).ui().subscribe(new Consumer<TeamListener>() {
                    @Override
                    public void accept(TeamListener teamListener) {
                        teamListener.removeStarGroup(group);
                    }
                });
            }
        });
    }

    /**
     * Local-only star with no server call. It overwrites any entry already stored under the same
     * team id.
     */
    @Override
    public void addLocalCategory(TeamInfo group) {
        preferences.putParcelable(group.getTeam_id(), group);
    }

    @Override
    public TeamInfo removeLocalCategory(String teamId) {
        // Returns the stored team, or null when the group was not starred. The key is removed only
        // when a value was found.
        TeamInfo info = preferences.getParcelable(teamId, TeamInfo.class);
        if (info != null) {
            preferences.remove(teamId);
        }
        return info;
    }

    @Override
    public void updateLocalCategory(TeamInfo group) {
        // Rewrites the entry only if the group is already starred, so an update can never add a
        // new star by itself.
        if (preferences.contains(group.getTeam_id())) {
            preferences.putParcelable(group.getTeam_id(), group);
        }
    }

    @Override
    public Observable<List<TeamInfo>> getRemoteCategoryGroupList() {
        // Fetches the server's starred list and makes the local store an exact copy of it. The
        // store is cleared first, so starred groups missing from the server disappear locally.
        // Each team is then stored under its id before the list is emitted.
        return ImRestHelper.getInstance().getRestClient().getCategoryGroupList().concatMap(new ImFunction()).map(new Function<ImResult, List<TeamInfo>>() {
            @Override
            public List<TeamInfo> apply(ImResult result) {
                preferences.clear();
                for (TeamInfo information : ((CategoryTeams) result.getData()).getCategoryTeams()) {
                    preferences.putParcelable(information.getTeam_id(), information);
                }
                return ((CategoryTeams) result.getData()).getCategoryTeams();
            }
        });
    }

    @Override
    public Collection<TeamInfo> getLocalCategoryGroupList() {
        // The result is a HashSet, so order is not kept and entries that are equal as TeamInfo
        // objects collapse into one.
        Set<TeamInfo> teamInfos = new HashSet<>();
        String[] keys = preferences.allKeys();
        // A store with no keys may report null, which is treated as an empty key set.
        if (keys == null) {
            keys = new String[0];
        }
        for (String key : keys) {
            TeamInfo info = preferences.getParcelable(key, TeamInfo.class);
            teamInfos.add(info);
        }
        return teamInfos;
    }

    /**
     * Searches the user's teams by name. It returns two arrays: index 0 holds exact name matches
     * and index 1 holds partial matches, each ordered like the server's id lists. The entries are
     * filled from the team list loaded with LOCAL_REMOTE, so a server id with no local team leaves
     * a null slot. Example: the match list is [a, b] and only b is known, so matched becomes
     * [null, b].
     */
    @Override
    public TeamInfo[][] searchOwnTeams(String account, String appKey, String value) throws ImResponseException {
        SearchOwnTeamReq req = new SearchOwnTeamReq();
        req.setFrom(account);
        req.setAppkey(appKey);
        req.setValue(value);
        BaseInfo<SearchOwnTeamReq> imRequest = new BaseInfo<>();
        imRequest.setData(req);
        imRequest.setCid("search_own_teams");
        imRequest.setSid("team");

        // Both rows stay null when the response has no data, and that is what the early return
        // hands back.
        TeamInfo[][] result = new TeamInfo[2][];

        ImResponse imResponse = new RequestWrapper(imRequest).request();

        SearchOwnTeamResp resp = imResponse.getTypeData(SearchOwnTeamResp.class);
        if (resp == null) {
            return result;
        }

        List<TeamInfo> teamList = getTeams(DataFetchType.LOCAL_REMOTE);
        TeamInfo[] matched = new TeamInfo[resp.getNameMatchList().size()];
        TeamInfo[] included = new TeamInfo[resp.getNameIncludedList().size()];
        for (TeamInfo info : teamList) {
            // A team found among the exact matches is skipped for the partial list, so it appears
            // in only one array.
            int index = resp.getNameMatchList().indexOf(info.getTeam_id());
            if (index > -1) {
                matched[index] = info;
                continue;
            }
            index = resp.getNameIncludedList().indexOf(info.getTeam_id());
            if (index > -1) {
                included[index] = info;
            }
        }
        result[0] = matched;
        result[1] = included;
        return result;
    }

    /**
     * Rebuilds a Java-serialized object from a blob. Any failure, including a null blob, is logged
     * and yields null instead of throwing.
     */
    @SuppressWarnings({"unchecked", "JavaDoc"})
    private static <T> T sqlBlobToObj(byte[] sqlBlob) {
        ObjectInputStream objectInputStream;
        try {
            objectInputStream = new ObjectInputStream(new ByteArrayInputStream(sqlBlob));
            return (T) objectInputStream.readObject();
        } catch (Exception e) {
            LogManager.get().e(e);
            return null;
        }
    }

    @Override
    public ImResponse transferManager(String teamId, String from, String username, String appKey, String attachment, boolean neeSysMsg) throws ImResponseException {
        // Plain pass-through that returns the raw response. The team, manager list and local
        // database are left untouched here.
        return ImRequest.prepareTransferManager(teamId, from, username, appKey, attachment, neeSysMsg).request();
    }

    /**
     * Dismisses a team. The local membership row is deleted using the team id echoed in the
     * response rather than the argument. The dismissed listener fires unconditionally, and the
     * method returns true only when the echoed id equals teamId. A database failure is printed and
     * does not stop the notification.
     */
    @Override
    public boolean dismiss(final String teamId, final String username) throws ImResponseException {


        DismissTeamReq.DismissTeam dismissTeam = new DismissTeamReq.DismissTeam();
        dismissTeam.setId(teamId);
        dismissTeam.setFrom(username);
        dismissTeam.setfApp(MIMClient.getAppKey());
        DismissTeamReq dismissTeamReq = DismissTeamReq.build(dismissTeam);
        ImResponse res = new RequestWrapper(dismissTeamReq).request();

        JsonObject data = res.getData();
        try {
            IUserHelper.get().getGroupMemberDao().delete(GsonHelper.getString(data, "team_id"), username, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ImListeners.builder().flowable(TeamListener.class).ui().subscribe(new Consumer<TeamListener>() {
            @Override
            public void accept(TeamListener teamListener) {
                teamListener.dismissed(username, teamId, teamId, MIMClient.getAppKey());
            }
        });

        return ImTextUtils.equals(GsonHelper.getString(data, "team_id"), teamId);
    }

    @Override
    public String apply(String teamId, String fromAccount, String fromAppKey, String attachment) throws ImResponseException {
        // Error code "19005" is rethrown explicitly as an ImResponseException with the server's
        // code and message. Otherwise the team_id from the response data is returned, which may be
        // null.
        ImResponse response = ImRequest.prepareApplyTeam(teamId, fromAccount, fromAppKey, attachment).request();
        if (TextUtils.equals(response.getErrorCode(), "19005")) {
            throw new ImResponseException(response.getErrorCode(), response.getErrorMsg());
        }
        return GsonHelper.getString(response.getData(), "team_id");
    }

    @Override
    public ImResponse passApply(String teamId, String fromAccount, String fromAppKey, String username, String appKey, String role, String remarkName) throws ImResponseException {
        // The pending application is cleared from DuplicateGroupApplyFilter before the request is
        // sent, so it is gone even if the request then throws. As callers pass them (the request's
        // from, to, to_appkey), fromAppKey is the applicant and username the applicant's app key.
        DuplicateGroupApplyFilter.Companion.remove(teamId, fromAppKey, username);
        return ImRequest.preparePassTeamApply(teamId, fromAccount, fromAppKey, username, appKey, role, remarkName).request();
    }

    @Override
    public ImResponse rejectApply(String teamId, String fromAccount, String fromAppKey, String username, String appKey, String reason) throws ImResponseException {
        // Same filter clearing as passApply, done before the reject request is sent.
        DuplicateGroupApplyFilter.Companion.remove(teamId, fromAppKey, username);
        return ImRequest.prepareRejectTeamApply(teamId, fromAccount, fromAppKey, username, appKey, reason).request();
    }

    /**
     * Requests one page of bulletins and keeps only the first item of "bulletinlist".
     * TeamBulletinListener.getSuccess is always notified, with null when the list is missing or
     * empty.
     */
    @Override
    public BulletinInfo getBulletin(final String teamId, String username, int order, int pageNo) throws ImResponseException {
        BulletinInfo info = null;
        RequestWrapper request = ImRequest.prepareGetTeamBulletin(teamId, username, order, pageNo);
        ImResponse res = request.request();
        JsonArray jsonArray = GsonHelper.getJsonArray(res.getData(), "bulletinlist");
        if (jsonArray != null && jsonArray.size() > 0) {
            info = new Gson().fromJson(jsonArray.get(0).toString(), BulletinInfo.class);
        }
        final BulletinInfo finalInfo = info;
        ImListeners.builder().flowable(TeamBulletinListener.class).ui().subscribe(new Consumer<TeamBulletinListener>() {
            @Override
            public void accept(TeamBulletinListener teamBulletinListener) {
                teamBulletinListener.getSuccess(teamId, finalInfo);
            }
        });
        return info;
    }

    @Override
    public BulletinInfo addBulletin(final String teamId, String username, BulletinInfo info) throws ImResponseException {
        // The response data is mapped straight to BulletinInfo, and publishSuccess fires even when
        // that mapping yields null.
        BulletinInfo bulletinInfo = ImRequest.prepareAddTeamBulletin(teamId, username, info).request().getTypeData(BulletinInfo.class);
        final BulletinInfo finalBulletinInfo = bulletinInfo;
        ImListeners.builder().flowable(TeamBulletinListener.class).ui().subscribe(new Consumer<TeamBulletinListener>() {
            @Override
            public void accept(TeamBulletinListener listener) {
                listener.publishSuccess(teamId, finalBulletinInfo);
            }
        });
        return bulletinInfo;
    }

    @Override
    public boolean checkFileExist(String teamId, String fName) throws ImResponseException {
        ImResponse resp = ImRequest.prepareCheckFileExist(teamId, fName).request();
        // True only when the response succeeds and its "result" field reads true.
        return resp.isSuccess() && GsonHelper.getBoolean(resp.getData(), "result");
    }

    /**
     * Unstars the group locally first. If it was starred, the server removal is started
     * fire-and-forget, with errors logged, and that removal's success step also fires
     * removeStarGroup. The team row is then deleted and the DAO's delete count is returned.
     */
    @Override
    public int removeLocal(String id) throws SQLException {
        TeamInfo local = removeLocalCategory(id);
        if (local != null) {
            removeCategory(local).doOnError(new Consumer<Throwable>() {
                @Override
                public void accept(Throwable throwable) {
                    LogManager.get().e(throwable);
                }
            }).subscribe();
        }
        return IUserHelper.get().getTeamInfoDao().delete(id);
    }

    /**
     * Searches all teams by name with server-side paging. The type is fixed to "group" and the app
     * key comes from the client. "teamlist" is read as a string and parsed, so when it is absent
     * Gson returns null instead of an empty list.
     */
    @Override
    public List<TeamInfo> search(String value, int page, int size) throws ImResponseException {
        SearchTeamsReq req = new SearchTeamsReq();
        req.app_key = MIMClient.getAppKey();
        req.name = value;
        req.pageno = page;
        req.pagesize = size;
        req.type = "group";

        BaseInfo<SearchTeamsReq> imRequest = new BaseInfo<>();
        imRequest.setData(req);
        imRequest.setCid("search_teams");
        imRequest.setSid("team");
        ImResponse imResponse = new RequestWrapper(imRequest).request();
        return new Gson().fromJson(GsonHelper.getString(imResponse.getData(), "teamlist"), new TypeToken<List<TeamInfo>>() {
        }.getType());
    }

    @Override
    public Observable<String> uploadHead(String teamId, String path) {
        return ImRestHelper.getInstance().uploadGroupHead(teamId, path);
    }

    @Override
    public Observable<TeamInfo> createByDepart(String group_name, String intro, Integer drawType, String... id) {
        return ImRestHelper.getInstance().createByDepart(group_name, intro, drawType, id);
    }

    /**
     * Fetches the full member list for the current user. It stores the members and then stamps the
     * team's member query time, which getMembers compares for freshness. It returns an empty list
     * when the response is null or unsuccessful, while a database failure is only logged and the
     * fetched members are still returned.
     */
    private List<Member> getRemoteMembers(String teamId) throws ImResponseException {
        String token = MIMClient.getUsername();
        RequestWrapper request = ImRequest.prepareGetTeamMembers(teamId, token, "");
        ImResponse res = request.request();
        if (res != null && res.isSuccess()) {
            JsonObject resp = res.getData();
            // With setVersion(1.0), Gson skips fields marked @Since with a higher version. The
            // date format and lenient mode decide how member dates and loose JSON are parsed.
            List<Member> members = new GsonBuilder()
                    .setVersion(1.0)
                    .setDateFormat("yyyy-MM-dd HH:mm:ss")
                    .setLenient()
                    .create()
                    .fromJson(resp.get("memberlist"), new TypeToken<List<Member>>() {
                    }.getType());
            try {
                IUserHelper.get().getGroupMemberDao().createOrUpdate(teamId, members);
                // This must follow the member save, so the LOCAL_REMOTE check only treats the
                // cached members as fresh once they are really stored.
                IUserHelper.get().getTeamInfoDao().updateQueryMemberTimestamp(teamId);
            } catch (SQLException e) {
                LogManager.get().e(e);
            }
            return members;
        }
        return Collections.emptyList();
    }

    /**
     * REMOTE always goes to the network. LOCAL_REMOTE uses the database only when the team's
     * member_updated_at equals its stored member query timestamp, and otherwise refetches.
     * Example: updated 500 and queried 400 means a remote fetch. Every other type reads the
     * database only and returns an empty list on a SQL error.
     */
    @Override
    public List<Member> getMembers(String teamId, DataFetchType fetchType) throws ImResponseException {
        switch (fetchType) {
            case REMOTE:
                return getRemoteMembers(teamId);
            case LOCAL_REMOTE:
                try {
                    // getTeam(teamId) is itself LOCAL_REMOTE, so a team not yet stored is fetched
                    // from the network and saved before the check.
                    TeamInfo info = getTeam(teamId);
                    if (info != null && info.getMember_updated_at() == info.getQueryMembersTimestamp()) {
                        return IUserHelper.get().getGroupMemberDao().query(teamId);
                    }
                } catch (SQLException e) {
                    LogManager.get().e(e);
                }
                return getRemoteMembers(teamId);
            default:
                try {
                    return IUserHelper.get().getGroupMemberDao().query(teamId);
                } catch (SQLException e) {
                    LogManager.get().e(e);
                }
        }
        return Collections.emptyList();
    }

    /**
     * Listeners are told only on success, and they get the team row reread from the database.
     * Member rows are not changed locally here.
     */
    @Override
    public boolean removeMembers(final String teamId, String username, String[] users, String[] appKeys, String extra) throws
            ImResponseException {
        RequestWrapper request = ImRequest.prepareRemoveTeamMember(teamId, username, users, appKeys, extra);
        ImResponse res = request.request();
        if (res.isSuccess()) {
            ImListeners.builder().flowable(TeamListener.class).ui().subscribe(new Consumer<TeamListener>() {
                @Override
                public void accept(TeamListener teamListener) throws Exception {
                    teamListener.infoChange(IUserHelper.get().getTeamInfoDao().queryForTeamId(teamId));
                }
            });
        }
        return res.isSuccess();
    }

    /**
     * Finds stored messages with fId equal to ftid, subType 2 and type 2, and parses each body as
     * JSON. Every message whose team_id equals group_id is marked as passed, saved, and announced
     * with onResult(true). Unlike the reject path it does not stop at the first match, so several
     * matches fire several notifications. Unparsable bodies are logged and skipped.
     */
    public static void passApply4UpdateMessage(String ftid, String group_id, String fromAccount) {
        try {
            QueryBuilder<IMMessage, Integer> queryBuilder = IUserHelper.get().getMessageDao().queryBuilder();
            queryBuilder.where().eq("fId", ftid).and().eq("subType", 2).and().eq("type", 2);
            List<IMMessage> messages = queryBuilder.query();
            if (messages != null) {
                for (IMMessage message : messages) {
                    try {
                        JsonElement jsonElement = new JsonParser().parse(message.getBody());
                        if (jsonElement == null || !jsonElement.isJsonObject()) {
                            continue;
                        }
                        JsonObject jsonObject = jsonElement.getAsJsonObject();
                        if (ImTextUtils.equals(GsonHelper.getString(jsonObject, "team_id"), group_id)) {
                            applyUpdateMessage(message, fromAccount, true);
                            MessageManager.get().createOrUpdate(message);

                            ImListeners.builder().flowable(TeamInviteListener.class).ui().subscribe(new Consumer<TeamInviteListener>() {
                                @Override
                                public void accept(TeamInviteListener teamInviteListener) {
                                    teamInviteListener.onResult(true);
                                }
                            });

                        }
                    } catch (Exception e) {
                        LogManager.get().e(e);
                    }
                }
            }
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    /**
     * fromaccount is matched against both the qualified and the bare form of the current user.
     * Example: with user u1 and app key k1, "u1@k1" or "u1" gives "1" when passed and "3" when
     * rejected, while any other account gives "2" or "4".
     */
    public static void applyUpdateMessage(IMMessage updateMsg, String fromaccount, boolean pass) {
        // "1"/"3": handled by the current user, "2"/"4": handled by someone else
        if (ImTextUtils.equals(fromaccount, MIMClient.getUsername() + "@" + MIMClient.getAppKey()) ||
                ImTextUtils.equals(fromaccount, MIMClient.getUsername())) {
            updateMsg.setLocalExtValue("applyTeamResult", pass ? "1" : "3");
        } else {
            updateMsg.setLocalExtValue("applyTeamResult", pass ? "2" : "4");
        }
    }

    /**
     * Same message query as the pass path, but empty bodies are skipped and the loop stops after
     * the first message whose team_id matches, so at most one message is updated and one
     * onResult(false) is fired.
     */
    public static void rejectApply4UpdateMessage(String ftid, String groupId, String account) {
        try {
            QueryBuilder<IMMessage, Integer> queryBuilder = IUserHelper.get().getMessageDao().queryBuilder();
            queryBuilder.where().eq("fId", ftid).and().eq("subType", 2).and().eq("type", 2);
            List<IMMessage> messages = queryBuilder.query();
            if (messages == null)
                return;
            for (IMMessage message : messages) {
                String body = message.getBody();
                if (ImTextUtils.isEmpty(body)) {
                    continue;
                }
                try {
                    JsonElement jsonElement = new JsonParser().parse(body);
                    if (jsonElement == null || !jsonElement.isJsonObject()) {
                        continue;
                    }
                    JsonObject jsonObject = jsonElement.getAsJsonObject();
                    String team_id = GsonHelper.getString(jsonObject, "team_id");
                    if (TextUtils.equals(team_id, groupId)) {
                        applyUpdateMessage(message, account, false);
                        MessageManager.get().createOrUpdate(message);
                        ImListeners.builder().flowable(TeamInviteListener.class).ui().subscribe(new Consumer<TeamInviteListener>() {
                            @Override
                            public void accept(TeamInviteListener teamInviteListener) {
                                teamInviteListener.onResult(false);
                            }
                        });
                        break;
                    }
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            }
        } catch (SQLException e) {
            LogManager.get().e(e);
        }
    }

    /**
     * REMOTE always fetches, and stores the result only when saveWhenNeeded is set and the result
     * is non-null. LOCAL_REMOTE returns the stored row and falls back to the network only when
     * that row is missing. MEMORY reads the DAO's cache. Any other type reads the database without
     * a network call.
     */
    @Override
    public TeamInfo getTeam(String teamId, DataFetchType fetchType, boolean saveWhenNeeded) throws SQLException, ImResponseException {
        TeamInfo teamInfo;
        switch (fetchType) {
            case REMOTE:
                teamInfo = ImRequest.prepareGetTeamInfo(teamId, MIMClient.getUsername()).request().getTypeData(TeamInfo.class);
                if (saveWhenNeeded && teamInfo != null) {
                    IUserHelper.get().getTeamInfoDao().createOrUpdate(teamInfo);
                }
                return teamInfo;
            case LOCAL_REMOTE:
                teamInfo = IUserHelper.get().getTeamInfoDao().queryForTeamId(teamId);
                if (teamInfo != null) {
                    return teamInfo;
                }
                teamInfo = ImRequest.prepareGetTeamInfo(teamId, MIMClient.getUsername()).request().getTypeData(TeamInfo.class);
                if (saveWhenNeeded) {
                    IUserHelper.get().getTeamInfoDao().createOrUpdate(teamInfo);
                }
                return teamInfo;
            case MEMORY:
                return IUserHelper.get().getTeamInfoDao().queryForTeamIdFromCache(teamId);
            default:
                return IUserHelper.get().getTeamInfoDao().queryForTeamId(teamId);
        }
    }

    /**
     * The request is built only from the logged-in username and the team id. fetchType and
     * saveWhenNeeded do not change it, and nothing is stored.
     */
    @Override
    public ImResponse getMemberResponse(String teamId, DataFetchType fetchType, boolean saveWhenNeeded) throws ImResponseException {
        RequestWrapper request = ImRequest.prepareGetTeamMemberInfo(MIMClient.getUsername(), teamId, "");
        ImResponse ret = request.request();
        return ret;
    }

    @Override
    public TeamInfo getTeam(final String teamId, DataFetchType fetchType) throws SQLException, ImResponseException {
        // Defaults saveWhenNeeded to true, so remote results are written to the database.
        return getTeam(teamId, fetchType, true);
    }

    @Override
    public TeamInfo getTeam(String teamId) throws SQLException, ImResponseException {
        // Defaults to LOCAL_REMOTE, preferring the stored row.
        return getTeam(teamId, DataFetchType.LOCAL_REMOTE);
    }

    /**
     * Fetches the user's full group list and replaces every local team row with it, then notifies
     * TeamLoadedListener.success. On a network or database exception it notifies failed and
     * returns an empty list, and a database failure after a good fetch also counts as failed. A
     * null response returns an empty list without any listener call. The finally block notifies
     * SessionManager on every path, the early return included.
     */
    @Override
    public List<TeamInfo> getTeams() {
        List<TeamInfo> groups;
        try {
            RequestWrapper groupRequest = ImRequest.prepareGetGroup(MIMClient.getUsername(), "");
            ImResponse imResponse = groupRequest.request();
            TeamResp resp = imResponse.getTypeData(TeamResp.class);
            if (resp == null)
                return Collections.emptyList();
            groups = resp.getTeamlist();
            IUserHelper.get().getTeamInfoDao().replaceAll(groups);

            ImListeners.builder().flowable(TeamLoadedListener.class).ui().subscribe(new Consumer<TeamLoadedListener>() {
                @Override
                public void accept(TeamLoadedListener listener) {
                    listener.success(groups);
                }
            });

        } catch (ImResponseException | SQLException e) {
            LogManager.get().e("getTeams error:" + e.getMessage());
            ImListeners.builder().flowable(TeamLoadedListener.class).ui().subscribe(new Consumer<TeamLoadedListener>() {
                @Override
                public void accept(TeamLoadedListener teamLoadedListener) {
                    teamLoadedListener.failed();
                }
            });
            return Collections.emptyList();
        } finally {
            SessionManager.get().notifyChanged();
        }
        return groups;
    }

    /**
     * REMOTE uses the network list and reads the database only if that list is null. LOCAL_REMOTE
     * returns any non-null database list, even an empty one, and goes to the network only when the
     * query failed. LOCAL reads the database, and a SQL error there falls through to the empty
     * default.
     */
    @Override
    public List<TeamInfo> getTeams(DataFetchType fetchType) {
        switch (fetchType) {
            case REMOTE:
                List<TeamInfo> teamInfos = getTeams();
                if (teamInfos != null)
                    return teamInfos;
                try {
                    return IUserHelper.get().getTeamInfoDao().queryList();
                } catch (SQLException e) {
                    LogManager.get().e(e);
                }
                return Collections.emptyList();
            case LOCAL_REMOTE:
                List<TeamInfo> infos = null;
                try {
                    infos = IUserHelper.get().getTeamInfoDao().queryList();
                } catch (SQLException e) {
                    LogManager.get().e(e);
                }
                if (infos != null) {
                    return infos;
                }
                return getTeams();
            case LOCAL:
                try {
                    return IUserHelper.get().getTeamInfoDao().queryList();
                } catch (SQLException e) {
                    LogManager.get().e(e);
                }
            default:
                return Collections.emptyList();
        }
    }

    /**
     * LOCAL reads the stored member. REMOTE and the default fallback send a request built from the
     * logged-in username and the team id. The default path uses the network only when no local row
     * exists, and remote results are not stored.
     */
    @Override
    public Member getMember(String teamId, String username, String appKey, DataFetchType fetchType) throws SQLException, ImResponseException {
        Member member;
        switch (fetchType) {
            case REMOTE:
                member = ImRequest.prepareGetTeamMemberInfo(MIMClient.getUsername(), teamId, "").request().getTypeData(Member.class);
                return member;
            case LOCAL:
                member = IUserHelper.get().getGroupMemberDao().query(teamId, username, appKey);
                return member;
            default:
                member = IUserHelper.get().getGroupMemberDao().query(teamId, username, appKey);
                if (member == null) {
                    member = ImRequest.prepareGetTeamMemberInfo(MIMClient.getUsername(), teamId, "").request().getTypeData(Member.class);
                }
                return member;
        }
    }

    /**
     * Builds a "create_private_group" request under the "team" service and maps the response to
     * PrivateCreateResult. Nothing is saved locally and no listener is notified.
     */
    @Override
    public PrivateCreateResult createPrivate(String id, String app_key, String loginUserId, String appKey, float longitude, float latitude) throws ImResponseException {
        BaseInfo<CreatePrivateGroupReq> req = new BaseInfo<>();
        req.setCid("create_private_group");
        req.setSid("team");
        CreatePrivateGroupReq createPrivateGroupReq = new CreatePrivateGroupReq();
        createPrivateGroupReq.setId(id);
        createPrivateGroupReq.setApp_key(app_key);
        createPrivateGroupReq.setFrom(loginUserId);
        createPrivateGroupReq.setUsername(appKey);
        createPrivateGroupReq.setLongitude(longitude);
        createPrivateGroupReq.setLatitude(latitude);
        req.setData(createPrivateGroupReq);
        ImResponse imResponse = new RequestWrapper(req).request();
        PrivateCreateResult result = imResponse.getTypeData(PrivateCreateResult.class);
        return result;
    }

    /**
     * Sends an "apply_private_group" request with the fixed way value 105. The returned team is
     * saved locally. Null is returned when the response or its team is missing, and a database
     * failure is printed while the team is still returned.
     */
    @Override
    public TeamInfo applyPrivate(String id, String ftoId, String appKey, String loginUserId, String nickName, int businessType) throws ImResponseException {
        ApplyPrivateGroupReq privateGroupReq = new ApplyPrivateGroupReq();
        privateGroupReq.setId(id);
        privateGroupReq.setGroup_id(ftoId);
        privateGroupReq.setApp_key(appKey);
        privateGroupReq.setFrom(loginUserId);
        privateGroupReq.setNickName(nickName);
        privateGroupReq.setWay(105);
        privateGroupReq.setBusinessType(businessType);
        BaseInfo<ApplyPrivateGroupReq> req = new BaseInfo<>();
        req.setCid("apply_private_group");
        req.setSid("team");
        req.setData(privateGroupReq);
        RequestWrapper requestWrap = new RequestWrapper(req);
        ImResponse imResponse = requestWrap.request();
        ApplyPrivateGroupResp resp = imResponse.getTypeData(ApplyPrivateGroupResp.class);
        if (resp == null || resp.getTeam() == null) {
            return null;
        }
        try {
            IUserHelper.get().getTeamInfoDao().createOrUpdate(resp.getTeam());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return resp.getTeam();
    }

    /**
     * Creates a group whose join mode is always NO_VERIFY. On success it parses the "team" string,
     * saves it, normalizes created_at, notifies created and returns the team; on a null or failed
     * response it returns null. A failed save is only logged.
     */
    @Override
    public TeamInfo create(String[] usernames, String[] appKeys, String[] includingAppKeys, String name, String intro, String headInfo,
                           int inviteRule, String custom, int businessType) throws ImResponseException {
        ImResponse imResponse = ImRequest.prepareCreateGroup(usernames, appKeys, includingAppKeys, name, intro, headInfo, TeamInfo.JoinMode.NO_VERIFY,
                inviteRule, custom, businessType).request();
        if (imResponse != null && imResponse.isSuccess()) {
            JsonObject data = imResponse.getData();
            String teamInfoStr = GsonHelper.getString(data, "team");
            Gson gson = new Gson();
            final TeamInfo info = gson.fromJson(teamInfoStr, TeamInfo.class);
            try {
                IUserHelper.get().getTeamInfoDao().createOrUpdate(info);
            } catch (Exception e) {
                LogManager.get().e(e);
            }
            // a creation time in seconds is converted to milliseconds
            if (info.getCreated_at() < 1000000000000L) {
                // Example: 1600000000 is below the threshold and becomes 1600000000000. The
                // conversion runs after the save, so only the returned object and the listeners
                // see the millisecond value.
                info.setCreated_at(info.getCreated_at() * 1000);
            }

            ImListeners.builder().flowable(TeamListener.class).ui().subscribe(new Consumer<TeamListener>() {
                @Override
                public void accept(TeamListener teamListener) {
                    teamListener.created(info);
                }
            });
            return info;
        }
        return null;
    }

    @Override
    public ImResponse addMembers(String group, String operator, String[] usernames, String[] appKeys, String[] notifyTypes, String attachment,
                                 String custom) throws ImResponseException {
        // Returns the raw response, with no local update and no listener call.
        RequestWrapper request = ImRequest.prepareAddTeamMembers(group, operator, usernames, appKeys, notifyTypes, attachment, custom);
        return request.request();
    }

    /**
     * Same flow as dismiss. The operator's membership row is deleted by the echoed team id, the
     * quit listener always fires with empty trailing arguments, and the result is true only when
     * the echoed id matches teamId.
     */
    @Override
    public boolean leave(String teamId, final String operator) throws ImResponseException {


        LeaveTeamReq.LeaveTeam leaveTeam = new LeaveTeamReq.LeaveTeam();
        leaveTeam.setId(teamId);
        leaveTeam.setFrom(operator);
        leaveTeam.setfApp(MIMClient.getAppKey());
        LeaveTeamReq req = LeaveTeamReq.build(leaveTeam);
        ImResponse res = new RequestWrapper(req).request();
        JsonObject data = res.getData();
        try {
            IUserHelper.get().getGroupMemberDao().delete(GsonHelper.getString(data, "team_id"), operator, null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        ImListeners.builder().flowable(TeamListener.class).ui().subscribe(new Consumer<TeamListener>() {
            @Override
            public void accept(TeamListener teamListener) {
                teamListener.quit(teamId, operator, "", "");
            }
        });
        return ImTextUtils.equals(GsonHelper.getString(data, "team_id"), teamId);
    }

    @Override
    public boolean addManager(String teamId, String operator, String[] usernames, String[] appKeys) throws ImResponseException {
        RequestWrapper request = ImRequest.prepareAddTeamManager(teamId, operator, usernames, appKeys);
        ImResponse res = request.request();
        // Returns true whenever the request comes back without throwing, because the response is
        // not inspected.
        return true;
    }

    @Override
    public boolean removeManager(String teamId, String operator, String[] usernames, String[] appKeys) throws ImResponseException {
        RequestWrapper request = ImRequest.prepareRemoveTeamManager(teamId, operator, usernames, appKeys);
        ImResponse res = request.request();
        // Like addManager, returns true for any response that does not throw.
        return true;
    }

    @Override
    public TeamShareFile[] getTeamShareFileList(String teamId, int pageno, int pagesize, String[] categories, String[] types, String name,
                                                String token) throws ImResponseException {
        RequestWrapper request = ImRequest.prepareGetTeamShareFileList(teamId, pageno, pagesize, categories, types, name, token);
        ImResponse res = request.request();
        // Parses "sharefilelist" as a string. A failed or null response gives an empty array, but
        // when the field is missing Gson can return null.
        if (res != null && res.isSuccess()) {
            return new Gson().fromJson(GsonHelper.getString(res.getData(), "sharefilelist"), new TypeToken<TeamShareFile[]>() {
            }.getType());
        }
        return new TeamShareFile[0];

    }

    @Override
    public TeamShareFile[] getTeamShareFileList(String teamId, int pageNo, int pageSize, String fName) throws Exception {
        TeamShareFile[] shareFiles = ImRestHelper.getInstance().getGroupShareFile(teamId, fName, pageNo, pageSize);
        // A null or empty result from the REST helper is normalized to a new empty array, so
        // callers never receive null.
        if (shareFiles != null && shareFiles.length > 0) {
            return shareFiles;
        } else {
            return new TeamShareFile[0];
        }
    }

    @Override
    public boolean removeTeamShareFile(String teamId, List<Long> fileIds, String fName) throws Exception {
        // The removal is sent as the logged-in user and app key. The boolean comes straight from
        // the REST helper.
        RemoveTeamShareFileReq req = new RemoveTeamShareFileReq();
        req.setId(teamId);
        req.setfApp(MIMClient.getAppKey());
        req.setFrom(MIMClient.getUsername());
        req.setfName(fName);
        req.setShareFiles(fileIds);
        boolean result = ImRestHelper.getInstance().deleteGroupShareFile(req);
        return result;
    }

    @Override
    public TeamShareFile addTeamShareFile(String teamId, String fName, String taskId, String fileName, long fileSize) throws Exception {
        // Builds the share-file record with the logged-in user as owner. fName is used both as the
        // request's fName and as the file's accountName, and the REST helper returns the saved
        // file.
        AddTeamShareFileReq req = new AddTeamShareFileReq();
        req.setId(teamId);
        req.setfApp(MIMClient.getAppKey());
        req.setFrom(MIMClient.getUsername());
        req.setfName(fName);
        TeamShareFile file = new TeamShareFile();
        file.setTask_id(taskId);
        file.setFile_name(fileName);
        file.setFile_size(fileSize);
        file.setAccount(MIMClient.getUsername());
        file.setAccountApp(MIMClient.getAppKey());
        file.setAccountName(fName);
        file.setTeam_id(teamId);
        req.setTeamShareFile(file);
        TeamShareFile result = ImRestHelper.getInstance().saveGroupShareFile(req);
        return result;
    }

}
