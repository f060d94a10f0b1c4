/*
 * Carries Android app release data: a download link, version text and description, and integer
 * flags for forced update and reinstall. Every field starts null or 0 and changes only through its
 * setter, with no validation.
 */
package com.solrator.solrator.bean.obj;

public class AppInfo {
    private String downloadAndroid;
    private int    isErrorAndroid; // 是否强制更新
    private String versionString;
    private String versionDescribeAndroid;
    private int    hadReinstallAndroid; // 是否需要重装
    private int    isErrorAndroidNV;

    public AppInfo() {
    }

    public void setDownloadAndroid(String downloadAndroid) {
        this.downloadAndroid = downloadAndroid;
    }

    public String getDownloadAndroid() {
        return downloadAndroid;
    }

    /**
     * The flag is a plain int, so any value is accepted; nothing here restricts it to 0 and 1.
     */
    public void setIsErrorAndroid(int isErrorAndroid) {
        this.isErrorAndroid = isErrorAndroid;
    }

    public int getIsErrorAndroid() {
        return isErrorAndroid;
    }

    public void setVersionString(String versionString) {
        this.versionString = versionString;
    }

    public String getVersionString() {
        return versionString;
    }

    public void setVersionDescribeAndroid(String versionDescribeAndroid) {
        this.versionDescribeAndroid = versionDescribeAndroid;
    }

    public String getVersionDescribeAndroid() {
        return versionDescribeAndroid;
    }

    public void setHadReinstallAndroid(int hadReinstallAndroid) {
        this.hadReinstallAndroid = hadReinstallAndroid;
    }

    public int getHadReinstallAndroid() {
        return hadReinstallAndroid;
    }

    /**
     * Set independently of isErrorAndroid; neither value is derived from the other.
     */
    public void setIsErrorAndroidNV(int isErrorAndroidNV) {
        this.isErrorAndroidNV = isErrorAndroidNV;
    }

    public int getIsErrorAndroidNV() {
        return isErrorAndroidNV;
    }
    /**
     * version is kept apart from versionString and nothing copies one into the other, so callers
     * must set the one they later read.
     */
    private String version;

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersion() {
        return version;
    }
}
