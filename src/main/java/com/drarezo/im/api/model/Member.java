/*
 * Maps one group member row of the "Member" table: member account, account app, team id, nickname,
 * role, status and join and update times, all kept as strings. Role values "1", "2" and "3" drive
 * the isOwner, isManager and isGroupMember checks and the become* setters. equals and hashCode
 * identify a member by team, account and account app, and update() saves the row through the group
 * member DAO from IUserHelper.
 */
package com.drarezo.im.api.model;

import com.drarezo.im.api.utils.ImTextUtils;
import com.drarezo.im.database.IUserHelper;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.sql.SQLException;

/**
 *  群成员
 *
 */
@DatabaseTable(tableName = Member.TABLE_NAME)
public class Member implements Serializable {

    /**
     * Column name constants are public so DAO queries elsewhere can use the same names the
     * annotations declare.
     */
    public static final String TABLE_NAME = "Member";
    public static final String COLUMN_MEMBER_ID = "id";
    public static final String COLUMN_MEMBER_TEAM_ID = "team_id";
    public static final String COLUMN_MEMBER_UID = "account";
    public static final String COLUMN_MEMBER_APPKEY = "accountApp";
    public static final String COLUMN_MEMBER_NICKNAME = "nick_in_team";
    public static final String COLUMN_MEMBER_ROLE = "role";
    public static final String COLUMN_MEMBER_JOINED_AT = "joined_at";
    public static final String COLUMN_MEMBER_UPDATE_AT = "updated_at";
    public static final String COLUMN_MEMBER_STATUS = "status";


    /**
     * Role codes compared as strings against the role field; any other value, including null,
     * counts as an ordinary member in isGroupMember.
     */
    public static final String OWNER = "1";//群主
    public static final String ADMIN = "2";//管理员
    public static final String DEFAULT = "3";//成员


    public long getId() {
        return id;
    }

    /**
     * Accepts an int that is widened into the long id; the database normally assigns id on insert.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getJoined_at() {
        return joined_at;
    }

    public void setJoined_at(String joined_at) {
        this.joined_at = joined_at;
    }


    public String getNick_in_team() {
        return nick_in_team;
    }

    public void setNick_in_team(String nick_in_team) {
        this.nick_in_team = nick_in_team;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTeam_id() {
        return team_id;
    }

    public void setTeam_id(String team_id) {
        this.team_id = team_id;
    }

    public String getUpdated_at() {
        return updated_at;
    }

    public void setUpdated_at(String updated_at) {
        this.updated_at = updated_at;
    }

    public String getAccountApp() {
        return accountApp;
    }

    public void setAccountApp(String accountApp) {
        this.accountApp = accountApp;
    }

    /**
     * Fields are declared after the accessors; each maps to the column named by the constants
     * above.
     */
    @DatabaseField(generatedId = true, columnName = COLUMN_MEMBER_ID)
    private long id;

    @DatabaseField(columnName = COLUMN_MEMBER_UID)
    private String account;

    @DatabaseField(columnName = COLUMN_MEMBER_APPKEY)
    private String accountApp;

    @DatabaseField(columnName = COLUMN_MEMBER_JOINED_AT)
    private String joined_at;//加入群的时间

    @DatabaseField(columnName = COLUMN_MEMBER_NICKNAME)
    private String nick_in_team;//在群中的昵称

    @DatabaseField(columnName = COLUMN_MEMBER_ROLE)
    private String role;//  1- 群主 2- 管理员 3- 普通成员

    @DatabaseField(columnName = COLUMN_MEMBER_STATUS)
    private String status;//成员状态

    @DatabaseField(columnName = COLUMN_MEMBER_TEAM_ID)
    private String team_id;//群的Uid

    @DatabaseField(columnName = COLUMN_MEMBER_UPDATE_AT)
    private String updated_at;//更新时间

    /**
     * 获取员工身份信息
     */
    @Deprecated
    public UserIdentifierInfo getIdentifier() {
        // Any exception from the lookup is swallowed and null is returned, so callers must handle
        // null.
        try {
            return UserIdentifierInfo.ConstantPool.obtain(this.getAccount(),this.getAccountApp());
        }catch (Exception e){
            return null;
        }
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof Member) {
            // Two members are equal when account, account app and team id all match, so the
            // same person with a changed role still compares equal.
            return ImTextUtils.equals(this.getAccount(), ((Member) object).getAccount())
                    && ImTextUtils.equals(this.getAccountApp(), ((Member) object).getAccountApp())
                    && ImTextUtils.equals(this.getTeam_id(), ((Member) object).getTeam_id());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Concatenates team id, account and account app, for example "t1", "u" and "a" hash as
        // "t1ua"; role is left out, so equal members always share a hash. A null field contributes
        // the text "null".
        return (this.getTeam_id() + this.getAccount() + this.getAccountApp()).hashCode();
    }

    /**
     * 判断群成员身份是否为群主
     */
    public boolean isOwner(){
        return ImTextUtils.equals(role, Member.OWNER);
    }

    /**
     * 判断群成员身份是否为管理员
     */
    public boolean isManager(){
        return ImTextUtils.equals(role, Member.ADMIN);
    }

    /**
     * 判断群成员身份是否为成员
     */
    public boolean isGroupMember(){
        // True for role "3" and also for any other value that is neither owner nor admin.
        return !this.isOwner() && !this.isManager();
    }

    /**
     * 成员提升为管理员
     */
    public void becomeManager(){
        // Only changes the in-memory role; call update() to save it.
        this.setRole(Member.ADMIN);
    }

    /**
     * 成员提升为群主
     */
    public void becomeOwner(){
        this.setRole(Member.OWNER);
    }

    /**
     * 成员设置为普通成员
     */
    public void becomeGroupMember(){
        this.setRole(Member.DEFAULT);
    }

    public void update() throws SQLException {
        // Inserts the row if it has no matching id yet, otherwise updates it; SQL errors propagate
        // to the caller.
        IUserHelper.get().getGroupMemberDao().createOrUpdate(this);
    }
}
