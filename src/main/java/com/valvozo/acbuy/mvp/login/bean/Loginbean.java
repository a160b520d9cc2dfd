package com.valvozo.acbuy.mvp.login.bean;

import com.valvozo.acbuy.base.CommonBean;

/**
 * 登录返回：code 1 成功（message 为 memberId，obj 为 token），302 第三方账号未绑定
 */
public class Loginbean extends CommonBean {
}
