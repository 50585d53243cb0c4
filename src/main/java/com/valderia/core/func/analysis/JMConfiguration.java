/*
 * Builder-style holder for analytics settings. One of the two static init factories creates it
 * with a game id and an optional platform id. Chained setters fill in the rest, and each returns
 * the same instance. AnalysisConfig.configure later reads the finished object through its getters.
 * Fields left unset stay null, except cpid and gameid, which the constructor always overwrites.
 */
package com.valderia.core.func.analysis;

import com.IPublic;

/**
 * 初始化配置类
 */
public class JMConfiguration implements IPublic {

    /**
     * The empty-string defaults are always replaced by the constructor arguments, so cpid is null
     * after init(gameid).
     */
    private String cpid = "";
    private String gameid = "";
    private String puid;
    private String host;
    private String postMaskKey;
    private String postUrl;
    private String timeUrl;

    public static JMConfiguration init(String cpid, String gameid) {
        return new JMConfiguration(cpid, gameid);
    }

    private JMConfiguration(String cpid, String gameid) {
        this.cpid = cpid;
        this.gameid = gameid;
    }

    /**
     * Single-argument variant for callers without a platform id; getCpid returns null until
     * setCPID is called.
     */
    public static JMConfiguration init(String gameid) {
        return new JMConfiguration(null, gameid);
    }


    public String getCpid() {
        return cpid;
    }

    public String getGameid() {
        return gameid;
    }


    public String getPuid() {
        return puid;
    }

    public String getHost() {
        return host;
    }


    public String getPostMaskKey() {
        return postMaskKey;
    }

    public String getPostUrl() {
        return postUrl;
    }

    public String getTimeUrl() {
        return timeUrl;
    }


    /**
     * 事件上报的url前缀，形式如https://analytics.example/
     * 默认是根据环境确定上报的地址
     * 只有有特殊的情况需要有自己的上报地址时需自定义
     */
    public JMConfiguration setAnalyticsUploadHost(String host) {
        this.host = host;
        return this;
    }

    /**
     * 平台编号，平台分配的唯一标识
     */
    public JMConfiguration setCPID(String cpid) {
        this.cpid = cpid;
        return this;
    }

    /**
     * 游戏编号，游戏分配的唯一标识
     */
    public JMConfiguration setGameID(String gameId) {
        this.gameid = gameId;
        return this;
    }

    public JMConfiguration setPUID(String puid) {
        this.puid = puid;
        return this;
    }

    public JMConfiguration setPostMaskKey(String postMaskKey) {
        this.postMaskKey = postMaskKey;
        return this;
    }

    public JMConfiguration setPostUrl(String postUrl) {
        this.postUrl = postUrl;
        return this;
    }

    public JMConfiguration setTimeUrl(String timeUrl) {
        this.timeUrl = timeUrl;
        return this;
    }
}
