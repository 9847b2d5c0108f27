/*
 * Wraps a result whose inner WithDraw holds two ZFBInfo objects, three rate strings and a text
 * flag; setResult and every WithDraw setter return their object for chaining.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class WithDrawBean extends ResultData{

	private WithDraw result;
	public WithDraw getResult() {
		return result;
	}
	public WithDrawBean setResult(WithDraw result) {
		this.result = result;
		return this;
	}
	
	/**
	 * Non-static inner class, so each WithDraw is tied to an enclosing WithDrawBean and is created
	 * as bean.new WithDraw().
	 */
	public class WithDraw implements Serializable {
		private ZFBInfo ZFB;
		private ZFBInfo WX;
		
		/**
		 * Rates are strings: "0.01" stays text until a caller converts it before any arithmetic.
		 */
		private String BANK_wdRate;
		private String WX_wdRate;
		private String ZFB_wdRate;
		private String isTradePwd;
		public String getBANK_wdRate() {
			return BANK_wdRate;
		}
		public String getIsTradePwd() {
			return isTradePwd;
		}
		public ZFBInfo getWX() {
			return WX;
		}
		public String getWX_wdRate() {
			return WX_wdRate;
		}
		public ZFBInfo getZFB() {
			return ZFB;
		}
		public String getZFB_wdRate() {
			return ZFB_wdRate;
		}
		/**
		 * The parameter's first letter is lower case, so the bare name BANK_wdRate refers to the
		 * field, and the assignment works without this; the other setters below rely on the same
		 * case difference.
		 */
		public WithDraw setBANK_wdRate(String bANK_wdRate) {
			BANK_wdRate = bANK_wdRate;
			return this;
		}
		public WithDraw setIsTradePwd(String isTradePwd) {
			this.isTradePwd = isTradePwd;
			return this;
		}
		public WithDraw setWX(ZFBInfo wX) {
			WX = wX;
			return this;
		}
		public WithDraw setWX_wdRate(String wX_wdRate) {
			WX_wdRate = wX_wdRate;
			return this;
		}
		public WithDraw setZFB(ZFBInfo zFB) {
			ZFB = zFB;
			return this;
		}
		public WithDraw setZFB_wdRate(String zFB_wdRate) {
			ZFB_wdRate = zFB_wdRate;
			return this;
		}
		
	}
	
}
