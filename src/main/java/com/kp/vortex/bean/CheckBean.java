/*
 * Pairs two flags, whether an item is chosen and whether it is shown. The no-argument constructor
 * leaves both false; the second constructor sets both at once.
 */
package com.kp.vortex.bean;

public class CheckBean {
    private boolean isChoose;
    private boolean isVisible;

    public CheckBean() {
    }

    public CheckBean(boolean isChoose, boolean isVisible) {
        this.isChoose = isChoose;
        this.isVisible = isVisible;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public boolean isVisible() {
        return isVisible;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public void setVisible(boolean visible) {
        isVisible = visible;
    }
}
