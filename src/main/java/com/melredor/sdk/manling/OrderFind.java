package com.melredor.sdk.manling;

/**
 * An order waiting for the server's confirmation, with the number of checks made.
 */
final class OrderFind {

    private final String orderId;
    private int count;

    OrderFind(String orderId) {
        this.orderId = orderId;
    }

    String getOrderId() {
        return orderId;
    }

    int getCount() {
        return count;
    }

    void setCount(int count) {
        this.count = count;
    }
}
