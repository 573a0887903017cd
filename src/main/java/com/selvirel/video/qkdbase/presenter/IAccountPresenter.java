package com.selvirel.video.qkdbase.presenter;

/**
 * Loads the account's info from the server into an IAccountView.
 */
public interface IAccountPresenter {

    /** Member info of the logged-in user. */
    void getMemberInfo();

    /** Member info of the current (guest) account. */
    void getGuestMemberInfo();

    /** What a logged-out visitor sees. */
    void getGuestInfo();

    /** The pet bubble of the account with the token. */
    void getPetInfo(String source, String token);

    void onDestroy();
}
