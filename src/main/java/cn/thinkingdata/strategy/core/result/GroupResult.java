/*
 * Keeps the content and channel parameters parsed from a task's JSON, and provides static helpers
 * that replace placeholders in text. $(…) placeholders are filled from the rule context for fields
 * starting with #, then from remote client parameters, then from a default. $[…] placeholders are
 * filled only from the rule context, and only for the current event name. fillPlaceholdersInObject
 * applies the $[…] form to each string value of a JSON object.
 */
package cn.thinkingdata.strategy.core.result;

import android.text.TextUtils;

import cn.thinkingdata.core.utils.TimeUtil;
import cn.thinkingdata.remoteconfig.TDRemoteConfig;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.rules.api.RuleContext;

import java.util.Date;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 组合结果类
 */
public final class GroupResult {
    public final StrategyTask task;

    /**
     * 内容信息
     */
    public JSONObject content;

    /**
     * 渠道信息
     */
    public JSONArray channelUserParams;


    /**
     * Only the first entry of groupContentList supplies content, so content stays null when that
     * list is missing, is empty or starts with a non-object. A parse failure is printed and leaves
     * the fields unset.
     */
    public GroupResult(StrategyTask task, JSONObject data) {
        this.task = task;
        try {
            // 解析同组数据
            JSONArray groupContentList = data.optJSONArray("groupContentList");
            if (groupContentList != null && groupContentList.length() > 0) {
                JSONObject groupData = groupContentList.optJSONObject(0);
                if (groupData != null) {
                    // 解析组内容
                    content = groupData.optJSONObject("content");
                }
            }

            // 解析渠道用户参数
            channelUserParams = data.optJSONArray("channelUserParamsList");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * 填充占位符，将placeholder替换为各种使用场所的命中的数据
     */
    public static String fillPlaceholders(String str, RuleContext ruleContext) {
        // The lazy group ends at the first closing parenthesis, so a default value cannot contain
        // one.
        Pattern pattern = Pattern.compile("\\$\\((.*?)\\)");
        Matcher matcher = pattern.matcher(str);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            String replacement;
            if (key == null) {
                replacement = "";
            } else {
                // A key reads as prefix:field:default, and the prefix is unused. split drops
                // trailing empty parts, so a:#lvl: has no default.
                String[] split = key.split(":");
                Object value = null;
                if (split != null && split.length >= 2 ) {
                    String field = split[1];
                    // 优先从 rules engine的context上下文属性里取值
                    if ( field.startsWith("#")) {
                        value = ruleContext.get(field);
                    }

                    // 如果 context 里取不到值，再从 ClientParams 里取值
                    if ((value == null || value.toString().length() == 0)) {
                        value = TDRemoteConfig.getClientParamValueForKey(field);
                    }
                }

                // 如果配置了默认值，且容上面取不到值，则取默认值
                if (value == null
                        && (split.length != 3
                        || (value = split[2]) == null)) {
                    value = "";
                }

                // Dates are printed as yyyy-MM-dd HH:mm:ss in the device's default time zone;
                // other values use toString.
                replacement = value instanceof Date ? TimeUtil.formatDate((Date) value, "yyyy-MM-dd HH:mm:ss", TimeZone.getDefault()) : value.toString();
            }
            // quoteReplacement stops dollar signs and backslashes in the value from being read as
            // group references.
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        return result.toString();
    }

    /**
     * 将一个 JSONObject 里的属于 placeholder 替换为上下文取到的值
     */
    public static JSONObject fillPlaceholdersInObject(JSONObject rawData, RuleContext ruleContext) {
        if (rawData == null) {
            return null;
        }

        // Results go into a new object. Non-string values are copied as they are, and an exception
        // partway returns the keys copied so far.
        JSONObject customProperties = new JSONObject();
        try {
            Iterator<String> iterator = rawData.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                Object value = rawData.opt(key);
                if (value instanceof String) {
                    value = fillEventPlaceholders((String) value, ruleContext);
                    // Null means the filled text was blank, so the key is dropped.
                    if (value == null) {
                        continue;
                    }
                }
                customProperties.put(key, value);
            }
        } catch (Exception ignore) {
        }
        return customProperties;
    }

    /**
     * 填充 eventname placeholder
     * <p>
     * 优先在 ruleContext 取值，填入此次取到的值，如果取不到则填入兜底值，
     * 如果连兜底值也没有，则留空
     *
     * @param str         需要填充值的字符串，通常是规则解析后存在此次,或者任务内容里的某个字段
     * @param ruleContext 所有可填充值都应该存在这里
     * @return 返回填充好的字符串
     */
    public static String fillEventPlaceholders(String str, RuleContext ruleContext) {
        Pattern pattern = Pattern.compile("\\$\\[(.*?)\\]");
        Matcher matcher = pattern.matcher(str);
        StringBuffer result = new StringBuffer();
        while (matcher.find()) {
            String key = matcher.group(1);
            // Keys read as prefix:eventName:field:default. A single space stays when there are
            // fewer than three parts, or when there is no value and no default, so such a
            // placeholder counts as blank in the final check.
            String replacement = " ";
            if (key != null) {
                String[] split = key.split(":");
                if (split.length >= 3) {
                    // Placeholders for another event vanish, e.g. $[p:purchase:#amount] while
                    // #event_name is login.
                    if (!TextUtils.equals(split[1], (CharSequence) ruleContext.get("#event_name"))) {
                        // 非需要的事件名，填充空字符串
                        replacement = "";
                        matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
                        continue;
                    }
                    Object value = null;
                    String field = split[2];
                    if (field != null) {
                        // For $[p:login:props.level:1], the context's props object supplies level.
                        // A non-object props, or a field with more than one dot, finds nothing and
                        // uses the default if there is one.
                        if (field.contains(".")) {
                            // 支持 xxx.yyy 形式的二级属性
                            String[] splits = field.split("\\.");
                            if (splits.length == 2) {
                                Object eventProperties = ruleContext.get(splits[0]);
                                if ((eventProperties instanceof JSONObject)) {
                                    value = ((JSONObject) eventProperties).opt(splits[1]);
                                }
                            }
                        } else {
                            value = ruleContext.get(field);
                        }
                        if ((value == null)) {
                            if (split.length == 4) {
                                replacement = split[3];
                            }
                        } else {
                            replacement = value.toString();
                        }
                    }
                }
            }
            matcher.appendReplacement(result, Matcher.quoteReplacement(replacement));
        }
        matcher.appendTail(result);
        String resultString = result.toString();
        // 过滤掉填充之后的数据为空的情况
        if (TextUtils.isEmpty(resultString.trim())) {
            return null;
        }
        return resultString;
    }

}
