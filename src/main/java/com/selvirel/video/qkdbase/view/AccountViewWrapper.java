package com.selvirel.video.qkdbase.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.Toast;

import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.PetInfo;
import com.selvirel.util.SpUtil;

import java.lang.ref.WeakReference;

/**
 * An IAccountView for a fragment to override in part. By default a loaded member or guest info is
 * kept under "key_member_info" (the pages show it at their next start before the network answers),
 * and a failure is shown as a toast over the fragment.
 */
public class AccountViewWrapper implements IAccountView {

    private final WeakReference<Fragment> fragmentRef;

    public AccountViewWrapper(Fragment fragment) {
        fragmentRef = new WeakReference<>(fragment);
    }

    @Override
    public void getMemberInfoSuccess(MemberInfo memberInfo) {
        save(memberInfo);
    }

    @Override
    public void getMemberInfoFailed(int code, String message) {
        toast(message);
    }

    @Override
    public void getGuestMemberInfoSuccess(MemberInfo memberInfo) {
        save(memberInfo);
    }

    @Override
    public void getGuestMemberInfoFailed(int code, String message) {
        toast(message);
    }

    @Override
    public void getGuestInfoSuccess(MemberInfo guestInfo) {
        save(guestInfo);
    }

    @Override
    public void getGuestInfoFailed(int code, String message) {
        toast(message);
    }

    @Override
    public void getPetInfoSuccess(PetInfo petInfo) {
    }

    @Override
    public void getPetInfoFailed(int code, String message) {
    }

    private void save(MemberInfo memberInfo) {
        if (memberInfo != null) {
            SpUtil.putObject("key_member_info", memberInfo);
        }
    }

    private void toast(String message) {
        Fragment fragment = fragmentRef.get();
        Context context = fragment != null ? fragment.getContext() : null;
        if (context != null && !TextUtils.isEmpty(message)) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        }
    }
}
