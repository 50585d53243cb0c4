/*
 * Implements ExpertListDao on top of Room by reading and writing ExpertListData rows in the
 * ExpertListData table. The constructor builds one insertion adapter that binds every field of an
 * entity into an INSERT OR REPLACE statement, and both insert methods run that adapter inside a
 * transaction. Each of the three read methods acquires a pooled query, runs it through
 * DBUtil.query, resolves the fourteen column indexes by name, and copies each row into a new
 * ExpertListData. Only the evaluation_label column passes through the shared
 * EvaluationlabelConverter, with objectToString on write and stringToObject on read.
 */
package com.norvanex.zhunzhun.room.dao;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.norvanex.zhunzhun.room.EvaluationlabelConverter;
import com.norvanex.zhunzhun.room.entity.ExpertListData;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class ExpertListDao_Impl implements ExpertListDao {
    // Database handle used by every method for transactions, queries and the blocking-call check;
    // the insertion adapter is bound to the same instance.
    private final RoomDatabase __db;

    // Built once in the constructor and reused by both insert methods, so its compiled statement
    // and bind order are shared by single and batch inserts.
    private final EntityInsertionAdapter<ExpertListData> __insertionAdapterOfExpertListData;

    // Single converter instance shared by the insertion adapter and all three read methods, so
    // evaluation_label is encoded and decoded by the same object.
    private final EvaluationlabelConverter __evaluationlabelConverter = new EvaluationlabelConverter();

    public ExpertListDao_Impl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfExpertListData = new EntityInsertionAdapter<ExpertListData>(__db) {
            @Override
            public String createQuery() {
                // The fourteen placeholders follow the column list in order, and bind() must use
                // the same order: parameter 1 is expert_id and parameter 14 is last_chat_time.
                // Under OR REPLACE, a row that breaks a uniqueness constraint deletes the existing
                // row, so inserting the same expert again overwrites it instead of failing.
                return "INSERT OR REPLACE INTO `ExpertListData` (`expert_id`,`expert_avatar`,`expert_name`,`expert_des`,`evaluation_label`,`chat_price`,`follow_status`,`online_status`,`follow_num`,`average_score`,`good_rate`,`voice_intro`,`voice_intro_time`,`last_chat_time`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ExpertListData value) {
                // Each String getter is checked separately, and a null is written as SQL NULL. For
                // example, an entity with a null expert_des gets NULL at parameter 4, while the
                // other parameters are still bound from its values.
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
                // The label object is turned into one string before binding; if the converter
                // returns null, column 5 is stored as NULL.
                final String _tmp;
                _tmp = __evaluationlabelConverter.objectToString(value.getEvaluation_label());
                if (_tmp == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, _tmp);
                }
                // These three values and the two at 13 and 14 are bound as integers without a null
                // check. When read back, getInt turns a stored NULL into 0.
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
                stmt.bindLong(13, value.getVoice_intro_time());
                stmt.bindLong(14, value.getLast_chat_time());
            }
        };
    }

    @Override
    public void insertInfo(final ExpertListData... bean) {
        // Room check that this blocking call is not made from inside a suspending transaction; it
        // runs before any work starts.
        __db.assertNotSuspendingTransaction();
        // If the insert throws, setTransactionSuccessful is skipped and endTransaction in the
        // finally block rolls back, so a varargs batch of three beans is stored completely or not
        // at all.
        __db.beginTransaction();
        try {
            __insertionAdapterOfExpertListData.insert(bean);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertInfoList(final List<ExpertListData> dataList) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Same all-or-nothing transaction as insertInfo, applied to every element of the list;
            // an empty list commits a transaction that writes nothing.
            __insertionAdapterOfExpertListData.insert(dataList);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<ExpertListData> getAllExpertList() {
        final String _sql = "SELECT * FROM ExpertListData";
        // Zero bind arguments. The statement comes from a pool, which is why the finally block
        // must call release() even when reading fails.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        __db.assertNotSuspendingTransaction();
        // The false argument asks for the cursor to be used as it is, without copying it first,
        // and null means no cancellation signal.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Indexes are resolved once before the loop instead of once per row.
            // getColumnIndexOrThrow fails immediately if a column named here is missing from the
            // SELECT * result.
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
            // Pre-sized to the row count; a table with no rows gives an empty list, never null.
            final List<ExpertListData> _result = new ArrayList<ExpertListData>(_cursor.getCount());
            // The cursor starts before the first row, so moveToNext both advances it and ends the
            // loop after the last row.
            while (_cursor.moveToNext()) {
                final ExpertListData _item;
                _item = new ExpertListData();
                final String _tmpExpert_id;
                // getString returns null for a NULL column, so a null written by bind() comes back
                // as null.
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
                // The raw column text, which may be null, is handed to the converter, which
                // rebuilds the label object.
                _item.setEvaluation_label(__evaluationlabelConverter.stringToObject(_tmp));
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
            // The return inside try still runs the finally block, so the list is handed back only
            // after the cursor is closed and the statement released.
            return _result;
        } finally {
            // Close the cursor before handing the statement back to the pool; both happen even
            // when mapping a row throws.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<ExpertListData> queryAllByName(final String searchStr) {
        // Substring match: searching for "exp" builds the pattern '%exp%' and matches any
        // expert_name containing it. SQLite LIKE ignores case only for ASCII letters, and any % or
        // _ in searchStr acts as a wildcard. A null searchStr makes the whole pattern NULL, which
        // matches no row.
        final String _sql = "SELECT * FROM ExpertListData WHERE expert_name LIKE '%' || ? || '%' ";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // A null search string is bound as SQL NULL instead of being passed to bindString.
        if (searchStr == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, searchStr);
        }
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Maps rows into ExpertListData exactly as getAllExpertList does, including the
            // converter step for evaluation_label.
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
            while (_cursor.moveToNext()) {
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
                _item.setEvaluation_label(__evaluationlabelConverter.stringToObject(_tmp));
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

    @Override
    public List<ExpertListData> queryUserById(final int expert_id) {
        // An IN list with a single placeholder works like an equality test on expert_id.
        final String _sql = "SELECT * FROM ExpertListData WHERE expert_id IN (?)";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
        int _argIndex = 1;
        // The int parameter is bound as a long, while bind() writes expert_id as a string.
        _statement.bindLong(_argIndex, expert_id);
        __db.assertNotSuspendingTransaction();
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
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
            while (_cursor.moveToNext()) {
                final ExpertListData _item;
                _item = new ExpertListData();
                final String _tmpExpert_id;
                // expert_id is read back as a String here, whatever type was used to look up the
                // row.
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
                _item.setEvaluation_label(__evaluationlabelConverter.stringToObject(_tmp));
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
            // Returned as a list, so the caller handles zero, one or several matching rows.
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
