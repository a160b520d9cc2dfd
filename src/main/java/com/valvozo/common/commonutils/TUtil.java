/*
 * Finds the class given as the i-th generic type argument and creates it with its no-argument
 * constructor. It starts at the object's own class and walks up through its superclasses, using
 * the first one declared with a parameterized superclass whose i-th argument is a plain class. Any
 * reflection failure is rethrown as a RuntimeException.
 */
package com.valvozo.common.commonutils;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * 按泛型参数创建 Presenter / Model 实例
 */
public class TUtil {
    /** 沿继承链找到第 i 个具体的泛型参数并实例化,找不到(原始类型)时返回 null */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        for (Class<?> c = o.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType) {
                Type[] args = ((ParameterizedType) type).getActualTypeArguments();
                if (args.length > i && args[i] instanceof Class) {
                    try {
                        return (T) ((Class<?>) args[i]).newInstance();
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
        return null;
    }
}
