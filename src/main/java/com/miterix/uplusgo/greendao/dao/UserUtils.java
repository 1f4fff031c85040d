/*
 * Static helpers over the USER table through the DaoSession's UserDao: look up one user by user
 * id, insert a user, or update one found by its row id.
 */
package com.miterix.uplusgo.greendao.dao;

import com.miterix.uplusgo.UPlusGoApplication;
import com.miterix.uplusgo.greendao.domain.User;
import com.miterix.uplusgo.greendao.gen.UserDao;
import com.miterix.uplusgo.greendao.helper.DaoHelper;

import java.util.List;

/**
 * 用户表操作
 */
public class UserUtils {

    private static UserDao getUserDao() {
        return DaoHelper.getDaoSession(UPlusGoApplication.getAppContext()).getUserDao();
    }

    /**
     * @return 该用户id的记录，没有（或id为null）时返回null
     */
    public static User getUserFromDbByUserId(String userId) {
        if (userId == null) {
            return null;
        }
        List<User> users = getUserDao().queryBuilder().where(UserDao.Properties.UserId.eq(userId)).list();
        // More than one row can carry the same user id, since USER_ID is not unique; only the
        // first row returned is used.
        return users.size() > 0 ? users.get(0) : null;
    }

    public static void insertUser(User user) {
        getUserDao().insert(user);
    }

    public static void updateUser(User user) {
        getUserDao().update(user);
    }
}
