/*
 * Holds one subscription product's id, description, prices, recurrence details and SKU as a parsed
 * reply sets them; the class only stores them.
 */
package com.garrilix.mustaqbalWeb.DataObject;

/**
 * A subscription product as Parser.parseProductResponse fills it.
 */
public class Product {
    private int productId;
    private String description;
    /**
     * Prices are strings, so they are stored as the server's text and no arithmetic is done on
     * them here.
     */
    private String price;
    /**
     * The recurrence flag is text too, not a boolean, so its meaning depends on whatever the
     * server sends.
     */
    private String recurrent;
    private String recurrentPrice;
    private String recurrentSchedule;
    private String sku;

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public void setRecurrent(String recurrent) {
        this.recurrent = recurrent;
    }

    public void setRecurrentPrice(String recurrentPrice) {
        this.recurrentPrice = recurrentPrice;
    }

    public void setRecurrentSchedule(String recurrentSchedule) {
        this.recurrentSchedule = recurrentSchedule;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }
}
