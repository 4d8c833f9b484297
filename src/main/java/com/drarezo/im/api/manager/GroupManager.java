package com.drarezo.im.api.manager;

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
import com.drarezo.im.api.MIMClient;

public interface GroupManager {

    static GroupManager get() {
        return MIMClient.getManager(GroupManager.class);
    }

    void updateTeamInfo(TeamInfo teamInfo, String from) throws ImResponseException;

    void updateTeamHead(String teamId, String headInfo, String from) throws ImResponseException;

    List<IMRawColumn> query(String sql, String... args);

    TeamInfo parse(IMRawColumn column, TeamInfo info);

    Object addMembersSync(String teamId, String account, String[] usernames, String[] appKeys, String[] notifyTypes, String attachment) throws ImResponseException;

    Observable<List<DepartmentGroup>> getDeptGroupList();

    Observable<TeamInfo> createDeptGroup(String name);

    Observable<ImResult> addCategory(TeamInfo teamInfo);

    Observable<ImResult> removeCategory(TeamInfo group);

    void addLocalCategory(TeamInfo group);

    TeamInfo removeLocalCategory(String teamId);

    void updateLocalCategory(TeamInfo group);

    Observable<List<TeamInfo>> getRemoteCategoryGroupList();

    Collection<TeamInfo> getLocalCategoryGroupList();

    TeamInfo[][] searchOwnTeams(String account, String appKey, String value) throws ImResponseException;

    ImResponse transferManager(String teamId, String from, String username, String appKey, String attachment, boolean neeSysMsg) throws ImResponseException;

    boolean dismiss(String teamId, String username) throws ImResponseException;

    String apply(String teamId, String fromAccount, String fromAppKey, String attachment) throws ImResponseException;

    ImResponse passApply(String teamId, String fromAccount, String fromAppKey, String username, String appKey, String role, String remarkName) throws ImResponseException;

    ImResponse rejectApply(String teamId, String fromAccount, String fromAppKey, String username, String appKey, String reason) throws ImResponseException;

    BulletinInfo getBulletin(String teamId, String username, int order, int pageNo) throws ImResponseException;

    BulletinInfo addBulletin(String teamId, String username, BulletinInfo info) throws ImResponseException;

    boolean checkFileExist(String teamId, String fName) throws ImResponseException;

    int removeLocal(String id) throws SQLException;

    List<TeamInfo> search(String value, int page, int size) throws ImResponseException;

    Observable<String> uploadHead(String teamId, String path);

    Observable<TeamInfo> createByDepart(String group_name, String intro, Integer drawType, String... id);

    List<Member> getMembers(String teamId, DataFetchType fetchType) throws ImResponseException;

    boolean removeMembers(String teamId, String username, String[] users, String[] appKeys, String extra) throws ImResponseException;

    TeamInfo getTeam(String teamId, DataFetchType fetchType, boolean saveWhenNeeded) throws SQLException, ImResponseException;

    ImResponse getMemberResponse(String teamId, DataFetchType fetchType, boolean saveWhenNeeded) throws ImResponseException;

    TeamInfo getTeam(String teamId, DataFetchType fetchType) throws SQLException, ImResponseException;

    TeamInfo getTeam(String teamId) throws SQLException, ImResponseException;

    List<TeamInfo> getTeams();

    List<TeamInfo> getTeams(DataFetchType fetchType);

    Member getMember(String teamId, String username, String appKey, DataFetchType fetchType) throws SQLException, ImResponseException;

    PrivateCreateResult createPrivate(String id, String app_key, String loginUserId, String appKey, float longitude, float latitude) throws ImResponseException;

    TeamInfo applyPrivate(String id, String ftoId, String appKey, String loginUserId, String nickName, int businessType) throws ImResponseException;

    TeamInfo create(String[] usernames, String[] appKeys, String[] includingAppKeys, String name, String intro, String headInfo, int inviteRule, String custom, int businessType) throws ImResponseException;

    ImResponse addMembers(String group, String operator, String[] usernames, String[] appKeys, String[] notifyTypes, String attachment, String custom) throws ImResponseException;

    boolean leave(String teamId, String operator) throws ImResponseException;

    boolean addManager(String teamId, String operator, String[] usernames, String[] appKeys) throws ImResponseException;

    boolean removeManager(String teamId, String operator, String[] usernames, String[] appKeys) throws ImResponseException;

    TeamShareFile[] getTeamShareFileList(String teamId, int pageno, int pagesize, String[] categories, String[] types, String name, String token) throws ImResponseException;

    TeamShareFile[] getTeamShareFileList(String teamId, int pageNo, int pageSize, String fName) throws Exception;

    boolean removeTeamShareFile(String teamId, List<Long> fileIds, String fName) throws Exception;

    TeamShareFile addTeamShareFile(String teamId, String fName, String taskId, String fileName, long fileSize) throws Exception;
}
