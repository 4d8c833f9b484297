/*
 * Turns IM operations (login, sync, messaging, team and member management, team bulletins, shared
 * files, session deletion) into RequestWrapper objects ready to send, with one static factory
 * method per operation. Requests are built in two ways: typed request classes with their own Build
 * or build factories, and generic BaseInfo envelopes whose sid and cid strings are set by hand to
 * pick the server service and command. Most team requests stamp the sender's app key from
 * MIMClient.getAppKey(), and several also read the current username from MIMClient, so the client
 * must be set up before these methods are called. Each call builds fresh objects; the only shared
 * state is what MIMClient, SettingManager and AndroidManager return.
 */
package com.drarezo.im.network;

import android.text.TextUtils;

import com.drarezo.im.Request;
import com.drarezo.im.api.MIMClient;
import com.drarezo.im.api.MIMSdkOption;
import com.drarezo.im.api.manager.AndroidManager;
import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.SettingManager;
import com.drarezo.im.api.model.BaseInfo;
import com.drarezo.im.api.model.BulletinInfo;
import com.drarezo.im.api.model.CacheInfo;
import com.drarezo.im.api.model.IMMessage;
import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.model.TeamShareFile;
import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.core.RequestBytesWrapper;
import com.drarezo.im.core.RequestWrapper;
import com.drarezo.im.core.request.AddTeamBulletinReq;
import com.drarezo.im.core.request.AddTeamManagerReq;
import com.drarezo.im.core.request.AddTeamMembersReq;
import com.drarezo.im.core.request.AddTeamShareFileReq;
import com.drarezo.im.core.request.ApplyTeamReq;
import com.drarezo.im.core.request.CheckFileExistReq;
import com.drarezo.im.core.request.CreateTeamReq;
import com.drarezo.im.core.request.DelSessionReq;
import com.drarezo.im.core.request.DismissTeamReq;
import com.drarezo.im.core.request.GetGroupListReq;
import com.drarezo.im.core.request.GetTeamBulletinReq;
import com.drarezo.im.core.request.GetTeamInfoReq;
import com.drarezo.im.core.request.GetTeamMemberInfoReq;
import com.drarezo.im.core.request.GetTeamMembersReq;
import com.drarezo.im.core.request.GetTeamShareFileListReq;
import com.drarezo.im.core.request.LeaveTeamReq;
import com.drarezo.im.core.request.PassTeamApplyReq;
import com.drarezo.im.core.request.RefreshOnlineStatusReq;
import com.drarezo.im.core.request.RejectTeamApplyReq;
import com.drarezo.im.core.request.RemoveTeamManagerReq;
import com.drarezo.im.core.request.RemoveTeamMemberReq;
import com.drarezo.im.core.request.RemoveTeamShareFileReq;
import com.drarezo.im.core.request.SendMsgReq;
import com.drarezo.im.core.request.SyncDoneReq;
import com.drarezo.im.core.request.SyncSessionReq;
import com.drarezo.im.core.request.SyncWithdrawReq;
import com.drarezo.im.core.request.TransferManagerReq;
import com.drarezo.im.core.request.UpdateTeamHeadReq;
import com.drarezo.im.core.request.UpdateTeamMemberInfoReq;
import com.drarezo.im.core.request.UpdateTeamReq;
import com.drarezo.im.core.request.UpdateTeamTaskmngReq;
import com.drarezo.im.model.AuthInfo;
import com.drarezo.im.model.TidInfo;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stateless holder of static factories; nothing here sends a request, it only assembles payloads
 * and wraps them, so callers decide when and on which connection to send.
 */
public class ImRequest {
  /**
   * Builds the login envelope (sid "auth", cid "login"), mixing caller credentials from option
   * with device and app facts read from AndroidManager at call time. The version, protocol and
   * empty session and browser values are fixed literals sent as they are. option must be non-null
   * because its username and accessToken are read directly.
   */
  protected static RequestWrapper prepareAuthInfo(MIMSdkOption option) {
    BaseInfo<AuthInfo> request = new BaseInfo<>();
    request.setSid("auth");
    request.setCid("login");
    LogManager.get().i("prepare login");
    AuthInfo authInfo = new AuthInfo();
    AuthInfo.LoginEntity loginEntity = new AuthInfo.LoginEntity();
    loginEntity.setOs("Android");
    loginEntity.setOsVersion(AndroidManager.get().buildVersionRelease());
    loginEntity.setSdk_version(21);
    loginEntity.setProtocol_version(1);
    loginEntity.setSession("");
    loginEntity.setAppKey(MIMClient.getAppKey());
    loginEntity.setAccount(option.username);
    loginEntity.setAccessToken(option.accessToken);
    loginEntity.setDeviceId(AndroidManager.get().androidId());
    loginEntity.setBrowser("");
    loginEntity.setAppVersion(AndroidManager.get().versionName());
    loginEntity.setDeviceName(AndroidManager.get().roProductModel());
    loginEntity.setProtocolVersion(10000);
    loginEntity.setAppId(AndroidManager.get().packageName());
    authInfo.setLogin(loginEntity);
    request.setData(authInfo);
    return new RequestWrapper(request);
  }

  /**
   * Signals the end of a sync pass. When SettingManager holds cached info, its timestamp is
   * converted to long and sent; when it returns null, the timestamp setter is skipped and the Data
   * object keeps whatever default it has. Unlike most requests here, this one goes through the
   * Request builder so it can carry its own call timeout.
   */
  public static RequestWrapper prepareSyncDone() {
    SyncDoneReq syncDoneReq = new SyncDoneReq();

    SyncDoneReq.Data data = new SyncDoneReq.Data();
    CacheInfo cacheInfo = SettingManager.get().getCacheInfo();
    if (cacheInfo != null) {
      data.setSetCacheTimestamp((long) cacheInfo.getTimestamp());
    }
    syncDoneReq.setData(data);

    // 15 * 1000L gives 15000 milliseconds, a 15-second limit for this call only.
    Request request = syncDoneReq.create().callTimeout(15 * 1000L, TimeUnit.MILLISECONDS).build();
    return new RequestWrapper(request);
  }

  /**
   * Builds a create-group request. When headInfo is empty it is derived from the member list so
   * the new group has avatar members at once. accounts must be non-null in that case because its
   * length is read. account_appkeys and account_nicknames are passed through unchanged next to
   * accounts.
   */
  public static RequestWrapper prepareCreateGroup(String[] accounts, String[] account_appkeys, String[] account_nicknames, String headInfo, String owner, String groupName, TeamInfo.JoinMode joinMode, int business_type, String groupTypeId, int onlineCounts) {
    if (ImTextUtils.isEmpty(headInfo)) {
      // Example: accounts {"a","b"} gives min 2, so the loop writes "a,b"; if the current user
      // "me" is not found in that string the next step appends it, giving "a,b,me". With six
      // accounts only the first four are kept, "a,b,c,d", and the current user is not appended.
      StringBuilder headInfoArr = new StringBuilder();
      //预先取四个人作为头像显示
      int min = Math.min(accounts.length, 4);
      for (int i = 0; i < min; i++) {
        headInfoArr.append(accounts[i]);
        // The comma goes only between entries, so the last kept account has no trailing separator.
        if(i != min-1){
          headInfoArr.append(",");
        }
      }
      // The check is a substring test on the joined string, and it applies only when fewer than
      // four accounts were given; with four or more the four slots are already full.
      if(accounts.length < 4 && !headInfoArr.toString().contains(MIMClient.getUsername())){ //保证自己一入群就能看到群头像里面有自己
        headInfoArr.append(",");
        headInfoArr.append(MIMClient.getUsername());
      }
      headInfo = headInfoArr.toString();
    }
    CreateTeamReq.CreateTeam createTeam = new CreateTeamReq.CreateTeam();
    TeamInfo teamInfo = new TeamInfo();
    teamInfo.setHeadinfo(headInfo);
    teamInfo.setJoin_mode(joinMode.getValue());
    teamInfo.setName(groupName);
    teamInfo.setOwner(owner);
    teamInfo.setType("group");
    teamInfo.setApp_key(MIMClient.getAppKey());
    teamInfo.setOwnerApp(MIMClient.getAppKey());
    teamInfo.setValid(true);
    teamInfo.setBusiness_type(business_type);
    // The onlineCounts argument is stored as the team level; no other field receives it.
    teamInfo.setLevel(onlineCounts);
    // groupTypeId is wrapped in a one-key JSON object and stored as the client custom string; when
    // it is empty, no client custom value is set at all. A JSONException is only printed, and the
    // team is still created without that field.
    if(!TextUtils.isEmpty(groupTypeId)) {
      try {
        JSONObject clientCustomJson = new JSONObject();
        clientCustomJson.put("groupTypeId", groupTypeId);
        teamInfo.setClientCustom(clientCustomJson.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    teamInfo.setBusiness_type(business_type);

    if(!TextUtils.isEmpty(groupTypeId)) {
      try {
        JSONObject clientCustomJson = new JSONObject();
        clientCustomJson.put("groupTypeId", groupTypeId);
        teamInfo.setClientCustom(clientCustomJson.toString());
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    teamInfo.setEnable_member_invite(true);

    // Sender arrays and the team record go into the CreateTeam payload; the postscript is always
    // sent as an empty string for group creation.
    createTeam.setAccounts(accounts);
    createTeam.setAccount_appkeys(account_appkeys);
    createTeam.setAccount_nicknames(account_nicknames);
    createTeam.setPs("");
    createTeam.setTeam(teamInfo);
    CreateTeamReq createTeamReq = CreateTeamReq.Build(createTeam);
    return new RequestWrapper(createTeamReq);
  }

  /**
   * Requests the caller's group list; timetag is passed through so the server can answer relative
   * to it, and the app key always comes from MIMClient.
   */
  public static RequestWrapper prepareGetGroup(String fromUsername, String timetag) {
    GetGroupListReq.GetTeam getGroup = new GetGroupListReq.GetTeam();
    getGroup.setFrom(fromUsername);
    getGroup.setTimetag(timetag);
    getGroup.setApp_key(MIMClient.getAppKey());
    GetGroupListReq getGroupListReq = GetGroupListReq.Build(getGroup);
    return new RequestWrapper(getGroupListReq);
  }

  /**
   * Wraps the message as it is; SendMsgReq does all the field mapping.
   */
  public static RequestWrapper prepareIMMessage(IMMessage message) {
    SendMsgReq sendMsgReq = new SendMsgReq(message);
    return new RequestWrapper(sendMsgReq);
  }

  /**
   * Requests the member list of team_id as seen by from, starting at start_timetag.
   */
  public static RequestWrapper prepareGetTeamMembers(String team_id, String from, String start_timetag) {
    GetTeamMembersReq.GetTeamMember getTeamMember = new GetTeamMembersReq.GetTeamMember();
    getTeamMember.setFrom(from);
    getTeamMember.setId(team_id);
    getTeamMember.setTimeTag(start_timetag);
    getTeamMember.setfApp(MIMClient.getAppKey());
    GetTeamMembersReq getTeamMembersReq = GetTeamMembersReq.Build(getTeamMember);
    return new RequestWrapper(getTeamMembersReq);
  }

  /**
   * Invites accounts into a team. accounts, account_appkeys and account_nicknames are set side by
   * side without any length check, and fNick carries the inviter's nickname.
   */
  public static RequestWrapper prepareAddTeamMembers(String team_id, String from, String[] accounts, String[] account_appkeys, String[] account_nicknames, String ps, String fNick) {
    AddTeamMembersReq.AddTeamMember addTeamMember = new AddTeamMembersReq.AddTeamMember();
    addTeamMember.setId(team_id);
    addTeamMember.setFrom(from);
    addTeamMember.setPs(ps);
    addTeamMember.setfApp(MIMClient.getAppKey());
    addTeamMember.setAccounts(accounts);
    addTeamMember.setAccount_appkeys(account_appkeys);
    addTeamMember.setAccount_nicknames(account_nicknames);
    addTeamMember.setfNick(fNick);
    AddTeamMembersReq addTeamMembersReq = AddTeamMembersReq.Build(addTeamMember);
    return new RequestWrapper(addTeamMembersReq);
  }

  /**
   * Builds a leave-team request for user from on team id; marked deprecated and left for existing
   * callers.
   */
  @Deprecated
  public static RequestWrapper prepareLeaveTeam(String id, String from) {
    LeaveTeamReq.LeaveTeam leaveTeam = new LeaveTeamReq.LeaveTeam();
    leaveTeam.setId(id);
    leaveTeam.setFrom(from);
    leaveTeam.setfApp(MIMClient.getAppKey());
    LeaveTeamReq leaveTeamReq = LeaveTeamReq.build(leaveTeam);
    return new RequestWrapper(leaveTeamReq);
  }

  /**
   * Requests one team's details on behalf of from, stamped with the current app key.
   */
  public static RequestWrapper prepareGetTeamInfo(String id, String from) {
    GetTeamInfoReq.GetTeamInfo getTeamInfo = new GetTeamInfoReq.GetTeamInfo();
    getTeamInfo.setId(id);
    getTeamInfo.setFrom(from);
    getTeamInfo.setfApp(MIMClient.getAppKey());
    GetTeamInfoReq getTeamInfoReq = GetTeamInfoReq.build(getTeamInfo);
    return new RequestWrapper(getTeamInfoReq);
  }

  /**
   * Sends a whole TeamInfo as the update; which fields the server applies is decided by
   * UpdateTeamReq and the server, not here. Marked deprecated.
   */
  @Deprecated
  public static RequestWrapper prepareUpdateTeamInfo(TeamInfo teamInfo, String from) {
    UpdateTeamReq.UpdateTeamInfo updateTeamInfo = new UpdateTeamReq.UpdateTeamInfo();
    updateTeamInfo.setFrom(from);
    updateTeamInfo.setfApp(MIMClient.getAppKey());
    updateTeamInfo.setTeamInfo(teamInfo);
    UpdateTeamReq updateTeamReq = UpdateTeamReq.build(updateTeamInfo);
    return new RequestWrapper(updateTeamReq);
  }

  /**
   * Promotes accounts to managers of team_id; account_appkeys is set next to accounts as given,
   * with no length check.
   */
  public static RequestWrapper prepareAddTeamManager(String team_id, String from, String[] accounts, String[] account_appkeys) {
    AddTeamManagerReq.AddTeamManager addTeamManager = new AddTeamManagerReq.AddTeamManager();
    addTeamManager.setId(team_id);
    addTeamManager.setFrom(from);
    addTeamManager.setAccounts(accounts);
    addTeamManager.setAccount_appkeys(account_appkeys);
    addTeamManager.setfApp(MIMClient.getAppKey());
    AddTeamManagerReq addTeamManagerReq = AddTeamManagerReq.Build(addTeamManager);
    return new RequestWrapper(addTeamManagerReq);
  }

  /**
   * Mirror of prepareAddTeamManager with the same fields, removing the manager role instead.
   */
  public static RequestWrapper prepareRemoveTeamManager(String team_id, String from, String[] accounts, String[] account_appkeys) {
    RemoveTeamManagerReq.RemoveTeamManager removeTeamManager = new RemoveTeamManagerReq.RemoveTeamManager();
    removeTeamManager.setId(team_id);
    removeTeamManager.setFrom(from);
    removeTeamManager.setAccounts(accounts);
    removeTeamManager.setAccount_appkeys(account_appkeys);
    removeTeamManager.setfApp(MIMClient.getAppKey());
    RemoveTeamManagerReq removeTeamManagerReq = RemoveTeamManagerReq.Build(removeTeamManager);
    return new RequestWrapper(removeTeamManagerReq);
  }

  /**
   * Removes accounts from team_id; fNick carries the remover's nickname, as in
   * prepareAddTeamMembers.
   */
  public static RequestWrapper prepareRemoveTeamMember(String team_id, String from, String[] accounts, String[] account_appkeys, String fNick) {
    RemoveTeamMemberReq.RemoveTeamMember removeTeamMember = new RemoveTeamMemberReq.RemoveTeamMember();
    removeTeamMember.setId(team_id);
    removeTeamMember.setFrom(from);
    removeTeamMember.setfApp(MIMClient.getAppKey());
    removeTeamMember.setAccounts(accounts);
    removeTeamMember.setAccount_appkeys(account_appkeys);
    removeTeamMember.setfNick(fNick);
    RemoveTeamMemberReq removeTeamMemberReq = RemoveTeamMemberReq.Build(removeTeamMember);
    return new RequestWrapper(removeTeamMemberReq);
  }

  /**
   * Hands team ownership from from to to; leave tells the server whether the old owner also quits
   * the team.
   */
  public static RequestWrapper prepareTransferManager(String id, String from, String from_appkey, String to, String to_appkey, boolean leave) {
    TransferManagerReq.TransferManager transferManager = new TransferManagerReq.TransferManager();
    transferManager.setId(id);
    transferManager.setFrom(from);
    transferManager.setfApp(from_appkey);
    transferManager.setTo(to);
    transferManager.setToApp(to_appkey);
    transferManager.setLeave(leave);
    transferManager.setfApp(MIMClient.getAppKey());
    TransferManagerReq transferManagerReq = TransferManagerReq.Build(transferManager);
    return new RequestWrapper(transferManagerReq);
  }

  /**
   * Builds a dismiss request for team id sent by from. Marked deprecated.
   */
  @Deprecated
  public static RequestWrapper prepareDismissTeam(String id, String from) {
    DismissTeamReq.DismissTeam dismissTeam = new DismissTeamReq.DismissTeam();
    dismissTeam.setId(id);
    dismissTeam.setFrom(from);
    dismissTeam.setfApp(MIMClient.getAppKey());

    DismissTeamReq dismissTeamReq = DismissTeamReq.build(dismissTeam);
    return new RequestWrapper(dismissTeamReq);
  }

  /**
   * Builds a join request from user from for team id, with the nickname to use inside the team and
   * a postscript.
   */
  public static RequestWrapper prepareApplyTeam(String id, String nick_in_team, String from, String ps) {
    ApplyTeamReq.ApplyTeam applyTeam = new ApplyTeamReq.ApplyTeam();
    applyTeam.setId(id);
    applyTeam.setFrom(from);
    applyTeam.setNick_in_team(nick_in_team);
    applyTeam.setPs(ps);
    applyTeam.setWay(100); //请求加群提为100
    applyTeam.setfApp(MIMClient.getAppKey());

    ApplyTeamReq applyTeamReq = ApplyTeamReq.Build(applyTeam);
    return new RequestWrapper(applyTeamReq);
  }

  /**
   * Requests one page of bulletins for team_id; page and pagesize are passed as given, so their
   * base and limits are whatever the server expects.
   */
  public static RequestWrapper prepareGetTeamBulletin(String team_id, String from, int page, int pagesize) {
    GetTeamBulletinReq.GetTeamBulletin getTeamBulletin = new GetTeamBulletinReq.GetTeamBulletin();
    getTeamBulletin.setId(team_id);
    getTeamBulletin.setFrom(from);
    getTeamBulletin.setPageno(page);
    getTeamBulletin.setPagesize(pagesize);
    getTeamBulletin.setfApp(MIMClient.getAppKey());
    GetTeamBulletinReq getTeamBulletinReq = GetTeamBulletinReq.build(getTeamBulletin);
    return new RequestWrapper(getTeamBulletinReq);
  }

  /**
   * Posts bulletinInfo to team_id on behalf of from; the bulletin object is attached, not copied
   * field by field.
   */
  public static RequestWrapper prepareAddTeamBulletin(String team_id, String from, BulletinInfo bulletinInfo) {
    AddTeamBulletinReq.AddTeamBulletin addTeamBulletin = new AddTeamBulletinReq.AddTeamBulletin();
    addTeamBulletin.setId(team_id);
    addTeamBulletin.setFrom(from);
    addTeamBulletin.setTeam_bulletin(bulletinInfo);
    addTeamBulletin.setfApp(MIMClient.getAppKey());
    AddTeamBulletinReq addTeamBulletinReq = AddTeamBulletinReq.build(addTeamBulletin);
    return new RequestWrapper(addTeamBulletinReq);
  }

  /**
   * Replaces a team's avatar string with headInfo as given; unlike prepareCreateGroup, no member
   * list is derived when it is empty.
   */
  public static RequestWrapper prepareUpdateTeamHead(String team_id, String from, String headInfo) {
    UpdateTeamHeadReq.UpdateTeamHead updateTeamHead = new UpdateTeamHeadReq.UpdateTeamHead();
    updateTeamHead.setId(team_id);
    updateTeamHead.setFrom(from);
    updateTeamHead.setHeadinfo(headInfo);
    updateTeamHead.setfApp(MIMClient.getAppKey());
    UpdateTeamHeadReq updateTeamHeadReq = UpdateTeamHeadReq.Build(updateTeamHead);
    return new RequestWrapper(updateTeamHeadReq);
  }

  /**
   * Approves user to's application to join team id; to_appkey names the applicant's app and fNick
   * the approver's nickname.
   */
  public static RequestWrapper preparePassTeamApply(String id, String from, String to, String to_appkey, String nickName, String ps, String fNick) {
    PassTeamApplyReq.PassTeamApply passTeamApply = new PassTeamApplyReq.PassTeamApply();
    passTeamApply.setId(id);
    passTeamApply.setFrom(from);
    passTeamApply.setTo(to);
    passTeamApply.setPs(ps);
    passTeamApply.setfApp(MIMClient.getAppKey());
    passTeamApply.setToApp(to_appkey);
    passTeamApply.setNickName(nickName);
    passTeamApply.setWay(101); //同意申请为101
    passTeamApply.setfNick(fNick);
    PassTeamApplyReq passTeamApplyReq = PassTeamApplyReq.build(passTeamApply);
    return new RequestWrapper(passTeamApplyReq);
  }
  /**
   * Same fields as preparePassTeamApply except that no way code and no fNick are set.
   */
  public static RequestWrapper prepareRejectTeamApply(String id, String from, String to, String to_appkey, String nickName, String ps){
    RejectTeamApplyReq.RejectTeamApply rejectTeamApply = new RejectTeamApplyReq.RejectTeamApply();
    rejectTeamApply.setId(id);
    rejectTeamApply.setFrom(from);
    rejectTeamApply.setTo(to);
    rejectTeamApply.setPs(ps);
    rejectTeamApply.setfApp(MIMClient.getAppKey());
    rejectTeamApply.setToApp(to_appkey);
    rejectTeamApply.setNickName(nickName);
    RejectTeamApplyReq rejectTeamApplyReq = RejectTeamApplyReq.build(rejectTeamApply);
    return new RequestWrapper(rejectTeamApplyReq);
  }

  /**
   * Asks for the online status of users. No sender or app key is attached here, unlike the team
   * requests.
   */
  public static RequestWrapper prepareRefreshOnlineStatus(String[] users, String[] appkeys){
    RefreshOnlineStatusReq.RefreshOnlineStatus refreshOnlineStatus = new RefreshOnlineStatusReq.RefreshOnlineStatus();
    refreshOnlineStatus.setUsers(users);
    refreshOnlineStatus.setAppkeys(appkeys);
    RefreshOnlineStatusReq refreshOnlineStatusReq = RefreshOnlineStatusReq.build(refreshOnlineStatus);
    return new RequestWrapper(refreshOnlineStatusReq);
  }

  /**
   * Links team id to the task identified by task_id on behalf of from.
   */
  public static RequestWrapper prepareUpdateTeamTaskmng(String id, String from, String task_id){
    UpdateTeamTaskmngReq.UpdateTeamTaskmng updateTeamTaskmng = new UpdateTeamTaskmngReq.UpdateTeamTaskmng();
    updateTeamTaskmng.setId(id);
    updateTeamTaskmng.setFrom(from);
    updateTeamTaskmng.setTaskmng_id(task_id);
    updateTeamTaskmng.setfApp(MIMClient.getAppKey());
    UpdateTeamTaskmngReq updateTeamTaskmngReq = UpdateTeamTaskmngReq.build(updateTeamTaskmng);
    return new RequestWrapper(updateTeamTaskmngReq);
  }

  /**
   * Both values go straight to CheckFileExistReq.build, which owns the payload layout.
   */
  public static RequestWrapper prepareCheckFileExist(String taskId, String fileName){
    CheckFileExistReq checkFileExistReq = CheckFileExistReq.build(taskId, fileName);
    return new RequestWrapper(checkFileExistReq);
  }

  /**
   * 设置缓存信息
   */
  public static RequestWrapper prepareSetCacheInfo(CacheInfo cacheInfo) {
    // Envelope addressed to service "user", command "setCache".
    BaseInfo<CacheInfo> request = new BaseInfo<>();
    request.setCid("setCache");
    request.setSid("user");
    LogManager.get().i("prepare setCache");

    // This mutates the caller's CacheInfo: its from field is overwritten with "Android" before it
    // is sent, so cacheInfo must be non-null.
    cacheInfo.setFrom("Android");
    request.setData(cacheInfo);
    return new RequestWrapper(request);
  }

  /**
   * 把消息tid送给服务器确认，不等待响应
   */
  public static RequestWrapper prepareTids(TidInfo tidInfo) {
    // The envelope's sequence number is taken from the TidInfo itself rather than assigned here,
    // so tidInfo must be non-null and carry its sq before this is called.
    BaseInfo<TidInfo> requestBaseInfo = new BaseInfo<>();
    requestBaseInfo.setCid("msg");
    requestBaseInfo.setSid("talk");
    requestBaseInfo.setData(tidInfo);
    requestBaseInfo.setSq(tidInfo.getSq());
    return new RequestWrapper(requestBaseInfo).ignoreResponse();
  }

  /**
   * 获取群成员信息
   */
  public static RequestWrapper prepareGetTeamMemberInfo(String from, String team_id, String timetag) {
    // Envelope with service "team" and command "get_team_memberinfo"; the payload is a plain
    // GetTeamMemberInfoReq rather than something built by a factory.
    BaseInfo<GetTeamMemberInfoReq> requestBaseInfo = new BaseInfo<>();
    requestBaseInfo.setCid("get_team_memberinfo");
    requestBaseInfo.setSid("team");
    GetTeamMemberInfoReq getTeamMemberInfoReq = new GetTeamMemberInfoReq();
    getTeamMemberInfoReq.setFApp(MIMClient.getAppKey());
    getTeamMemberInfoReq.setFrom(from);
    getTeamMemberInfoReq.setId(team_id);
    getTeamMemberInfoReq.setTimetag(timetag);
    requestBaseInfo.setData(getTeamMemberInfoReq);
    return new RequestWrapper(requestBaseInfo);
  }

  /**
   * Updates one member's team profile; the team id is read from member itself, so member must be
   * non-null and carry its team id. No sender or app key is set on this request.
   */
  public static RequestWrapper prepareUpdateTeamMemberInfo(Member member) {
    BaseInfo<UpdateTeamMemberInfoReq> requestBaseInfo = new BaseInfo<>();
    requestBaseInfo.setCid("updatememberinfo");
    requestBaseInfo.setSid("team");
    UpdateTeamMemberInfoReq updateTeamMemberInfoReq = new UpdateTeamMemberInfoReq();
    updateTeamMemberInfoReq.setId(member.getTeam_id());
    updateTeamMemberInfoReq.setMemberinfo(member);
    requestBaseInfo.setData(updateTeamMemberInfoReq);
    return new RequestWrapper(requestBaseInfo);
  }

  /**
   * Builds exactly the same payload as prepareGetTeamMembers; the Sync suffix changes nothing in
   * what is sent.
   */
  public static RequestWrapper prepareGetTeamMembersSync(String team_id, String from, String timetag) {
    GetTeamMembersReq.GetTeamMember getTeamMember = new GetTeamMembersReq.GetTeamMember();
    getTeamMember.setFrom(from);
    getTeamMember.setId(team_id);
    getTeamMember.setTimeTag(timetag);
    getTeamMember.setfApp(MIMClient.getAppKey());
    GetTeamMembersReq getTeamMembersReq = GetTeamMembersReq.Build(getTeamMember);
    return new RequestWrapper(getTeamMembersReq);
  }

  /**
   * Builds exactly the same payload as prepareAddTeamBulletin.
   */
  public static RequestWrapper prepareAddTeamBulletinSync(String team_id, String from, BulletinInfo bulletinInfo) {
    AddTeamBulletinReq.AddTeamBulletin addGroupBulletin = new AddTeamBulletinReq.AddTeamBulletin();
    addGroupBulletin.setId(team_id);
    addGroupBulletin.setFrom(from);
    addGroupBulletin.setTeam_bulletin(bulletinInfo);
    addGroupBulletin.setfApp(MIMClient.getAppKey());

    AddTeamBulletinReq addGroupBulletinReq = AddTeamBulletinReq.build(addGroupBulletin);
    return new RequestWrapper(addGroupBulletinReq);
  }

  /**
   * Same as prepareAddTeamMembers except that no fNick parameter exists and none is set.
   */
  public static RequestWrapper prepareAddTeamMembersSync(String team_id, String from, String[] accounts, String[] account_appkeys, String[] account_nicknames, String ps) {
    AddTeamMembersReq.AddTeamMember addTeamMember = new AddTeamMembersReq.AddTeamMember();
    addTeamMember.setId(team_id);
    addTeamMember.setFrom(from);
    addTeamMember.setPs(ps);
    addTeamMember.setfApp(MIMClient.getAppKey());
    addTeamMember.setAccounts(accounts);
    addTeamMember.setAccount_appkeys(account_appkeys);
    addTeamMember.setAccount_nicknames(account_nicknames);
    AddTeamMembersReq addTeamMembersReq = AddTeamMembersReq.Build(addTeamMember);
    return new RequestWrapper(addTeamMembersReq);
  }

  /**
   * Filtered share-file listing under command "get_team_sharefile_list". The sender is always the
   * current MIMClient user, while account and accountApp go into the to and toApp fields as a
   * filter. The fileName and suffix arrays are passed through unchanged.
   */
  public static RequestWrapper prepareGetTeamShareFileList(String teamId, int pageNo, int pageSize, String[] fileName, String[] suffix, String account, String accountApp) {
    BaseInfo<GetTeamShareFileListReq> baseInfo = new BaseInfo<>();
    baseInfo.setCid("get_team_sharefile_list");
    baseInfo.setSid("team");
    GetTeamShareFileListReq getTeamShareFileListReq = new GetTeamShareFileListReq();
    getTeamShareFileListReq.setfApp(MIMClient.getAppKey());
    getTeamShareFileListReq.setFrom(MIMClient.getUsername());
    getTeamShareFileListReq.setId(teamId);
    getTeamShareFileListReq.setPageNo(pageNo);
    getTeamShareFileListReq.setPageSize(pageSize);
    getTeamShareFileListReq.setFileName(fileName);
    getTeamShareFileListReq.setFileSuffix(suffix);
    getTeamShareFileListReq.setTo(account);
    getTeamShareFileListReq.setToApp(accountApp);
    baseInfo.setData(getTeamShareFileListReq);
    return new RequestWrapper(baseInfo);
  }

  /**
   * 按关键字获取群共享文件列表
   */
  public static RequestWrapper prepareGetTeamShareFileList(String teamId, int pageNo, int pageSize, String keyword) {
    BaseInfo<GetTeamShareFileListReq> baseInfo = new BaseInfo<>();
    baseInfo.setCid("get_team_sharefile_list_m");
    baseInfo.setSid("team");
    GetTeamShareFileListReq getTeamShareFileListReq = new GetTeamShareFileListReq();
    getTeamShareFileListReq.setfApp(MIMClient.getAppKey());
    getTeamShareFileListReq.setFrom(MIMClient.getUsername());
    getTeamShareFileListReq.setId(teamId);
    getTeamShareFileListReq.setPageNo(pageNo);
    getTeamShareFileListReq.setPageSize(pageSize);
    getTeamShareFileListReq.setClientKeyword(keyword);
    baseInfo.setData(getTeamShareFileListReq);
    return new RequestWrapper(baseInfo);
  }

  /**
   * Deletes the shared files whose ids are in shareFiles from teamId; name is sent as the
   * operator's display name, and the sender is always the current user.
   */
  public static RequestWrapper prepareRemoveTeamShareFile(String teamId, List<Long> shareFiles, String name) {
    BaseInfo<RemoveTeamShareFileReq> baseInfo = new BaseInfo<>();
    baseInfo.setCid("remove_team_sharefile");
    baseInfo.setSid("team");
    RemoveTeamShareFileReq removeTeamShareFileReq = new RemoveTeamShareFileReq();
    removeTeamShareFileReq.setId(teamId);
    removeTeamShareFileReq.setfApp(MIMClient.getAppKey());
    removeTeamShareFileReq.setFrom(MIMClient.getUsername());
    removeTeamShareFileReq.setfName(name);
    removeTeamShareFileReq.setShareFiles(shareFiles);
    baseInfo.setData(removeTeamShareFileReq);
    return new RequestWrapper(baseInfo);
  }

  /**
   * Registers an already-uploaded file, identified by taskId, as a team share. fName is used
   * twice: as the request sender's name and as the file record's account name.
   */
  public  static RequestWrapper prepareAddTeamShareFile(String teamId, String fName, String taskId, String fileName, long fileSize) {
    BaseInfo<AddTeamShareFileReq> baseInfo = new BaseInfo<>();
    baseInfo.setCid("add_team_sharefile");
    baseInfo.setSid("team");
    AddTeamShareFileReq addTeamShareFileReq = new AddTeamShareFileReq();
    addTeamShareFileReq.setId(teamId);
    addTeamShareFileReq.setfApp(MIMClient.getAppKey());
    addTeamShareFileReq.setFrom(MIMClient.getUsername());
    addTeamShareFileReq.setfName(fName);

    // The file record's owner is always the current user and app key, not a caller-supplied
    // account, and it repeats teamId so the record is complete by itself.
    TeamShareFile teamShareFile = new TeamShareFile();
    teamShareFile.setTask_id(taskId);
    teamShareFile.setFile_name(fileName);
    teamShareFile.setFile_size(fileSize);
    teamShareFile.setAccount(MIMClient.getUsername());
    teamShareFile.setAccountApp(MIMClient.getAppKey());
    teamShareFile.setAccountName(fName);
    teamShareFile.setTeam_id(teamId);

    addTeamShareFileReq.setTeamShareFile(teamShareFile);
    baseInfo.setData(addTeamShareFileReq);
    return new RequestWrapper(baseInfo);
  }

  /**
   * Asks for session changes after the two given sequence numbers; secret-chat support is always
   * announced as true.
   */
  public static RequestWrapper prepareSyncSession(long lastSessionSq, long lastSynq) {
    BaseInfo<SyncSessionReq> baseInfo = new BaseInfo<>();
    baseInfo.setCid("syncSession");
    baseInfo.setSid("sync");

    SyncSessionReq syncSessionReq = new SyncSessionReq();
    syncSessionReq.setLastSessionSq(lastSessionSq);
    syncSessionReq.setLastSyncSq(lastSynq);
    syncSessionReq.setSupportSecretChat(true);
    baseInfo.setData(syncSessionReq);
    return new RequestWrapper(baseInfo);
  }

  /**
   * Asks for message withdrawals after sequence sq, under the same "sync" service as
   * prepareSyncSession.
   */
  public static RequestWrapper prepareSyncWithdraw(long sq) {
    BaseInfo<SyncWithdrawReq> baseInfo = new BaseInfo<>();
    baseInfo.setCid("syncWithdraws");
    baseInfo.setSid("sync");
    SyncWithdrawReq req = new SyncWithdrawReq(sq);
    baseInfo.setData(req);
    return new RequestWrapper(baseInfo);
  }

  /**
   * Unlike every other method here, the request goes through
   * RequestBytesWrapper.assembleRequestWrapper instead of the RequestWrapper constructor. The
   * varargs mean a call with no ids still builds a request.
   */
  public static RequestWrapper prepareDelSession(String... sessionIds) {
    DelSessionReq req = DelSessionReq.Build(sessionIds);
    return RequestBytesWrapper.assembleRequestWrapper(req);
  }
}
