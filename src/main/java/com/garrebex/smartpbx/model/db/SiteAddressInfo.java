/*
 * Holds the location and contact columns of one site for an owner referenced by NNumberInfoId,
 * plus the usual last-update and delete columns. It has no logic: each getter returns its field
 * and each setter stores the argument as is. Null is allowed everywhere because all fields are
 * reference types.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

/**
 * A row of site_address_info.
 */
public class SiteAddressInfo {

    private Long siteAddressInfoId;

    /**
     * Spelled with a capital N. The getter and setter are getNNumberInfoId and setNNumberInfoId,
     * which a JavaBeans introspector maps to the property NNumberInfoId, not nNumberInfoId.
     */
    private Long NNumberInfoId;

    private String locationId;

    private String locationName;

    /**
     * zipCode and the other address fields are free strings: no format, length or trimming is
     * applied here.
     */
    private String zipCode;

    private String address;

    private String buildingName;

    private String supportStaff;

    private String contactInfo;

    private Long lastUpdateAccountInfoId;

    /**
     * The same Timestamp instance goes in and out, so it is shared with whoever set or read it.
     */
    private Timestamp lastUpdateTime;

    /**
     * Null, TRUE and FALSE are distinct values; this class does not default null to false.
     */
    private Boolean deleteFlag;

    public Long getSiteAddressInfoId() {
        return siteAddressInfoId;
    }

    public void setSiteAddressInfoId(Long siteAddressInfoId) {
        this.siteAddressInfoId = siteAddressInfoId;
    }

    public Long getNNumberInfoId() {
        return NNumberInfoId;
    }

    public void setNNumberInfoId(Long nNumberInfoId) {
        this.NNumberInfoId = nNumberInfoId;
    }

    public String getLocationId() {
        return locationId;
    }

    public void setLocationId(String locationId) {
        this.locationId = locationId;
    }

    public String getLocationName() {
        return locationName;
    }

    public void setLocationName(String locationName) {
        this.locationName = locationName;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getBuildingName() {
        return buildingName;
    }

    public void setBuildingName(String buildingName) {
        this.buildingName = buildingName;
    }

    public String getSupportStaff() {
        return supportStaff;
    }

    public void setSupportStaff(String supportStaff) {
        this.supportStaff = supportStaff;
    }

    public String getContactInfo() {
        return contactInfo;
    }

    public void setContactInfo(String contactInfo) {
        this.contactInfo = contactInfo;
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

    public Boolean getDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }
}
