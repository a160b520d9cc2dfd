/*
 * Serializable type with no fields or methods, so its instances carry no data.
 */
package com.valvozo.acbuy.mvp.my.bean;

import java.io.Serializable;

public class MyBean implements Serializable {
}
