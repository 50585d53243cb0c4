package cn.thinkingdata.strategy.utils;

import android.text.TextUtils;

import cn.thinkingdata.core.utils.TimeUtil;
import cn.thinkingdata.strategy.core.period.PeriodConfig;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.filters.factory.RuleFactory;
import cn.thinkingdata.strategy.rules.support.composite.ActivationRuleGroup;
import cn.thinkingdata.strategy.rules.support.composite.CompositeRule;
import cn.thinkingdata.strategy.rules.support.composite.UnitRuleGroup;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds rules and contexts from task JSON, and reads times.
 * <p>
 * Filters come as {"relation": r, "filts": [...]}: relation 1 passes when any entry passes, any
 * other value (0 when missing) when all do. An entry is a condition {calcuSymbol, columnName,
 * columnType, ftv} or, without calcuSymbol, a nested group {relation, filts}. Conditions with an
 * unknown calcuSymbol are left out; a group with nothing in it gives null (no filter).
 */
public final class RuleUtils {

    private RuleUtils() {
    }

    public static CompositeRule buildRule(int relation, JSONArray filts, double zoneOffset, List columnNames) {
        if (filts == null || filts.length() == 0) {
            return null;
        }
        CompositeRule group = relation == 1 ? new ActivationRuleGroup() : new UnitRuleGroup();
        for (int i = 0; i < filts.length(); i++) {
            JSONObject item = filts.optJSONObject(i);
            if (item == null) {
                continue;
            }
            if (TextUtils.isEmpty(item.optString("calcuSymbol")) && item.optJSONArray("filts") != null) {
                CompositeRule sub = buildRule(item.optInt("relation"), item.optJSONArray("filts"), zoneOffset, columnNames);
                if (sub != null) {
                    group.addRule(sub);
                }
                continue;
            }
            Object rule = RuleFactory.createFilterRule(item, zoneOffset);
            if (rule == null) {
                LogUtils.log("Unknown filter " + item.optString("calcuSymbol") + " is ignored");
                continue;
            }
            group.addRule(rule);
            String column = item.optString("columnName");
            if (columnNames != null && !TextUtils.isEmpty(column) && !columnNames.contains(column)) {
                columnNames.add(column);
            }
        }
        return group.rules.isEmpty() ? null : group;
    }

    public static CompositeRule buildFilterRule(int relation, JSONArray filts, double zoneOffset) {
        return buildRule(relation, filts, zoneOffset, null);
    }

    public static CompositeRule buildRelationRule(int relation, JSONArray filts, double zoneOffset) {
        return buildRule(relation, filts, zoneOffset, null);
    }

    public static CompositeRule buildFilter(int relation, JSONArray filts, double zoneOffset) {
        return buildRule(relation, filts, zoneOffset, null);
    }

    public static CompositeRule buildCompositeRule(int relation, JSONArray filts, double zoneOffset) {
        return buildRule(relation, filts, zoneOffset, null);
    }

    /**
     * A rule that passes when #event_name equals eventName.
     */
    public static CompositeRule buildEventNameRule(String eventName) {
        UnitRuleGroup group = new UnitRuleGroup();
        try {
            JSONObject json = new JSONObject();
            json.put("calcuSymbol", "C00");
            json.put("columnName", "#event_name");
            json.put("columnType", "varchar");
            json.put("ftv", new JSONArray().put(eventName));
            group.addRule(RuleFactory.createFilterRule(json, Double.NaN));
        } catch (JSONException e) {
            LogUtils.logException(e);
        }
        return group;
    }

    public static CompositeRule createEventRule(String eventName) {
        return buildEventNameRule(eventName);
    }

    /**
     * The context of a tracked event: its top-level fields (#event_name, #time, #distinct_id, ...)
     * and its properties, with #zone_offset from the properties.
     */
    public static RuleContext buildContext(JSONObject event) {
        RuleContext context = toRuleContext(event);
        context.rules.remove(context.findRule("properties"));
        JSONObject properties = event == null ? null : event.optJSONObject("properties");
        if (properties != null) {
            for (Iterator<String> it = properties.keys(); it.hasNext(); ) {
                String key = it.next();
                context.put(key, properties.opt(key));
            }
        }
        return context;
    }

    /**
     * One entry per key of json (JSON null values left out).
     */
    public static RuleContext toRuleContext(JSONObject json) {
        RuleContext context = new RuleContext();
        if (json != null) {
            for (Iterator<String> it = json.keys(); it.hasNext(); ) {
                String key = it.next();
                Object value = json.opt(key);
                if (value != JSONObject.NULL) {
                    context.put(key, value);
                }
            }
        }
        return context;
    }

    /**
     * The items of a JSONArray, a Collection, an array or the JSON array text, as strings. A plain
     * string is one item; null gives an empty list.
     */
    public static ArrayList<String> toStringList(Object value) {
        ArrayList<String> list = new ArrayList<>();
        if (value == null) {
            return list;
        }
        if (value instanceof String) {
            String text = ((String) value).trim();
            if (text.startsWith("[")) {
                try {
                    return toStringList(new JSONArray(text));
                } catch (JSONException ignored) {
                }
            }
            list.add((String) value);
        } else if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            for (int i = 0; i < array.length(); i++) {
                list.add(String.valueOf(array.opt(i)));
            }
        } else if (value instanceof Collection) {
            for (Object item : (Collection) value) {
                list.add(String.valueOf(item));
            }
        } else if (value instanceof Object[]) {
            for (Object item : (Object[]) value) {
                list.add(String.valueOf(item));
            }
        } else {
            list.add(value.toString());
        }
        return list;
    }

    public static String formatTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA).format(new Date(millis));
    }

    /**
     * Millis of a "yyyy-MM-dd HH:mm:ss[.SSS]" time read at zoneOffset (hours; anything not a number
     * means the device zone). Digits alone are taken as millis. 0 when it cannot be read.
     */
    public static long parseTimestamp(String time, Object zoneOffset) {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        String text = time.trim();
        if (TextUtils.isDigitsOnly(text)) {
            try {
                return Long.parseLong(text);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        double offset = zoneOffset instanceof Number ? ((Number) zoneOffset).doubleValue() : Double.NaN;
        if (zoneOffset instanceof String) {
            try {
                offset = Double.parseDouble((String) zoneOffset);
            } catch (NumberFormatException ignored) {
            }
        }
        String pattern = text.length() > 19 ? "yyyy-MM-dd HH:mm:ss.SSS" : "yyyy-MM-dd HH:mm:ss";
        return TimeUtil.getFormatDate(text, pattern, offset).getTime();
    }

    /**
     * Millis of a Date, a number or a time text (see parseTimestamp).
     *
     * @throws IllegalArgumentException when time is null
     */
    public static long toTimeMillis(Object time, Object zoneOffset) {
        if (time == null) {
            throw new IllegalArgumentException("no time");
        }
        if (time instanceof Date) {
            return ((Date) time).getTime();
        }
        if (time instanceof Number) {
            return ((Number) time).longValue();
        }
        return parseTimestamp(time.toString(), zoneOffset);
    }

    /**
     * Reads "HH:mm" (or "HH:mm:ss") into config.hour and config.minute; other text leaves them.
     */
    public static void parseDayStartTime(String time, PeriodConfig config) {
        if (TextUtils.isEmpty(time) || config == null) {
            return;
        }
        String[] parts = time.trim().split(":");
        try {
            if (parts.length >= 2) {
                int hour = Integer.parseInt(parts[0].trim());
                int minute = Integer.parseInt(parts[1].trim());
                if (hour >= 0 && hour < 24 && minute >= 0 && minute < 60) {
                    config.hour = hour;
                    config.minute = minute;
                }
            }
        } catch (NumberFormatException ignored) {
        }
    }

    public static void parseStartTime(String time, PeriodConfig config) {
        parseDayStartTime(time, config);
    }
}
