/*
 * Holds one MAC address entry with its id, two Integer codes, two order values, and the
 * last-update account id and Timestamp, as a mutable bean. Accessors store and return values
 * unchanged, and all fields start null.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

public class MacAddressInfo {

    private Long macAddressInfoId;

    /**
     * supplyType and additionalStyle are Integer codes with no validation; ExtensionNumberInfo has
     * a supplyType of the same type, but nothing here ties the two.
     */
    private Integer supplyType;

    private Integer additionalStyle;

    /**
     * Plain String with no format, case or separator normalization, so comparing two entries
     * depends on callers writing addresses the same way.
     */
    private String macAddress;

    /**
     * A Long, while orderLine is an Integer; no relation between the two is enforced here.
     */
    private Long additionalOrder;

    private Integer orderLine;

    private Long lastUpdateAccountInfoId;

    private Timestamp lastUpdateTime;

    public Long getMacAddressInfoId() {
        return macAddressInfoId;
    }

    public void setMacAddressInfoId(Long macAddressInfoId) {
        this.macAddressInfoId = macAddressInfoId;
    }

    public Integer getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(Integer supplyType) {
        this.supplyType = supplyType;
    }

    public Integer getAdditionalStyle() {
        return additionalStyle;
    }

    public void setAdditionalStyle(Integer additionalStyle) {
        this.additionalStyle = additionalStyle;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public Long getAdditionalOrder() {
        return additionalOrder;
    }

    public void setAdditionalOrder(Long additionalOrder) {
        this.additionalOrder = additionalOrder;
    }

    public Integer getOrderLine() {
        return orderLine;
    }

    public void setOrderLine(Integer orderLine) {
        this.orderLine = orderLine;
    }

    public Long getLastUpdateAccountInfoId() {
        return lastUpdateAccountInfoId;
    }

    public void setLastUpdateAccountInfoId(Long lastUpdateAccountInfoId) {
        this.lastUpdateAccountInfoId = lastUpdateAccountInfoId;
    }

    public Timestamp getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }
}
