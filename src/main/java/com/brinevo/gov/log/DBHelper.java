/*
 * Wraps a greenDAO session over one SQLite database that holds four kinds of log record (init,
 * exit, page and event rows) plus a table of priority settings. getInstance lazily creates one
 * shared instance, but its session stays null until initDB opens the database, so initDB must run
 * before any other method here. Callers read records out in offset/limit pages, delete them once
 * handled, count them by log type or priority, and move them between priorities. Priority settings
 * are stored by type and name and read back with -1 meaning no setting.
 */
package com.brinevo.gov.log;

import android.content.Context;

import com.brinevo.gov.log.common.LogUtil;
import com.brinevo.gov.log.greendao.DaoMaster;
import com.brinevo.gov.log.greendao.DaoSession;
import com.brinevo.gov.log.greendao.EventInfo;
import com.brinevo.gov.log.greendao.EventInfoDao;
import com.brinevo.gov.log.greendao.ExitInfo;
import com.brinevo.gov.log.greendao.ExitInfoDao;
import com.brinevo.gov.log.greendao.InitInfo;
import com.brinevo.gov.log.greendao.InitInfoDao;
import com.brinevo.gov.log.greendao.PageInfo;
import com.brinevo.gov.log.greendao.PageInfoDao;
import com.brinevo.gov.log.greendao.PriorityConfig;
import com.brinevo.gov.log.greendao.PriorityConfigDao;
import com.brinevo.gov.log.update.DbOpenHelper;

import java.util.List;

import org.greenrobot.greendao.database.Database;

public class DBHelper {
    /**
     * Prefix for every LogUtil.d message written by this class.
     */
    private static final String TAG = "LogHelper#DBHelper#";

    /**
     * Session used by every query and DAO call below; it is null until initDB runs and is replaced
     * each time initDB is called again.
     */
    private DaoSession daoSession;

    private static DBHelper dbHelperInstance;

    /**
     * Double-checked lazy creation: the outer null test skips locking once the instance exists,
     * and the inner test stops two threads that both saw null from each building one. Creating the
     * instance does not open the database.
     */
    public static DBHelper getInstance() {
        if (dbHelperInstance == null) {
            synchronized (DBHelper.class) {
                if (dbHelperInstance == null) {
                    dbHelperInstance = new DBHelper();
                }
            }
        }
        return dbHelperInstance;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    /**
     * Empties every table registered with DaoMaster by dropping and recreating it. The true flags
     * let the drop tolerate tables that are missing and the create tolerate tables that exist, so
     * a half-built schema still ends with all tables present. The drop must come first, or the
     * create would skip existing tables and keep their rows.
     */
    public void clearTables(){
        DaoMaster.dropAllTables(getDaoSession().getDatabase(), true);
        DaoMaster.createAllTables(getDaoSession().getDatabase(), true);
    }

    /**
     * 数据库检测
     */
    public long getTotalCount(List<String> logTypeList) {

        // Sums matching rows from the InitInfo, PageInfo and EventInfo tables for each log type in
        // the list. An empty list gives 0, and a type listed twice is counted twice. For example,
        // ["a","b"] with 3 init rows of type "a" and 2 event rows of type "b" gives 5.
        long count = 0;

        for (String logType : logTypeList) {
            count += getDaoSession().queryBuilder(InitInfo.class).where(InitInfoDao.Properties.LogType.eq(logType)).count();

            count += getDaoSession().queryBuilder(PageInfo.class).where(PageInfoDao.Properties.LogType.eq(logType)).count();

            count += getDaoSession().queryBuilder(EventInfo.class).where(EventInfoDao.Properties.LogType.eq(logType)).count();

        }

        return count;
    }

    /**
     * 数据库检测
     */
    public long getTotalCount(int priority) {

        // Runs one COUNT query per table and counts rows with exactly this priority across all
        // four record tables.
        long count = 0;

        count += getDaoSession().queryBuilder(InitInfo.class).where(InitInfoDao.Properties.Priority.eq(priority)).count();

        count += getDaoSession().queryBuilder(PageInfo.class).where(PageInfoDao.Properties.Priority.eq(priority)).count();

        count += getDaoSession().queryBuilder(EventInfo.class).where(EventInfoDao.Properties.Priority.eq(priority)).count();

        count += getDaoSession().queryBuilder(ExitInfo.class).where(ExitInfoDao.Properties.Priority.eq(priority)).count();

        return count;
    }

    //GreenDao
    public void initDB(Context context) {
        // Opens the database under this fixed file name with no cursor factory, then takes a
        // writable handle for the session.
        DbOpenHelper helper = new DbOpenHelper(context, "zcy.android.log.db", null);
        Database db = helper.getWritableDb();
        // Each call builds a fresh DaoMaster and session, replacing the one that earlier callers
        // used.
        daoSession = new DaoMaster(db).newSession();

    }

    /**
     * InitInfo
     */
    public List<InitInfo> getInitInfoList(int offset, int limit) {
        // Returns one page of rows: it skips offset rows and returns at most limit. No order
        // clause is set, so pages follow whatever order SQLite returns; offset 20 with limit 10
        // yields rows 21 to 30 of that order.
        return getDaoSession().queryBuilder(InitInfo.class).offset(offset).limit(limit).list();
    }

    public List<ExitInfo> getExitInfoList(int offset, int limit) {
        return getDaoSession().queryBuilder(ExitInfo.class).offset(offset).limit(limit).list();
    }

    public InitInfo getInitInfoByID(long id) {
        // unique() returns null when no row has this id. Id is the key, so at most one row can
        // match.
        return getDaoSession().queryBuilder(InitInfo.class).where(InitInfoDao.Properties.Id.eq(id)).unique();
    }

    public ExitInfo getExitInfoByID(long id) {
        return getDaoSession().queryBuilder(ExitInfo.class).where(ExitInfoDao.Properties.Id.eq(id)).unique();
    }

    public void deleteInitInfoList(List<InitInfo> initInfoList) {
        // Null or empty input does nothing, so callers may pass a page that came back empty.
        if (initInfoList == null || initInfoList.size() == 0) {
            return;
        }
        LogUtil.d(TAG, "deleteInitInfoList ... size: " + initInfoList.size());
        for (int i = 0; i < initInfoList.size(); i++) {
            LogUtil.d(TAG, "delete ... index:" + i);
            // Deletes each row by its entity key, one statement per row.
            getDaoSession().getInitInfoDao().delete(initInfoList.get(i));
        }
    }

    public void deleteExitInfoList(List<ExitInfo> exitInfoList) {
        if (exitInfoList == null || exitInfoList.size() == 0) {
            return;
        }
        LogUtil.d(TAG, "deleteExitInfoList ... size: " + exitInfoList.size());
        for (int i = 0; i < exitInfoList.size(); i++) {
            LogUtil.d(TAG, "delete ... index:" + i);
            getDaoSession().getExitInfoDao().delete(exitInfoList.get(i));
        }
    }

    public void deleteInitInfo(long id) {
        // Deletes by primary key alone without loading the row; an id with no row deletes nothing.
        getDaoSession().getInitInfoDao().deleteByKey(id);
    }

    public void deleteExitInfo(long id) {
        getDaoSession().getExitInfoDao().deleteByKey(id);
    }

    /**
     * PageInfo
     */
    public List<PageInfo> getPageInfoList(int offset, int limit) {
        return getDaoSession().queryBuilder(PageInfo.class).offset(offset).limit(limit).list();
    }

    public PageInfo getPageInfoByID(long id) {
        return getDaoSession().queryBuilder(PageInfo.class).where(PageInfoDao.Properties.Id.eq(id)).unique();
    }

    public void deletePageInfoList(List<PageInfo> pageInfoList) {
        LogUtil.d(TAG, "deletePageInfoList ... ");
        // Deletes each page row with its own statement, by its entity key.
        for (PageInfo pageInfo : pageInfoList) {
            LogUtil.d(TAG, "delete  ... ");
            getDaoSession().getPageInfoDao().delete(pageInfo);
        }
    }

    public void deletePageInfo(long id) {
        getDaoSession().getPageInfoDao().deleteByKey(id);
    }

    /**
     * EventInfo
     */
    public List<EventInfo> getEventInfoList(int offset, int limit) {
        return getDaoSession().queryBuilder(EventInfo.class).offset(offset).limit(limit).list();
    }

    public EventInfo getEventInfoByID(long id) {
        return getDaoSession().queryBuilder(EventInfo.class).where(EventInfoDao.Properties.Id.eq(id)).unique();
    }

    public void deleteEventInfoList(List<EventInfo> eventInfoList) {
        LogUtil.d(TAG, "deleteEventInfoList ... size: " + eventInfoList.size());
        for (int i = 0; i < eventInfoList.size(); i++) {
            LogUtil.d(TAG, "delete ... index:" + i);
            getDaoSession().getEventInfoDao().delete(eventInfoList.get(i));
        }
    }

    public void deleteEventInfo(long id) {
        getDaoSession().getEventInfoDao().deleteByKey(id);
    }

    /**
     * Counts every InitInfo row regardless of priority. The overload below counts only one
     * priority, and the exit, page and event totals follow the same pattern.
     */
    public long getInitInfoTotal() {
        return getDaoSession().queryBuilder(InitInfo.class).count();
    }

    public long getInitInfoTotal(int priority) {
        return getDaoSession().queryBuilder(InitInfo.class).where(InitInfoDao.Properties.Priority.eq(priority)).count();
    }

    public long getExitInfoTotal() {
        return getDaoSession().queryBuilder(ExitInfo.class).count();
    }

    public long getExitInfoTotal(int priority) {
        return getDaoSession().queryBuilder(ExitInfo.class).where(ExitInfoDao.Properties.Priority.eq(priority)).count();
    }

    public long getPageInfoTotal() {
        return getDaoSession().queryBuilder(PageInfo.class).count();
    }

    public long getPageInfoTotal(int priority) {
        return getDaoSession().queryBuilder(PageInfo.class).where(PageInfoDao.Properties.Priority.eq(priority)).count();
    }

    public long getEventInfoTotal() {
        return getDaoSession().queryBuilder(EventInfo.class).count();
    }

    public long getEventInfoTotal(int priority) {
        return getDaoSession().queryBuilder(EventInfo.class).where(EventInfoDao.Properties.Priority.eq(priority)).count();
    }

    /**
     * 更新优先级
     */
    public void updatePriorityByLogType(String logType, int priority) {
        // Sets the priority of every row whose log type equals logType, visiting the tables in the
        // order init, exit, page, event. Each row is loaded, changed in memory and written back by
        // its own update call. A failure partway therefore leaves the tables already visited
        // changed.
        List<InitInfo> initInfoList = getDaoSession().queryBuilder(InitInfo.class).where(
                InitInfoDao.Properties.LogType.eq(logType)).list();

        // An empty result skips the table without writing anything.
        if (initInfoList != null && initInfoList.size() > 0) {
            for (InitInfo initInfo : initInfoList) {
                LogUtil.d(TAG, "updatePriorityByLogType ... LogTypeInit... do update");
                initInfo.setPriority(priority);
                getDaoSession().getInitInfoDao().update(initInfo);
            }
        }

        List<ExitInfo> exitInfoList = getDaoSession().queryBuilder(ExitInfo.class).where(
                ExitInfoDao.Properties.LogType.eq(logType)).list();

        if (exitInfoList != null && exitInfoList.size() > 0) {
            for (ExitInfo exitInfo : exitInfoList) {
                LogUtil.d(TAG, "updatePriorityByLogType ... LogTypeExit... do update");
                exitInfo.setPriority(priority);
                getDaoSession().getExitInfoDao().update(exitInfo);
            }
        }

        List<PageInfo> pageInfoList = getDaoSession().queryBuilder(PageInfo.class).where(
                PageInfoDao.Properties.LogType.eq(logType)).list();

        if (pageInfoList != null && pageInfoList.size() > 0) {
            for (PageInfo pageInfo : pageInfoList) {
                LogUtil.d(TAG, "updatePriorityByLogType ... LogTypePageEnter or LogTypePageLeave... do update ");
                pageInfo.setPriority(priority);
                getDaoSession().getPageInfoDao().update(pageInfo);
            }
        }

        // Event rows are matched on their own LogType column, the same way as the other three
        // tables.
        List<EventInfo> eventInfoList =

                getDaoSession().queryBuilder(EventInfo.class).where(
                        EventInfoDao.Properties.LogType.eq(logType)).list();

        if (eventInfoList != null && eventInfoList.size() > 0) {
            for (EventInfo eventInfo : eventInfoList) {

                LogUtil.d(TAG, "updatePriorityByLogType ... LogTypePageCustomevent... do update ");
                eventInfo.setPriority(priority);
                getDaoSession().getEventInfoDao().update(eventInfo);
            }
        }
    }

    /**
     * Moves every row at currentPriority to priority in all four tables. For example, (2, 5) turns
     * every priority-2 row into priority 5 and leaves other rows alone. Passing the same value
     * twice rewrites the matching rows unchanged.
     */
    public void updatePriorityByPriority(int currentPriority, int priority) {
        List<InitInfo> initInfoList = getDaoSession().queryBuilder(InitInfo.class).where(
                InitInfoDao.Properties.Priority.eq(currentPriority)).list();

        if (initInfoList != null && initInfoList.size() > 0) {
            for (InitInfo initInfo : initInfoList) {
                LogUtil.d(TAG, "updatePriorityByPriority ... (init) do update ");
                initInfo.setPriority(priority);
                getDaoSession().getInitInfoDao().update(initInfo);
            }
        }

        List<ExitInfo> exitInfoList = getDaoSession().queryBuilder(ExitInfo.class).where(
                ExitInfoDao.Properties.Priority.eq(currentPriority)).list();

        if (exitInfoList != null && exitInfoList.size() > 0) {
            for (ExitInfo exitInfo : exitInfoList) {
                LogUtil.d(TAG, "updatePriorityByPriority ... (exit) do update ");
                exitInfo.setPriority(priority);
                getDaoSession().getExitInfoDao().update(exitInfo);
            }
        }

        List<PageInfo> pageInfoList = getDaoSession().queryBuilder(PageInfo.class).where(
                PageInfoDao.Properties.Priority.eq(currentPriority)).list();

        if (pageInfoList != null && pageInfoList.size() > 0) {
            for (PageInfo pageInfo : pageInfoList) {
                LogUtil.d(TAG, "updatePriorityByPriority ... (page) do update ");
                pageInfo.setPriority(priority);
                getDaoSession().getPageInfoDao().update(pageInfo);
            }
        }

        List<EventInfo> eventInfoList = getDaoSession().queryBuilder(EventInfo.class).where(
                EventInfoDao.Properties.Priority.eq(currentPriority)).list();

        if (eventInfoList != null && eventInfoList.size() > 0) {
            for (EventInfo eventInfo : eventInfoList) {
                LogUtil.d(TAG, "updatePriorityByPriority ... (custom) do update ");
                eventInfo.setPriority(priority);
                getDaoSession().getEventInfoDao().update(eventInfo);
            }
        }

    }

    // utmCnt has the form "b.c.d"
    public void updatePriorityByPosition(String utmCnt, int priority) {
        // split takes a regular expression, so the dot is escaped to match a literal '.'. An
        // unescaped "." matches every character, which leaves only empty parts that split then
        // drops.
        String split = "\\.";
        String[] utmCnts = utmCnt.split(split);
        // Only exactly three parts go ahead; anything else changes nothing. "x.y.z" gives b=x,
        // c=y, d=z, while "x.y" and "w.x.y.z" are ignored. split drops trailing empty parts, so
        // "x.y." has only two, but "x..z" keeps an empty middle part and matches only rows whose c
        // field is an empty string.
        if (utmCnts.length == 3) {
            String utmCnt_b = utmCnts[0];
            String utmCnt_c = utmCnts[1];
            String utmCnt_d = utmCnts[2];

            // Only the EventInfo table is searched, and a row must match all three parts at once.
            List<EventInfo> eventInfoList = getDaoSession().queryBuilder(EventInfo.class).where(
                    getDaoSession().queryBuilder(EventInfo.class).and(EventInfoDao.Properties.UtmCnt_b.eq(utmCnt_b)
                            , EventInfoDao.Properties.UtmCnt_c.eq(utmCnt_c)
                            , EventInfoDao.Properties.UtmCnt_d.eq(utmCnt_d))).list();

            if (eventInfoList != null && eventInfoList.size() > 0) {
                for (EventInfo eventInfo : eventInfoList) {
                    LogUtil.d(TAG, "updatePriorityByPosition ... (custom) do update ");
                    eventInfo.setPriority(priority);
                    getDaoSession().getEventInfoDao().update(eventInfo);
                }
            }
        }
    }

    public void clearPriorityConfigs() {
        // Logs the row count before and after deleteAll, so the log shows the table being emptied.
        LogUtil.d(TAG, "clearPriorityConfigs ... size: " + getDaoSession().getPriorityConfigDao().count());
        getDaoSession().getPriorityConfigDao().deleteAll();
        LogUtil.d(TAG, "clearPriorityConfigs ... newSize: " + getDaoSession().getPriorityConfigDao().count());
    }

    public void addPriorityConfig(String type, String name, int priority) {
        // A null id makes save insert a new row and lets SQLite assign the key, which getKey then
        // reads back. Each call therefore adds a row, even when the same type and name are already
        // stored.
        PriorityConfig priorityConfig = new PriorityConfig(null, type, name, priority);
        DBHelper.getInstance().getDaoSession().getPriorityConfigDao().save(priorityConfig);

        LogUtil.d(TAG, "addPriorityConfig ... dbId: " + DBHelper.getInstance().getDaoSession().getPriorityConfigDao().getKey(priorityConfig).longValue());
    }

    public int getPriorityConfig(String type, String name) {

        // Looks up the one setting whose type and name both match. unique() returns null when
        // nothing matches and throws when several rows do, so each type and name pair should be
        // stored at most once.
        PriorityConfig priorityConfig = getDaoSession().queryBuilder(PriorityConfig.class)
                .where(getDaoSession().queryBuilder(PriorityConfig.class)
                        .and(PriorityConfigDao.Properties.Type.eq(type), PriorityConfigDao.Properties.Name.eq(name))).unique();

        if (priorityConfig != null) {
            LogUtil.d(TAG, "getPriorityConfig ... type: " + type + " name:" + name + " new priority:" + priorityConfig.getPriority());

            return priorityConfig.getPriority();
        } else {
            LogUtil.d(TAG, "getPriorityConfig ... type: " + type + " name:" + name + " new priority: -1");

            // -1 is the value callers receive when no setting exists for this type and name.
            return -1;
        }
    }

    /**
     * Deletes every row with this priority from all four tables. Each table's matching rows are
     * loaded first and then deleted one by one; a priority with no rows changes nothing.
     */
    public void clearInvalidRecord(int priority) {
        List<InitInfo> initInfoList = getDaoSession().queryBuilder(InitInfo.class).where(
                InitInfoDao.Properties.Priority.eq(priority)).list();

        if (initInfoList != null && initInfoList.size() > 0) {
            for (InitInfo initInfo : initInfoList) {
                LogUtil.d(TAG, "clearInvalidRecord ... (init) do delete ");

                getDaoSession().getInitInfoDao().delete(initInfo);
            }
        }

        List<ExitInfo> exitInfoList = getDaoSession().queryBuilder(ExitInfo.class).where(
                ExitInfoDao.Properties.Priority.eq(priority)).list();

        if (exitInfoList != null && exitInfoList.size() > 0) {
            for (ExitInfo exitInfo : exitInfoList) {
                LogUtil.d(TAG, "clearInvalidRecord ... (exit) do delete ");

                getDaoSession().getExitInfoDao().delete(exitInfo);
            }
        }

        List<PageInfo> pageInfoList = getDaoSession().queryBuilder(PageInfo.class).where(
                PageInfoDao.Properties.Priority.eq(priority)).list();

        if (pageInfoList != null && pageInfoList.size() > 0) {
            for (PageInfo pageInfo : pageInfoList) {
                LogUtil.d(TAG, "clearInvalidRecord ... (page) do delete ");
                getDaoSession().getPageInfoDao().delete(pageInfo);
            }
        }

        List<EventInfo> eventInfoList = getDaoSession().queryBuilder(EventInfo.class).where(
                EventInfoDao.Properties.Priority.eq(priority)).list();

        if (eventInfoList != null && eventInfoList.size() > 0) {
            for (EventInfo eventInfo : eventInfoList) {
                LogUtil.d(TAG, "clearInvalidRecord ... (custom) do delete ");
                getDaoSession().getEventInfoDao().delete(eventInfo);
            }
        }
    }

}
