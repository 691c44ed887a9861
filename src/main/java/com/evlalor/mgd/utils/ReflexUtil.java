/*
 * Reads a property from an object by calling public no-argument getters named from a property
 * path. A dotted path such as "staff.name" calls getStaff() on the bean, then recurses to call
 * getName() on the result. getMethodName builds each getter name by upper-casing the first letter.
 */
package com.evlalor.mgd.utils;

import java.lang.reflect.Method;

public class ReflexUtil {

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public static Object invokeMethod(String property, Object bean) {
        // A null bean, including a null returned partway along a path, yields null.
        if (bean == null)
            return null;
        try {
            if (property.contains(".")) {
                String methodName = ReflexUtil.getMethodName(property.substring(
                        0, property.indexOf(".")));
                String methodName2 = "get" + methodName;
                Class targetClass = bean.getClass();
                Method method = targetClass.getMethod(methodName2,
                        new Class[] {});
                Object object = method.invoke(bean, new Object[] {});
                return invokeMethod(
                        property.substring(property.indexOf(".") + 1), object);
            } else {
                String methodName = ReflexUtil.getMethodName(property);
                String methodName2 = "get" + methodName;
                Class targetClass = bean.getClass();
                Method method = targetClass.getMethod(methodName2,
                        new Class[] {});
                bean = method.invoke(bean, new Object[] {});
            }
        } catch (Exception e) {
            return null;
        }
        return bean;
    }

    /**
     * 转换首字母为大写
     */
    private static String getMethodName(String fildeName) {

        byte[] items = fildeName.getBytes();
        // Shifts the first byte from lower case to upper case, so "name" becomes "Name".
        items[0] = (byte) ((char) items[0] - 'a' + 'A');
        return new String(items);
    }
}
