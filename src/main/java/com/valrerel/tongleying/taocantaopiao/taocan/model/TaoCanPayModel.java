/*
 * The order returned after a package order is submitted: a plain Serializable bean with no request
 * logic, so it can be put into an Intent or a Bundle.
 */
package com.valrerel.tongleying.taocantaopiao.taocan.model;

import java.io.Serializable;

/**
 * 套餐订单提交后返回的订单
 */
public class TaoCanPayModel implements Serializable {

    private String orderId;             //订单id
    private String contact;             //联系人
    private String contactTelPhone;     //联系电话
    private String remarks;             //备注
    /**
     * A string of fen, so "2500" means 25.00 yuan; convert it before displaying or adding it to
     * other prices.
     */
    private String orderPlatformPrice;  //订单价格（分）

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContactTelPhone() {
        return contactTelPhone;
    }

    public void setContactTelPhone(String contactTelPhone) {
        this.contactTelPhone = contactTelPhone;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getOrderPlatformPrice() {
        return orderPlatformPrice;
    }

    public void setOrderPlatformPrice(String orderPlatformPrice) {
        this.orderPlatformPrice = orderPlatformPrice;
    }
}
