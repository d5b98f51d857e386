/*
 * Holds one group record as a mutable bean: its id, two Long ids of other records, a name, two
 * Integer settings, and the last-update account id, Timestamp and delete flag. Getters and setters
 * pass values through unchanged, and every field starts null until set.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

public class IncomingGroupInfo {

    private Long incomingGroupInfoId;

    private Long fkNNumberInfoId;

    /**
     * A bare Long like fkNNumberInfoId; nothing here checks that either id refers to an existing
     * record.
     */
    private Long fkExtensionNumberInfoId;

    /**
     * Stored as given; no length, trimming or uniqueness rule is applied.
     */
    private String incomingGroupName;

    /**
     * An Integer code not validated here, so any int or null can be stored.
     */
    private Integer groupCallType;

    /**
     * An Integer with no unit or range enforced by this class; null and negative values are kept
     * as given.
     */
    private Integer noAnswerTimer;

    private Long lastUpdateAccountInfoId;

    private Timestamp lastUpdateTime;

    /**
     * A Boolean that may be null; unboxing it without a null check throws NullPointerException.
     */
    private Boolean deleteFlag;

    public Long getIncomingGroupInfoId() {
        return incomingGroupInfoId;
    }

    public void setIncomingGroupInfoId(Long incomingGroupInfoId) {
        this.incomingGroupInfoId = incomingGroupInfoId;
    }

    public Long getFkNNumberInfoId() {
        return fkNNumberInfoId;
    }

    public void setFkNNumberInfoId(Long fkNNumberInfoId) {
        this.fkNNumberInfoId = fkNNumberInfoId;
    }

    public Long getFkExtensionNumberInfoId() {
        return fkExtensionNumberInfoId;
    }

    public void setFkExtensionNumberInfoId(Long fkExtensionNumberInfoId) {
        this.fkExtensionNumberInfoId = fkExtensionNumberInfoId;
    }

    public String getIncomingGroupName() {
        return incomingGroupName;
    }

    public void setIncomingGroupName(String incomingGroupName) {
        this.incomingGroupName = incomingGroupName;
    }

    public Integer getGroupCallType() {
        return groupCallType;
    }

    public void setGroupCallType(Integer groupCallType) {
        this.groupCallType = groupCallType;
    }

    public Integer getNoAnswerTimer() {
        return noAnswerTimer;
    }

    public void setNoAnswerTimer(Integer noAnswerTimer) {
        this.noAnswerTimer = noAnswerTimer;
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
