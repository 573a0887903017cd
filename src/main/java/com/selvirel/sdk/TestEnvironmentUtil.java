package com.selvirel.sdk;

/**
 * Test-environment switches.
 */
public class TestEnvironmentUtil {
    /** True on a test device (stored flag "key_is_test_device"): enables debug behaviour. */
    public static boolean isTestDevice;
}
