/*
 * Callbacks for a titled loading state, hiding it, and error tips.
 */
package com.valvozo.common.base;

/**
 * View 层公共接口
 */
public interface BaseView {
    void showLoading(String title);

    void stopLoading();

    void showErrorTip(String msg);
}
