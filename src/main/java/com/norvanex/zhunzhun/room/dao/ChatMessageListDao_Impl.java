/*
 * Implements ChatMessageListDao against a RoomDatabase. One insertion adapter turns a
 * ChatMessageBean into an INSERT OR REPLACE over fifteen columns, and the two insert methods run
 * it inside a transaction. Each of the three queries takes a pooled RoomSQLiteQuery, binds its
 * arguments, opens a cursor, looks up the column indexes once, copies every row into a new bean,
 * and in a finally block closes the cursor and hands the statement back to the pool. When a field
 * is added to ChatMessageBean, the column list, the bind order and all three row-reading loops
 * have to change together.
 */
package com.norvanex.zhunzhun.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvanex.zhunzhun.room.entity.ChatMessageBean;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ChatMessageListDao_Impl implements ChatMessageListDao {
  // Database that every statement runs on; it also owns the transaction that the inserts use.
  private final RoomDatabase __db;

  // Built once in the constructor and reused by both insert methods, which keeps the SQL and the
  // bean-to-placeholder binding in one place.
  private final EntityInsertionAdapter<ChatMessageBean> __insertionAdapterOfChatMessageBean;

  // Only stores the database and builds the insertion adapter; no SQL runs until a DAO method is
  // called.
  public ChatMessageListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // EntityInsertionAdapter takes its SQL from createQuery and calls bind once for each entity
    // before executing the statement.
    this.__insertionAdapterOfChatMessageBean = new EntityInsertionAdapter<ChatMessageBean>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means a row that clashes with an existing key has the old row removed before
        // the new one is written, so saving a conversation twice updates it instead of failing.
        // The order of the fifteen column names fixes the placeholder numbers used in bind.
        return "INSERT OR REPLACE INTO `ChatMessage` (`peer_id`,`peer_avatar`,`peer_name`,`last_msg_content`,`updated_time`,`read_content_id`,`unread_num`,`created_time`,`last_msg_type`,`chat_open`,`chat_price`,`is_top`,`is_star`,`cancel_status`,`user_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ChatMessageBean value) {
        // String fields may be null, so each one is bound with bindNull instead of bindString,
        // which rejects a null argument.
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
        // Numeric fields are bound with bindLong and no null check, so placeholders 5 and 7 to 14
        // always receive a number; int values widen to long without loss.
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
        // Placeholder 15 is the last one, and its number has to match the position of user_name in
        // the column list of createQuery.
        if (value.getUser_name() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getUser_name());
        }
      }
    };
  }

  @Override
  public void insertInfo(final ChatMessageBean... chatMessageBeans) {
    // This is Room's guard against running this blocking call while a suspending transaction is in
    // progress on the database.
    __db.assertNotSuspendingTransaction();
    // All rows of one call share a single transaction. If binding or inserting any bean throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back the rows already written;
    // with three beans where the third fails, none of the three is kept.
    __db.beginTransaction();
    try {
      __insertionAdapterOfChatMessageBean.insert(chatMessageBeans);
      __db.setTransactionSuccessful();
    } finally {
      // endTransaction sits in finally so the transaction is closed on success and on exception
      // alike; an open transaction would hold up later writes on this database.
      __db.endTransaction();
    }
  }

  @Override
  public void insertInfoList(final List<ChatMessageBean> chatMessageBeans) {
    // Same steps as insertInfo; only the container passed to the insertion adapter differs.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insert goes through the list in order, binding and executing the same compiled statement
      // for each bean. An empty list writes nothing but still commits an empty transaction.
      __insertionAdapterOfChatMessageBean.insert(chatMessageBeans);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public List<ChatMessageBean> getAllChatList() {
    final String _sql = "select * from ChatMessage";
    // acquire takes a statement from Room's pool, sized here for 0 arguments. The release in the
    // finally block hands it back, so each acquire needs that matching release.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is used as returned, without being copied first, and null means the
    // query has no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Indexes are looked up by name once, before the loop, so the loop can use positional reads;
      // getColumnIndexOrThrow fails at once if the result lacks any expected column.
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
      // getCount presizes the list to the number of rows. An empty table gives an empty list,
      // never null.
      final List<ChatMessageBean> _result = new ArrayList<ChatMessageBean>(_cursor.getCount());
      // Each row becomes a fresh bean filled field by field, and a NULL text column comes back
      // from getString as a null string.
      while (_cursor.moveToNext()) {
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
        // Timestamps are read with getLong to keep the full 64-bit value; getInt would cut them
        // off.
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
      // The list is returned before the finally block runs, so the caller gets beans that no
      // longer depend on the cursor that is closed next.
      return _result;
    } finally {
      // The cursor is closed before the statement is released, and both happen even when reading a
      // row throws.
      _cursor.close();
      // After release the pool may hand this statement object to a later query, so it must not be
      // used again here.
      _statement.release();
    }
  }

  @Override
  public List<ChatMessageBean> queryAllByName(final String searchStr) {
    // searchStr appears three times, so the SQL has three positional placeholders and each one is
    // bound to the same value.
    final String _sql = "select * from ChatMessage where peer_name like '%' || ? || '%' or peer_id = ? or user_name like '%' || ? || '%'";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 3);
    int _argIndex = 1;
    // A null search binds NULL to all three placeholders. In SQLite, '%' || NULL yields NULL and a
    // comparison with NULL is never true, so no row matches and an empty list comes back.
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    // Worked case: searchStr "li" builds the pattern %li% for peer_name and user_name, so a
    // peer_name such as "client01" matches, while peer_id must equal "li" exactly. SQLite LIKE
    // ignores case for ASCII letters, so "LI" matches the same rows.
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
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column lookup and row copying repeat getAllChatList exactly; only the WHERE clause and the
      // bound arguments differ.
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
      while (_cursor.moveToNext()) {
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
    // IN with a single placeholder matches only rows whose peer_id equals the bound value, the
    // same as an equality test.
    final String _sql = "select * from ChatMessage where peer_id in (?)";
    // The pool slot is sized for the single argument bound below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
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
      // An unknown peer id leaves the cursor empty, so the method returns an empty list rather
      // than null.
      final List<ChatMessageBean> _result = new ArrayList<ChatMessageBean>(_cursor.getCount());
      while (_cursor.moveToNext()) {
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
}
