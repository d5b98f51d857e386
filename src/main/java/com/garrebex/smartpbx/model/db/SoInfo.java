/*
 * Holds the values of one order row: its number, branch and reserved number, tree code, owner
 * number and type, two timestamps, a status code, the order text, the activation result text with
 * a send count, and the last send id. It also has the common last-update and delete columns.
 * Getters return fields as held and setters overwrite them without checks, so any field may be
 * null.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

/**
 * A row of so_info.
 */
public class SoInfo {

    private Long soInfoId;

    private String soNumber;

    /**
     * Integer, not int, so an unset branch number is null. Unboxing it into an int throws
     * NullPointerException.
     */
    private Integer soBranchNumber;

    private String soNumberReserved;

    private String commonTreeCode;

    /**
     * The accessors are getnNumber and setnNumber with a lower-case n, which a JavaBeans
     * introspector reads as the property nNumber. Renaming them to getNNumber would change the
     * property name to NNumber.
     */
    private String nNumber;

    private String soType;

    /**
     * receiveDate and activationDate, like lastUpdateTime, are mutable Timestamps handed out by
     * reference.
     */
    private Timestamp receiveDate;

    private Timestamp activationDate;

    /**
     * A numeric status code stored as given; no allowed values are checked here.
     */
    private Integer soStatus;

    /**
     * A field named soInfo inside class SoInfo: getSoInfo returns this String, not the row object.
     */
    private String soInfo;

    private String activationResultInfo;

    /**
     * Nothing in this class increments this count, so callers must set the new value themselves.
     */
    private Integer activationResultSendCount;

    private String lastSoSendId;

    private Long lastUpdateAccountInfoId;

    private Timestamp lastUpdateTime;

    private Boolean deleteFlag;

    public Long getSoInfoId() {
        return soInfoId;
    }

    public void setSoInfoId(Long soInfoId) {
        this.soInfoId = soInfoId;
    }

    public String getSoNumber() {
        return soNumber;
    }

    public void setSoNumber(String soNumber) {
        this.soNumber = soNumber;
    }

    public Integer getSoBranchNumber() {
        return soBranchNumber;
    }

    public void setSoBranchNumber(Integer soBranchNumber) {
        this.soBranchNumber = soBranchNumber;
    }

    public String getSoNumberReserved() {
        return soNumberReserved;
    }

    public void setSoNumberReserved(String soNumberReserved) {
        this.soNumberReserved = soNumberReserved;
    }

    public String getCommonTreeCode() {
        return commonTreeCode;
    }

    public void setCommonTreeCode(String commonTreeCode) {
        this.commonTreeCode = commonTreeCode;
    }

    public String getnNumber() {
        return nNumber;
    }

    public void setnNumber(String nNumber) {
        this.nNumber = nNumber;
    }

    public String getSoType() {
        return soType;
    }

    public void setSoType(String soType) {
        this.soType = soType;
    }

    public Timestamp getReceiveDate() {
        return receiveDate;
    }

    public void setReceiveDate(Timestamp receiveDate) {
        this.receiveDate = receiveDate;
    }

    public Timestamp getActivationDate() {
        return activationDate;
    }

    public void setActivationDate(Timestamp activationDate) {
        this.activationDate = activationDate;
    }

    public Integer getSoStatus() {
        return soStatus;
    }

    public void setSoStatus(Integer soStatus) {
        this.soStatus = soStatus;
    }

    public String getSoInfo() {
        return soInfo;
    }

    public void setSoInfo(String soInfo) {
        this.soInfo = soInfo;
    }

    public String getActivationResultInfo() {
        return activationResultInfo;
    }

    public void setActivationResultInfo(String activationResultInfo) {
        this.activationResultInfo = activationResultInfo;
    }

    public Integer getActivationResultSendCount() {
        return activationResultSendCount;
    }

    public void setActivationResultSendCount(Integer activationResultSendCount) {
        this.activationResultSendCount = activationResultSendCount;
    }

    public String getLastSoSendId() {
        return lastSoSendId;
    }

    public void setLastSoSendId(String lastSoSendId) {
        this.lastSoSendId = lastSoSendId;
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
