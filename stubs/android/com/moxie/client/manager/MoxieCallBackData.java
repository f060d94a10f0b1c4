// Stand-in for the Moxie SDK (com.moxie.client), a third-party sign-in and data import that is
// not rebuilt here and that no registry here serves.
package com.moxie.client.manager;

/**
 * A task's outcome: code 1 collected, 2 still logging in or collecting, 0 and below failed.
 */
public class MoxieCallBackData {
    private final int code;
    private final String message;
    private final String taskType;
    private final String taskId;
    private final boolean loginDone;

    MoxieCallBackData(int code, String message, String taskType, String taskId, boolean loginDone) {
        this.code = code;
        this.message = message;
        this.taskType = taskType;
        this.taskId = taskId;
        this.loginDone = loginDone;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public String getTaskType() {
        return taskType;
    }

    public String getTaskId() {
        return taskId;
    }

    public boolean isLoginDone() {
        return loginDone;
    }
}
