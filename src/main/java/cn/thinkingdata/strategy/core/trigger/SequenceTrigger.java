/*
 * Detects an ordered sequence of events for one client: parseEvents turns the "events" array into
 * steps, blocked keys and one filter rule per key, and matchesRule checks each incoming event
 * against those rules. Progress is stored as rows in the t_event table, grouped by trigger_id, so
 * each group is one open sequence window and its row count is the number of steps reached. Each
 * call reads the groups inside the period from getPeriod, then advances, refreshes or deletes
 * them. It opens a new group when the first step matches and returns true only when a group
 * completes its last step.
 */
package cn.thinkingdata.strategy.core.trigger;

import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Pair;

import cn.thinkingdata.strategy.core.period.Period;
import cn.thinkingdata.strategy.core.period.PeriodConfig;
import cn.thinkingdata.strategy.core.period.PeriodSpec;
import cn.thinkingdata.strategy.core.period.PeriodTypes;
import cn.thinkingdata.strategy.core.period.RecentPeriod;
import cn.thinkingdata.strategy.core.trigger.entity.TriggerInfo;
import cn.thinkingdata.strategy.core.task.StrategyTask;
import cn.thinkingdata.strategy.rules.api.RuleContext;
import cn.thinkingdata.strategy.rules.support.composite.CompositeRule;
import cn.thinkingdata.strategy.rules.support.composite.UnitRuleGroup;
import cn.thinkingdata.strategy.storage.db.EventRecord;
import cn.thinkingdata.strategy.storage.db.StrategyDbHelper;
import cn.thinkingdata.strategy.utils.LogUtils;
import cn.thinkingdata.strategy.utils.RuleUtils;
import cn.thinkingdata.strategy.utils.StrategyUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SequenceTrigger extends BaseTrigger {
  /**
   * Holds one TriggerInfo per event with hasDone set, in JSON order; its userId carries the event
   * name, its appId the event key and its lastTriggerTime the step window in milliseconds.
   */
  public ArrayList triggerSteps; // 触发的步骤和步骤的触发条件及窗口
  /**
   * Points at the blocked-key list of the most recent done step, so that each later not-done event
   * adds its key to that step.
   */
  public ArrayList blockedEvents; // 阻断的事件
  public PeriodConfig windowConfig;
  public ArrayList ignoredEvents; // 关联属性
  /**
   * Maps each event key to a rule that requires the event name and, when present, the event's
   * property filters.
   */
  public HashMap eventRules;

  public SequenceTrigger(StrategyTask strategyTask, JSONObject jsonObject, int strategyInstanceId) {
    super(strategyTask, jsonObject, strategyInstanceId);
  }

  @Override
  public final void parseEvents(JSONObject jsonObject) throws JSONException {
    // Without an "events" array, eventRules and triggerSteps stay null, which makes matchesRule
    // return false.
    JSONArray events = jsonObject.optJSONArray("events");
    if (events == null) {
      return;
    }
    eventRules = new HashMap();
    for (int i = 0; i < events.length(); i++) {
      JSONObject event = events.optJSONObject(i);
      if (event == null) {
        continue;
      }
      String eventName = event.optString("eventName");
      eventNames.add(eventName);
      boolean hasDone = event.optBoolean("hasDone"); // 是否做过
      String key = event.optString("key");
      if (triggerSteps == null) {
        triggerSteps = new ArrayList();
      }
      // Events with hasDone set become steps; events without it are treated as blockers for the
      // step just before them.
      if (hasDone) {
        TriggerInfo triggerInfo = new TriggerInfo();
        triggerInfo.userId = event.optString("eventName");
        triggerInfo.appId = key;
        blockedEvents = new ArrayList(); // 筛选条件满足则阻断
        triggerInfo.triggerList = blockedEvents;
        // Converts the gap to milliseconds, so 2 with a day unit gives 2 * 86400000 = 172800000.
        // The int is widened to long before multiplying, and any unit other than the four listed
        // leaves 0, which later turns off the timeout check for this step.
        int windowGap = event.optInt("windowGap"); // 上一个事件与下一个事件时间窗口
        String windowGapTimeUnit = event.optString("windowGapTimeUnit");
        int parseUnit = PeriodTypes.parseUnit(windowGapTimeUnit);
        // 转换毫秒为单位的数量
        long lastTimeMillis = 0L;
        if (parseUnit == PeriodTypes.WEEK_TYPE) {
          lastTimeMillis = windowGap * 604800000L;
        } else if (parseUnit == PeriodTypes.DAY_TYPE) {
          lastTimeMillis = windowGap * 86400000L;
        } else if (parseUnit == PeriodTypes.HR_TYPE) {
          lastTimeMillis = windowGap * 3600000L;
        } else if (parseUnit == PeriodTypes.MIN_TYPE) {
          lastTimeMillis = windowGap * 60000L;
        }
        triggerInfo.lastTriggerTime = lastTimeMillis;
        triggerSteps.add(triggerInfo);
      } else {
        // A not-done event that comes before any done step is not recorded as a blocker.
        if (blockedEvents != null) {
          blockedEvents.add(key);
        }
      }
      CompositeRule compositeRule = new UnitRuleGroup();
      CompositeRule compositeRuleBuild =
              RuleUtils.buildFilter(event.optInt("relation"), event.optJSONArray("filts"),
                      task.tzOffset);
      compositeRule.addRule(
              RuleUtils.createEventRule(eventName));
      if (compositeRuleBuild != null) {
        compositeRule.addRule(compositeRuleBuild);
      }
      // Keys are the map keys, so a repeated key replaces the earlier rule.
      eventRules.put(event.optString("key"), compositeRule);
    }

    int windowGap = jsonObject.optInt("windowGap");
    String windowGapTimeUnit = jsonObject.optString("windowGapTimeUnit");
    int parseUnit = PeriodTypes.parseUnit(windowGapTimeUnit);
    // A gap of 0 or less, or an unparsed unit, leaves no window, so getPeriod returns the base
    // period unchanged.
    if (windowGap <= 0 || parseUnit == 0) {
      this.windowConfig = null;
    } else {
      PeriodConfig recentConfig = new PeriodConfig();
      recentConfig.count = windowGap;
      recentConfig.unit = parseUnit;
      this.windowConfig = recentConfig;
    }

    // Relation properties tie the stored steps to the current event; matchesRule only combines
    // stored events whose saved properties match.
    this.ignoredEvents = parseRelationProps(jsonObject);
  }

  @Override
  public final Period getPeriod() {
    if (period == null) {
      return null;
    }
    if (windowConfig == null) {
      return period;
    }
    // Builds a recent-style period over the base period's start and end times, bounded by the
    // configured window count and unit.
    Pair pair = period.computeRange();
    PeriodSpec periodSpec = new PeriodSpec();
    periodSpec.endMillis = (long) pair.second;
    periodSpec.startMillis = (long) pair.first;
    return new RecentPeriod(periodSpec, windowConfig);
  }

  @Override
  public final boolean matchesRule(RuleContext ruleContext) {
    // Returns false before any query when parsing produced no rules or no steps.
    if (eventRules == null || triggerSteps == null || triggerSteps.isEmpty()) {
      return false;
    }
    Period period = getPeriod();
    if (period == null) {
      return false;
    }
    Pair range = period.computeRange();
    // 事件的规则结果
    ArrayList eventBoolArray = new ArrayList();
    // Collects every key whose rule the current context satisfies; one event can match several
    // steps.
    for (Iterator ite = eventRules.keySet().iterator(); ite.hasNext(); ) {
      String key = (String) ite.next();
      CompositeRule rule = (CompositeRule) eventRules.get(key);
      if (rule != null && rule.evaluate(ruleContext)) {
        eventBoolArray.add(key);
      }
    }
    LogUtils.log("Meet the conditions eventKey : " + eventBoolArray);
    if (eventBoolArray.isEmpty()) {
      return false;
    }
    // Pair of a pass flag and the relation-property object; when the flag is false nothing is read
    // or written.
    Pair filterProp = buildRelationProps(ruleContext);
    if (!(boolean) filterProp.first) {
      return false;
    }

    // This record is the template for any new step row written below; only triggerId, key, num and
    // event are set later.
    EventRecord eventRecord = new EventRecord();
    eventRecord.appId = task.appId;
    eventRecord.clientUid = instanceId;
    eventRecord.taskId = task.taskId;

    // 获取当前客户的事件
    SQLiteOpenHelper dbHelper = StrategyDbHelper.getInstance();
    long startTime = (long) range.first;
    long endTime = (long) range.second;
    JSONObject relationProps = (JSONObject) filterProp.second;
    HashMap eventRecordMap = new HashMap();
    // When the database reports a change, no rows are loaded, so the only possible action is
    // opening a new window on the first step.
    if (!StrategyDbHelper.isDatabaseChanged()) {
      Cursor cursor = null;
      try {
        cursor = dbHelper.getReadableDatabase()
                .rawQuery(
                        "SELECT * FROM t_event WHERE app_id=? AND client_uid=?  AND task_id=?  AND event_time>=?  AND event_time<=? ORDER BY event_time ASC",
                        new String[]{eventRecord.appId, eventRecord.clientUid, eventRecord.taskId,
                                "" + startTime, "" + endTime});
        // Rows come in ascending event_time, so each group's list ends with its most recent step.
        while (cursor.moveToNext()) {
          EventRecord record = new EventRecord();
          record.eventId = cursor.getLong(cursor.getColumnIndex("id"));
          record.appId = cursor.getString(cursor.getColumnIndex("app_id"));
          record.clientUid = cursor.getString(cursor.getColumnIndex("client_uid"));
          record.taskId = cursor.getString(cursor.getColumnIndex("task_id"));
          record.triggerId = cursor.getInt(cursor.getColumnIndex("trigger_id"));
          record.key = cursor.getString(cursor.getColumnIndex("key"));
          record.num = cursor.getInt(cursor.getColumnIndex("num"));
          record.event = cursor.getString(cursor.getColumnIndex("event"));
          record.eventTime = cursor.getLong(cursor.getColumnIndex("event_time"));
          // 按触发编号分组, 只保留满足关联属性的事件
          List records = (List) eventRecordMap.get(record.triggerId);
          if (records == null) {
            records = new ArrayList();
          }
          // A row whose saved properties do not match is dropped, and a group whose rows all fail
          // is never added to the map.
          if (matchRelationProps(record.event, relationProps)) {
            records.add(record);
          }
          if (!records.isEmpty()) {
            eventRecordMap.put(record.triggerId, records);
          }
        }
      } catch (Exception e) {
        // A read error is logged and whatever groups were collected before it are still used.
        LogUtils.printStackTrace(e);
      } finally {
        if (cursor != null) {
          cursor.close();
        }
      }
    }
    // Tracks the highest stored trigger_id so that a new window gets the next free id; with no
    // stored groups it stays -1 and the new group gets id 0.
    int currentStep = -1;
    boolean hitEnd = false;
    if (!eventRecordMap.isEmpty()) {
      for (Iterator ite = eventRecordMap.keySet().iterator(); ite.hasNext(); ) {
        int triggerId = ((Integer) ite.next()).intValue();
        currentStep = Math.max(currentStep, triggerId);
        List eventList = (List) eventRecordMap.get(triggerId);
        if (eventList == null) {
          continue;
        }
        TriggerInfo nextStep = null;
        // With n stored rows this picks step n-1, the step the group last reached, and skips
        // groups that already hold as many rows as there are steps.
        if (triggerSteps.size() > eventList.size()) {
          nextStep = (TriggerInfo) triggerSteps.get(eventList.size() - 1);
        }
        if (nextStep == null) {
          continue;
        }

        // Match blacklist events
        if (nextStep.triggerList != null) {
          // If the current event matches a key blocked after the reached step, the whole group is
          // deleted and its window closes.
          boolean isBlack = false;
          for (Iterator listIte = nextStep.triggerList.iterator(); listIte.hasNext(); ) {
            String key = (String) listIte.next();
            if (eventBoolArray.contains(key)) {
              isBlack = true;
              break;
            }
          }
          if (isBlack) {
            LogUtils.log(
                    "The event is in the blacklist, and the trigger is not allowed to be triggered");
            deleteEventRecords(eventList);
            continue;
          }
        }

        // Whether relation occurs
        if (eventBoolArray.contains(nextStep.appId)) {
          // Handles a repeat of the reached step: when the event matches that step but not the
          // following one, the group's last row is refreshed instead of advancing.
          boolean needNextStep = false;
          int listSize = eventList.size();
          // 未超过最大步骤
          if (listSize < triggerSteps.size()) {
            // Uses the list size as the index of the following step, since rows map one to one
            // onto steps.
            TriggerInfo realNextStep = (TriggerInfo) triggerSteps.get(listSize);
            needNextStep = eventBoolArray.contains(realNextStep.appId);
          }
          LogUtils.log("Whether the current behavior sequence requires stepping : " + !needNextStep);
          if (!needNextStep) {
            // 不跳转到下一步骤
            long lastTime = 0L;
            // The timeout is measured from the row before the last one, so a group with a single
            // row is never timed out here.
            if (eventList.size() >= 2) {
              EventRecord lastEventRecord =
                      (EventRecord) eventList.get(eventList.size() - 2);
              // 上一步骤的时间
              lastTime = lastEventRecord.eventTime;
            }
            LogUtils.log(
                    "The time when the last action sequence was triggered "
                            + RuleUtils.formatTime(lastTime)
                            + " current time cycle ："
                            + nextStep.lastTriggerTime);
            boolean isTimeout = false;
            if (lastTime != 0L && nextStep.lastTriggerTime != 0L) {
              long timeOffset = StrategyUtils.currentTimeMillis() - lastTime;
              if (timeOffset > nextStep.lastTriggerTime) {
                isTimeout = true;
              }
            }
            if (isTimeout) {
              // 超过窗口
              LogUtils.log("Time window exceeded");
              continue;
            }

            EventRecord lastEventRecord =
                    (EventRecord) eventList.get(eventList.size() - 1);
            LogUtils.log("Current behavior sequence step : "
                    + lastEventRecord.key
                    + "-"
                    + lastEventRecord.triggerId);

            // 存储新事件并删除老事件
            StrategyDbHelper.getInstance()
                    .deleteEventsByIds(ListUtils.singletonList(lastEventRecord.eventId + ""));
            // The latest row is deleted by id and inserted again, and the group keeps its step
            // count.
            StrategyDbHelper.getInstance().insertEvent(lastEventRecord);
            continue;
          }
        }

        // 不存在話關聯
        if (triggerSteps.size() >= eventList.size() + 1) {
          // The following step is the one at index n for a group holding n rows.
          TriggerInfo theNextStep = (TriggerInfo) triggerSteps.get(eventList.size());
          LogUtils.log(
                  "Next behavior sequence step : "
                          + theNextStep.appId
                          + "-"
                          + theNextStep.userId);

          // Whether the sequence is strict
          boolean isStrict = eventBoolArray.contains(theNextStep.appId);
          // When the event matches some other step but not the following one, the group is
          // deleted; an event that matches no step leaves it untouched.
          if (!isStrict) {
            boolean hitTrigger = false;
            for (Iterator ite1 = triggerSteps.iterator(); ite1.hasNext(); ) {
              final TriggerInfo triggerInfo = (TriggerInfo) ite1.next();
              if (eventBoolArray.contains(triggerInfo.appId)) {
                hitTrigger = true;
                break;
              }
            }
            // 是否需要关闭窗口
            if (hitTrigger) {
              deleteEventRecords(eventList);
              LogUtils.log("Non-strict behavior sequence, close window");
            }
          } else {
            // 检查时间窗口是否合法
            long lastTime = ((EventRecord) eventList.get(eventList.size() - 1)).eventTime;
            // The window is measured from the latest stored row to now; with 3600000 ms and a row
            // saved two hours ago the group times out and is deleted.
            LogUtils.log(
                    "The time when the last action sequence was triggered "
                            + RuleUtils.formatTime(lastTime)
                            + " current time cycle ："
                            + theNextStep.lastTriggerTime);
            boolean isTimeout = false;
            if (lastTime != 0L && theNextStep.lastTriggerTime != 0L) {
              long timeOffset = StrategyUtils.currentTimeMillis() - lastTime;
              if (timeOffset > theNextStep.lastTriggerTime) {
                isTimeout = true;
              }
            }
            if (!isTimeout) {
              // Completion needs rows for every step except the last: with 3 steps and 2 rows, a
              // match on step index 2 finishes. The final step is not stored, and the loop stops
              // at the first finished group.
              boolean isFinished = (triggerSteps.size() - 1) == eventList.size();
              if (isFinished) {
                // 完成当前行为序列, 关闭所有窗口
                LogUtils.log("Complete the action sequence and close all windows");
                hitEnd = true;
                break;
              } else {
                // 保存当前步骤数据
                eventRecord.triggerId = triggerId;
                // Appends a row for the reached step to this group, reusing the group's
                // trigger_id.
                eventRecord.key = theNextStep.appId;
                eventRecord.num = 1.0;
                eventRecord.event = ((JSONObject) filterProp.second).toString();
                StrategyDbHelper.getInstance().insertEvent(eventRecord);
                LogUtils.log("Save the current behavior sequence :"
                        + theNextStep.appId
                        + "-"
                        + theNextStep.userId
                        + "-"
                        + eventRecord.triggerId);
                continue;
              }
            } else {
              // The expired group is removed, so its events must start again from the first step.
              deleteEventRecords(eventList);
              LogUtils.log("Time window exceeded , delete..");
              continue;
            }
          }
        }
      }
    }

    // On completion, every loaded row of every group is deleted, not only the finished group's
    // rows.
    if (hitEnd) {
      ArrayList ids = new ArrayList();
      for (Iterator ite = eventRecordMap.keySet().iterator(); ite.hasNext(); ) {
        int key = ((Integer) ite.next()).intValue();
        List list = (List) eventRecordMap.get(key);
        if (list == null) {
          continue;
        }
        for (Iterator listIte = list.iterator(); listIte.hasNext(); ) {
          ids.add(((EventRecord) listIte.next()).eventId + "");
        }
      }
      StrategyDbHelper.getInstance().deleteEventsByIds(ids);
    } else {
      // Runs even after another group advanced on this event, so an event matching the first step
      // always opens a further window.
      TriggerInfo firstStep = (TriggerInfo) triggerSteps.get(0);
      boolean hitFirstEvent = eventBoolArray.contains(firstStep.appId);
      if (hitFirstEvent) {
        // 存储并打开窗口
        eventRecord.triggerId = currentStep + 1;
        eventRecord.key = firstStep.appId;
        eventRecord.num = 1.0;
        eventRecord.event = ((JSONObject) filterProp.second).toString();
        StrategyDbHelper.getInstance().insertEvent(eventRecord);
        LogUtils.log("The first behavior sequence, then open window : "
                + eventRecord.key
                + "-"
                + eventRecord.triggerId);
      }
    }
    // True only when some group completed its last step on this event; storing or advancing steps
    // still returns false.
    return hitEnd;
  }

  /**
   * Deletes the given records by their ids, converted to strings, in one call.
   */
  public static void deleteEventRecords(List eventList) {
    ArrayList ids = new ArrayList();
    for (Iterator ite = eventList.iterator(); ite.hasNext(); ) {
      ids.add(((EventRecord) ite.next()).eventId + "");
    }
    StrategyDbHelper.getInstance().deleteEventsByIds(ids);
  }

  @Override
  public final ArrayList getRelationPropList() {
    // Never returns null, so callers can iterate without checking.
    return ignoredEvents != null ? ignoredEvents : new ArrayList();
  }
}
