/*
 * Implements ChatMessageListDao over a RoomDatabase. Both insert methods share one insertion
 * adapter and wrap their rows in a transaction. Each query acquires a pooled statement, binds its
 * arguments, walks the cursor and maps every row into a new ChatMessageBean. The three read
 * methods repeat the same fifteen-column mapping, so the INSERT column list, the bind indexes and
 * the column names read back must stay in step with the ChatMessage entity. Each query closes its
 * cursor and releases its statement in finally, so the pooled statement is returned even when
 * mapping throws.
 */
package com.norvanex.zhunzhun.dependencies.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvanex.zhunzhun.dependencies.room.entity.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessageListDao_Impl implements ChatMessageListDao {
  // Database that every statement and transaction here runs against; it is set once by the
  // constructor and never replaced.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert methods; it holds the INSERT OR
  // REPLACE text and binds one bean per row.
  private final EntityInsertionAdapter<ChatMessageBean> __insertionAdapterOfChatMessageBean;

  public ChatMessageListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfChatMessageBean = new EntityInsertionAdapter<ChatMessageBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE deletes any existing row whose key clashes and writes the new one, matching
        // the REPLACE strategy on the DAO. The column order here fixes the 1-based bind indexes
        // below.
        return "INSERT OR REPLACE INTO `ChatMessage` (`peer_id`,`peer_avatar`,`peer_name`,`last_msg_content`,`updated_time`,`read_content_id`,`unread_num`,`created_time`,`last_msg_type`,`chat_open`,`chat_price`,`is_top`,`is_star`,`cancel_status`,`user_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageBean value) {
        // Text fields get an explicit bindNull when the getter returns null, because bindString
        // does not accept null.
        if (value.getPeer_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getPeer_id());
        }
        if (value.getPeer_avatar() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getPeer_avatar());
        }
        if (value.getPeer_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getPeer_name());
        }
        if (value.getLast_msg_content() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getLast_msg_content());
        }
        // Numeric fields go through bindLong with no null branch; int values simply widen to long.
        stmt.bindLong(5, value.getUpdated_time());
        if (value.getRead_content_id() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRead_content_id());
        }
        stmt.bindLong(7, value.getUnread_num());
        stmt.bindLong(8, value.getCreated_time());
        stmt.bindLong(9, value.getLast_msg_type());
        stmt.bindLong(10, value.getChat_open());
        stmt.bindLong(11, value.getChat_price());
        stmt.bindLong(12, value.getIs_top());
        stmt.bindLong(13, value.getIs_star());
        stmt.bindLong(14, value.getCancel_status());
        if (value.getUser_name() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUser_name());
        }
      }
    };
  }

  @Override
  public void insertInfo(final ChatMessageBean... infoModels) {
    // Fails fast if called inside a suspending Room transaction, so this blocking write never runs
    // within one.
    __db.assertNotSuspendingTransaction();
    // All rows of the call share one transaction. If any insert throws, setTransactionSuccessful
    // is skipped and endTransaction rolls back every row, so the batch is all or nothing.
    __db.beginTransaction();
    try {
      // An empty varargs array inserts nothing and commits an empty transaction.
      __insertionAdapterOfChatMessageBean.insert(infoModels);
      __db.setTransactionSuccessful();
    } finally {
      // In finally so the transaction opened above is always ended, committing only if
      // setTransactionSuccessful was reached.
      __db.endTransaction();
    }
  }

  @Override
  public void insertInfoList(final List<ChatMessageBean> dataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessageBean.insert(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChatMessageBean> getAllChatList() {
    // No WHERE or ORDER BY: every row comes back, in whatever order SQLite yields them.
    final String _sql = "SELECT * FROM ChatMessage";
    // Zero bind arguments. acquire takes the statement from Room's shared pool, which is why
    // release() in finally must always run.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means no cancellation
    // signal is attached.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are resolved by name once per query, not per row; getColumnIndexOrThrow
      // throws if the table lacks any of these columns, e.g. after a schema change.
      final int _cursorIndexOfPeerId = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_id");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfLastMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_content");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfReadContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "read_content_id");
      final int _cursorIndexOfUnreadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_num");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_type");
      final int _cursorIndexOfChatOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_open");
      final int _cursorIndexOfChatPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_price");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_star");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      // Presized from the cursor's row count; an empty table yields an empty list, never null.
      final List<ChatMessageBean> _result = new ArrayList<ChatMessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessageBean _item;
        _item = new ChatMessageBean();
        final String _tmpPeer_id;
        // getString returns null for a NULL column, so text fields stored as NULL by bind() come
        // back as null.
        _tmpPeer_id = _cursor.getString(_cursorIndexOfPeerId);
        _item.setPeer_id(_tmpPeer_id);
        final String _tmpPeer_avatar;
        _tmpPeer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.setPeer_avatar(_tmpPeer_avatar);
        final String _tmpPeer_name;
        _tmpPeer_name = _cursor.getString(_cursorIndexOfPeerName);
        _item.setPeer_name(_tmpPeer_name);
        final String _tmpLast_msg_content;
        _tmpLast_msg_content = _cursor.getString(_cursorIndexOfLastMsgContent);
        _item.setLast_msg_content(_tmpLast_msg_content);
        final long _tmpUpdated_time;
        // Timestamps are read with getLong and the other numbers with getInt, matching the setter
        // types on ChatMessageBean.
        _tmpUpdated_time = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _item.setUpdated_time(_tmpUpdated_time);
        final String _tmpRead_content_id;
        _tmpRead_content_id = _cursor.getString(_cursorIndexOfReadContentId);
        _item.setRead_content_id(_tmpRead_content_id);
        final int _tmpUnread_num;
        _tmpUnread_num = _cursor.getInt(_cursorIndexOfUnreadNum);
        _item.setUnread_num(_tmpUnread_num);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreated_time(_tmpCreated_time);
        final int _tmpLast_msg_type;
        _tmpLast_msg_type = _cursor.getInt(_cursorIndexOfLastMsgType);
        _item.setLast_msg_type(_tmpLast_msg_type);
        final int _tmpChat_open;
        _tmpChat_open = _cursor.getInt(_cursorIndexOfChatOpen);
        _item.setChat_open(_tmpChat_open);
        final int _tmpChat_price;
        _tmpChat_price = _cursor.getInt(_cursorIndexOfChatPrice);
        _item.setChat_price(_tmpChat_price);
        final int _tmpIs_top;
        _tmpIs_top = _cursor.getInt(_cursorIndexOfIsTop);
        _item.setIs_top(_tmpIs_top);
        final int _tmpIs_star;
        _tmpIs_star = _cursor.getInt(_cursorIndexOfIsStar);
        _item.setIs_star(_tmpIs_star);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _item.setCancel_status(_tmpCancel_status);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _item.setUser_name(_tmpUser_name);
        _result.add(_item);
      }
      // The list is fully built before finally closes the cursor, so the returned beans hold no
      // reference to it.
      return _result;
    } finally {
      // Close the cursor first, then hand the statement back to the pool; skipping release would
      // keep a pooled statement checked out.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMessageBean> queryAllByName(final String searchStr) {
    // The three ? stand for the three :searchStr uses in the DAO query, so the same value is bound
    // three times.
    final String _sql = "SELECT * FROM ChatMessage WHERE peer_name LIKE '%' || ? || '%' OR peer_id = ? OR user_name LIKE '%' || ? || '%'";
    // Three bind slots, one for each ? above.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null searchStr binds NULL to every slot. '%' || NULL || '%' is NULL and any comparison
    // with NULL is not true, so the query then returns an empty list.
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      // E.g. searchStr "plan" matches a peer_name such as "planet" through '%plan%', or a peer_id
      // equal to "plan".
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 3;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    // Same transaction guard as the writes; this blocking read must not run inside a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup and row mapping below repeat getAllChatList exactly; a change to one must be
      // copied to the others.
      final int _cursorIndexOfPeerId = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_id");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfLastMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_content");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfReadContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "read_content_id");
      final int _cursorIndexOfUnreadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_num");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_type");
      final int _cursorIndexOfChatOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_open");
      final int _cursorIndexOfChatPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_price");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_star");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      final List<ChatMessageBean> _result = new ArrayList<ChatMessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessageBean _item;
        _item = new ChatMessageBean();
        final String _tmpPeer_id;
        _tmpPeer_id = _cursor.getString(_cursorIndexOfPeerId);
        _item.setPeer_id(_tmpPeer_id);
        final String _tmpPeer_avatar;
        _tmpPeer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.setPeer_avatar(_tmpPeer_avatar);
        final String _tmpPeer_name;
        _tmpPeer_name = _cursor.getString(_cursorIndexOfPeerName);
        _item.setPeer_name(_tmpPeer_name);
        final String _tmpLast_msg_content;
        _tmpLast_msg_content = _cursor.getString(_cursorIndexOfLastMsgContent);
        _item.setLast_msg_content(_tmpLast_msg_content);
        final long _tmpUpdated_time;
        _tmpUpdated_time = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _item.setUpdated_time(_tmpUpdated_time);
        final String _tmpRead_content_id;
        _tmpRead_content_id = _cursor.getString(_cursorIndexOfReadContentId);
        _item.setRead_content_id(_tmpRead_content_id);
        final int _tmpUnread_num;
        _tmpUnread_num = _cursor.getInt(_cursorIndexOfUnreadNum);
        _item.setUnread_num(_tmpUnread_num);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreated_time(_tmpCreated_time);
        final int _tmpLast_msg_type;
        _tmpLast_msg_type = _cursor.getInt(_cursorIndexOfLastMsgType);
        _item.setLast_msg_type(_tmpLast_msg_type);
        final int _tmpChat_open;
        _tmpChat_open = _cursor.getInt(_cursorIndexOfChatOpen);
        _item.setChat_open(_tmpChat_open);
        final int _tmpChat_price;
        _tmpChat_price = _cursor.getInt(_cursorIndexOfChatPrice);
        _item.setChat_price(_tmpChat_price);
        final int _tmpIs_top;
        _tmpIs_top = _cursor.getInt(_cursorIndexOfIsTop);
        _item.setIs_top(_tmpIs_top);
        final int _tmpIs_star;
        _tmpIs_star = _cursor.getInt(_cursorIndexOfIsStar);
        _item.setIs_star(_tmpIs_star);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _item.setCancel_status(_tmpCancel_status);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _item.setUser_name(_tmpUser_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ChatMessageBean> queryUserById(final int peer_id) {
    // The DAO's IN (:peer_id) with a single int expands to exactly one placeholder.
    final String _sql = "SELECT * FROM ChatMessage WHERE peer_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // The int is bound as a long, while insert writes peer_id with bindString, so how the two
    // compare follows SQLite's type affinity for that column.
    _statement.bindLong(_argIndex, peer_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfPeerId = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_id");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfLastMsgContent = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_content");
      final int _cursorIndexOfUpdatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_time");
      final int _cursorIndexOfReadContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "read_content_id");
      final int _cursorIndexOfUnreadNum = CursorUtil.getColumnIndexOrThrow(_cursor, "unread_num");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfLastMsgType = CursorUtil.getColumnIndexOrThrow(_cursor, "last_msg_type");
      final int _cursorIndexOfChatOpen = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_open");
      final int _cursorIndexOfChatPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_price");
      final int _cursorIndexOfIsTop = CursorUtil.getColumnIndexOrThrow(_cursor, "is_top");
      final int _cursorIndexOfIsStar = CursorUtil.getColumnIndexOrThrow(_cursor, "is_star");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfUserName = CursorUtil.getColumnIndexOrThrow(_cursor, "user_name");
      // Usually zero or one bean, but a List is returned because the query is not restricted to a
      // single row.
      final List<ChatMessageBean> _result = new ArrayList<ChatMessageBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ChatMessageBean _item;
        _item = new ChatMessageBean();
        final String _tmpPeer_id;
        _tmpPeer_id = _cursor.getString(_cursorIndexOfPeerId);
        _item.setPeer_id(_tmpPeer_id);
        final String _tmpPeer_avatar;
        _tmpPeer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.setPeer_avatar(_tmpPeer_avatar);
        final String _tmpPeer_name;
        _tmpPeer_name = _cursor.getString(_cursorIndexOfPeerName);
        _item.setPeer_name(_tmpPeer_name);
        final String _tmpLast_msg_content;
        _tmpLast_msg_content = _cursor.getString(_cursorIndexOfLastMsgContent);
        _item.setLast_msg_content(_tmpLast_msg_content);
        final long _tmpUpdated_time;
        _tmpUpdated_time = _cursor.getLong(_cursorIndexOfUpdatedTime);
        _item.setUpdated_time(_tmpUpdated_time);
        final String _tmpRead_content_id;
        _tmpRead_content_id = _cursor.getString(_cursorIndexOfReadContentId);
        _item.setRead_content_id(_tmpRead_content_id);
        final int _tmpUnread_num;
        _tmpUnread_num = _cursor.getInt(_cursorIndexOfUnreadNum);
        _item.setUnread_num(_tmpUnread_num);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreated_time(_tmpCreated_time);
        final int _tmpLast_msg_type;
        _tmpLast_msg_type = _cursor.getInt(_cursorIndexOfLastMsgType);
        _item.setLast_msg_type(_tmpLast_msg_type);
        final int _tmpChat_open;
        _tmpChat_open = _cursor.getInt(_cursorIndexOfChatOpen);
        _item.setChat_open(_tmpChat_open);
        final int _tmpChat_price;
        _tmpChat_price = _cursor.getInt(_cursorIndexOfChatPrice);
        _item.setChat_price(_tmpChat_price);
        final int _tmpIs_top;
        _tmpIs_top = _cursor.getInt(_cursorIndexOfIsTop);
        _item.setIs_top(_tmpIs_top);
        final int _tmpIs_star;
        _tmpIs_star = _cursor.getInt(_cursorIndexOfIsStar);
        _item.setIs_star(_tmpIs_star);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _item.setCancel_status(_tmpCancel_status);
        final String _tmpUser_name;
        _tmpUser_name = _cursor.getString(_cursorIndexOfUserName);
        _item.setUser_name(_tmpUser_name);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Same cleanup order as the other queries: close the cursor, then release the pooled
      // statement.
      _cursor.close();
      _statement.release();
    }
  }
}
