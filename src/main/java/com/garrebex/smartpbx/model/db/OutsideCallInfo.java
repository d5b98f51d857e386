/*
 * Carries the columns of one outside line: its owner id, service and line type codes, number, an
 * add flag and SIP login data, plus the common last-update and delete columns. Nothing is computed
 * or checked. Getters return the held references and setters overwrite them, and every field may
 * be null because all are wrapper or reference types.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

/**
 * A line of outside_call_info.
 */
public class OutsideCallInfo {

    private Long outsideCallInfoId;

    private Long fkNNumberInfoId;

    /**
     * Integer codes stored as given. No range or set of values is enforced here, and null means
     * unset.
     */
    private Integer outsideCallServiceType;

    private Integer outsideCallLineType;

    private String outsideCallNumber;

    /**
     * addFlag and deleteFlag are Boolean, so each can be TRUE, FALSE or null. Code that tests them
     * has to choose how null counts.
     */
    private Boolean addFlag;

    private String sipId;

    /**
     * Kept and returned as the exact string that was set; this class does no encryption or
     * decryption of it.
     */
    private String sipPassword;

    private String sipServerAddress;

    private Long lastUpdateAccountInfoId;

    /**
     * getLastUpdateTime returns the held Timestamp itself, so callers that change it change this
     * object.
     */
    private Timestamp lastUpdateTime;

    private Boolean deleteFlag;

    public Long getOutsideCallInfoId() {
        return outsideCallInfoId;
    }

    public void setOutsideCallInfoId(Long outsideCallInfoId) {
        this.outsideCallInfoId = outsideCallInfoId;
    }

    public Long getFkNNumberInfoId() {
        return fkNNumberInfoId;
    }

    public void setFkNNumberInfoId(Long fkNNumberInfoId) {
        this.fkNNumberInfoId = fkNNumberInfoId;
    }

    public Integer getOutsideCallServiceType() {
        return outsideCallServiceType;
    }

    public void setOutsideCallServiceType(Integer outsideCallServiceType) {
        this.outsideCallServiceType = outsideCallServiceType;
    }

    public Integer getOutsideCallLineType() {
        return outsideCallLineType;
    }

    public void setOutsideCallLineType(Integer outsideCallLineType) {
        this.outsideCallLineType = outsideCallLineType;
    }

    public String getOutsideCallNumber() {
        return outsideCallNumber;
    }

    public void setOutsideCallNumber(String outsideCallNumber) {
        this.outsideCallNumber = outsideCallNumber;
    }

    public Boolean getAddFlag() {
        return addFlag;
    }

    public void setAddFlag(Boolean addFlag) {
        this.addFlag = addFlag;
    }

    public String getSipId() {
        return sipId;
    }

    public void setSipId(String sipId) {
        this.sipId = sipId;
    }

    public String getSipPassword() {
        return sipPassword;
    }

    public void setSipPassword(String sipPassword) {
        this.sipPassword = sipPassword;
    }

    public String getSipServerAddress() {
        return sipServerAddress;
    }

    public void setSipServerAddress(String sipServerAddress) {
        this.sipServerAddress = sipServerAddress;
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
