/*
 * Holds one DAO per entity for a single session, each built from its own copy of the master's
 * config. Every config is cloned before its identity scope is set, so caches are never shared
 * between sessions or with the master. DAOs are created only after their configs are ready, then
 * registered by entity class so generic session calls find the right DAO. clear() empties those
 * caches without touching the database.
 */
package com.brinevo.gov.log.greendao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig initInfoDaoConfig;
    private final DaoConfig exitInfoDaoConfig;
    private final DaoConfig eventInfoDaoConfig;
    private final DaoConfig pageInfoDaoConfig;
    private final DaoConfig priorityConfigDaoConfig;

    private final InitInfoDao initInfoDao;
    private final ExitInfoDao exitInfoDao;
    private final EventInfoDao eventInfoDao;
    private final PageInfoDao pageInfoDao;
    private final PriorityConfigDao priorityConfigDao;

    /**
     * The map must contain all five DAO classes. A missing entry makes get() return null and the
     * clone() call throw.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the identity scope set up here private to this session. Two sessions from
        // one DaoMaster would otherwise share cached entities.
        initInfoDaoConfig = daoConfigMap.get(InitInfoDao.class).clone();
        initInfoDaoConfig.initIdentityScope(type);

        exitInfoDaoConfig = daoConfigMap.get(ExitInfoDao.class).clone();
        exitInfoDaoConfig.initIdentityScope(type);

        eventInfoDaoConfig = daoConfigMap.get(EventInfoDao.class).clone();
        eventInfoDaoConfig.initIdentityScope(type);

        pageInfoDaoConfig = daoConfigMap.get(PageInfoDao.class).clone();
        pageInfoDaoConfig.initIdentityScope(type);

        priorityConfigDaoConfig = daoConfigMap.get(PriorityConfigDao.class).clone();
        priorityConfigDaoConfig.initIdentityScope(type);

        // The DAOs are built after every config has its identity scope, because each DAO captures
        // its config when constructed.
        initInfoDao = new InitInfoDao(initInfoDaoConfig, this);
        exitInfoDao = new ExitInfoDao(exitInfoDaoConfig, this);
        eventInfoDao = new EventInfoDao(eventInfoDaoConfig, this);
        pageInfoDao = new PageInfoDao(pageInfoDaoConfig, this);
        priorityConfigDao = new PriorityConfigDao(priorityConfigDaoConfig, this);

        // This maps entity classes to DAOs, so session-level calls such as insert(entity) dispatch
        // by the entity's runtime class.
        registerDao(InitInfo.class, initInfoDao);
        registerDao(ExitInfo.class, exitInfoDao);
        registerDao(EventInfo.class, eventInfoDao);
        registerDao(PageInfo.class, pageInfoDao);
        registerDao(PriorityConfig.class, priorityConfigDao);
    }

    /**
     * Only in-memory identity caches are emptied. Later loads return fresh instances, and already
     * held objects are no longer tracked.
     */
    public void clear() {
        initInfoDaoConfig.clearIdentityScope();
        exitInfoDaoConfig.clearIdentityScope();
        eventInfoDaoConfig.clearIdentityScope();
        pageInfoDaoConfig.clearIdentityScope();
        priorityConfigDaoConfig.clearIdentityScope();
    }

    public InitInfoDao getInitInfoDao() {
        return initInfoDao;
    }

    public ExitInfoDao getExitInfoDao() {
        return exitInfoDao;
    }

    public EventInfoDao getEventInfoDao() {
        return eventInfoDao;
    }

    public PageInfoDao getPageInfoDao() {
        return pageInfoDao;
    }

    public PriorityConfigDao getPriorityConfigDao() {
        return priorityConfigDao;
    }

}
