package com.valderia.core.func.analysis.config.api;

/**
 * What the analysis reporter reads of its configuration.
 */
public interface IAnalysisConfig {
    /** Full URL that events are posted to. */
    String getPostUrl();

    /** Full URL that answers the server time. */
    String getTimeUrl();

    String getPuid();

    String getGameid();

    String getCpid();

    /** Analysis host, ending in '/'. */
    String getHost();
}
