/*
 * Serializable holder for four money figures, increase, available, stock and total, each a double,
 * plus string constants naming them. The no-argument constructor leaves all four at 0.0.
 */
package com.kp.vortex.bean;

import java.io.Serializable;

public class AmountInfo implements Serializable {
    /**
     * Every key except AMOUNTINFO spells its field's name exactly.
     */
    public static final String AMOUNTINFO = "amountinfo";
    public static final String INCREASEAMMOUNT = "increaseAmount";
    public static final String AVAILABLEAMOUNT = "availableAmount";
    public static final String STOCKAMOUNT = "stockAmount";
    public static final String TOTALAMOUNT = "totalAmount";

    /**
     * Being binary doubles, decimal sums such as 0.1 + 0.2 come out as 0.30000000000000004, not
     * 0.3.
     */
    private double increaseAmount;
    private double availableAmount;
    private double stockAmount;
    private double totalAmount;

    public AmountInfo() {
    }

    /**
     * Arguments come in field order, increase first, which differs from the alphabetical order of
     * the getters below.
     */
    public AmountInfo(double increaseAmount, double availableAmount, double stockAmount, double totalAmount) {
        this.increaseAmount = increaseAmount;
        this.availableAmount = availableAmount;
        this.stockAmount = stockAmount;
        this.totalAmount = totalAmount;
    }

    public double getAvailableAmount() {
        return availableAmount;
    }

    public double getIncreaseAmount() {
        return increaseAmount;
    }

    public double getStockAmount() {
        return stockAmount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setAvailableAmount(double availableAmount) {
        this.availableAmount = availableAmount;
    }

    public void setIncreaseAmount(double increaseAmount) {
        this.increaseAmount = increaseAmount;
    }

    public void setStockAmount(double stockAmount) {
        this.stockAmount = stockAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        // Uses Double's default text, e.g. a total of 1500 prints as totalAmount=1500.0.
        return "AmountInfo{" +
                "increaseAmount=" + increaseAmount +
                ", availableAmount=" + availableAmount +
                ", stockAmount=" + stockAmount +
                ", totalAmount=" + totalAmount +
                '}';
    }
}
