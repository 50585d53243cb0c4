package cn.thinkingdata.strategy.rules.api;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * The named values a rule is evaluated against: an event's preset fields (#event_name, #time,
 * #zone_offset, ...) and its properties, or one row of an array property. Putting a name again
 * replaces its value; putting null removes it.
 */
public class RuleContext {

    public final Set<RuleEntry> rules = new LinkedHashSet<>();

    public void put(String name, Object value) {
        if (name == null) {
            return;
        }
        RuleEntry old = findRule(name);
        if (old != null) {
            rules.remove(old);
        }
        if (value != null) {
            rules.add(new RuleEntry(name, value));
        }
    }

    public void putValue(String name, Object value) {
        put(name, value);
    }

    public RuleEntry findRule(String name) {
        for (RuleEntry entry : rules) {
            if (entry.name.equals(name)) {
                return entry;
            }
        }
        return null;
    }

    /**
     * The value under name, or null.
     */
    public Object get(String name) {
        RuleEntry entry = findRule(name);
        return entry == null ? null : entry.value;
    }

    public Object getValue(String name) {
        return get(name);
    }

    public Object getFact(String name) {
        return get(name);
    }

    @Override
    public String toString() {
        return rules.toString();
    }
}
