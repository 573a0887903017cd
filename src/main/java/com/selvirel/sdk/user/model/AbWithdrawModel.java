/*
 * Read-only A/B values attached to a coin task and filled by deserialization. The two dest-page
 * ints use the page codes in the class comment, so a missing value reads 0, the default page, and
 * the booleans read false.
 */
package com.selvirel.sdk.user.model;

import java.io.Serializable;

/**
 * A/B settings of the withdraw flow attached to a task (dest page 0 default, 1 tasks, 2 video).
 */
public class AbWithdrawModel implements Serializable {
    private boolean withdrawIntroTest;
    private int dialogSureDestPage;
    private boolean withdrawApplyResult;
    private int applyResultDestPage;
    private String dialogWithdrawResultSure;

    public boolean isWithdrawIntroTest() {
        return withdrawIntroTest;
    }

    public int getDialogSureDestPage() {
        return dialogSureDestPage;
    }

    public boolean isWithdrawApplyResult() {
        return withdrawApplyResult;
    }

    public int getApplyResultDestPage() {
        return applyResultDestPage;
    }

    public String getDialogWithdrawResultSure() {
        return dialogWithdrawResultSure;
    }
}
