package com.selvirel.sdk.config;

/**
 * Posted on the default EventBus once the cold-start config is ready.
 */
public class ColdStartEvent {
}
