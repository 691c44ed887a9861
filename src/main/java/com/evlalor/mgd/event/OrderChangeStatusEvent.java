/*
 * Carries one boolean, isReflesh, set from the constructor argument.
 */
package com.evlalor.mgd.event;

/**
 * 待服务订单状态改变
 */
public class OrderChangeStatusEvent {
    public boolean isReflesh;

    public OrderChangeStatusEvent(boolean isReflesh) {
        this.isReflesh = isReflesh;
    }
}
