/*
 * Caches the expert list DAO per database instance. The unlocked check returns it at once after it
 * is set, and the repeated check under the instance lock keeps concurrent first callers from
 * building two.
 */
package com.norvanex.zhunzhun.dependencies.room.db;

import com.norvanex.zhunzhun.dependencies.room.dao.ExpertListDao;
import com.norvanex.zhunzhun.dependencies.room.dao.ExpertListDao_Impl;

/**
 * What Room generates for ExpertDataBase: the DAO getter, one DAO per database.
 */
public final class ExpertDataBase_Impl extends ExpertDataBase {
    private volatile ExpertListDao _expertListDao;

    @Override
    public ExpertListDao expertListDao() {
        if (_expertListDao != null) return _expertListDao;
        synchronized (this) {
            if (_expertListDao == null) _expertListDao = new ExpertListDao_Impl(this);
            return _expertListDao;
        }
    }
}
