/*
 * Lets Room store a List<String> column as one JSON text value and read it back, using the shared
 * Gson from GsonInstance in both directions.
 */
package com.norvanex.zhunzhun.room;

import androidx.room.TypeConverter;

import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

public class EvaluationlabelConverter {
    @TypeConverter
    public String objectToString(List<String> list) {
        return GsonInstance.getInstance().getGson().toJson(list);
    }

    @TypeConverter
    public List<String> stringToObject(String listString) {
        // The anonymous TypeToken subclass keeps the List<String> element type that erasure would
        // otherwise drop.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        return GsonInstance.getInstance().getGson().fromJson(listString, listType);
    }
}
