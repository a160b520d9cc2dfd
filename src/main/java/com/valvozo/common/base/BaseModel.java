package com.valvozo.common.base;

/**
 * Model 层标记接口
 */
public interface BaseModel {
}
