package com.common.chatkit.bean;

import java.io.Serializable;

/**
 * 商品标签
 */
public class TagList implements Serializable {
    private String tagName;
}
