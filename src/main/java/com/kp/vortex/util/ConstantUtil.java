package com.kp.vortex.util;

/**
 * 页面Handler的消息编号
 *
 */
public class ConstantUtil {

	/** 数据加载成功，展示数据 */
	public static final int INIT_SHOW_DATA = 1;

	/** 数据加载失败 */
	public static final int INIT_FAILED_DATA = 2;

	/** 未登录或登录超时 */
	public static final int INIT_NO_LOGIN = 3;
}
