package com.selvirel.video.qkdbase.event;

import com.selvirel.sdk.config.model.HeartModel;

/**
 * Carries the heartbeat answer with the red spots of the "me" page.
 */
public class PersonDotEvent {
    private final HeartModel mHeartModel;

    public PersonDotEvent(HeartModel heartModel) {
        this.mHeartModel = heartModel;
    }

    public HeartModel getmHeartModel() {
        return mHeartModel;
    }
}
