package com.selvirel.sdk.user.model;

import java.io.Serializable;
import java.util.List;

/**
 * What the person pages show about the user (or the guest): name, avatar, invite code, menu rows
 * and banners.
 */
public class MemberInfo implements Serializable {
    private UserModel userModel;
    private String nickname;
    private String avatar;
    private String inviteCode;
    private List<MenuItem> menu;
    private List<LoopPicItem> loopPic;

    public UserModel getUserModel() {
        return userModel;
    }

    public String getNickname() {
        return nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    /** The invite code, or "" when there is none. */
    public String getInviteCodeNoEmpty() {
        return inviteCode == null ? "" : inviteCode;
    }

    public List<MenuItem> getMenu() {
        return menu;
    }

    public List<LoopPicItem> getLoopPic() {
        return loopPic;
    }
}
