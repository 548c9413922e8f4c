/*
 * Holds one DAO per entity for a single session. The constructor builds a DaoConfig for each DAO
 * from the master's map and gives it the requested identity scope, so the cache settings belong to
 * this session. Each DAO is then built with its config and this session, and registered under its
 * entity class so generic session calls reach the right DAO. clear empties the entity caches only;
 * rows in the database stay.
 */
package com.lm.sdk.greenDao;

import com.lm.sdk.mode.DayLastBean;
import com.lm.sdk.mode.GreenAndIrBean;
import com.lm.sdk.mode.HistoryDataBean;
import com.lm.sdk.mode.HistoryDataErrorBean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;

import org.greenrobot.greendao.database.Database;

import org.greenrobot.greendao.identityscope.IdentityScope;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session (schema version 18).
 */
public class DaoSession extends AbstractDaoSession {
    /**
     * Configs owned by this session, built in the constructor and later read by clear.
     */
    private final DaoConfig dayLastBeanDaoConfig;
    private final DaoConfig greenAndIrBeanDaoConfig;
    private final DaoConfig historyDataBeanDaoConfig;
    private final DaoConfig historyDataErrorBeanDaoConfig;

    private final DayLastBeanDao dayLastBeanDao;
    private final GreenAndIrBeanDao greenAndIrBeanDao;
    private final HistoryDataBeanDao historyDataBeanDao;
    private final HistoryDataErrorBeanDao historyDataErrorBeanDao;

    public DaoSession(Database db, IdentityScopeType identityScopeType,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The lookup key must match the class registered in DaoMaster's constructor.
        dayLastBeanDaoConfig = new DaoConfig(daoConfigMap.get(DayLastBeanDao.class));
        dayLastBeanDaoConfig.initIdentityScope(identityScopeType);

        greenAndIrBeanDaoConfig = new DaoConfig(daoConfigMap.get(GreenAndIrBeanDao.class));
        greenAndIrBeanDaoConfig.initIdentityScope(identityScopeType);

        historyDataBeanDaoConfig = new DaoConfig(daoConfigMap.get(HistoryDataBeanDao.class));
        historyDataBeanDaoConfig.initIdentityScope(identityScopeType);

        historyDataErrorBeanDaoConfig = new DaoConfig(daoConfigMap.get(HistoryDataErrorBeanDao.class));
        historyDataErrorBeanDaoConfig.initIdentityScope(identityScopeType);

        // The configs already carry their identity scope when each DAO receives one here.
        dayLastBeanDao = new DayLastBeanDao(dayLastBeanDaoConfig, this);
        greenAndIrBeanDao = new GreenAndIrBeanDao(greenAndIrBeanDaoConfig, this);
        historyDataBeanDao = new HistoryDataBeanDao(historyDataBeanDaoConfig, this);
        historyDataErrorBeanDao = new HistoryDataErrorBeanDao(historyDataErrorBeanDaoConfig, this);

        // Keyed by entity class, so session-level insert, update or load on a DayLastBean, for
        // example, goes to dayLastBeanDao.
        registerDao(DayLastBean.class, dayLastBeanDao);
        registerDao(GreenAndIrBean.class, greenAndIrBeanDao);
        registerDao(HistoryDataBean.class, historyDataBeanDao);
        registerDao(HistoryDataErrorBean.class, historyDataErrorBeanDao);
    }
    
    /**
     * A scope type that creates no cache leaves identityScope null, which is why each of the four
     * is checked before clearing.
     */
    public void clear() {
        IdentityScope identityScope = dayLastBeanDaoConfig.getIdentityScope();
        if(identityScope !=null){
            identityScope.clear();
        }
        identityScope = greenAndIrBeanDaoConfig.getIdentityScope() ;
        if(identityScope !=null){identityScope.clear();}
        identityScope = historyDataBeanDaoConfig.getIdentityScope();
        if(identityScope !=null){identityScope.clear();}
        identityScope = historyDataErrorBeanDaoConfig.getIdentityScope();
        if(identityScope !=null){identityScope.clear();}
    }

    /**
     * Returns the same DAO instance for the whole life of the session.
     */
    public DayLastBeanDao getDayLastBeanDao() {
        return dayLastBeanDao;
    }

    public GreenAndIrBeanDao getGreenAndIrBeanDao() {
        return greenAndIrBeanDao;
    }

    public HistoryDataBeanDao getHistoryDataBeanDao() {
        return historyDataBeanDao;
    }

    public HistoryDataErrorBeanDao getHistoryDataErrorBeanDao() {
        return historyDataErrorBeanDao;
    }

}
