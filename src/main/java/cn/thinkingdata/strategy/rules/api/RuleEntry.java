package cn.thinkingdata.strategy.rules.api;

import java.util.Objects;

/**
 * One named value of a {@link RuleContext}. Entries are equal when their names are, so a context
 * holds each name once.
 */
public final class RuleEntry {
    public final String name;
    public final Object value;

    public RuleEntry(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RuleEntry && Objects.equals(name, ((RuleEntry) o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(name);
    }

    @Override
    public String toString() {
        return name + "=" + value;
    }
}
