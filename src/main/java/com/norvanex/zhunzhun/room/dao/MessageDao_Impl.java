/*
 * Stores and reads chat message rows in the SQLite table ReportMessage through Room, and maps each
 * row to a ReportMessage object, or to a SearchMessageResultBean for the joined search. Writes go
 * through three kinds of statement holder: an INSERT OR REPLACE adapter for inserts, a delete
 * adapter keyed on message_id, and two shared UPDATE/DELETE statements. Each is acquired, bound by
 * 1-based position, run inside a transaction and then released. Reads acquire a pooled
 * RoomSQLiteQuery and bind its arguments. They run it with DBUtil.query, look up every column
 * index by name once, copy the fields of each row, and always close the cursor before releasing
 * the query. The only state shared across calls is the RoomDatabase and the four reusable
 * statement holders set up in the constructor.
 */
package com.norvanex.zhunzhun.room.dao;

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
import com.norvanex.zhunzhun.search.bean.SearchMessageResultBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Silences unchecked and deprecation warnings for the whole class, which covers the generic
 * adapter subclasses and the Room helper calls below.
 */
@SuppressWarnings({"unchecked", "deprecation"})
public final class MessageDao_Impl implements MessageDao {
  // Database handle shared by every method. Each method checks it with
  // assertNotSuspendingTransaction, and all transactions and queries are opened through it.
  private final RoomDatabase __db;

  // Holds one reusable compiled INSERT OR REPLACE statement for ReportMessage. It is filled by the
  // bind override below for each entity, and both insertInfo and insertInfoList use it.
  private final EntityInsertionAdapter<ReportMessage> __insertionAdapterOfReportMessage;

  // Delete adapter whose statement is keyed only on message_id. Every other field of the entity
  // passed to it is ignored.
  private final EntityDeletionOrUpdateAdapter<ReportMessage> __deletionAdapterOfReportMessage;

  // Reusable UPDATE statement behind updateInfo. It must be acquired before binding and released
  // afterwards so that later calls can reuse the compiled statement.
  private final SharedSQLiteStatement __preparedStmtOfUpdateInfo;

  // Reusable DELETE statement behind deleteMessage, with the same acquire and release rule as the
  // update statement.
  private final SharedSQLiteStatement __preparedStmtOfDeleteMessage;


  // Only creates the four statement holders, and no SQL runs here. Each holder compiles its
  // statement the first time it is acquired, against the database passed in.
  public MessageDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // With OR REPLACE, a row that breaks a uniqueness or key constraint is not rejected. SQLite
    // removes the existing conflicting row and stores the new one, so inserting the same message
    // again overwrites it instead of failing.
    this.__insertionAdapterOfReportMessage = new EntityInsertionAdapter<ReportMessage>(__db) {
      @Override
      public String createQuery() {
        // Lists 25 columns and 25 placeholders. The order here fixes the index each value must use
        // in bind, so adding or moving a column means changing this list and the bind indexes
        // together.
        return "INSERT OR REPLACE INTO `ReportMessage` (`user_id`,`message_id`,`message_content`,`message_type`,`send_type`,`is_asc`,`s_id`,`b_id`,`created_time`,`voice_duration`,`is_read`,`system_msg_title`,`s_nickname`,`b_nickname`,`s_avatar`,`b_avatar`,`is_count`,`is_filter`,`message_position`,`is_cancel`,`cancel_status`,`msg_read_status`,`peer_avatar`,`peer_remark`,`peer_name`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportMessage value) {
        // user_id goes to position 1 and message_id to position 2, matching the first two names in
        // the column list.
        stmt.bindLong(1, value.getUser_id());
        stmt.bindLong(2, value.getMessage_id());
        // Same pattern for every nullable text column: a null field becomes SQL NULL, and any
        // other value is bound as text at the fixed position.
        if (value.getMessage_content() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getMessage_content());
        }
        // Positions 4 to 6 take message_type, send_type and is_asc as integers.
        stmt.bindLong(4, value.getMessage_type());
        stmt.bindLong(5, value.getSend_type());
        stmt.bindLong(6, value.getIs_asc());
        // s_id and b_id are bound as strings at positions 7 and 8. These two columns are what
        // getMessage, deleteMessage and updateInfo later filter on.
        if (value.getS_id() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getS_id());
        }
        if (value.getB_id() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getB_id());
        }
        // created_time goes in as a long. The search queries sort by this value, newest first.
        stmt.bindLong(9, value.getCreated_time());
        stmt.bindLong(10, value.getVoice_duration());
        stmt.bindLong(11, value.getIs_read());
        if (value.getSystem_msg_title() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getSystem_msg_title());
        }
        if (value.getS_nickname() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getS_nickname());
        }
        if (value.getB_nickname() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getB_nickname());
        }
        if (value.getS_avatar() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getS_avatar());
        }
        if (value.getB_avatar() == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindString(16, value.getB_avatar());
        }
        // Positions 17 to 22 are integer flags and counters bound straight from the getters.
        // Because they are primitives, none of them can be NULL.
        stmt.bindLong(17, value.getIs_count());
        stmt.bindLong(18, value.getIs_filter());
        stmt.bindLong(19, value.getMessage_position());
        stmt.bindLong(20, value.getIs_cancel());
        stmt.bindLong(21, value.getCancel_status());
        stmt.bindLong(22, value.getMsg_read_status());
        // The last three values are read from the entity's public fields rather than through
        // getters, with the same null handling. They fill positions 23 to 25.
        if (value.peer_avatar == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindString(23, value.peer_avatar);
        }
        if (value.peer_remark == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindString(24, value.peer_remark);
        }
        if (value.peer_name == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindString(25, value.peer_name);
        }
      }
    };
    // Delete adapter. Its handle method binds the entity and runs the DELETE below once per call.
    this.__deletionAdapterOfReportMessage = new EntityDeletionOrUpdateAdapter<ReportMessage>(__db) {
      @Override
      public String createQuery() {
        // Matches on message_id alone, so every row carrying that message_id is removed, whatever
        // its message_type or conversation.
        return "DELETE FROM `ReportMessage` WHERE `message_id` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ReportMessage value) {
        // The only value taken from the entity. Two different objects with the same message_id
        // therefore delete the same rows.
        stmt.bindLong(1, value.getMessage_id());
      }
    };
    // Changes only peer_avatar and peer_name. peer_remark and all other columns of the matched
    // rows keep their stored values.
    this.__preparedStmtOfUpdateInfo = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Placeholder order is avatar, then name, then b_id. updateInfo binds to match this, not
        // the order of its own parameters.
        final String _query = "UPDATE ReportMessage SET peer_avatar = ? ,peer_name = ? WHERE b_id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteMessage = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every row for one s_id/b_id pair. The trailing space has no effect on the SQL.
        final String _query = "DELETE FROM ReportMessage WHERE s_id = ? AND b_id = ? ";
        return _query;
      }
    };
  }

  // Inserts every element of the varargs array through the one compiled statement, inside a single
  // transaction, so all of them are stored or none are. An empty array runs no insert, but the
  // transaction still begins and commits.
  @Override
  public void insertInfo(final ReportMessage... chatMessage) {
    // Room's guard against running this blocking call from inside a coroutine-based (suspending)
    // transaction.
    __db.assertNotSuspendingTransaction();
    // setTransactionSuccessful is reached only if insert returns normally. endTransaction in the
    // finally block then commits, or rolls back everything written so far if an exception escaped.
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportMessage.insert(chatMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Same as insertInfo, but for a List; rows are written in the list's iteration order. Because of
  // OR REPLACE, two entries that conflict on a key within one call leave only the later one
  // stored.
  @Override
  public void insertInfoList(final List<ReportMessage> chatMessage) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfReportMessage.insert(chatMessage);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  // Deletes by the entity's message_id inside a transaction. handle returns the number of rows
  // removed, but the count is discarded, and a message_id with no matching row is not an error.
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

  // Parameters arrive as (peer_id, avatar, name), while the SQL expects (avatar, name, b_id). For
  // example, updateInfo("12", "a.png", "Li") binds "a.png" to 1, "Li" to 2 and "12" to 3, then
  // updates every row whose b_id is "12".
  @Override
  public void updateInfo(final String peer_id, final String peer_avatar, final String peer_name) {
    __db.assertNotSuspendingTransaction();
    // acquire hands back the shared compiled statement, or compiles a fresh one if another caller
    // is still holding it. Either way it must reach release below.
    final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateInfo.acquire();
    int _argIndex = 1;
    // A null avatar or name is written as SQL NULL and clears the stored value.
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
    _argIndex = 3;
    // A null peer_id binds NULL, and the condition b_id = NULL is never true in SQL, so the update
    // then changes no rows.
    if (peer_id == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, peer_id);
    }
    // Binding happens before the transaction opens. Only the execution runs inside it.
    __db.beginTransaction();
    try {
      // Returns the number of rows changed. The value is not used here, so an update that matches
      // nothing passes silently.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Runs after endTransaction, even when execution throws. If the statement were not released,
      // the holder would keep treating it as in use, and every later call would compile a new
      // statement.
      __preparedStmtOfUpdateInfo.release(_stmt);
    }
  }

  // Deletes every row whose s_id and b_id both match. For example, deleteMessage(7, 9) removes the
  // rows with s_id 7 and b_id 9 but leaves the reverse pair (9, 7) untouched.
  @Override
  public void deleteMessage(final int s_id, final int b_id) {
    __db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteMessage.acquire();
    int _argIndex = 1;
    // The int ids are bound as longs. SQLite compares them using the declared types of the s_id
    // and b_id columns.
    _stmt.bindLong(_argIndex, s_id);
    _argIndex = 2;
    _stmt.bindLong(_argIndex, b_id);
    __db.beginTransaction();
    try {
      // Executes inside a transaction, so a failure part-way through leaves no rows deleted.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteMessage.release(_stmt);
    }
  }

  // Returns every row of the table as a fully filled ReportMessage, in no guaranteed order, since
  // there is no ORDER BY. All rows are held in memory at once, and an empty table gives an empty
  // list, never null.
  @Override
  public List<ReportMessage> getAllMessage() {
    final String _sql = "SELECT * FROM ReportMessage";
    // Takes a pooled query object sized for zero arguments. It goes back to the pool in the
    // finally block, once the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // false means the cursor is not copied into memory first, and null means the query cannot be
    // cancelled.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once, before the loop, instead of per row.
      // getColumnIndexOrThrow fails right away if any of the 25 names is missing, so a mismatched
      // table raises an error before any row is read.
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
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
      // Pre-sizes the list to the cursor's row count, so it does not grow while rows are being
      // added.
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      // The cursor starts before the first row. Each moveToNext advances one row, and it returns
      // false after the last row, which ends the loop.
      while(_cursor.moveToNext()) {
        final ReportMessage _item;
        _item = new ReportMessage();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUserId);
        final long _tmpMessageId;
        // message_id is read as a long, and so are created_time and message_position. The other
        // numeric columns are read as int, matching the setter types.
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessage_id(_tmpMessageId);
        final String _tmpMessageContent;
        // Text columns are read with getString and passed unchanged to the matching setter.
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.setMessage_content(_tmpMessageContent);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessage_type(_tmpMessageType);
        final int _tmpSendType;
        _tmpSendType = _cursor.getInt(_cursorIndexOfSendType);
        _item.setSend_type(_tmpSendType);
        final int _tmpIsAsc;
        _tmpIsAsc = _cursor.getInt(_cursorIndexOfIsAsc);
        _item.setIs_asc(_tmpIsAsc);
        final String _tmpS_id;
        _tmpS_id = _cursor.getString(_cursorIndexOfSId);
        _item.setS_id(_tmpS_id);
        final String _tmpB_id;
        _tmpB_id = _cursor.getString(_cursorIndexOfBId);
        _item.setB_id(_tmpB_id);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreated_time(_tmpCreated_time);
        final int _tmpVoice_duration;
        _tmpVoice_duration = _cursor.getInt(_cursorIndexOfVoiceDuration);
        _item.setVoice_duration(_tmpVoice_duration);
        final int _tmpIs_read;
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead);
        _item.setIs_read(_tmpIs_read);
        final String _tmpSystem_msg_title;
        _tmpSystem_msg_title = _cursor.getString(_cursorIndexOfSystemMsgTitle);
        _item.setSystem_msg_title(_tmpSystem_msg_title);
        final String _tmpS_nickname;
        _tmpS_nickname = _cursor.getString(_cursorIndexOfSNickname);
        _item.setS_nickname(_tmpS_nickname);
        final String _tmpB_nickname;
        _tmpB_nickname = _cursor.getString(_cursorIndexOfBNickname);
        _item.setB_nickname(_tmpB_nickname);
        final String _tmpS_avatar;
        _tmpS_avatar = _cursor.getString(_cursorIndexOfSAvatar);
        _item.setS_avatar(_tmpS_avatar);
        final String _tmpB_avatar;
        _tmpB_avatar = _cursor.getString(_cursorIndexOfBAvatar);
        _item.setB_avatar(_tmpB_avatar);
        final int _tmpIs_count;
        _tmpIs_count = _cursor.getInt(_cursorIndexOfIsCount);
        _item.setIs_count(_tmpIs_count);
        final int _tmpIs_filter;
        _tmpIs_filter = _cursor.getInt(_cursorIndexOfIsFilter);
        _item.setIs_filter(_tmpIs_filter);
        final long _tmpMessage_position;
        _tmpMessage_position = _cursor.getLong(_cursorIndexOfMessagePosition);
        _item.setMessage_position(_tmpMessage_position);
        final int _tmpIs_cancel;
        _tmpIs_cancel = _cursor.getInt(_cursorIndexOfIsCancel);
        _item.setIs_cancel(_tmpIs_cancel);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _item.setCancel_status(_tmpCancel_status);
        final int _tmpMsg_read_status;
        _tmpMsg_read_status = _cursor.getInt(_cursorIndexOfMsgReadStatus);
        _item.setMsg_read_status(_tmpMsg_read_status);
        // As in the insert binding, these three fields are written directly instead of through
        // setters.
        _item.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closes the cursor before releasing the query, on both a normal return and an exception.
      // Once released, the pooled query can be handed to another caller, so it must not be touched
      // after this.
      _cursor.close();
      _statement.release();
    }
  }

  // Binds the single int into IN (?). With one placeholder this matches exactly the rows whose
  // s_id equals that value, the same as an equality test. Rows come back unordered, fully mapped,
  // and as an empty list when nothing matches.
  @Override
  public List<ReportMessage> loadAllByIds(final int userIds) {
    final String _sql = "SELECT * FROM ReportMessage WHERE s_id IN (?)";
    // The argument count of 1 matches the single placeholder. The pooled query sizes its binding
    // storage from this number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, userIds);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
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
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportMessage _item;
        _item = new ReportMessage();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUserId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessage_id(_tmpMessageId);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.setMessage_content(_tmpMessageContent);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessage_type(_tmpMessageType);
        final int _tmpSendType;
        _tmpSendType = _cursor.getInt(_cursorIndexOfSendType);
        _item.setSend_type(_tmpSendType);
        final int _tmpIsAsc;
        _tmpIsAsc = _cursor.getInt(_cursorIndexOfIsAsc);
        _item.setIs_asc(_tmpIsAsc);
        final String _tmpS_id;
        _tmpS_id = _cursor.getString(_cursorIndexOfSId);
        _item.setS_id(_tmpS_id);
        final String _tmpB_id;
        _tmpB_id = _cursor.getString(_cursorIndexOfBId);
        _item.setB_id(_tmpB_id);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreated_time(_tmpCreated_time);
        final int _tmpVoice_duration;
        _tmpVoice_duration = _cursor.getInt(_cursorIndexOfVoiceDuration);
        _item.setVoice_duration(_tmpVoice_duration);
        final int _tmpIs_read;
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead);
        _item.setIs_read(_tmpIs_read);
        final String _tmpSystem_msg_title;
        _tmpSystem_msg_title = _cursor.getString(_cursorIndexOfSystemMsgTitle);
        _item.setSystem_msg_title(_tmpSystem_msg_title);
        final String _tmpS_nickname;
        _tmpS_nickname = _cursor.getString(_cursorIndexOfSNickname);
        _item.setS_nickname(_tmpS_nickname);
        final String _tmpB_nickname;
        _tmpB_nickname = _cursor.getString(_cursorIndexOfBNickname);
        _item.setB_nickname(_tmpB_nickname);
        final String _tmpS_avatar;
        _tmpS_avatar = _cursor.getString(_cursorIndexOfSAvatar);
        _item.setS_avatar(_tmpS_avatar);
        final String _tmpB_avatar;
        _tmpB_avatar = _cursor.getString(_cursorIndexOfBAvatar);
        _item.setB_avatar(_tmpB_avatar);
        final int _tmpIs_count;
        _tmpIs_count = _cursor.getInt(_cursorIndexOfIsCount);
        _item.setIs_count(_tmpIs_count);
        final int _tmpIs_filter;
        _tmpIs_filter = _cursor.getInt(_cursorIndexOfIsFilter);
        _item.setIs_filter(_tmpIs_filter);
        final long _tmpMessage_position;
        _tmpMessage_position = _cursor.getLong(_cursorIndexOfMessagePosition);
        _item.setMessage_position(_tmpMessage_position);
        final int _tmpIs_cancel;
        _tmpIs_cancel = _cursor.getInt(_cursorIndexOfIsCancel);
        _item.setIs_cancel(_tmpIs_cancel);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _item.setCancel_status(_tmpCancel_status);
        final int _tmpMsg_read_status;
        _tmpMsg_read_status = _cursor.getInt(_cursorIndexOfMsgReadStatus);
        _item.setMsg_read_status(_tmpMsg_read_status);
        _item.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the first row where both message_id and message_type match, or null. For example, (42,
  // 1) finds nothing when the only row with id 42 has type 2.
  @Override
  public ReportMessage findByMessageId(final long messageId, final int message_type) {
    final String _sql = "SELECT * FROM ReportMessage WHERE message_id = ? AND message_type = ? LIMIT 1";
    // Two arguments: messageId at position 1 and message_type at position 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, messageId);
    _argIndex = 2;
    _statement.bindLong(_argIndex, message_type);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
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
      final ReportMessage _result;
      // moveToFirst is false on an empty result, which leads to the null branch. Otherwise exactly
      // one row is mapped, because of LIMIT 1.
      if(_cursor.moveToFirst()) {
        _result = new ReportMessage();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUser_id(_tmpUserId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _result.setMessage_id(_tmpMessageId);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _result.setMessage_content(_tmpMessageContent);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessage_type(_tmpMessageType);
        final int _tmpSendType;
        _tmpSendType = _cursor.getInt(_cursorIndexOfSendType);
        _result.setSend_type(_tmpSendType);
        final int _tmpIsAsc;
        _tmpIsAsc = _cursor.getInt(_cursorIndexOfIsAsc);
        _result.setIs_asc(_tmpIsAsc);
        final String _tmpS_id;
        _tmpS_id = _cursor.getString(_cursorIndexOfSId);
        _result.setS_id(_tmpS_id);
        final String _tmpB_id;
        _tmpB_id = _cursor.getString(_cursorIndexOfBId);
        _result.setB_id(_tmpB_id);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _result.setCreated_time(_tmpCreated_time);
        final int _tmpVoice_duration;
        _tmpVoice_duration = _cursor.getInt(_cursorIndexOfVoiceDuration);
        _result.setVoice_duration(_tmpVoice_duration);
        final int _tmpIs_read;
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead);
        _result.setIs_read(_tmpIs_read);
        final String _tmpSystem_msg_title;
        _tmpSystem_msg_title = _cursor.getString(_cursorIndexOfSystemMsgTitle);
        _result.setSystem_msg_title(_tmpSystem_msg_title);
        final String _tmpS_nickname;
        _tmpS_nickname = _cursor.getString(_cursorIndexOfSNickname);
        _result.setS_nickname(_tmpS_nickname);
        final String _tmpB_nickname;
        _tmpB_nickname = _cursor.getString(_cursorIndexOfBNickname);
        _result.setB_nickname(_tmpB_nickname);
        final String _tmpS_avatar;
        _tmpS_avatar = _cursor.getString(_cursorIndexOfSAvatar);
        _result.setS_avatar(_tmpS_avatar);
        final String _tmpB_avatar;
        _tmpB_avatar = _cursor.getString(_cursorIndexOfBAvatar);
        _result.setB_avatar(_tmpB_avatar);
        final int _tmpIs_count;
        _tmpIs_count = _cursor.getInt(_cursorIndexOfIsCount);
        _result.setIs_count(_tmpIs_count);
        final int _tmpIs_filter;
        _tmpIs_filter = _cursor.getInt(_cursorIndexOfIsFilter);
        _result.setIs_filter(_tmpIs_filter);
        final long _tmpMessage_position;
        _tmpMessage_position = _cursor.getLong(_cursorIndexOfMessagePosition);
        _result.setMessage_position(_tmpMessage_position);
        final int _tmpIs_cancel;
        _tmpIs_cancel = _cursor.getInt(_cursorIndexOfIsCancel);
        _result.setIs_cancel(_tmpIs_cancel);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _result.setCancel_status(_tmpCancel_status);
        final int _tmpMsg_read_status;
        _tmpMsg_read_status = _cursor.getInt(_cursorIndexOfMsgReadStatus);
        _result.setMsg_read_status(_tmpMsg_read_status);
        _result.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _result.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _result.peer_name = _cursor.getString(_cursorIndexOfPeerName);
      } else {
        // Callers must handle null, since no exception signals a missing message.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns all rows for one s_id/b_id pair, the same set deleteMessage would remove. There is no
  // ORDER BY, so callers cannot rely on the order.
  @Override
  public List<ReportMessage> getMessage(final int ms_id, final int mb_id) {
    final String _sql = "SELECT * FROM ReportMessage WHERE s_id = ? AND b_id = ? ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ms_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mb_id);
    __db.assertNotSuspendingTransaction();
    // The two-argument query runs only after both ids are bound. The mapping below matches the
    // other row-list readers column for column.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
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
      // Empty when the pair has no rows; never null.
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportMessage _item;
        _item = new ReportMessage();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item.setUser_id(_tmpUserId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item.setMessage_id(_tmpMessageId);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item.setMessage_content(_tmpMessageContent);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item.setMessage_type(_tmpMessageType);
        final int _tmpSendType;
        _tmpSendType = _cursor.getInt(_cursorIndexOfSendType);
        _item.setSend_type(_tmpSendType);
        final int _tmpIsAsc;
        _tmpIsAsc = _cursor.getInt(_cursorIndexOfIsAsc);
        _item.setIs_asc(_tmpIsAsc);
        final String _tmpS_id;
        _tmpS_id = _cursor.getString(_cursorIndexOfSId);
        _item.setS_id(_tmpS_id);
        final String _tmpB_id;
        _tmpB_id = _cursor.getString(_cursorIndexOfBId);
        _item.setB_id(_tmpB_id);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item.setCreated_time(_tmpCreated_time);
        final int _tmpVoice_duration;
        _tmpVoice_duration = _cursor.getInt(_cursorIndexOfVoiceDuration);
        _item.setVoice_duration(_tmpVoice_duration);
        final int _tmpIs_read;
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead);
        _item.setIs_read(_tmpIs_read);
        final String _tmpSystem_msg_title;
        _tmpSystem_msg_title = _cursor.getString(_cursorIndexOfSystemMsgTitle);
        _item.setSystem_msg_title(_tmpSystem_msg_title);
        final String _tmpS_nickname;
        _tmpS_nickname = _cursor.getString(_cursorIndexOfSNickname);
        _item.setS_nickname(_tmpS_nickname);
        final String _tmpB_nickname;
        _tmpB_nickname = _cursor.getString(_cursorIndexOfBNickname);
        _item.setB_nickname(_tmpB_nickname);
        final String _tmpS_avatar;
        _tmpS_avatar = _cursor.getString(_cursorIndexOfSAvatar);
        _item.setS_avatar(_tmpS_avatar);
        final String _tmpB_avatar;
        _tmpB_avatar = _cursor.getString(_cursorIndexOfBAvatar);
        _item.setB_avatar(_tmpB_avatar);
        final int _tmpIs_count;
        _tmpIs_count = _cursor.getInt(_cursorIndexOfIsCount);
        _item.setIs_count(_tmpIs_count);
        final int _tmpIs_filter;
        _tmpIs_filter = _cursor.getInt(_cursorIndexOfIsFilter);
        _item.setIs_filter(_tmpIs_filter);
        final long _tmpMessage_position;
        _tmpMessage_position = _cursor.getLong(_cursorIndexOfMessagePosition);
        _item.setMessage_position(_tmpMessage_position);
        final int _tmpIs_cancel;
        _tmpIs_cancel = _cursor.getInt(_cursorIndexOfIsCancel);
        _item.setIs_cancel(_tmpIs_cancel);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _item.setCancel_status(_tmpCancel_status);
        final int _tmpMsg_read_status;
        _tmpMsg_read_status = _cursor.getInt(_cursorIndexOfMsgReadStatus);
        _item.setMsg_read_status(_tmpMsg_read_status);
        _item.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Searches message text across the given message types, newest first. The SQL is built at run
  // time because the IN list needs one placeholder per type. For example, messageTypes {1, 3}
  // gives "... message_type IN (?,?) ..." with three arguments in total.
  @Override
  public List<ReportMessage> queryAllMessageContent(final String searchContent,
      final int[] messageTypes) {
    // Builder supplied by Room's StringUtil. The fixed SQL text is appended in pieces around the
    // variable-length IN list.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    // '%' || ? || '%' turns the argument into a substring pattern, so "hi" matches any content
    // containing "hi". SQLite's LIKE ignores case for ASCII letters by default. A % or _ inside
    // the search text also acts as a wildcard, since no ESCAPE clause is given.
    _stringBuilder.append(" FROM ReportMessage WHERE message_content LIKE '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' AND message_type IN (");
    // Reading length requires a non-null array. An empty array adds no placeholders, leaving "IN
    // ()", which SQLite accepts and which matches no row, so the result is empty.
    final int _inputSize = messageTypes.length;
    // Appends n question marks separated by commas; for example, 3 gives "?,?,?".
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // Sorts by created_time, largest first. Rows with equal created_time come back in no fixed
    // order.
    _stringBuilder.append(") ORDER BY created_time DESC");
    final String _sql = _stringBuilder.toString();
    // One argument for the search text plus one per message type; for {1, 3} that is 1 + 2 = 3.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null search text binds NULL. Then '%' || NULL || '%' is NULL, LIKE never matches, and the
    // call returns an empty list.
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    // Type values start at position 2 because position 1 holds the search text. Element i of the
    // array lands at position i + 2.
    _argIndex = 2;
    for (int _item : messageTypes) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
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
      // One entry per matching row, mapped the same way as getAllMessage.
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportMessage _item_1;
        _item_1 = new ReportMessage();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.setUser_id(_tmpUserId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item_1.setMessage_id(_tmpMessageId);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item_1.setMessage_content(_tmpMessageContent);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item_1.setMessage_type(_tmpMessageType);
        final int _tmpSendType;
        _tmpSendType = _cursor.getInt(_cursorIndexOfSendType);
        _item_1.setSend_type(_tmpSendType);
        final int _tmpIsAsc;
        _tmpIsAsc = _cursor.getInt(_cursorIndexOfIsAsc);
        _item_1.setIs_asc(_tmpIsAsc);
        final String _tmpS_id;
        _tmpS_id = _cursor.getString(_cursorIndexOfSId);
        _item_1.setS_id(_tmpS_id);
        final String _tmpB_id;
        _tmpB_id = _cursor.getString(_cursorIndexOfBId);
        _item_1.setB_id(_tmpB_id);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item_1.setCreated_time(_tmpCreated_time);
        final int _tmpVoice_duration;
        _tmpVoice_duration = _cursor.getInt(_cursorIndexOfVoiceDuration);
        _item_1.setVoice_duration(_tmpVoice_duration);
        final int _tmpIs_read;
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead);
        _item_1.setIs_read(_tmpIs_read);
        final String _tmpSystem_msg_title;
        _tmpSystem_msg_title = _cursor.getString(_cursorIndexOfSystemMsgTitle);
        _item_1.setSystem_msg_title(_tmpSystem_msg_title);
        final String _tmpS_nickname;
        _tmpS_nickname = _cursor.getString(_cursorIndexOfSNickname);
        _item_1.setS_nickname(_tmpS_nickname);
        final String _tmpB_nickname;
        _tmpB_nickname = _cursor.getString(_cursorIndexOfBNickname);
        _item_1.setB_nickname(_tmpB_nickname);
        final String _tmpS_avatar;
        _tmpS_avatar = _cursor.getString(_cursorIndexOfSAvatar);
        _item_1.setS_avatar(_tmpS_avatar);
        final String _tmpB_avatar;
        _tmpB_avatar = _cursor.getString(_cursorIndexOfBAvatar);
        _item_1.setB_avatar(_tmpB_avatar);
        final int _tmpIs_count;
        _tmpIs_count = _cursor.getInt(_cursorIndexOfIsCount);
        _item_1.setIs_count(_tmpIs_count);
        final int _tmpIs_filter;
        _tmpIs_filter = _cursor.getInt(_cursorIndexOfIsFilter);
        _item_1.setIs_filter(_tmpIs_filter);
        final long _tmpMessage_position;
        _tmpMessage_position = _cursor.getLong(_cursorIndexOfMessagePosition);
        _item_1.setMessage_position(_tmpMessage_position);
        final int _tmpIs_cancel;
        _tmpIs_cancel = _cursor.getInt(_cursorIndexOfIsCancel);
        _item_1.setIs_cancel(_tmpIs_cancel);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _item_1.setCancel_status(_tmpCancel_status);
        final int _tmpMsg_read_status;
        _tmpMsg_read_status = _cursor.getInt(_cursorIndexOfMsgReadStatus);
        _item_1.setMsg_read_status(_tmpMsg_read_status);
        _item_1.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item_1.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item_1.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _result.add(_item_1);
      }
      // Ordered as the SQL sorted it, newest created_time first.
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // The same search as queryAllMessageContent, narrowed to one b_id, one s_id and one is_cancel
  // value. With two message types the six arguments are: search text at 1, types at 2 and 3, mb_id
  // at 4, ms_id at 5 and mis_cancel at 6.
  @Override
  public List<ReportMessage> queryMessageContentbyUser(final String searchContent,
      final int[] messageTypes, final int ms_id, final int mb_id, final int mis_cancel) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("*");
    _stringBuilder.append(" FROM ReportMessage WHERE message_content LIKE '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' AND message_type IN (");
    final int _inputSize = messageTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    // In the SQL the b_id condition comes before the s_id condition, the reverse of the method's
    // parameter order. The binding below follows the SQL.
    _stringBuilder.append(") AND b_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND s_id = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND is_cancel = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" ORDER BY created_time DESC");
    final String _sql = _stringBuilder.toString();
    // Three fixed arguments follow the search text and the type list; for two types, 1 + 2 + 3 =
    // 6.
    final int _argCount = 1 + _inputSize + 3;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 2;
    for (int _item : messageTypes) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // These positions are computed from the list size instead of continuing the loop counter.
    // After the loop the counter already equals 1 + n + 1, so both give the same position.
    _argIndex = 1 + _inputSize + 1;
    // mb_id fills the b_id slot, which is the first fixed slot after the types.
    _statement.bindLong(_argIndex, mb_id);
    _argIndex = 1 + _inputSize + 2;
    // ms_id fills the s_id slot that follows it.
    _statement.bindLong(_argIndex, ms_id);
    _argIndex = 1 + _inputSize + 3;
    // is_cancel must match exactly. Passing 0, for example, keeps only rows stored with is_cancel
    // 0.
    _statement.bindLong(_argIndex, mis_cancel);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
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
      // Filled in the sorted order, and empty when no row passes all five conditions.
      final List<ReportMessage> _result = new ArrayList<ReportMessage>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ReportMessage _item_1;
        _item_1 = new ReportMessage();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.setUser_id(_tmpUserId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _item_1.setMessage_id(_tmpMessageId);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _item_1.setMessage_content(_tmpMessageContent);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _item_1.setMessage_type(_tmpMessageType);
        final int _tmpSendType;
        _tmpSendType = _cursor.getInt(_cursorIndexOfSendType);
        _item_1.setSend_type(_tmpSendType);
        final int _tmpIsAsc;
        _tmpIsAsc = _cursor.getInt(_cursorIndexOfIsAsc);
        _item_1.setIs_asc(_tmpIsAsc);
        final String _tmpS_id;
        _tmpS_id = _cursor.getString(_cursorIndexOfSId);
        _item_1.setS_id(_tmpS_id);
        final String _tmpB_id;
        _tmpB_id = _cursor.getString(_cursorIndexOfBId);
        _item_1.setB_id(_tmpB_id);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item_1.setCreated_time(_tmpCreated_time);
        final int _tmpVoice_duration;
        _tmpVoice_duration = _cursor.getInt(_cursorIndexOfVoiceDuration);
        _item_1.setVoice_duration(_tmpVoice_duration);
        final int _tmpIs_read;
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead);
        _item_1.setIs_read(_tmpIs_read);
        final String _tmpSystem_msg_title;
        _tmpSystem_msg_title = _cursor.getString(_cursorIndexOfSystemMsgTitle);
        _item_1.setSystem_msg_title(_tmpSystem_msg_title);
        final String _tmpS_nickname;
        _tmpS_nickname = _cursor.getString(_cursorIndexOfSNickname);
        _item_1.setS_nickname(_tmpS_nickname);
        final String _tmpB_nickname;
        _tmpB_nickname = _cursor.getString(_cursorIndexOfBNickname);
        _item_1.setB_nickname(_tmpB_nickname);
        final String _tmpS_avatar;
        _tmpS_avatar = _cursor.getString(_cursorIndexOfSAvatar);
        _item_1.setS_avatar(_tmpS_avatar);
        final String _tmpB_avatar;
        _tmpB_avatar = _cursor.getString(_cursorIndexOfBAvatar);
        _item_1.setB_avatar(_tmpB_avatar);
        final int _tmpIs_count;
        _tmpIs_count = _cursor.getInt(_cursorIndexOfIsCount);
        _item_1.setIs_count(_tmpIs_count);
        final int _tmpIs_filter;
        _tmpIs_filter = _cursor.getInt(_cursorIndexOfIsFilter);
        _item_1.setIs_filter(_tmpIs_filter);
        final long _tmpMessage_position;
        _tmpMessage_position = _cursor.getLong(_cursorIndexOfMessagePosition);
        _item_1.setMessage_position(_tmpMessage_position);
        final int _tmpIs_cancel;
        _tmpIs_cancel = _cursor.getInt(_cursorIndexOfIsCancel);
        _item_1.setIs_cancel(_tmpIs_cancel);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _item_1.setCancel_status(_tmpCancel_status);
        final int _tmpMsg_read_status;
        _tmpMsg_read_status = _cursor.getInt(_cursorIndexOfMsgReadStatus);
        _item_1.setMsg_read_status(_tmpMsg_read_status);
        _item_1.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item_1.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item_1.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Returns the row with the largest message_id for the s_id/b_id pair, or null when the pair has
  // no rows. The choice rests on message_id, not on created_time.
  @Override
  public ReportMessage getLastMessage(final int ms_id, final int mb_id) {
    // Sorting by message_id in descending order and keeping one row selects the highest id.
    final String _sql = "SELECT * FROM ReportMessage WHERE s_id = ? AND b_id = ? order by message_id desc limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, ms_id);
    _argIndex = 2;
    _statement.bindLong(_argIndex, mb_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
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
      final ReportMessage _result;
      // A false moveToFirst means the pair has no messages.
      if(_cursor.moveToFirst()) {
        _result = new ReportMessage();
        final int _tmpUserId;
        _tmpUserId = _cursor.getInt(_cursorIndexOfUserId);
        _result.setUser_id(_tmpUserId);
        final long _tmpMessageId;
        _tmpMessageId = _cursor.getLong(_cursorIndexOfMessageId);
        _result.setMessage_id(_tmpMessageId);
        final String _tmpMessageContent;
        _tmpMessageContent = _cursor.getString(_cursorIndexOfMessageContent);
        _result.setMessage_content(_tmpMessageContent);
        final int _tmpMessageType;
        _tmpMessageType = _cursor.getInt(_cursorIndexOfMessageType);
        _result.setMessage_type(_tmpMessageType);
        final int _tmpSendType;
        _tmpSendType = _cursor.getInt(_cursorIndexOfSendType);
        _result.setSend_type(_tmpSendType);
        final int _tmpIsAsc;
        _tmpIsAsc = _cursor.getInt(_cursorIndexOfIsAsc);
        _result.setIs_asc(_tmpIsAsc);
        final String _tmpS_id;
        _tmpS_id = _cursor.getString(_cursorIndexOfSId);
        _result.setS_id(_tmpS_id);
        final String _tmpB_id;
        _tmpB_id = _cursor.getString(_cursorIndexOfBId);
        _result.setB_id(_tmpB_id);
        final long _tmpCreated_time;
        _tmpCreated_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _result.setCreated_time(_tmpCreated_time);
        final int _tmpVoice_duration;
        _tmpVoice_duration = _cursor.getInt(_cursorIndexOfVoiceDuration);
        _result.setVoice_duration(_tmpVoice_duration);
        final int _tmpIs_read;
        _tmpIs_read = _cursor.getInt(_cursorIndexOfIsRead);
        _result.setIs_read(_tmpIs_read);
        final String _tmpSystem_msg_title;
        _tmpSystem_msg_title = _cursor.getString(_cursorIndexOfSystemMsgTitle);
        _result.setSystem_msg_title(_tmpSystem_msg_title);
        final String _tmpS_nickname;
        _tmpS_nickname = _cursor.getString(_cursorIndexOfSNickname);
        _result.setS_nickname(_tmpS_nickname);
        final String _tmpB_nickname;
        _tmpB_nickname = _cursor.getString(_cursorIndexOfBNickname);
        _result.setB_nickname(_tmpB_nickname);
        final String _tmpS_avatar;
        _tmpS_avatar = _cursor.getString(_cursorIndexOfSAvatar);
        _result.setS_avatar(_tmpS_avatar);
        final String _tmpB_avatar;
        _tmpB_avatar = _cursor.getString(_cursorIndexOfBAvatar);
        _result.setB_avatar(_tmpB_avatar);
        final int _tmpIs_count;
        _tmpIs_count = _cursor.getInt(_cursorIndexOfIsCount);
        _result.setIs_count(_tmpIs_count);
        final int _tmpIs_filter;
        _tmpIs_filter = _cursor.getInt(_cursorIndexOfIsFilter);
        _result.setIs_filter(_tmpIs_filter);
        final long _tmpMessage_position;
        _tmpMessage_position = _cursor.getLong(_cursorIndexOfMessagePosition);
        _result.setMessage_position(_tmpMessage_position);
        final int _tmpIs_cancel;
        _tmpIs_cancel = _cursor.getInt(_cursorIndexOfIsCancel);
        _result.setIs_cancel(_tmpIs_cancel);
        final int _tmpCancel_status;
        _tmpCancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _result.setCancel_status(_tmpCancel_status);
        final int _tmpMsg_read_status;
        _tmpMsg_read_status = _cursor.getInt(_cursorIndexOfMsgReadStatus);
        _result.setMsg_read_status(_tmpMsg_read_status);
        _result.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _result.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _result.peer_name = _cursor.getString(_cursorIndexOfPeerName);
      } else {
        // Null tells the caller that the pair has no messages.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // Runs the same content and type search, but left-joins ChatMessage on R.s_id = C.peer_id and
  // maps into SearchMessageResultBean. A message with no matching ChatMessage row is still
  // returned, with NULL in the joined columns. A message matching several ChatMessage rows appears
  // once per match.
  @Override
  public List<SearchMessageResultBean> queryAllMessageContentAndPeerInfo(final String searchContent,
      final int[] messageTypes) {
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT ");
    _stringBuilder.append("R.*");
    // R.* already includes peer_avatar and peer_name, so each of these two names appears twice in
    // the result: once from ReportMessage and once from ChatMessage.
    _stringBuilder.append(", C.peer_avatar, C.peer_name FROM ReportMessage R LEFT JOIN ChatMessage C ON R.s_id = C.peer_id WHERE message_content LIKE '%' || ");
    _stringBuilder.append("?");
    _stringBuilder.append(" || '%' AND message_type IN (");
    // Same null-array and empty-array behaviour as in queryAllMessageContent; an empty array
    // yields an empty list.
    final int _inputSize = messageTypes.length;
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") ORDER BY created_time DESC");
    final String _sql = _stringBuilder.toString();
    // Argument positions match the other search: text at 1, then one position per type.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (searchContent == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchContent);
    }
    _argIndex = 2;
    for (int _item : messageTypes) {
      _statement.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "user_id");
      final int _cursorIndexOfMessageId = CursorUtil.getColumnIndexOrThrow(_cursor, "message_id");
      final int _cursorIndexOfMessageContent = CursorUtil.getColumnIndexOrThrow(_cursor, "message_content");
      final int _cursorIndexOfMessageType = CursorUtil.getColumnIndexOrThrow(_cursor, "message_type");
      final int _cursorIndexOfSendType = CursorUtil.getColumnIndexOrThrow(_cursor, "send_type");
      final int _cursorIndexOfIsAsc = CursorUtil.getColumnIndexOrThrow(_cursor, "is_asc");
      final int _cursorIndexOfSId = CursorUtil.getColumnIndexOrThrow(_cursor, "s_id");
      final int _cursorIndexOfBId = CursorUtil.getColumnIndexOrThrow(_cursor, "b_id");
      final int _cursorIndexOfCreatedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "created_time");
      final int _cursorIndexOfVoiceDuration = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_duration");
      final int _cursorIndexOfIsRead = CursorUtil.getColumnIndexOrThrow(_cursor, "is_read");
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
      // Looks up peer_avatar and peer_name again by the same names. Which of the two same-named
      // columns each name resolves to depends on the cursor's name lookup, not on this code.
      final int _cursorIndexOfPeerAvatar_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_avatar");
      final int _cursorIndexOfPeerName_1 = CursorUtil.getColumnIndexOrThrow(_cursor, "peer_name");
      // Holds beans instead of entities; the bean's fields are assigned directly, with no setters.
      final List<SearchMessageResultBean> _result = new ArrayList<SearchMessageResultBean>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final SearchMessageResultBean _item_1;
        _item_1 = new SearchMessageResultBean();
        // The numeric columns use the same int and long reads as the entity readers.
        _item_1.user_id = _cursor.getInt(_cursorIndexOfUserId);
        _item_1.message_id = _cursor.getLong(_cursorIndexOfMessageId);
        _item_1.message_content = _cursor.getString(_cursorIndexOfMessageContent);
        _item_1.message_type = _cursor.getInt(_cursorIndexOfMessageType);
        _item_1.send_type = _cursor.getInt(_cursorIndexOfSendType);
        _item_1.is_asc = _cursor.getInt(_cursorIndexOfIsAsc);
        _item_1.s_id = _cursor.getString(_cursorIndexOfSId);
        _item_1.b_id = _cursor.getString(_cursorIndexOfBId);
        _item_1.created_time = _cursor.getLong(_cursorIndexOfCreatedTime);
        _item_1.voice_duration = _cursor.getInt(_cursorIndexOfVoiceDuration);
        _item_1.is_read = _cursor.getInt(_cursorIndexOfIsRead);
        _item_1.system_msg_title = _cursor.getString(_cursorIndexOfSystemMsgTitle);
        _item_1.s_nickname = _cursor.getString(_cursorIndexOfSNickname);
        _item_1.b_nickname = _cursor.getString(_cursorIndexOfBNickname);
        _item_1.s_avatar = _cursor.getString(_cursorIndexOfSAvatar);
        _item_1.b_avatar = _cursor.getString(_cursorIndexOfBAvatar);
        _item_1.is_count = _cursor.getInt(_cursorIndexOfIsCount);
        _item_1.is_filter = _cursor.getInt(_cursorIndexOfIsFilter);
        _item_1.message_position = _cursor.getLong(_cursorIndexOfMessagePosition);
        _item_1.is_cancel = _cursor.getInt(_cursorIndexOfIsCancel);
        _item_1.cancel_status = _cursor.getInt(_cursorIndexOfCancelStatus);
        _item_1.msg_read_status = _cursor.getInt(_cursorIndexOfMsgReadStatus);
        _item_1.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar);
        _item_1.peer_remark = _cursor.getString(_cursorIndexOfPeerRemark);
        _item_1.peer_name = _cursor.getString(_cursorIndexOfPeerName);
        // These two assignments run after the earlier peer_avatar and peer_name reads, so their
        // values are the ones the bean keeps.
        _item_1.peer_avatar = _cursor.getString(_cursorIndexOfPeerAvatar_1);
        _item_1.peer_name = _cursor.getString(_cursorIndexOfPeerName_1);
        _result.add(_item_1);
      }
      return _result;
    } finally {
      // The same cleanup order as the other readers: close the cursor, then return the pooled
      // query.
      _cursor.close();
      _statement.release();
    }
  }
}
