/*
 * Identity of a chat participant: avatar, id and display name.
 */
package com.common.chatkit.commons.models;

public interface IUser {
    String getAvatar();

    String getId();

    String getName();
}
