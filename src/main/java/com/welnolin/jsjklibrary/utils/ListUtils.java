/*
 * Null-safe emptiness check: a null list counts as empty, as does a list of size zero.
 */
package com.welnolin.jsjklibrary.utils;

import java.util.List;

/**
 * List工具
 */
public class ListUtils {

    public static <V> boolean isEmpty(List<V> sourceList) {
        return sourceList == null || sourceList.size() == 0;
    }
}
