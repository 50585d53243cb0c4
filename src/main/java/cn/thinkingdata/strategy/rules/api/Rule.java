package cn.thinkingdata.strategy.rules.api;

/**
 * A rule: evaluate decides whether it applies to a context, execute runs its action. Rules sort by
 * priority (lower first), then by name.
 */
public interface Rule extends Comparable<Rule> {
    String getName();

    String getDescription();

    int getPriority();

    boolean evaluate(RuleContext context);

    void execute(RuleContext context);
}
