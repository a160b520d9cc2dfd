package com.common.chatkit.utils;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 聊天示例数据:两位用户的昵称和头像
 */
public abstract class FixturesData {
    protected static ArrayList<String> names = new ArrayList<>(Arrays.asList("我", "对方"));
    protected static ArrayList<String> avatars = new ArrayList<>(Arrays.asList(Msg.DEFAULT_ICON_URL, Msg.DEFAULT_ICON_URL));
}
