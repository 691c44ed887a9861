/*
 * Carries one boolean, isChange, in a public writable field.
 */
package com.evlalor.mgd.event;

/**
 * 订单列表已经变化
 */
public class OrderNewChangeEvent {
    public boolean isChange;

    public OrderNewChangeEvent(boolean isChange) {
        this.isChange = isChange;
    }
}
