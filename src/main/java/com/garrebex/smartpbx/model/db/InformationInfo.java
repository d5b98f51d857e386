/*
 * Holds one text entry with its id, the last-update account id and Timestamp, and a delete flag,
 * as a mutable bean whose getters and setters pass values through unchanged.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

public class InformationInfo {

    private Long informationInfoId;

    /**
     * The field shares the class name apart from case; the text is kept as given, with no length
     * or null check.
     */
    private String informationInfo;

    private Long lastUpdateAccountInfoId;

    private Timestamp lastUpdateTime;

    /**
     * A Boolean that may be null, so unboxing it without a null check throws NullPointerException.
     */
    private Boolean deleteFlag;

    public Long getInformationInfoId() {
        return informationInfoId;
    }

    public void setInformationInfoId(Long informationInfoId) {
        this.informationInfoId = informationInfoId;
    }

    public String getInformationInfo() {
        return informationInfo;
    }

    public void setInformationInfo(String informationInfo) {
        this.informationInfo = informationInfo;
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
