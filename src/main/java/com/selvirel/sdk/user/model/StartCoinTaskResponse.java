package com.selvirel.sdk.user.model;

import com.selvirel.sdk.network.ApiResponse;

import java.io.Serializable;

/**
 * Answer of a task start: the key that its finish must carry.
 */
public class StartCoinTaskResponse extends ApiResponse<StartCoinTaskResponse.TaskKey> {

    public static class TaskKey implements Serializable {
        private String taskId;
        private String key;

        public String getTaskId() {
            return taskId;
        }

        public String getKey() {
            return key;
        }
    }
}
