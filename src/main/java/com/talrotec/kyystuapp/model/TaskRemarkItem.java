/*
 * Holds a remark's content and creation time string, linked to its task by a long taskId of the
 * same type as TaskItem's taskId.
 */
package com.talrotec.kyystuapp.model;

import java.io.Serializable;

public class TaskRemarkItem implements Serializable {

    private String createTime;
    private String content;
    private long taskId;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

}
