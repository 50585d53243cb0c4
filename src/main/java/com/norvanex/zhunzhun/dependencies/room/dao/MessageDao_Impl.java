/*
 * Stores and reads chat message records in the SQLite table ReportMessage through Room, mapping
 * each row to a ReportMessage object column by column. The constructor builds four reusable
 * statement holders that all share the database field: one for inserts, one for deletes by
 * message_id, and two fixed UPDATE and DELETE statements. Every write runs inside its own
 * transaction, which is committed only when the statement finishes without throwing. Every read
 * follows the same sequence: take a pooled query, bind its arguments by position, run it, read the
 * column indexes once, copy each row into a new ReportMessage, then close the cursor and return
 * the query in a finally block. The order of the insert columns and the order of the bind calls
 * must always agree.
 */
package com.norvanex.zhunzhun.dependencies.room.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvanex.zhunzhun.im.model.ReportMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Room DAO implementation in which each method owns its statement or query only for the length of
 * one call, so separate calls never share bound arguments.
 */
public final class MessageDao_Impl implements MessageDao {
  /**
   * Database that every statement and query below runs against. Each public method calls
   * assertNotSuspendingTransaction on it before it touches the data.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole ReportMessage rows with INSERT OR REPLACE. A row that breaks a uniqueness or
   * primary-key constraint replaces the stored row instead of making the insert fail.
   */
  private final EntityInsertionAdapter<ReportMessage> __insertionAdapterOfReportMessage;

  /**
   * Deletes rows by matching message_id alone. No other field of the passed entity is compared.
   */
  private final EntityDeletionOrUpdateAdapter<ReportMessage> __deletionAdapterOfReportMessage;

  /**
   * Holder for the fixed UPDATE used by updateInfo. Room hands out one compiled statement that is
   * not in use, so each acquire must be matched by a release.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateInfo;

  /**
   * Holder for the fixed DELETE used by deleteMessage. It follows the same acquire and release
   * pairing as the UPDATE holder above.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;

  /**
   * Builds the statement holders against the given database. Their SQL is only written when they
   * are first used, not when they are constructed.
   */
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfReportMessage = new EntityInsertionAdapter<ReportMessage>(__db) {
      @Override
      public String createQuery() {
        // The text names 28 columns and 28 placeholders. The position of each column here is the
        // bind index used in bind() below: user_id is 1 and review_status is 28. Adding, removing
        // or reordering a column means changing both places together.
        return "INSERT OR REPLACE INTO `ReportMessage` (`user_id`,`message_id`,`message_content`,`extra_message_content`,`message_type`,`send_type`,`is_asc`,`s_id`,`b_id`,`created_time`,`voice_duration`,`is_read`,`msg_send_type`,`system_msg_title`,`s_nickname`,`b_nickname`,`s_avatar`,`b_avatar`,`is_count`,`is_filter`,`message_position`,`is_cancel`,`cancel_status`,`msg_read_status`,`peer_avatar`,`peer_remark`,`peer_name`,`review_status`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportMessage value) {
        // Fills the 28 placeholders from one entity. Numeric values go in through bindLong, so int
        // values are widened to long with no loss.
        stmt.bindLong(1, value.getUser_id());
        stmt.bindLong(2, value.getMessage_id());
        // Nullable text is bound as SQL NULL when it is null. The Android bindString call does not
        // accept a null value.
        if (value.getMessage_content() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage_content());
        }
        if (value.getExtra_message_content() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExtra_message_content());
        }
        // Positions 5 to 7 follow the insert column list: message_type, send_type, is_asc.
        stmt.bindLong(5, value.getMessage_type());
        stmt.bindLong(6, value.getSend_type());
        stmt.bindLong(7, value.getIs_asc());
        // s_id and b_id are written as text here. The queries below compare these columns against
        // integers bound with bindLong.
        if (value.getS_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getS_id());
        }
        if (value.getB_id() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getB_id());
        }
        // created_time and voice_duration go to positions 10 and 11.
        stmt.bindLong(10, value.getCreated_time());
        stmt.bindLong(11, value.getVoice_duration());
        stmt.bindLong(12, value.getIs_read());
        stmt.bindLong(13, value.getMsg_send_type());
        if (value.getSystem_msg_title() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getSystem_msg_title());
        }
        if (value.getS_nickname() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getS_nickname());
        }
        if (value.getB_nickname() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getB_nickname());
        }
        if (value.getS_avatar() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindString(17, value.getS_avatar());
        }
        if (value.getB_avatar() == null) {
          stmt.bindNull(18);
        } else {
          stmt.bindString(18, value.getB_avatar());
        }
        // Positions 19 to 24 hold the numeric status values, in the same order as the insert
        // column list.
        stmt.bindLong(19, value.getIs_count());
        stmt.bindLong(20, value.getIs_filter());
        stmt.bindLong(21, value.getMessage_position());
        stmt.bindLong(22, value.getIs_cancel());
        stmt.bindLong(23, value.getCancel_status());
        stmt.bindLong(24, value.getMsg_read_status());
        // The last four values are read from public fields rather than getters. Each text value is
        // copied into a local variable before its null check.
        final String _tmp = value.peer_avatar;
        if (_tmp == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, _tmp);
        }
        final String _tmp_1 = value.peer_remark;
        if (_tmp_1 == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindString(26, _tmp_1);
        }
        final String _tmp_2 = value.peer_name;
        if (_tmp_2 == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindString(27, _tmp_2);
        }
        // review_status fills the final placeholder, 28, so the bound count matches the 28
        // question marks.
        stmt.bindLong(28, value.review_status);
      }
    };
    this.__deletionAdapterOfReportMessage = new EntityDeletionOrUpdateAdapter<ReportMessage>(__db) {
      @Override
      public String createQuery() {
        // Removes every row whose message_id equals the entity's message_id, however many rows
        // that matches.
        return "DELETE FROM `ReportMessage` WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportMessage value) {
        // Only message_id is bound, so the rest of the entity has no effect on which rows are
        // deleted.
        stmt.bindLong(1, value.getMessage_id());
      }
    };
    this.__preparedStmtOfUpdateInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Sets peer_avatar and peer_name on every row whose b_id matches. Placeholder order is
        // avatar as 1, name as 2 and b_id as 3.
        final String _query = "UPDATE ReportMessage SET peer_avatar = ? ,peer_name = ? WHERE b_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes all rows for one s_id and b_id pair. s_id is bound to the first placeholder and
        // b_id to the second.
        final String _query = "DELETE FROM ReportMessage WHERE s_id = ? AND b_id = ? ";
        return _query;
      }
    };
  }

  /**
   * Inserts or replaces any number of messages as one unit. An empty varargs array commits a
   * transaction that changes nothing.
   */
  @Override
  public void insertInfo(final ReportMessage... chatMessage) {
    // Room's guard that throws if this blocking call is made inside a coroutine-based transaction.
    __db.assertNotSuspendingTransaction();
    // One transaction covers every row. If the third of three inserts throws,
    // setTransactionSuccessful is skipped and endTransaction rolls back, so none of the three rows
    // remain.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportMessage.insert(chatMessage);
      __db.setTransactionSuccessful();
    } finally {
      // Commits only if the transaction was marked successful. Otherwise it rolls back, and any
      // exception from the insert still propagates to the caller.
      __db.endTransaction();
    }
  }

  /**
   * List version of insertInfo, with the same all-or-nothing transaction around the whole list.
   */
  @Override
  public void insertInfoList(final List<ReportMessage> messages) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportMessage.insert(messages);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes the rows matching the entity's message_id inside a transaction. The count that handle
   * returns is discarded.
   */
  @Override
  public void delete(final ReportMessage chatMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __deletionAdapterOfReportMessage.handle(chatMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every message for the s_id and b_id pair. The shared statement is bound before the
   * transaction starts.
   */
  @Override
  public void deleteMessage(final int s_id, final int b_id) {
    __db.assertNotSuspendingTransaction();
    // acquire hands out the shared compiled statement, and the release in the finally block hands
    // it back even if the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    int _argIndex = 1;
    // The int arguments are widened to long, with s_id bound to the first placeholder and b_id to
    // the second, matching the SQL.
    _stmt.bindLong(_argIndex, s_id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, b_id);
    __db.beginTransaction();
    try {
      // The number of affected rows is ignored, so deleting a pair that has no rows still succeeds
      // silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // release runs after endTransaction, so the statement is not handed back while its
      // transaction is still open.
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  /**
   * Returns every stored message. The SQL has no ORDER BY, so the row order is whatever SQLite
   * produces.
   */
  @Override
  public List<ReportMessage> getAllMessage() {
    final String _sql = "SELECT * FROM ReportMessage";
    // Takes a pooled query object sized for zero arguments. The release in the finally block
    // returns it to the pool.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // The false argument asks DBUtil not to copy the cursor into memory first, and null means no
    // cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Each column index is looked up once by name before the loop. getColumnIndexOrThrow throws
      // IllegalArgumentException if a column such as review_status is missing from the result.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfExtraMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfMsgSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_send_type");
      final int _cursorIndexOfSystemMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "system_msg_title");
      final int _cursorIndexOfSNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "s_nickname");
      final int _cursorIndexOfBNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "b_nickname");
      final int _cursorIndexOfSAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "s_avatar");
      final int _cursorIndexOfBAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "b_avatar");
      final int _cursorIndexOfIsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_count");
      final int _cursorIndexOfIsFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_filter");
      final int _cursorIndexOfMessagePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "message_position");
      final int _cursorIndexOfIsCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancel");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfMsgReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_read_status");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_remark");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "review_status");
      // The list is presized to the cursor's row count, so an empty table returns an empty list,
      // never null.
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      // moveToNext starts before the first row, so each row is visited exactly once.
      while(_cursor.moveToNext()) {
        final ReportMessage _item;
        _item = new ReportMessage();
        // Every row becomes a new ReportMessage. Each column is read with the cursor getter that
        // matches the setter's use: getInt, getLong or getString.
        _item.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
        _item.setMessage_id(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setMessage_content(_cursor.getString(_cursorIndexOfMessageContent));
        _item.setExtra_message_content(_cursor.getString(_cursorIndexOfExtraMessageContent));
        _item.setMessage_type(_cursor.getInt(_cursorIndexOfMessageType));
        _item.setSend_type(_cursor.getInt(_cursorIndexOfSendType));
        _item.setIs_asc(_cursor.getInt(_cursorIndexOfIsAsc));
        // s_id and b_id are read with getString, so an integer stored in either column comes back
        // as its decimal text, for example 42 becomes "42".
        _item.setS_id(_cursor.getString(_cursorIndexOfSId));
        _item.setB_id(_cursor.getString(_cursorIndexOfBId));
        _item.setCreated_time(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setVoice_duration(_cursor.getInt(_cursorIndexOfVoiceDuration));
        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
        _item.setMsg_send_type(_cursor.getInt(_cursorIndexOfMsgSendType));
        _item.setSystem_msg_title(_cursor.getString(_cursorIndexOfSystemMsgTitle));
        _item.setS_nickname(_cursor.getString(_cursorIndexOfSNickname));
        _item.setB_nickname(_cursor.getString(_cursorIndexOfBNickname));
        _item.setS_avatar(_cursor.getString(_cursorIndexOfSAvatar));
        _item.setB_avatar(_cursor.getString(_cursorIndexOfBAvatar));
        _item.setIs_count(_cursor.getInt(_cursorIndexOfIsCount));
        _item.setIs_filter(_cursor.getInt(_cursorIndexOfIsFilter));
        _item.setMessage_position(_cursor.getLong(_cursorIndexOfMessagePosition));
        _item.setIs_cancel(_cursor.getInt(_cursorIndexOfIsCancel));
        _item.setCancel_status(_cursor.getInt(_cursorIndexOfCancelStatus));
        _item.setMsg_read_status(_cursor.getInt(_cursorIndexOfMsgReadStatus));
        // The peer fields and review_status are assigned directly to public fields, matching how
        // bind() reads them.
        _item.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _item.review_status = _cursor.getInt(_cursorIndexOfReviewStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the pooled query is released, and both happen even if mapping
      // a row throws.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns all messages for one s_id and b_id pair, in no guaranteed order because the SQL has no
   * ORDER BY.
   */
  @Override
  public List<ReportMessage> getMessage(final int s_id, final int b_id) {
    final String _sql = "SELECT * FROM ReportMessage WHERE s_id = ? AND b_id = ? ";
    // Takes a pooled query sized for two arguments, matching the two placeholders in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // s_id fills the first placeholder and b_id the second. Swapping them would return the
    // messages for the reversed pair.
    _statement.bindLong(_argIndex, s_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, b_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The column lookups and row mapping are identical to getAllMessage.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfExtraMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfMsgSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_send_type");
      final int _cursorIndexOfSystemMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "system_msg_title");
      final int _cursorIndexOfSNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "s_nickname");
      final int _cursorIndexOfBNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "b_nickname");
      final int _cursorIndexOfSAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "s_avatar");
      final int _cursorIndexOfBAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "b_avatar");
      final int _cursorIndexOfIsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_count");
      final int _cursorIndexOfIsFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_filter");
      final int _cursorIndexOfMessagePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "message_position");
      final int _cursorIndexOfIsCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancel");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfMsgReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_read_status");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_remark");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "review_status");
      // No matching rows yields an empty list rather than null.
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportMessage _item;
        _item = new ReportMessage();
        _item.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
        _item.setMessage_id(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setMessage_content(_cursor.getString(_cursorIndexOfMessageContent));
        _item.setExtra_message_content(_cursor.getString(_cursorIndexOfExtraMessageContent));
        _item.setMessage_type(_cursor.getInt(_cursorIndexOfMessageType));
        _item.setSend_type(_cursor.getInt(_cursorIndexOfSendType));
        _item.setIs_asc(_cursor.getInt(_cursorIndexOfIsAsc));
        _item.setS_id(_cursor.getString(_cursorIndexOfSId));
        _item.setB_id(_cursor.getString(_cursorIndexOfBId));
        _item.setCreated_time(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setVoice_duration(_cursor.getInt(_cursorIndexOfVoiceDuration));
        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
        _item.setMsg_send_type(_cursor.getInt(_cursorIndexOfMsgSendType));
        _item.setSystem_msg_title(_cursor.getString(_cursorIndexOfSystemMsgTitle));
        _item.setS_nickname(_cursor.getString(_cursorIndexOfSNickname));
        _item.setB_nickname(_cursor.getString(_cursorIndexOfBNickname));
        _item.setS_avatar(_cursor.getString(_cursorIndexOfSAvatar));
        _item.setB_avatar(_cursor.getString(_cursorIndexOfBAvatar));
        _item.setIs_count(_cursor.getInt(_cursorIndexOfIsCount));
        _item.setIs_filter(_cursor.getInt(_cursorIndexOfIsFilter));
        _item.setMessage_position(_cursor.getLong(_cursorIndexOfMessagePosition));
        _item.setIs_cancel(_cursor.getInt(_cursorIndexOfIsCancel));
        _item.setCancel_status(_cursor.getInt(_cursorIndexOfCancelStatus));
        _item.setMsg_read_status(_cursor.getInt(_cursorIndexOfMsgReadStatus));
        _item.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _item.review_status = _cursor.getInt(_cursorIndexOfReviewStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns the message with the highest message_id for the pair. For example, with stored ids 5,
   * 9 and 7 the row with id 9 is returned.
   */
  @Override
  public ReportMessage getLastMessage(final int s_id, final int b_id) {
    final String _sql = "SELECT * FROM ReportMessage WHERE s_id = ? AND b_id = ? order by message_id desc limit 1";
    // The SQL has two placeholders, so the pooled query is sized for two arguments.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, s_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, b_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfExtraMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfMsgSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_send_type");
      final int _cursorIndexOfSystemMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "system_msg_title");
      final int _cursorIndexOfSNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "s_nickname");
      final int _cursorIndexOfBNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "b_nickname");
      final int _cursorIndexOfSAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "s_avatar");
      final int _cursorIndexOfBAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "b_avatar");
      final int _cursorIndexOfIsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_count");
      final int _cursorIndexOfIsFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_filter");
      final int _cursorIndexOfMessagePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "message_position");
      final int _cursorIndexOfIsCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancel");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfMsgReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_read_status");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_remark");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "review_status");
      final ReportMessage _result;
      // moveToFirst returns false when nothing matches, and the method then returns null. Callers
      // must handle that case.
      if(_cursor.moveToFirst()) {
        _result = new ReportMessage();
        _result.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
        _result.setMessage_id(_cursor.getLong(_cursorIndexOfMessageId));
        _result.setMessage_content(_cursor.getString(_cursorIndexOfMessageContent));
        _result.setExtra_message_content(_cursor.getString(_cursorIndexOfExtraMessageContent));
        _result.setMessage_type(_cursor.getInt(_cursorIndexOfMessageType));
        _result.setSend_type(_cursor.getInt(_cursorIndexOfSendType));
        _result.setIs_asc(_cursor.getInt(_cursorIndexOfIsAsc));
        _result.setS_id(_cursor.getString(_cursorIndexOfSId));
        _result.setB_id(_cursor.getString(_cursorIndexOfBId));
        _result.setCreated_time(_cursor.getLong(_cursorIndexOfCreatedTime));
        _result.setVoice_duration(_cursor.getInt(_cursorIndexOfVoiceDuration));
        _result.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
        _result.setMsg_send_type(_cursor.getInt(_cursorIndexOfMsgSendType));
        _result.setSystem_msg_title(_cursor.getString(_cursorIndexOfSystemMsgTitle));
        _result.setS_nickname(_cursor.getString(_cursorIndexOfSNickname));
        _result.setB_nickname(_cursor.getString(_cursorIndexOfBNickname));
        _result.setS_avatar(_cursor.getString(_cursorIndexOfSAvatar));
        _result.setB_avatar(_cursor.getString(_cursorIndexOfBAvatar));
        _result.setIs_count(_cursor.getInt(_cursorIndexOfIsCount));
        _result.setIs_filter(_cursor.getInt(_cursorIndexOfIsFilter));
        _result.setMessage_position(_cursor.getLong(_cursorIndexOfMessagePosition));
        _result.setIs_cancel(_cursor.getInt(_cursorIndexOfIsCancel));
        _result.setCancel_status(_cursor.getInt(_cursorIndexOfCancelStatus));
        _result.setMsg_read_status(_cursor.getInt(_cursorIndexOfMsgReadStatus));
        _result.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _result.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _result.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _result.review_status = _cursor.getInt(_cursorIndexOfReviewStatus);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Releases run in the finally block whether a row was found or not.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Looks up one message by both message_id and message_type. Rows whose id matches but whose type
   * differs are not returned.
   */
  @Override
  public ReportMessage findByMessageId(final long id, final int type) {
    final String _sql = "SELECT * FROM ReportMessage WHERE message_id = ? AND message_type = ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    // The id is already a long, so it is bound as is. The int type is widened to long.
    _statement.bindLong(_argIndex, id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfExtraMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfMsgSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_send_type");
      final int _cursorIndexOfSystemMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "system_msg_title");
      final int _cursorIndexOfSNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "s_nickname");
      final int _cursorIndexOfBNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "b_nickname");
      final int _cursorIndexOfSAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "s_avatar");
      final int _cursorIndexOfBAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "b_avatar");
      final int _cursorIndexOfIsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_count");
      final int _cursorIndexOfIsFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_filter");
      final int _cursorIndexOfMessagePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "message_position");
      final int _cursorIndexOfIsCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancel");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfMsgReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_read_status");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_remark");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "review_status");
      final ReportMessage _result;
      // Because of LIMIT 1, at most one row is mapped. If several rows match, the SQL does not say
      // which one comes back.
      if(_cursor.moveToFirst()) {
        _result = new ReportMessage();
        _result.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
        _result.setMessage_id(_cursor.getLong(_cursorIndexOfMessageId));
        _result.setMessage_content(_cursor.getString(_cursorIndexOfMessageContent));
        _result.setExtra_message_content(_cursor.getString(_cursorIndexOfExtraMessageContent));
        _result.setMessage_type(_cursor.getInt(_cursorIndexOfMessageType));
        _result.setSend_type(_cursor.getInt(_cursorIndexOfSendType));
        _result.setIs_asc(_cursor.getInt(_cursorIndexOfIsAsc));
        _result.setS_id(_cursor.getString(_cursorIndexOfSId));
        _result.setB_id(_cursor.getString(_cursorIndexOfBId));
        _result.setCreated_time(_cursor.getLong(_cursorIndexOfCreatedTime));
        _result.setVoice_duration(_cursor.getInt(_cursorIndexOfVoiceDuration));
        _result.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
        _result.setMsg_send_type(_cursor.getInt(_cursorIndexOfMsgSendType));
        _result.setSystem_msg_title(_cursor.getString(_cursorIndexOfSystemMsgTitle));
        _result.setS_nickname(_cursor.getString(_cursorIndexOfSNickname));
        _result.setB_nickname(_cursor.getString(_cursorIndexOfBNickname));
        _result.setS_avatar(_cursor.getString(_cursorIndexOfSAvatar));
        _result.setB_avatar(_cursor.getString(_cursorIndexOfBAvatar));
        _result.setIs_count(_cursor.getInt(_cursorIndexOfIsCount));
        _result.setIs_filter(_cursor.getInt(_cursorIndexOfIsFilter));
        _result.setMessage_position(_cursor.getLong(_cursorIndexOfMessagePosition));
        _result.setIs_cancel(_cursor.getInt(_cursorIndexOfIsCancel));
        _result.setCancel_status(_cursor.getInt(_cursorIndexOfCancelStatus));
        _result.setMsg_read_status(_cursor.getInt(_cursorIndexOfMsgReadStatus));
        _result.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _result.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _result.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _result.review_status = _cursor.getInt(_cursorIndexOfReviewStatus);
      } else {
        // A null result means no row matched the id and type pair.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns every message whose s_id equals the single argument. An IN list holding one bound
   * value acts like equality, so s_id IN (7) matches the same rows as s_id = 7.
   */
  @Override
  public List<ReportMessage> loadAllByIds(final int s_id) {
    final String _sql = "SELECT * FROM ReportMessage WHERE s_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // One placeholder, so only index 1 is bound.
    _statement.bindLong(_argIndex, s_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfExtraMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfMsgSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_send_type");
      final int _cursorIndexOfSystemMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "system_msg_title");
      final int _cursorIndexOfSNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "s_nickname");
      final int _cursorIndexOfBNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "b_nickname");
      final int _cursorIndexOfSAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "s_avatar");
      final int _cursorIndexOfBAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "b_avatar");
      final int _cursorIndexOfIsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_count");
      final int _cursorIndexOfIsFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_filter");
      final int _cursorIndexOfMessagePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "message_position");
      final int _cursorIndexOfIsCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancel");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfMsgReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_read_status");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_remark");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "review_status");
      // Rows are mapped with the same column lookups as getAllMessage, in no guaranteed order.
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportMessage _item;
        _item = new ReportMessage();
        _item.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
        _item.setMessage_id(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setMessage_content(_cursor.getString(_cursorIndexOfMessageContent));
        _item.setExtra_message_content(_cursor.getString(_cursorIndexOfExtraMessageContent));
        _item.setMessage_type(_cursor.getInt(_cursorIndexOfMessageType));
        _item.setSend_type(_cursor.getInt(_cursorIndexOfSendType));
        _item.setIs_asc(_cursor.getInt(_cursorIndexOfIsAsc));
        _item.setS_id(_cursor.getString(_cursorIndexOfSId));
        _item.setB_id(_cursor.getString(_cursorIndexOfBId));
        _item.setCreated_time(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setVoice_duration(_cursor.getInt(_cursorIndexOfVoiceDuration));
        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
        _item.setMsg_send_type(_cursor.getInt(_cursorIndexOfMsgSendType));
        _item.setSystem_msg_title(_cursor.getString(_cursorIndexOfSystemMsgTitle));
        _item.setS_nickname(_cursor.getString(_cursorIndexOfSNickname));
        _item.setB_nickname(_cursor.getString(_cursorIndexOfBNickname));
        _item.setS_avatar(_cursor.getString(_cursorIndexOfSAvatar));
        _item.setB_avatar(_cursor.getString(_cursorIndexOfBAvatar));
        _item.setIs_count(_cursor.getInt(_cursorIndexOfIsCount));
        _item.setIs_filter(_cursor.getInt(_cursorIndexOfIsFilter));
        _item.setMessage_position(_cursor.getLong(_cursorIndexOfMessagePosition));
        _item.setIs_cancel(_cursor.getInt(_cursorIndexOfIsCancel));
        _item.setCancel_status(_cursor.getInt(_cursorIndexOfCancelStatus));
        _item.setMsg_read_status(_cursor.getInt(_cursorIndexOfMsgReadStatus));
        _item.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _item.review_status = _cursor.getInt(_cursorIndexOfReviewStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Updates the peer avatar and name on every row whose b_id equals peer_id. The method's
   * parameter order differs from the SQL's placeholder order.
   */
  @Override
  public void updateInfo(final String peer_id, final String peer_avatar, final String peer_name) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInfo.acquire();
    int _argIndex = 1;
    // peer_avatar goes to placeholder 1 and peer_name to placeholder 2. A null value is bound as
    // NULL, which clears that column on the matched rows.
    if (peer_avatar == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, peer_avatar);
    }
    _argIndex = 2;
    if (peer_name == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, peer_name);
    }
    // peer_id fills the third placeholder, the WHERE b_id. If it is null, b_id = NULL is never
    // true in SQL, so no rows are updated.
    _argIndex = 3;
    if (peer_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, peer_id);
    }
    // Binding happens before the transaction begins. Only the execute step is inside the
    // transaction.
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfUpdateInfo.release(_stmt);
    }
  }

  /**
   * Searches message_content for a substring among the given message types, newest first. The SQL
   * is built per call because the IN list length depends on the array.
   */
  @Override
  public List<ReportMessage> queryAllMessageContent(final String searchStr, final int[] messageTypes) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // The search text is wrapped in % on both sides, so it matches anywhere in the content. Any %
    // or _ inside searchStr also acts as a LIKE wildcard because it is bound unchanged.
    _stringBuilder.append(" FROM ReportMessage WHERE message_content LIKE '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' AND message_type IN (");
    // Reading length here throws NullPointerException if messageTypes is null.
    final int _inputSize = messageTypes.length;
    // Writes one comma-separated placeholder per type, for example 3 types give "?,?,?". An empty
    // array gives IN (), which SQLite treats as false, so no rows match.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY created_time DESC");
    final String _sql = _stringBuilder.toString();
    // One argument for the search text plus one per type. For example, 3 types give 4 arguments.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null search text binds NULL. '%' || NULL || '%' is then NULL, the LIKE never succeeds, and
    // the list comes back empty.
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    // The types are bound from index 2 upward in array order. For example, the array [1, 3] binds
    // 1 at index 2 and 3 at index 3.
    _argIndex = 2;
    for (int _item : messageTypes) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // Rows arrive ordered by created_time descending, and the loop keeps that order in the list.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfExtraMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfMsgSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_send_type");
      final int _cursorIndexOfSystemMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "system_msg_title");
      final int _cursorIndexOfSNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "s_nickname");
      final int _cursorIndexOfBNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "b_nickname");
      final int _cursorIndexOfSAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "s_avatar");
      final int _cursorIndexOfBAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "b_avatar");
      final int _cursorIndexOfIsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_count");
      final int _cursorIndexOfIsFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_filter");
      final int _cursorIndexOfMessagePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "message_position");
      final int _cursorIndexOfIsCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancel");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfMsgReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_read_status");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_remark");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "review_status");
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportMessage _item;
        _item = new ReportMessage();
        _item.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
        _item.setMessage_id(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setMessage_content(_cursor.getString(_cursorIndexOfMessageContent));
        _item.setExtra_message_content(_cursor.getString(_cursorIndexOfExtraMessageContent));
        _item.setMessage_type(_cursor.getInt(_cursorIndexOfMessageType));
        _item.setSend_type(_cursor.getInt(_cursorIndexOfSendType));
        _item.setIs_asc(_cursor.getInt(_cursorIndexOfIsAsc));
        _item.setS_id(_cursor.getString(_cursorIndexOfSId));
        _item.setB_id(_cursor.getString(_cursorIndexOfBId));
        _item.setCreated_time(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setVoice_duration(_cursor.getInt(_cursorIndexOfVoiceDuration));
        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
        _item.setMsg_send_type(_cursor.getInt(_cursorIndexOfMsgSendType));
        _item.setSystem_msg_title(_cursor.getString(_cursorIndexOfSystemMsgTitle));
        _item.setS_nickname(_cursor.getString(_cursorIndexOfSNickname));
        _item.setB_nickname(_cursor.getString(_cursorIndexOfBNickname));
        _item.setS_avatar(_cursor.getString(_cursorIndexOfSAvatar));
        _item.setB_avatar(_cursor.getString(_cursorIndexOfBAvatar));
        _item.setIs_count(_cursor.getInt(_cursorIndexOfIsCount));
        _item.setIs_filter(_cursor.getInt(_cursorIndexOfIsFilter));
        _item.setMessage_position(_cursor.getLong(_cursorIndexOfMessagePosition));
        _item.setIs_cancel(_cursor.getInt(_cursorIndexOfIsCancel));
        _item.setCancel_status(_cursor.getInt(_cursorIndexOfCancelStatus));
        _item.setMsg_read_status(_cursor.getInt(_cursorIndexOfMsgReadStatus));
        _item.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _item.review_status = _cursor.getInt(_cursorIndexOfReviewStatus);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor and pooled query are released even if mapping a row fails.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Same substring search as queryAllMessageContent, narrowed further to one b_id, one s_id and
   * one is_cancel value.
   */
  @Override
  public List<ReportMessage> queryMessageContentbyUser(final String searchStr, final int[] messageTypes,
      final int s_id, final int b_id, final int is_cancel) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ReportMessage WHERE message_content LIKE '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' AND message_type IN (");
    final int _inputSize = messageTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // In the SQL, b_id comes before s_id. That is the reverse of the parameter order, and the bind
    // indexes below follow the SQL order.
    _stringBuilder.append(") AND b_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND is_cancel = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY created_time DESC");
    final String _sql = _stringBuilder.toString();
    // The count is the search text plus n types plus three fixed values. For example, 2 types give
    // 6 arguments.
    final int _argCount = 1 + _inputSize + 1 + 1 + 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (searchStr == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    _argIndex = 2;
    for (int _item : messageTypes) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // Positions are computed from the type count n. With n = 2, b_id binds at 4, s_id at 5 and
    // is_cancel at 6, right after the last type at index 3.
    _argIndex = 1 + _inputSize + 1;
    _statement.bindLong(_argIndex, b_id);
    _argIndex = 1 + _inputSize + 1 + 1;
    _statement.bindLong(_argIndex, s_id);
    _argIndex = 1 + _inputSize + 1 + 1 + 1;
    // is_cancel fills the last placeholder, so only rows whose stored is_cancel exactly equals the
    // argument are returned.
    _statement.bindLong(_argIndex, is_cancel);
    __db.assertNotSuspendingTransaction();
    // Rows come back newest first by created_time and are mapped with the same column lookups as
    // the other readers.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfExtraMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "extra_message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
      final int _cursorIndexOfMsgSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_send_type");
      final int _cursorIndexOfSystemMsgTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "system_msg_title");
      final int _cursorIndexOfSNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "s_nickname");
      final int _cursorIndexOfBNickname = CursorUtil.getColumnIndexOrThrow(_cursor, "b_nickname");
      final int _cursorIndexOfSAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "s_avatar");
      final int _cursorIndexOfBAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "b_avatar");
      final int _cursorIndexOfIsCount = CursorUtil.getColumnIndexOrThrow(_cursor, "is_count");
      final int _cursorIndexOfIsFilter = CursorUtil.getColumnIndexOrThrow(_cursor, "is_filter");
      final int _cursorIndexOfMessagePosition = CursorUtil.getColumnIndexOrThrow(_cursor, "message_position");
      final int _cursorIndexOfIsCancel = CursorUtil.getColumnIndexOrThrow(_cursor, "is_cancel");
      final int _cursorIndexOfCancelStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "cancel_status");
      final int _cursorIndexOfMsgReadStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "msg_read_status");
      final int _cursorIndexOfPeerAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerRemark = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_remark");
      final int _cursorIndexOfPeerName = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      final int _cursorIndexOfReviewStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "review_status");
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportMessage _item;
        _item = new ReportMessage();
        _item.setUser_id(_cursor.getInt(_cursorIndexOfUserId));
        _item.setMessage_id(_cursor.getLong(_cursorIndexOfMessageId));
        _item.setMessage_content(_cursor.getString(_cursorIndexOfMessageContent));
        _item.setExtra_message_content(_cursor.getString(_cursorIndexOfExtraMessageContent));
        _item.setMessage_type(_cursor.getInt(_cursorIndexOfMessageType));
        _item.setSend_type(_cursor.getInt(_cursorIndexOfSendType));
        _item.setIs_asc(_cursor.getInt(_cursorIndexOfIsAsc));
        _item.setS_id(_cursor.getString(_cursorIndexOfSId));
        _item.setB_id(_cursor.getString(_cursorIndexOfBId));
        _item.setCreated_time(_cursor.getLong(_cursorIndexOfCreatedTime));
        _item.setVoice_duration(_cursor.getInt(_cursorIndexOfVoiceDuration));
        _item.setIs_read(_cursor.getInt(_cursorIndexOfIsRead));
        _item.setMsg_send_type(_cursor.getInt(_cursorIndexOfMsgSendType));
        _item.setSystem_msg_title(_cursor.getString(_cursorIndexOfSystemMsgTitle));
        _item.setS_nickname(_cursor.getString(_cursorIndexOfSNickname));
        _item.setB_nickname(_cursor.getString(_cursorIndexOfBNickname));
        _item.setS_avatar(_cursor.getString(_cursorIndexOfSAvatar));
        _item.setB_avatar(_cursor.getString(_cursorIndexOfBAvatar));
        _item.setIs_count(_cursor.getInt(_cursorIndexOfIsCount));
        _item.setIs_filter(_cursor.getInt(_cursorIndexOfIsFilter));
        _item.setMessage_position(_cursor.getLong(_cursorIndexOfMessagePosition));
        _item.setIs_cancel(_cursor.getInt(_cursorIndexOfIsCancel));
        _item.setCancel_status(_cursor.getInt(_cursorIndexOfCancelStatus));
        _item.setMsg_read_status(_cursor.getInt(_cursorIndexOfMsgReadStatus));
        _item.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _item.review_status = _cursor.getInt(_cursorIndexOfReviewStatus);
        _result.add(_item);
      }
      // An empty list is returned when nothing matches any of the filters.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
