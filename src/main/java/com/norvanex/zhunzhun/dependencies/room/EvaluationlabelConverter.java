/*
 * Room type converter that stores a List<String> column as a JSON array string and reads it back,
 * with both directions using the same Gson from GsonInstance.
 */
package com.norvanex.zhunzhun.dependencies.room;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EvaluationlabelConverter {

    @TypeConverter
    public List<String> stringToObject(String data) {
        //使用gson 进行 JSON -----> Object 的转换；
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        return GsonInstance.getInstance().getGson().fromJson(data, listType);
    }

    @TypeConverter
    public String objectToString(List<String> obj) {
        return GsonInstance.getInstance().getGson().toJson(obj);
    }
}
