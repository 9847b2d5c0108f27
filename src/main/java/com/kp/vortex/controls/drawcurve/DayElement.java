/*
 * Holds one entry's open, max, min and end prices, the previous close, a volume, and a time kept
 * both as a number and as text. It also stores pixel coordinates for each of those prices and for
 * the volume. Every setter returns this so an element can be built in one chained expression, and
 * nothing in the class derives one field from another.
 */
package com.kp.vortex.controls.drawcurve;

import java.io.Serializable;

public class DayElement implements Serializable {
	/**
	 * Nothing here keeps timeValue and timeStr in agreement; whoever fills the element sets both.
	 */
	private double timeValue;
	private String timeStr;
	private double openPrice;
	private double maxPrice;
	private double minPrice;
	private double endPrice;
	private double preClose;
	/**
	 * Volume is a whole count, while pixelVolume is a float screen measure stored separately.
	 */
	private int volume;

	/**
	 * Pixel fields are only stored here, never computed. Each price has its own y, and all prices
	 * share one x.
	 */
	private float pixelX;
	private float pixelOpenY;
	private float pixelMaxY;
	private float pixelMinY;
	private float pixelEndY;
	private float pixelVolume;

	public double getEndPrice() {
		return endPrice;
	}

	public double getMaxPrice() {
		return maxPrice;
	}

	public double getMinPrice() {
		return minPrice;
	}

	public double getOpenPrice() {
		return openPrice;
	}

	public float getPixelEndY() {
		return pixelEndY;
	}

	public float getPixelMaxY() {
		return pixelMaxY;
	}

	public float getPixelMinY() {
		return pixelMinY;
	}

	public float getPixelOpenY() {
		return pixelOpenY;
	}

	public float getPixelVolume() {
		return pixelVolume;
	}

	public float getPixelX() {
		return pixelX;
	}

	public double getPreClose() {
		return preClose;
	}

	public String getTimeStr() {
		return timeStr;
	}

	public double getTimeValue() {
		return timeValue;
	}

	public int getVolume() {
		return volume;
	}

	/**
	 * Returns this for chaining, as every setter in the class does.
	 */
	public DayElement setEndPrice(double endPrice) {
		this.endPrice = endPrice;
		return this;
	}

	public DayElement setMaxPrice(double maxPrice) {
		this.maxPrice = maxPrice;
		return this;
	}

	public DayElement setMinPrice(double minPrice) {
		this.minPrice = minPrice;
		return this;
	}

	public DayElement setOpenPrice(double openPrice) {
		this.openPrice = openPrice;
		return this;
	}

	public DayElement setPixelEndY(float pixelEndY) {
		this.pixelEndY = pixelEndY;
		return this;
	}

	public DayElement setPixelMaxY(float pixelMaxY) {
		this.pixelMaxY = pixelMaxY;
		return this;
	}

	public DayElement setPixelMinY(float pixelMinY) {
		this.pixelMinY = pixelMinY;
		return this;
	}

	public DayElement setPixelOpenY(float pixelOpenY) {
		this.pixelOpenY = pixelOpenY;
		return this;
	}

	public DayElement setPixelVolume(float pixelVolume) {
		this.pixelVolume = pixelVolume;
		return this;
	}

	public DayElement setPixelX(float pixelX) {
		this.pixelX = pixelX;
		return this;
	}

	public DayElement setPreClose(double preClose) {
		this.preClose = preClose;
		return this;
	}

	public DayElement setTimeStr(String timeStr) {
		this.timeStr = timeStr;
		return this;
	}

	public DayElement setTimeValue(double timeValue) {
		this.timeValue = timeValue;
		return this;
	}

	public DayElement setVolume(int volume) {
		this.volume = volume;
		return this;
	}

}
