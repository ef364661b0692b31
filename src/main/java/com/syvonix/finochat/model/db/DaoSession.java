package com.syvonix.finochat.model.db;

import java.util.Map;

import org.greenrobot.greendao.b.a_2;
import org.greenrobot.greendao.c_2;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Holds one DAO per entity. All of them share the database passed in.
 */
public class DaoSession extends c_2 {

    private final a_2 friendDaoConfig;
    private final a_2 eventExtDaoConfig;
    private final a_2 stockDaoConfig;

    private final FriendDao friendDao;
    private final EventExtDao eventExtDao;
    private final StockDao stockDao;

    public DaoSession(org.greenrobot.greendao.a.a_2 db, IdentityScopeType type, Map<Class<? extends org.greenrobot.greendao.a_2<?, ?>>,
            a_2> daoConfigMap) {
        super(db);

        // Each map lookup assumes DaoMaster registered that DAO class; otherwise get returns null
        // and this line throws.
        friendDaoConfig = daoConfigMap.get(FriendDao.class).a();
        friendDaoConfig.a(type);

        eventExtDaoConfig = daoConfigMap.get(EventExtDao.class).a();
        eventExtDaoConfig.a(type);

        stockDaoConfig = daoConfigMap.get(StockDao.class).a();
        stockDaoConfig.a(type);

        // DAOs are built after their configs have been prepared with the identity type.
        friendDao = new FriendDao(friendDaoConfig, this);
        eventExtDao = new EventExtDao(eventExtDaoConfig, this);
        stockDao = new StockDao(stockDaoConfig, this);

        registerDao(Friend.class, friendDao);
        registerDao(EventExt.class, eventExtDao);
        registerDao(Stock.class, stockDao);
    }
    
    /**
     * Applies the same call to all three configs; the DAOs and database are kept.
     */
    public void clear() {
        friendDaoConfig.c();
        eventExtDaoConfig.c();
        stockDaoConfig.c();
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
