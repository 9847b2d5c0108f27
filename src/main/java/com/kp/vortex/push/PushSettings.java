/*
 * Holds global push settings as mutable statics: a tag set and three integers that each start at
 * 1.
 */
package com.kp.vortex.push;

import java.util.HashSet;
import java.util.Set;

/**
 * 推送设置
 */
public class PushSettings {
    public static Set<String> pushTags = new HashSet<String>();

    public static int messageVersion = 1;

    public static int notifyStyle = 1;

    public static int priority = 1;
}
