package com.selvirel.sdk.config;

import com.selvirel.sdk.user.model.MemberInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Process-wide state shared by the screens.
 */
public class Variables {
    /** The city the user picked ("custom_city"), "" when unset. */
    public static String customCity = "";
    /** uptimeMillis when the application was attached: start mark of the launch-time report. */
    public static long appAttachTime;
    /** Launch scene of the launch-time report: true reports scene "0", false "1". */
    public static boolean launchSceneZero;

    /** Set once application start-up has finished; the screens load their data only after it. */
    public static final AtomicBoolean appInitialized = new AtomicBoolean(false);

    /** Member info of the current account, null until loaded. */
    public static MemberInfo memberInfo;

    /** Number and operator of the SIM, for the one-tap phone login; null when unknown. */
    public static String phoneNumber;
    public static String phoneOperator;
}
