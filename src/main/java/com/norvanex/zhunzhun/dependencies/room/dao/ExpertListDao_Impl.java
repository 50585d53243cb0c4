/*
 * Stores and reads expert rows in the ExpertListData table of a Room database. Both write methods
 * go through one shared insertion adapter that binds the fourteen columns by position inside a
 * transaction. Each of the three reads runs its query on the calling thread, copies every column
 * of every row into a new ExpertListData, and closes the cursor before returning. The label list
 * is the only field not stored as-is: one converter instance turns it into a string on write and
 * back into a list on read, so both directions must agree on its format.
 */
package com.norvanex.zhunzhun.dependencies.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvanex.zhunzhun.dependencies.room.EvaluationlabelConverter;
import com.norvanex.zhunzhun.dependencies.room.entity.ExpertListData;

import java.util.ArrayList;
import java.util.List;

public final class ExpertListDao_Impl implements ExpertListDao {
  /**
   * Database that every statement and transaction in this class runs against; the constructor sets
   * it once and it is never replaced.
   */
  private final RoomDatabase __db;

  /**
   * Shared by both insert methods, so the SQL text and the binding logic live in one place; it
   * prepares its statement against __db.
   */
  private final EntityInsertionAdapter<ExpertListData> __insertionAdapterOfExpertListData;

  /**
   * Single converter for the label list, used by bind on the way in and by every read on the way
   * out. If its string format changes, rows written earlier will be parsed with the new rule.
   */
  private final EvaluationlabelConverter __evaluationlabelConverter = new EvaluationlabelConverter();

  public ExpertListDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Built once per DAO; the anonymous subclass supplies the SQL and the per-row binding that the
    // adapter runs for each entity.
    this.__insertionAdapterOfExpertListData = new EntityInsertionAdapter<ExpertListData>(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE means that a row colliding with an existing one on a primary key or unique
        // constraint deletes the old row and inserts this one, so inserting the same expert twice
        // keeps the newer values. The column order here fixes the placeholder numbers used in
        // bind.
        return "INSERT OR REPLACE INTO `ExpertListData` (`expert_id`,`expert_avatar`,`expert_name`,`expert_des`,`evaluation_label`,`chat_price`,`follow_status`,`online_status`,`follow_num`,`average_score`,`good_rate`,`voice_intro`,`voice_intro_time`,`last_chat_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Fills placeholders 1 to 14 in the same order as the column list above. Nullable String
      // fields go through bindNull, so a null field is stored as SQL NULL instead of being handed
      // to bindString; the int fields are bound directly.
      @Override
      public void bind(SupportSQLiteStatement stmt, ExpertListData value) {
        if (value.getExpert_id() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getExpert_id());
        }
        if (value.getExpert_avatar() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getExpert_avatar());
        }
        if (value.getExpert_name() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getExpert_name());
        }
        if (value.getExpert_des() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getExpert_des());
        }
        final String _tmp;
        // The label list becomes one string before binding, which lands at placeholder 5 to match
        // evaluation_label; if the converter returns null, the column is stored as NULL.
        _tmp = __evaluationlabelConverter.objectToString(value.getEvaluation_label());
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, _tmp);
        }
        // These getters return primitive ints, which cannot be null, so they are bound without a
        // check as 64-bit integers.
        stmt.bindLong(6, value.getChat_price());
        stmt.bindLong(7, value.getFollow_status());
        stmt.bindLong(8, value.getOnline_status());
        if (value.getFollow_num() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getFollow_num());
        }
        if (value.getAverage_score() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getAverage_score());
        }
        if (value.getGood_rate() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getGood_rate());
        }
        if (value.getVoice_intro() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getVoice_intro());
        }
        // Positions 13 and 14 close the list. A new column needs both an entry in the SQL and a
        // matching bind here at the next index.
        stmt.bindLong(13, value.getVoice_intro_time());
        stmt.bindLong(14, value.getLast_chat_time());
      }
    };
  }

  /**
   * Inserts any number of experts in one transaction. If the adapter throws part-way,
   * setTransactionSuccessful is skipped and endTransaction in finally rolls back, so either all
   * rows of this call are written or none are. A call with no arguments just opens and commits an
   * empty transaction.
   */
  @Override
  public void insertInfo(final ExpertListData... bean) {
    // Room's check that this blocking transaction is not started from within a suspending
    // transaction.
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExpertListData.insert(bean);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Same transaction pattern as insertInfo but takes a list; its entries are committed together or
   * rolled back together.
   */
  @Override
  public void insertInfoList(final List<ExpertListData> dataList) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      __insertionAdapterOfExpertListData.insert(dataList);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Returns every row, in whatever order SQLite yields them, because the query has no ORDER BY. An
   * empty table gives an empty list, not null.
   */
  @Override
  public List<ExpertListData> getAllExpertList() {
    final String _sql = "SELECT * FROM ExpertListData";
    // Taken from Room's shared query pool with zero arguments; it must be given back with release
    // in the finally block and not used after that.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    __db.assertNotSuspendingTransaction();
    // Runs the query without copying the cursor and with no cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up once before the loop. Each lookup throws if the result lacks
      // that column, so a renamed column fails here instead of reading the wrong field.
      final int _cursorIndexOfExpertId = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_id");
      final int _cursorIndexOfExpertAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_avatar");
      final int _cursorIndexOfExpertName = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_name");
      final int _cursorIndexOfExpertDes = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_des");
      final int _cursorIndexOfEvaluationLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluation_label");
      final int _cursorIndexOfChatPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_price");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_status");
      final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "online_status");
      final int _cursorIndexOfFollowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_num");
      final int _cursorIndexOfAverageScore = CursorUtil.getColumnIndexOrThrow(_cursor, "average_score");
      final int _cursorIndexOfGoodRate = CursorUtil.getColumnIndexOrThrow(_cursor, "good_rate");
      final int _cursorIndexOfVoiceIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_intro");
      final int _cursorIndexOfVoiceIntroTime = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_intro_time");
      final int _cursorIndexOfLastChatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_chat_time");
      // getCount only sets the starting capacity; the list still grows by one item per row read.
      final List<ExpertListData> _result = new ArrayList<ExpertListData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExpertListData _item;
        _item = new ExpertListData();
        final String _tmpExpert_id;
        _tmpExpert_id = _cursor.getString(_cursorIndexOfExpertId);
        _item.setExpert_id(_tmpExpert_id);
        final String _tmpExpert_avatar;
        _tmpExpert_avatar = _cursor.getString(_cursorIndexOfExpertAvatar);
        _item.setExpert_avatar(_tmpExpert_avatar);
        final String _tmpExpert_name;
        _tmpExpert_name = _cursor.getString(_cursorIndexOfExpertName);
        _item.setExpert_name(_tmpExpert_name);
        final String _tmpExpert_des;
        _tmpExpert_des = _cursor.getString(_cursorIndexOfExpertDes);
        _item.setExpert_des(_tmpExpert_des);
        final String _tmp;
        // Raw stored label text, turned back into a list by the same converter instance that bind
        // used.
        _tmp = _cursor.getString(_cursorIndexOfEvaluationLabel);
        final List<String> _tmpEvaluation_label;
        _tmpEvaluation_label = __evaluationlabelConverter.stringToObject(_tmp);
        _item.setEvaluation_label(_tmpEvaluation_label);
        final int _tmpChat_price;
        _tmpChat_price = _cursor.getInt(_cursorIndexOfChatPrice);
        _item.setChat_price(_tmpChat_price);
        final int _tmpFollow_status;
        _tmpFollow_status = _cursor.getInt(_cursorIndexOfFollowStatus);
        _item.setFollow_status(_tmpFollow_status);
        final int _tmpOnline_status;
        _tmpOnline_status = _cursor.getInt(_cursorIndexOfOnlineStatus);
        _item.setOnline_status(_tmpOnline_status);
        final String _tmpFollow_num;
        _tmpFollow_num = _cursor.getString(_cursorIndexOfFollowNum);
        _item.setFollow_num(_tmpFollow_num);
        final String _tmpAverage_score;
        _tmpAverage_score = _cursor.getString(_cursorIndexOfAverageScore);
        _item.setAverage_score(_tmpAverage_score);
        final String _tmpGood_rate;
        _tmpGood_rate = _cursor.getString(_cursorIndexOfGoodRate);
        _item.setGood_rate(_tmpGood_rate);
        final String _tmpVoice_intro;
        _tmpVoice_intro = _cursor.getString(_cursorIndexOfVoiceIntro);
        _item.setVoice_intro(_tmpVoice_intro);
        final int _tmpVoice_intro_time;
        _tmpVoice_intro_time = _cursor.getInt(_cursorIndexOfVoiceIntroTime);
        _item.setVoice_intro_time(_tmpVoice_intro_time);
        final int _tmpLast_chat_time;
        _tmpLast_chat_time = _cursor.getInt(_cursorIndexOfLastChatTime);
        _item.setLast_chat_time(_tmpLast_chat_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Finds rows whose expert_id matches the given number. IN with a single placeholder acts as
   * equality, and the result is an empty list when nothing matches.
   */
  @Override
  public List<ExpertListData> queryUserById(final int expert_id) {
    final String _sql = "SELECT * FROM ExpertListData WHERE expert_id IN (?)";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // Placeholder 1 receives the id as a 64-bit integer, while the row-reading code below reads
    // expert_id back as text with getString.
    _statement.bindLong(_argIndex, expert_id);
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // From here on, the mapping is the same as in getAllExpertList; a change to one row-reading
      // block needs to be made in all three.
      final int _cursorIndexOfExpertId = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_id");
      final int _cursorIndexOfExpertAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_avatar");
      final int _cursorIndexOfExpertName = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_name");
      final int _cursorIndexOfExpertDes = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_des");
      final int _cursorIndexOfEvaluationLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluation_label");
      final int _cursorIndexOfChatPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_price");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_status");
      final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "online_status");
      final int _cursorIndexOfFollowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_num");
      final int _cursorIndexOfAverageScore = CursorUtil.getColumnIndexOrThrow(_cursor, "average_score");
      final int _cursorIndexOfGoodRate = CursorUtil.getColumnIndexOrThrow(_cursor, "good_rate");
      final int _cursorIndexOfVoiceIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_intro");
      final int _cursorIndexOfVoiceIntroTime = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_intro_time");
      final int _cursorIndexOfLastChatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_chat_time");
      final List<ExpertListData> _result = new ArrayList<ExpertListData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExpertListData _item;
        _item = new ExpertListData();
        final String _tmpExpert_id;
        _tmpExpert_id = _cursor.getString(_cursorIndexOfExpertId);
        _item.setExpert_id(_tmpExpert_id);
        final String _tmpExpert_avatar;
        _tmpExpert_avatar = _cursor.getString(_cursorIndexOfExpertAvatar);
        _item.setExpert_avatar(_tmpExpert_avatar);
        final String _tmpExpert_name;
        _tmpExpert_name = _cursor.getString(_cursorIndexOfExpertName);
        _item.setExpert_name(_tmpExpert_name);
        final String _tmpExpert_des;
        _tmpExpert_des = _cursor.getString(_cursorIndexOfExpertDes);
        _item.setExpert_des(_tmpExpert_des);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEvaluationLabel);
        final List<String> _tmpEvaluation_label;
        _tmpEvaluation_label = __evaluationlabelConverter.stringToObject(_tmp);
        _item.setEvaluation_label(_tmpEvaluation_label);
        final int _tmpChat_price;
        _tmpChat_price = _cursor.getInt(_cursorIndexOfChatPrice);
        _item.setChat_price(_tmpChat_price);
        final int _tmpFollow_status;
        _tmpFollow_status = _cursor.getInt(_cursorIndexOfFollowStatus);
        _item.setFollow_status(_tmpFollow_status);
        final int _tmpOnline_status;
        _tmpOnline_status = _cursor.getInt(_cursorIndexOfOnlineStatus);
        _item.setOnline_status(_tmpOnline_status);
        final String _tmpFollow_num;
        _tmpFollow_num = _cursor.getString(_cursorIndexOfFollowNum);
        _item.setFollow_num(_tmpFollow_num);
        final String _tmpAverage_score;
        _tmpAverage_score = _cursor.getString(_cursorIndexOfAverageScore);
        _item.setAverage_score(_tmpAverage_score);
        final String _tmpGood_rate;
        _tmpGood_rate = _cursor.getString(_cursorIndexOfGoodRate);
        _item.setGood_rate(_tmpGood_rate);
        final String _tmpVoice_intro;
        _tmpVoice_intro = _cursor.getString(_cursorIndexOfVoiceIntro);
        _item.setVoice_intro(_tmpVoice_intro);
        final int _tmpVoice_intro_time;
        _tmpVoice_intro_time = _cursor.getInt(_cursorIndexOfVoiceIntroTime);
        _item.setVoice_intro_time(_tmpVoice_intro_time);
        final int _tmpLast_chat_time;
        _tmpLast_chat_time = _cursor.getInt(_cursorIndexOfLastChatTime);
        _item.setLast_chat_time(_tmpLast_chat_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Substring search on expert_name. The argument is wrapped in % on both sides, so searchStr "li"
   * matches names such as "Alice" and "Lina". SQLite LIKE ignores case for ASCII letters by
   * default, and any % or _ inside searchStr also acts as a wildcard. An empty string matches
   * every row whose name is not NULL.
   */
  @Override
  public List<ExpertListData> queryAllByName(final String searchStr) {
    final String _sql = "SELECT * FROM ExpertListData WHERE expert_name LIKE '%' || ? || '%' ";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (searchStr == null) {
      // With null, the concatenation becomes NULL and LIKE is never true, so the result is an
      // empty list.
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, searchStr);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Same column lookups and row mapping as the other two reads.
      final int _cursorIndexOfExpertId = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_id");
      final int _cursorIndexOfExpertAvatar = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_avatar");
      final int _cursorIndexOfExpertName = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_name");
      final int _cursorIndexOfExpertDes = CursorUtil.getColumnIndexOrThrow(_cursor, "expert_des");
      final int _cursorIndexOfEvaluationLabel = CursorUtil.getColumnIndexOrThrow(_cursor, "evaluation_label");
      final int _cursorIndexOfChatPrice = CursorUtil.getColumnIndexOrThrow(_cursor, "chat_price");
      final int _cursorIndexOfFollowStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_status");
      final int _cursorIndexOfOnlineStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "online_status");
      final int _cursorIndexOfFollowNum = CursorUtil.getColumnIndexOrThrow(_cursor, "follow_num");
      final int _cursorIndexOfAverageScore = CursorUtil.getColumnIndexOrThrow(_cursor, "average_score");
      final int _cursorIndexOfGoodRate = CursorUtil.getColumnIndexOrThrow(_cursor, "good_rate");
      final int _cursorIndexOfVoiceIntro = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_intro");
      final int _cursorIndexOfVoiceIntroTime = CursorUtil.getColumnIndexOrThrow(_cursor, "voice_intro_time");
      final int _cursorIndexOfLastChatTime = CursorUtil.getColumnIndexOrThrow(_cursor, "last_chat_time");
      final List<ExpertListData> _result = new ArrayList<ExpertListData>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ExpertListData _item;
        _item = new ExpertListData();
        final String _tmpExpert_id;
        _tmpExpert_id = _cursor.getString(_cursorIndexOfExpertId);
        _item.setExpert_id(_tmpExpert_id);
        final String _tmpExpert_avatar;
        _tmpExpert_avatar = _cursor.getString(_cursorIndexOfExpertAvatar);
        _item.setExpert_avatar(_tmpExpert_avatar);
        final String _tmpExpert_name;
        _tmpExpert_name = _cursor.getString(_cursorIndexOfExpertName);
        _item.setExpert_name(_tmpExpert_name);
        final String _tmpExpert_des;
        _tmpExpert_des = _cursor.getString(_cursorIndexOfExpertDes);
        _item.setExpert_des(_tmpExpert_des);
        final String _tmp;
        _tmp = _cursor.getString(_cursorIndexOfEvaluationLabel);
        final List<String> _tmpEvaluation_label;
        _tmpEvaluation_label = __evaluationlabelConverter.stringToObject(_tmp);
        _item.setEvaluation_label(_tmpEvaluation_label);
        final int _tmpChat_price;
        _tmpChat_price = _cursor.getInt(_cursorIndexOfChatPrice);
        _item.setChat_price(_tmpChat_price);
        final int _tmpFollow_status;
        _tmpFollow_status = _cursor.getInt(_cursorIndexOfFollowStatus);
        _item.setFollow_status(_tmpFollow_status);
        final int _tmpOnline_status;
        _tmpOnline_status = _cursor.getInt(_cursorIndexOfOnlineStatus);
        _item.setOnline_status(_tmpOnline_status);
        final String _tmpFollow_num;
        _tmpFollow_num = _cursor.getString(_cursorIndexOfFollowNum);
        _item.setFollow_num(_tmpFollow_num);
        final String _tmpAverage_score;
        _tmpAverage_score = _cursor.getString(_cursorIndexOfAverageScore);
        _item.setAverage_score(_tmpAverage_score);
        final String _tmpGood_rate;
        _tmpGood_rate = _cursor.getString(_cursorIndexOfGoodRate);
        _item.setGood_rate(_tmpGood_rate);
        final String _tmpVoice_intro;
        _tmpVoice_intro = _cursor.getString(_cursorIndexOfVoiceIntro);
        _item.setVoice_intro(_tmpVoice_intro);
        final int _tmpVoice_intro_time;
        _tmpVoice_intro_time = _cursor.getInt(_cursorIndexOfVoiceIntroTime);
        _item.setVoice_intro_time(_tmpVoice_intro_time);
        final int _tmpLast_chat_time;
        _tmpLast_chat_time = _cursor.getInt(_cursorIndexOfLastChatTime);
        _item.setLast_chat_time(_tmpLast_chat_time);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
