package com.common.chatkit.utils;

import com.common.chatkit.commons.models.IUser;

/**
 * 聊天用户
 */
public class DefaultUser implements IUser {
    private String id;
    private String name;
    private String avatar;

    public DefaultUser(String id, String name, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getAvatar() {
        return avatar;
    }
}
