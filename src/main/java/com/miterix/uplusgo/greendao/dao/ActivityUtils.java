/*
 * Static helpers over the ACTIVITIES table: each call fetches the ActivitiesDao from the
 * application's DaoSession, then queries by activity id, updates or inserts a row.
 */
package com.miterix.uplusgo.greendao.dao;

import com.miterix.uplusgo.UPlusGoApplication;
import com.miterix.uplusgo.greendao.domain.Activities;
import com.miterix.uplusgo.greendao.gen.ActivitiesDao;
import com.miterix.uplusgo.greendao.helper.DaoHelper;

import java.util.List;

/**
 * 活动记录表操作
 */
public class ActivityUtils {

    private static ActivitiesDao getActivitiesDao() {
        return DaoHelper.getDaoSession(UPlusGoApplication.getAppContext()).getActivitiesDao();
    }

    /**
     * @return 该活动id的记录（不会为null）
     */
    public static List<Activities> getActivityListById(String activityId) {
        // Several rows may share one activity id, since the ACTIVITY_ID column has no unique
        // constraint, so callers can get more than one.
        return getActivitiesDao().queryBuilder().where(ActivitiesDao.Properties.ActivityId.eq(activityId)).list();
    }

    public static void upadte(Activities activities) {
        getActivitiesDao().update(activities);
    }

    public static void insert(Activities activities) {
        getActivitiesDao().insert(activities);
    }
}
