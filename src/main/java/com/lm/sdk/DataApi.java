/*
 * Wraps one database session as a singleton store for history step and heart-rate records, history
 * error records and day-last records. init must run first, since every other method dereferences
 * daoSession, which stays null until then. insertBatch drops history beans whose time and mac
 * already match a stored row, then inserts the rest in one transaction. The query methods pass
 * time-range and mac conditions, plus an optional sort property and direction, to a builder from
 * the matching DAO and return its list result.
 */
package com.lm.sdk;

import android.app.Application;

import com.lm.sdk.greenDao.DaoSession;
import com.lm.sdk.greenDao.DatabaseManager;
import com.lm.sdk.greenDao.HistoryDataBeanDao;
import com.lm.sdk.mode.DayLastBean;
import com.lm.sdk.mode.HistoryDataBean;
import com.lm.sdk.mode.HistoryDataErrorBean;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;

public class DataApi {

    /**
     * Created eagerly; the private constructor keeps this the only instance.
     */
    public static final DataApi instance = new DataApi();
    /**
     * Null until init runs; shared by all methods.
     */
    private DaoSession daoSession;

    private DataApi() {
    }

    /**
     * 删除历史步数和心率数据
     */
    public void deleteHistoryData() {
        daoSession.getHistoryDataBeanDao().deleteAll();
    }

    public void deleteHistoryErrorBatch() {
        daoSession.getHistoryDataErrorBeanDao().deleteAll();
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public void init(Application application) {
        // The manager must be initialised before its session is read on the next line.
        DatabaseManager.init(application);
        daoSession = DatabaseManager.getDaoSession();
    }

    /**
     * 批量添加步数和心率数据
     */
    public void insertBatch(List<HistoryDataBean> dabBaens) {
        try {
            List<HistoryDataBean> mlist = new ArrayList<>();
            // A null list throws here, and the catch below swallows it, so nothing is inserted.
            for (HistoryDataBean data : dabBaens) {
                // A missing measure type is stored as 0.
                if (data.getMeasureType() == null)
                    data.setMeasureType(0);
                //查询时间相等，  mac 相等的 所有数据
                QueryBuilder<HistoryDataBean> queryBuilder = daoSession.getHistoryDataBeanDao().queryBuilder();
                queryBuilder.where(HistoryDataBeanDao.Properties.Time.eq(data.getTime()),
                        HistoryDataBeanDao.Properties.Mac.eq(data.getMac()));
                // A bean is kept only when count() returns 0 for its time and mac conditions. Beans in
                // the same input list are not checked against each other, so two with equal time
                // and mac both reach the insert.
                if (queryBuilder.count() == 0L)
                    mlist.add(data);
            }
            daoSession.getHistoryDataBeanDao().insertOrReplaceInTx(mlist);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 批量添加历史错误数据
     */
    public void insertHistoryErrorBatch(List<HistoryDataErrorBean> dabErrorBeans) {
        // Unlike insertBatch, this does no duplicate filtering and lets exceptions propagate.
        daoSession.getHistoryDataErrorBeanDao().insertOrReplaceInTx(dabErrorBeans);
    }


    /**
     * 查询当天最后一条步数和心率数据
     */
    public List<DayLastBean> queryDayLastData() {
        return daoSession.getDayLastBeanDao().queryBuilder().list();
    }

    /**
     * 查询所有步数和心率数据
     */
    public List<HistoryDataBean> queryHistoryAllData() {
        QueryBuilder<HistoryDataBean> queryBuilder = daoSession.getHistoryDataBeanDao().queryBuilder();
        queryBuilder.orderAsc(HistoryDataBeanDao.Properties.Time);
        return queryBuilder.list();

    }


    /**
     * 查询某时间段内的步数和心率数据
     */
    public List<HistoryDataBean> queryHistoryData(long startTime, long endTime) {
        QueryBuilder<HistoryDataBean> queryBuilder = daoSession.getHistoryDataBeanDao().queryBuilder();
        queryBuilder.where(HistoryDataBeanDao.Properties.Time.between(startTime, endTime));
        queryBuilder.orderAsc(HistoryDataBeanDao.Properties.Time);
        return queryBuilder.list();
    }

    /**
     * Same conditions as the two-argument overload plus mac, but no sort is requested.
     */
    public List<HistoryDataBean> queryHistoryData(long startTime, long endTime, String mac) {
        QueryBuilder<HistoryDataBean> queryBuilder = daoSession.getHistoryDataBeanDao().queryBuilder();
        queryBuilder.where(HistoryDataBeanDao.Properties.Time.between(startTime, endTime), HistoryDataBeanDao.Properties.Mac.eq(mac));
        return queryBuilder.list();
    }

    public List<HistoryDataBean> queryHistoryDataOrderByTimeAsc(long startTime, long endTime, String mac) {
        QueryBuilder<HistoryDataBean> queryBuilder = daoSession.getHistoryDataBeanDao().queryBuilder();
        queryBuilder.orderAsc(HistoryDataBeanDao.Properties.Time);
        queryBuilder.where(HistoryDataBeanDao.Properties.Time.between(startTime, endTime), HistoryDataBeanDao.Properties.Mac.eq(mac));
        return queryBuilder.list();
    }

    public List<HistoryDataBean> queryHistoryDataOrderByStepCountDesc(long startTime, long endTime, String mac) {
        QueryBuilder<HistoryDataBean> queryBuilder = daoSession.getHistoryDataBeanDao().queryBuilder();
        // The sort is on StepCount, descending, rather than on time.
        queryBuilder.orderDesc(HistoryDataBeanDao.Properties.StepCount);
        queryBuilder.where(HistoryDataBeanDao.Properties.Time.between(startTime, endTime), HistoryDataBeanDao.Properties.Mac.eq(mac));
        return queryBuilder.list();
    }


    /**
     * 查询所有历史错误数据
     */
    public List<HistoryDataErrorBean> queryHistoryErrorAllData() {
        // No sort is requested here.
        return daoSession.getHistoryDataErrorBeanDao().queryBuilder().list();
    }

}
