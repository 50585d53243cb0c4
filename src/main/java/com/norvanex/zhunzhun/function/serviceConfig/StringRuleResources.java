/*
 * Wraps another Resources so text lookups pass through the shared StringRuleProcessor before
 * reaching callers. Each override first reads from the delegate, then skips rule processing for
 * entries named as date, time or last-update formats, and otherwise returns the processed text.
 */
package com.norvanex.zhunzhun.function.serviceConfig;

import android.content.res.Resources;

import androidx.annotation.NonNull;

/**
 * 自定义 Resources，拦截字符串资源获取并应用动态规则
 */
public class StringRuleResources extends Resources {

    /**
     * All reads and entry-name lookups go here; the superclass only supplies the assets, metrics
     * and configuration copied in the constructor.
     */
    private final Resources delegate;

    public StringRuleResources(@NonNull Resources delegate) {
        super(delegate.getAssets(), delegate.getDisplayMetrics(), delegate.getConfiguration());
        this.delegate = delegate;
    }

    /**
     * Matches by substring, so an entry named "short_date_format_label" is also skipped; an id
     * with no entry name gives false and rules run.
     */
    private boolean shouldSkipRuleProcessing(int id) {
        try {
            String entryName = delegate.getResourceEntryName(id);
            return entryName != null
                    && (entryName.contains("date_format") || entryName.contains("time_format") || entryName.contains("last_update_time"));
        } catch (NotFoundException e) {
            return false;
        }
    }

    @NonNull
    @Override
    public String getString(int id) throws NotFoundException {
        String original = delegate.getString(id);

        if (shouldSkipRuleProcessing(id)) {
            return original;
        }

        return StringRuleProcessor.INSTANCE.apply(original);
    }

    @NonNull
    @Override
    public CharSequence getText(int id) throws NotFoundException {
        CharSequence original = delegate.getText(id);

        if (shouldSkipRuleProcessing(id)) {
            return original;
        }

        String processed = StringRuleProcessor.INSTANCE.apply(original.toString());
        // Hands back the original CharSequence when no rule changed it, keeping any styling spans;
        // a changed result comes back as a plain String.
        return original.toString().equals(processed) ? original : processed;
    }

    @NonNull
    @Override
    public String getString(int id, Object... formatArgs) throws NotFoundException {
        // Format arguments are filled in first, so rules also act on the inserted values.
        String original = delegate.getString(id, formatArgs);

        if (shouldSkipRuleProcessing(id)) {
            return original;
        }

        return StringRuleProcessor.INSTANCE.apply(original);
    }

    @NonNull
    @Override
    public CharSequence getText(int id, CharSequence def) {
        CharSequence original = delegate.getText(id, def);
        if (original == null) return def;

        if (shouldSkipRuleProcessing(id)) {
            return original;
        }

        String processed = StringRuleProcessor.INSTANCE.apply(original.toString());
        return original.toString().equals(processed) ? original : processed;
    }
}
