// Stand-in for the Moxie SDK (com.moxie.client), a third-party sign-in and data import that is
// not rebuilt here and that no registry here serves. Holds what a task is started with; the
// stand-in reads the user id and the task type.
package com.moxie.client.model;

public class MxParam {
    private String userId;
    private String apiKey;
    private String taskType;
    private String themeColor;
    private String bannerBgColor;
    private MxLoginCustom loginCustom;

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public String getUserId() {
        return userId;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setBannerBgColor(String bannerBgColor) {
        this.bannerBgColor = bannerBgColor;
    }

    public void setLoginCustom(MxLoginCustom loginCustom) {
        this.loginCustom = loginCustom;
    }
}
