/*
 * Describes the latest app release: app id, version string, download address, a mandatory flag and
 * release notes.
 */
package com.galsatix.zjtc.bean;

/**
 * @Description 版本信息
 */
public class VersionInfo {

    private String appId;
    /**
     * appLatestVersion is plain text. This class does no version comparison, so any check against
     * the installed version happens elsewhere.
     */
    private String appLatestVersion;
    private String downLoadUrl;
    private boolean isMandatory;
    private String versionDesc;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppLatestVersion() {
        return appLatestVersion;
    }

    public void setAppLatestVersion(String appLatestVersion) {
        this.appLatestVersion = appLatestVersion;
    }

    public String getDownLoadUrl() {
        return downLoadUrl;
    }

    public void setDownLoadUrl(String downLoadUrl) {
        this.downLoadUrl = downLoadUrl;
    }

    /**
     * The boolean getter is named getIsMandatory to pair with setIsMandatory. Keep both names
     * together when renaming.
     */
    public boolean getIsMandatory() {
        return isMandatory;
    }

    public void setIsMandatory(boolean isMandatory) {
        this.isMandatory = isMandatory;
    }

    public String getVersionDesc() {
        return versionDesc;
    }

    public void setVersionDesc(String versionDesc) {
        this.versionDesc = versionDesc;
    }
}
