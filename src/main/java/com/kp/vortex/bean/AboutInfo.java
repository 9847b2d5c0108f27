package com.kp.vortex.bean;

import java.io.Serializable;

/**
 * AboutBean 的 result, 调用方只看请求成功与否, 不读其中字段
 */
public class AboutInfo implements Serializable {
}
