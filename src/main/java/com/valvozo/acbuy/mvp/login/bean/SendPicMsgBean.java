package com.valvozo.acbuy.mvp.login.bean;

import com.valvozo.acbuy.base.CommonBean;

/**
 * 发送图片消息返回：obj 为图片地址
 */
public class SendPicMsgBean extends CommonBean {
}
