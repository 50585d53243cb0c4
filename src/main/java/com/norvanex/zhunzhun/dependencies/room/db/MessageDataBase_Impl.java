package com.norvanex.zhunzhun.dependencies.room.db;

import com.norvanex.zhunzhun.dependencies.room.dao.MessageDao;
import com.norvanex.zhunzhun.dependencies.room.dao.MessageDao_Impl;

/**
 * What Room generates for MessageDataBase: the DAO getter, one DAO per database.
 */
public final class MessageDataBase_Impl extends MessageDataBase {
    private volatile MessageDao _messageDao;

    @Override
    public MessageDao messageDao() {
        if (_messageDao != null) return _messageDao;
        synchronized (this) {
            if (_messageDao == null) _messageDao = new MessageDao_Impl(this);
            return _messageDao;
        }
    }
}
