/*
 * Filled through setters from a server reply and read through the three getters for version,
 * notice and upgrade link; id, platform, lowestVersion and createTime have setters only, so
 * nothing outside can read them back. Being Serializable, the whole object can be passed between
 * components.
 */
package com.baidu.notes.data.model;

import java.io.Serializable;

/**
 * The newest app version as the server reports it; not stored in the database.
 */
public class VersionInfo implements Serializable {

    /**
     * A primitive, so it is 0 until set, unlike the String fields, which start null.
     */
    private long id;
    private String platform;
    private String version;
    private String lowestVersion;
    private String upGradeNotice;
    private String upGradeUrl;
    private String createTime;

    public void setId(long id) {
        this.id = id;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setLowestVersion(String lowestVersion) {
        this.lowestVersion = lowestVersion;
    }

    public String getUpGradeNotice() {
        return upGradeNotice;
    }

    public void setUpGradeNotice(String upGradeNotice) {
        this.upGradeNotice = upGradeNotice;
    }

    public String getUpGradeUrl() {
        return upGradeUrl;
    }

    public void setUpGradeUrl(String upGradeUrl) {
        this.upGradeUrl = upGradeUrl;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
