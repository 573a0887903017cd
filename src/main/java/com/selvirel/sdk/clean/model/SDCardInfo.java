package com.selvirel.sdk.clean.model;

/**
 * Size of one storage volume, in bytes.
 */
public class SDCardInfo {
    public long total;
    /** Bytes available to apps. */
    public long free;
}
