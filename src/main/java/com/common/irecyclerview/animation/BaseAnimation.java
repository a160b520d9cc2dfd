package com.common.irecyclerview.animation;

import android.animation.Animator;
import android.view.View;

/**
 * 列表条目首次出现时的动画
 */
public interface BaseAnimation {
    Animator[] getAnimators(View view);
}
