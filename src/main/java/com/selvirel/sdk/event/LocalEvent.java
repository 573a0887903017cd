package com.selvirel.sdk.event;

/**
 * In-app EventBus message. Types: 1 = start a task (data = task id, ext = jump url),
 * 7 = refetch the coin task list, 8 = switch to / play the video tab.
 */
public class LocalEvent {
    public int type;
    public Object data;
    public Object ext;

    public LocalEvent type(int type) {
        this.type = type;
        return this;
    }
}
