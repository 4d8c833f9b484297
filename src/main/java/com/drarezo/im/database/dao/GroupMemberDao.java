package com.drarezo.im.database.dao;

import com.drarezo.im.api.model.Member;
import com.drarezo.im.api.utils.ImTextUtils;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.List;

/**
 * Group members in the Member table: one row per team, account and app key. A null app key in
 * a lookup matches any app key.
 */
public class GroupMemberDao {

    private final Dao<Member, Integer> dao;

    public GroupMemberDao(Dao<Member, Integer> dao) {
        this.dao = dao;
    }

    public Dao<Member, Integer> getDao() {
        return dao;
    }

    public List<Member> query(String teamId) throws SQLException {
        return dao.queryBuilder().where().eq(Member.COLUMN_MEMBER_TEAM_ID, teamId).query();
    }

    public Member query(String teamId, String account, String appKey) throws SQLException {
        Where<Member, Integer> where = dao.queryBuilder().where()
                .eq(Member.COLUMN_MEMBER_TEAM_ID, teamId).and().eq(Member.COLUMN_MEMBER_UID, account);
        if (!ImTextUtils.isEmpty(appKey)) {
            where.and().eq(Member.COLUMN_MEMBER_APPKEY, appKey);
        }
        return where.queryForFirst();
    }

    /**
     * Inserts the member or updates the stored row of the same team, account and app key.
     */
    public void createOrUpdate(Member member) throws SQLException {
        Member old = query(member.getTeam_id(), member.getAccount(), member.getAccountApp());
        if (old == null) {
            dao.create(member);
        } else {
            member.setId((int) old.getId());
            dao.update(member);
        }
    }

    public void createOrUpdate(List<Member> members) throws SQLException {
        if (members == null || members.isEmpty()) {
            return;
        }
        batch(() -> {
            for (Member member : members) {
                createOrUpdate(member);
            }
            return null;
        });
    }

    /**
     * Replaces all stored members of teamId with members.
     */
    public void createOrUpdate(String teamId, List<Member> members) throws SQLException {
        batch(() -> {
            delete(teamId);
            if (members != null) {
                for (Member member : members) {
                    member.setTeam_id(teamId);
                    dao.create(member);
                }
            }
            return null;
        });
    }

    private void batch(java.util.concurrent.Callable<Void> task) throws SQLException {
        try {
            dao.callBatchTasks(task);
        } catch (SQLException e) {
            throw e;
        } catch (Exception e) {
            throw new SQLException(e);
        }
    }

    /**
     * Gives each of accounts (any app key) the role in teamId.
     */
    public int updateRole(String teamId, String[] accounts, String role) throws SQLException {
        int count = 0;
        if (accounts != null) {
            for (String account : accounts) {
                count += updateRole(teamId, null, account, role);
            }
        }
        return count;
    }

    public int updateRole(String teamId, String account, String role) throws SQLException {
        return updateRole(teamId, null, account, role);
    }

    public int updateRole(String teamId, String appKey, String account, String role) throws SQLException {
        UpdateBuilder<Member, Integer> builder = dao.updateBuilder();
        builder.updateColumnValue(Member.COLUMN_MEMBER_ROLE, role);
        Where<Member, Integer> where = builder.where()
                .eq(Member.COLUMN_MEMBER_TEAM_ID, teamId).and().eq(Member.COLUMN_MEMBER_UID, account);
        if (!ImTextUtils.isEmpty(appKey)) {
            where.and().eq(Member.COLUMN_MEMBER_APPKEY, appKey);
        }
        return builder.update();
    }

    public int delete(String teamId) throws SQLException {
        DeleteBuilder<Member, Integer> builder = dao.deleteBuilder();
        builder.where().eq(Member.COLUMN_MEMBER_TEAM_ID, teamId);
        return builder.delete();
    }

    public int delete(String teamId, String account, String appKey) throws SQLException {
        DeleteBuilder<Member, Integer> builder = dao.deleteBuilder();
        Where<Member, Integer> where = builder.where()
                .eq(Member.COLUMN_MEMBER_TEAM_ID, teamId).and().eq(Member.COLUMN_MEMBER_UID, account);
        if (!ImTextUtils.isEmpty(appKey)) {
            where.and().eq(Member.COLUMN_MEMBER_APPKEY, appKey);
        }
        return builder.delete();
    }
}
