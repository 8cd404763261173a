/*
 * An immutable purchase. Every field is final and set only by the constructor. MLSDK.pay passes
 * the whole object to the channel payment, the order check and the reporter.
 */
package com.melredor.sdk;

/**
 * One purchase; the price is in fen.
 */
public class MLPayParams {

    private final String orderID;
    private final String productId;
    private final String productName;
    /**
     * Worked example: 600 fen is 6.00 yuan.
     */
    private final int price;
    private final String extension;

    public MLPayParams(String orderID, String productId, String productName, int price, String extension) {
        this.orderID = orderID;
        this.productId = productId;
        this.productName = productName;
        this.price = price;
        this.extension = extension;
    }

    public String getOrderID() {
        return orderID;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getPrice() {
        return price;
    }

    public String getExtension() {
        return extension;
    }
}
