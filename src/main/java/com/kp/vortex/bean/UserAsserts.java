/*
 * Holds four account amounts (total, available, stock and increase) as plain strings with getters
 * and void setters. Each value keeps whatever text it was given and must be parsed before any
 * arithmetic. No method here checks one amount or derives it from another, and each field stays
 * null until set.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class UserAsserts implements Serializable {
    private String totalAmount;
    private String availableAmount;
    private String stockAmount;
    /**
     * The sign is not constrained, so a change such as "-12.50" is stored exactly as given.
     */
    private String increaseAmount;

    public String getAvailableAmount() {
        return availableAmount;
    }

    public String getIncreaseAmount() {
        return increaseAmount;
    }

    public String getStockAmount() {
        return stockAmount;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public void setAvailableAmount(String availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setIncreaseAmount(String increaseAmount) {
        this.increaseAmount = increaseAmount;
    }

    public void setStockAmount(String stockAmount) {
        this.stockAmount = stockAmount;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }
}
