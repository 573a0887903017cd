package com.selvirel.video.qkdbase.event;

/**
 * Posted when the bottom tabs have been (re)loaded.
 */
public class LoadTabEvent {
}
