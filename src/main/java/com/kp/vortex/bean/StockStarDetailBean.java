/*
 * Pairs a ResultData with a StockStarDetail result that keeps fan and star figures in several
 * parallel forms beside a name and icon. The fields are set one by one and nothing computes one
 * form from another.
 */
package com.kp.vortex.bean;

import com.kp.fmk.net.ResultData;

import java.io.Serializable;

public class StockStarDetailBean extends ResultData {

	public class StockStarDetail implements Serializable {
		/**
		 * fansRate, fansRateInt, fansRateStr and fansRateValue are four independent fields, as are
		 * the four starRate fields and starValue with starValueStr; setting fansRate to 0.85
		 * leaves fansRateInt and both texts as they were, so a writer must set every form a reader
		 * uses.
		 */
		private double fansRate;
		private int fansRateInt;
		private String fansRateStr;
		private String fansRateValue;
		private String starIcon;
		private String starName;
		private double starRate;
		private int starRateInt;
		private String starRateStr;
		private String starRateValue;
		/**
		 * The double fields default to 0.0 and the int fields to 0 when never set, so a reader
		 * cannot tell a true zero from a missing value, while the String fields default to null.
		 */
		private double starValue;
		private String starValueStr;

		public double getFansRate() {
			return fansRate;
		}

		public int getFansRateInt() {
			return fansRateInt;
		}

		public String getFansRateStr() {
			return fansRateStr;
		}

		public String getFansRateValue() {
			return fansRateValue;
		}

		public String getStarIcon() {
			return starIcon;
		}

		public String getStarName() {
			return starName;
		}

		public double getStarRate() {
			return starRate;
		}

		public int getStarRateInt() {
			return starRateInt;
		}

		public String getStarRateStr() {
			return starRateStr;
		}

		public String getStarRateValue() {
			return starRateValue;
		}

		public double getStarValue() {
			return starValue;
		}

		public String getStarValueStr() {
			return starValueStr;
		}

		public void setFansRate(double fansRate) {
			this.fansRate = fansRate;
		}

		public void setFansRateInt(int fansRateInt) {
			this.fansRateInt = fansRateInt;
		}

		public void setFansRateStr(String fansRateStr) {
			this.fansRateStr = fansRateStr;
		}

		public void setFansRateValue(String fansRateValue) {
			this.fansRateValue = fansRateValue;
		}

		public void setStarIcon(String starIcon) {
			this.starIcon = starIcon;
		}

		public void setStarName(String starName) {
			this.starName = starName;
		}

		public void setStarRate(double starRate) {
			this.starRate = starRate;
		}

		public void setStarRateInt(int starRateInt) {
			this.starRateInt = starRateInt;
		}

		public void setStarRateStr(String starRateStr) {
			this.starRateStr = starRateStr;
		}

		public void setStarRateValue(String starRateValue) {
			this.starRateValue = starRateValue;
		}

		public void setStarValue(double starValue) {
			this.starValue = starValue;
		}

		public void setStarValueStr(String starValueStr) {
			this.starValueStr = starValueStr;
		}

	}

	private StockStarDetail result;

	public StockStarDetail getResult() {
		return result;
	}

	public StockStarDetailBean setResult(StockStarDetail result) {
		this.result = result;
		return this;
	}

}
