/*
 * Keeps the team table and a 200-entry in-memory LRU cache keyed by team_id in step. Every write
 * path either puts a team into the cache or evicts it, and single-team reads try the cache before
 * the database. Partial updates write only non-null, supported column values. They then re-read
 * the row, so the cache holds the merged database row rather than the partial object. replaceAll
 * drives a bulk sync: it upserts each given team through createOrUpdate, then deletes stored teams
 * missing from the list, along with their members and messages, logging per-team errors instead of
 * throwing.
 */
package com.drarezo.im.database.dao;

import com.drarezo.im.api.manager.LogManager;
import com.drarezo.im.api.manager.MessageManager;
import com.drarezo.im.api.model.TeamInfo;
import com.drarezo.im.api.utils.LruCache;
import com.drarezo.im.database.IUserHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;

import javax.annotation.Nonnull;

/**
 * 群表
 */
public class TeamInfoDao {
    /**
     * Shared by every method and capped at 200 teams, so a miss here does not mean the team is
     * absent from the table.
     */
    private final LruCache<String, TeamInfo> teamInfoLruCache = new LruCache<>(200);

    public TeamInfoDao(Dao<TeamInfo, String> dao) {
        this.dao = dao;
    }

    private final Dao<TeamInfo, String> dao;

    private Dao<TeamInfo, String> getDao() {
        return dao;
    }

    /**
     * Marks the team valid and calls modifyTime before inserting; the cache is filled only after
     * the insert returns, so an insert that throws leaves the cache untouched.
     */
    public int create(TeamInfo team) throws SQLException {
        team.setValid(true);
        team.modifyTime();
        int result = getDao().create(team);

        teamInfoLruCache.put(team.getTeam_id(), team);

        return result;
    }

    /**
     * Unlike the single-team create, this neither marks teams valid nor calls modifyTime, and it
     * caches every item before the batch insert runs.
     */
    public int create(Collection<TeamInfo> teams) throws SQLException {
        for (TeamInfo item : teams) {
            teamInfoLruCache.put(item.getTeam_id(), item);
        }

        return getDao().create(teams);
    }

    /**
     * 用给定列表替换全部群，不在列表中的群连同成员和消息一起删除
     */
    public int replaceAll(Collection<TeamInfo> list) throws SQLException {
        int count = 0;
        // An empty list returns 0 and deletes nothing, so it can never wipe the table.
        if (!list.isEmpty()) {
            // teamInfos starts as every stored team; after removeAll it keeps only rows not equal,
            // by TeamInfo.equals, to any incoming team, and those are the ones deleted below.
            List<TeamInfo> teamInfos = dao.queryBuilder().query();
            // deleteTeamList holds the incoming teams de-duplicated by the HashSet, and it is this
            // set that gets upserted.
            Collection<TeamInfo> deleteTeamList = new HashSet<>(list);
            teamInfos.removeAll(list);
            for (TeamInfo item : deleteTeamList) {
                try {
                    // Each upsert adds its row count to the total; a failure is logged and the
                    // loop moves on to the next team.
                    count += createOrUpdate(item);

                    teamInfoLruCache.put(item.getTeam_id(), getDao().queryBuilder().where().eq("team_id", item.getTeam_id()).queryForFirst());
                } catch (Exception exception) {
                    LogManager.get().e(exception);
                }
            }

            for (TeamInfo item : teamInfos) {
                try {
                    // Members and messages are cleared in their own try block, so a failure there
                    // still lets the team row itself be deleted below.
                    IUserHelper.get().getGroupMemberDao().delete(item.getTeam_id());

                    MessageManager.get().clear(item.getTeam_id());
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
                try {
                    count += delete(item);
                } catch (Exception e) {
                    LogManager.get().e(e);
                }
            }
        }

        return count;
    }

    /**
     * Chooses update or insert from queryForTeamId, which checks the cache first: a cached or
     * stored team "t1" is updated, and an unknown one is created. Being synchronized only orders
     * concurrent createOrUpdate calls on this instance.
     */
    public synchronized int createOrUpdate(TeamInfo team) throws SQLException {
        TeamInfo item = queryForTeamId(team.getTeam_id());
        if (item != null) {
            return update(team);
        } else {
            return create(team);
        }
    }

    public int delete(TeamInfo upd) throws SQLException {
        // Evicts the cached team only when a row was actually removed.
        int result = getDao().delete(upd);

        if (result > 0) {
            teamInfoLruCache.remove(upd.getTeam_id());
        }

        return result;
    }

    public int delete(String teamId) throws SQLException {
        // Evicts before deleting, whatever the row count turns out to be.
        teamInfoLruCache.remove(teamId);

        DeleteBuilder<TeamInfo, String> deleteBuilder = getDao().deleteBuilder();
        deleteBuilder.where().eq("team_id", teamId);
        return deleteBuilder.delete();
    }

    public int deleteAll() throws SQLException {
        teamInfoLruCache.evictAll();

        DeleteBuilder<TeamInfo, String> builder = dao.deleteBuilder();
        return builder.delete();
    }

    /**
     * @param upd 要更新的值,如果为null的数据将不会更新
     */
    public int update(TeamInfo upd) throws SQLException {
        // Matches the row by team_id and sets team_id to the same value, so the SET list has at
        // least one column whenever the id is non-null.
        upd.modifyTime();
        UpdateBuilder<TeamInfo, String> b = getDao().updateBuilder();
        b.where().eq("team_id", upd.getTeam_id()); // 按指定条件 where 子句
        addNotNullValue(b, "team_id", upd.getTeam_id());
        addNotNullValue(b, "type", upd.getType());
        addNotNullValue(b, "name", upd.getName());
        addNotNullValue(b, "intro", upd.getIntro());
        addNotNullValue(b, "announcement", upd.getAnnouncement());
        addNotNullValue(b, "join_mode", upd.getJoin_mode());
        addNotNullValue(b, "owner", upd.getOwner());
        addNotNullValue(b, "level", upd.getLevel());
        addNotNullValue(b, "member_num", upd.getMember_num());
        addNotNullValue(b, "headinfo", upd.getHeadinfo());
        addNotNullValue(b, "custom", upd.getCustom());
        addNotNullValue(b, "server_sustom", upd.getServer_custom());
        addNotNullValue(b, "created_at", upd.getCreated_at());
        addNotNullValue(b, "inviterule", upd.getInviterule());
        addNotNullValue(b, "member_updated_at", upd.getMember_updated_at());
        addNotNullValue(b, "updated_at", upd.getUpdated_at());
        addNotNullValue(b, "valid", upd.isValid());
        addNotNullValue(b, "enable_member_invite", upd.isEnable_member_invite());
        addNotNullValue(b, "max_admin_count", upd.getMax_admin_count());
        addNotNullValue(b, "taskmng_id", upd.getTaskmng_id());
        addNotNullValue(b, "hideTeamTips", upd.isHideTeamTips());
        addNotNullValue(b, "ownerApp", upd.getOwnerApp());
        addNotNullValue(b, "queryMembersTimestamp", upd.getQueryMembersTimestamp());
        addNotNullValue(b, "topAccount", upd.getTopAccount());
        addNotNullValue(b, "topAppkey", upd.getTopAppkey());
        addNotNullValue(b, "client_custom", upd.getClientCustom());
        int result = b.update();

        // Re-reads the row so the cache holds the merged database state, not the partial upd
        // object.
        teamInfoLruCache.put(upd.getTeam_id(), getDao().queryBuilder().where().eq("team_id", upd.getTeam_id()).queryForFirst());

        return result;
    }

    /**
     * Writes a column only when the value's runtime class is String, Integer, Long or Boolean, or
     * a non-empty ArrayList. Null values, empty lists and any other type leave the column
     * unchanged.
     */
    private void addNotNullValue(UpdateBuilder<TeamInfo, String> b, String name, Object value) throws SQLException {
        if (null == value) {
            return;
        }

        if (value.getClass().isAssignableFrom(String.class)
                || value.getClass().isAssignableFrom(Integer.class)
                || value.getClass().isAssignableFrom(Long.class)
                || value.getClass().isAssignableFrom(Boolean.class)
                || (value.getClass().isAssignableFrom(List.class) && !((List) value).isEmpty())
                || (value.getClass().isAssignableFrom(ArrayList.class) && !((ArrayList) value).isEmpty())
        ) {
            b.updateColumnValue(name, value);
        }
    }

    /*************************************************************** 查询 ******************************************/
    /**
     * 查询群信息
     */
    public List<TeamInfo> queryList() throws SQLException {
        QueryBuilder<TeamInfo, String> queryBuilder = getDao().queryBuilder();
        // Only rows whose type is "group" are returned, and they are all cached.
        queryBuilder.where().eq("type", "group");
        return query(queryBuilder, true);
    }

    /**
     * 根据群ID查询群信息，优先取缓存
     */
    public TeamInfo queryForTeamId(String teamId) throws SQLException {
        // A cache hit returns without touching the database. A miss loads the first matching row
        // and caches it only if one exists.
        TeamInfo item = teamInfoLruCache.get(teamId);
        if (null == item) {
            item = getDao().queryBuilder().where().eq("team_id", teamId).queryForFirst();

            if (null != item) {
                teamInfoLruCache.put(teamId, item);
            }
        }
        return item;
    }

    /**
     * Never queries the database; returns null when the team is not cached.
     */
    public TeamInfo queryForTeamIdFromCache(String teamId) {
        return teamInfoLruCache.get(teamId);
    }

    /**
     * @param b 是否把查询结果放入缓存
     */
    public List<TeamInfo> query(QueryBuilder<TeamInfo, String> queryBuilder, boolean b) throws SQLException {
        List<TeamInfo> list = queryBuilder.query();
        // Caches results only when b is true; each row overwrites any cached entry with the same
        // team_id.
        if (null != list && b) {
            for (TeamInfo item : list) {
                teamInfoLruCache.put(item.getTeam_id(), item);
            }
        }
        return list;
    }

    /**
     * account is matched against team_id. updated_at is epoch seconds as a string, so
     * 1234567890123 ms becomes "1234567890".
     */
    public int updateHead(String account, String id) throws SQLException {
        UpdateBuilder<TeamInfo, String> builder = getDao().updateBuilder();
        builder.updateColumnValue("headinfo", id);
        builder.updateColumnValue("updated_at", String.valueOf(System.currentTimeMillis() / 1000));
        builder.where().eq("team_id", account);
        int result = builder.update();

        teamInfoLruCache.put(account, getDao().queryBuilder().where().eq("team_id", account).queryForFirst());

        return result;
    }


    /**
     * 根据群名称获取群信息
     *
     * @param name
     * @param pageCount
     */
    public List<TeamInfo> searchByName(String name, long... pageCount) throws SQLException {
        QueryBuilder<TeamInfo, String> b = getDao().queryBuilder();
        // With two or more values, pageCount[0] is the page size (limit) and pageCount[1] the
        // offset; otherwise every match is returned. name is passed to LIKE verbatim, so any
        // wildcards must be in it.
        if (pageCount != null && pageCount.length > 1) {
            b.limit(pageCount[0]).offset(pageCount[1]).where().like("name", name);
        } else {
            b.where().like("name", name).query();
        }
        // Search results are never cached.
        return query(b, false);
    }

    public int updateQueryMemberTimestamp(@Nonnull String teamId) throws SQLException {
        UpdateBuilder<TeamInfo, String> b = getDao().updateBuilder();
        // The copy happens inside the database as a column expression, so no value is read into
        // Java first.
        b.updateColumnExpression("queryMembersTimestamp", "member_updated_at"); // 取 member_updated_at 列的值
        b.where().eq("team_id", teamId); // 按指定条件 where 子句

        int result = b.update();

        TeamInfo teamInfo = getDao().queryBuilder().where().eq("team_id", teamId).queryForFirst();
        // Unlike the other update methods, the cache is refreshed only when the row still exists.
        if (teamInfo != null) {
            teamInfoLruCache.put(teamId, teamInfo);
        }

        return result;
    }

    public int updateTopAccount(@Nonnull String teamId, @Nonnull List<String> account, @Nonnull List<String> appkeys) throws SQLException {
        UpdateBuilder<TeamInfo, String> b = getDao().updateBuilder();
        // Both lists are written whole even when empty, whereas update() skips empty lists.
        b.updateColumnValue("topAccount", account);
        b.updateColumnValue("topAppkey", appkeys);
        b.where().eq("team_id", teamId); // 按指定条件 where 子句
        final int update = b.update();

        teamInfoLruCache.put(teamId, getDao().queryBuilder().where().eq("team_id", teamId).queryForFirst());

        return update;
    }
}
