/*
 * Adds, subtracts, multiplies, divides and rounds doubles through BigDecimal built from
 * Double.toString. Each operand is taken as its shortest decimal text rather than its exact binary
 * value, and the result is converted back to double.
 */
package com.kp.vortex.util;

import java.math.BigDecimal;

/**
 * 精确的小数运算（按十进制计算，避免double的误差）
 *
 */
public class CalcUtil {

	/**
	 * Example: add2(0.1, 0.2) gives 0.3, where 0.1 + 0.2 gives 0.30000000000000004; NaN or
	 * infinite inputs throw NumberFormatException.
	 */
	public static double add2(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).add(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double subtract2(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).subtract(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	public static double multiply2(double v1, double v2) {
		return new BigDecimal(Double.toString(v1)).multiply(new BigDecimal(Double.toString(v2))).doubleValue();
	}

	/** v1除以v2，保留scale位小数（四舍五入） */
	public static double divide2(double v1, double v2, int scale) {
		// Example: divide2(2, 3, 2) gives 0.67; a zero v2 throws ArithmeticException.
		return new BigDecimal(Double.toString(v1)).divide(new BigDecimal(Double.toString(v2)), scale,
				BigDecimal.ROUND_HALF_UP).doubleValue();
	}

	/** 保留scale位小数，roundingMode为BigDecimal的舍入方式 */
	public static double setScale2(double value, int scale, int roundingMode) {
		return new BigDecimal(Double.toString(value)).setScale(scale, roundingMode).doubleValue();
	}
}
