/*
 * Declares an empty class with no fields or methods.
 */
package com.valvozo.acbuy.mvp.ordermanager;

public class xx {
}
