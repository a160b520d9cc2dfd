/*
 * Declares an empty utility class with no fields or methods.
 */
package com.valvozo.acbuy.util;

public class JosnUtil {
}
