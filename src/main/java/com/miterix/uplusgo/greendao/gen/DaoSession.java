/*
 * Builds one greenDAO session over an open SQLiteDatabase that owns a DAO for each of the entity
 * types User, Sonic and Activities. The constructor takes the shared per-DAO configurations and
 * clones them. It gives each clone an identity scope of the requested type, creates the DAOs on
 * those clones and registers each DAO under its entity class, so the base session can route
 * entity-level calls to it. clear() empties those per-session identity scopes.
 */
package com.miterix.uplusgo.greendao.gen;

import android.database.sqlite.SQLiteDatabase;

import com.miterix.uplusgo.greendao.domain.Activities;
import com.miterix.uplusgo.greendao.domain.Sonic;
import com.miterix.uplusgo.greendao.domain.User;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

/**
 * @see de.greenrobot.dao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig userDaoConfig;
    private final DaoConfig sonicDaoConfig;
    private final DaoConfig activitiesDaoConfig;

    private final UserDao userDao;
    private final SonicDao sonicDao;
    private final ActivitiesDao activitiesDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning makes the identity scope set up on the next line belong to this session rather
        // than to the shared map entry. A DAO class missing from the map fails here with a null
        // dereference.
        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        sonicDaoConfig = daoConfigMap.get(SonicDao.class).clone();
        sonicDaoConfig.initIdentityScope(type);

        activitiesDaoConfig = daoConfigMap.get(ActivitiesDao.class).clone();
        activitiesDaoConfig.initIdentityScope(type);

        userDao = new UserDao(userDaoConfig, this);
        sonicDao = new SonicDao(sonicDaoConfig, this);
        activitiesDao = new ActivitiesDao(activitiesDaoConfig, this);

        registerDao(User.class, userDao);
        registerDao(Sonic.class, sonicDao);
        registerDao(Activities.class, activitiesDao);
    }
    
    public void clear() {
        userDaoConfig.getIdentityScope().clear();
        sonicDaoConfig.getIdentityScope().clear();
        activitiesDaoConfig.getIdentityScope().clear();
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public SonicDao getSonicDao() {
        return sonicDao;
    }

    public ActivitiesDao getActivitiesDao() {
        return activitiesDao;
    }

}
