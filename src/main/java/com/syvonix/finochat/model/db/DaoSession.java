/*
 * Holds one DAO per entity for a single session, each built from a config cloned out of the
 * master's map so identity caches stay per session. Registering each entity class lets the base
 * session's generic methods route an entity to its DAO.
 */
package com.syvonix.finochat.model.db;

import java.util.Map;

import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig friendDaoConfig;
    private final DaoConfig eventExtDaoConfig;
    private final DaoConfig stockDaoConfig;

    private final FriendDao friendDao;
    private final EventExtDao eventExtDao;
    private final StockDao stockDao;

    public DaoSession(org.greenrobot.greendao.database.Database db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the master's shared config; a
        // class missing from the map throws NullPointerException here.
        friendDaoConfig = daoConfigMap.get(FriendDao.class).clone();
        friendDaoConfig.initIdentityScope(type);

        eventExtDaoConfig = daoConfigMap.get(EventExtDao.class).clone();
        eventExtDaoConfig.initIdentityScope(type);

        stockDaoConfig = daoConfigMap.get(StockDao.class).clone();
        stockDaoConfig.initIdentityScope(type);

        friendDao = new FriendDao(friendDaoConfig, this);
        eventExtDao = new EventExtDao(eventExtDaoConfig, this);
        stockDao = new StockDao(stockDaoConfig, this);

        registerDao(Friend.class, friendDao);
        registerDao(EventExt.class, eventExtDao);
        registerDao(Stock.class, stockDao);
    }
    
    /**
     * Empties the cached entity instances of all three DAOs without touching the database, so
     * later loads build objects from fresh rows.
     */
    public void clear() {
        friendDaoConfig.clearIdentityScope();
        eventExtDaoConfig.clearIdentityScope();
        stockDaoConfig.clearIdentityScope();
    }

    public FriendDao getFriendDao() {
        return friendDao;
    }

    public EventExtDao getEventExtDao() {
        return eventExtDao;
    }

    public StockDao getStockDao() {
        return stockDao;
    }

}
