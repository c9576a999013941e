/*
 * Holds an account's star count and VIP flag as a plain bean with getters and setters and no logic
 * of its own.
 */
package com.elvivel.instacleanerpro.entities;

public class AccountInfo {
    private long stars;

    private boolean vip;//是否是vip

    public long getStars() {
        return stars;
    }

    public void setStars(long stars) {
        this.stars = stars;
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
