package com.selvirel.sdk.user;

/**
 * Answer of a server request, posted on the default EventBus. {@code type} names the request
 * (81 task list, 83 task started, 84 task finished, 85 task coins, 91 q-app token, 110 extra coins,
 * 121 clean-success tasks, 140 single task), {@code data} is the response body, {@code ext} an
 * extra value of the request (a task id).
 */
public class UserEvent {
    public int type;
    public boolean success;
    public int code;
    public Object data;
    public Object ext;

    public UserEvent(int type, boolean success, int code, Object data, Object ext) {
        this.type = type;
        this.success = success;
        this.code = code;
        this.data = data;
        this.ext = ext;
    }
}
