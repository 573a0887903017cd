/*
 * Callbacks for account lookups. Each lookup has a success method that carries its model and a
 * failure method that carries a code and a message: member, guest member, guest and pet.
 */
package com.selvirel.video.qkdbase.view;

import com.selvirel.sdk.user.model.MemberInfo;
import com.selvirel.sdk.user.model.PetInfo;

/**
 * Receives the answers of {@link com.selvirel.video.qkdbase.presenter.IAccountPresenter}, on the
 * main thread.
 */
public interface IAccountView {

    void getMemberInfoSuccess(MemberInfo memberInfo);

    void getMemberInfoFailed(int code, String message);

    void getGuestMemberInfoSuccess(MemberInfo memberInfo);

    void getGuestMemberInfoFailed(int code, String message);

    void getGuestInfoSuccess(MemberInfo guestInfo);

    void getGuestInfoFailed(int code, String message);

    void getPetInfoSuccess(PetInfo petInfo);

    void getPetInfoFailed(int code, String message);
}
