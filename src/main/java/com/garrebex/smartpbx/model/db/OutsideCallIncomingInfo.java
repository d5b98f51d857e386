/*
 * Links one outside-call row to one extension row through two id fields. The class only stores
 * values: getters return them as held and setters replace them unchecked. All fields are wrapper
 * types, so null stands for a column not set.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

/**
 * A row of outside_call_incoming_info: the extension an outside number rings.
 */
public class OutsideCallIncomingInfo {

    private Long outsideCallIncomingInfoId;

    private Long fkOutsideCallInfoId;

    private Long fkExtensionNumberInfoId;

    private Long lastUpdateAccountInfoId;

    /**
     * Returned as the same mutable Timestamp instance that was set, not a copy.
     */
    private Timestamp lastUpdateTime;

    /**
     * Has three states: Boolean.TRUE, Boolean.FALSE and null. A test such as
     * Boolean.TRUE.equals(...) treats null like false.
     */
    private Boolean deleteFlag;

    public Long getOutsideCallIncomingInfoId() {
        return outsideCallIncomingInfoId;
    }

    public void setOutsideCallIncomingInfoId(Long outsideCallIncomingInfoId) {
        this.outsideCallIncomingInfoId = outsideCallIncomingInfoId;
    }

    public Long getFkOutsideCallInfoId() {
        return fkOutsideCallInfoId;
    }

    public void setFkOutsideCallInfoId(Long fkOutsideCallInfoId) {
        this.fkOutsideCallInfoId = fkOutsideCallInfoId;
    }

    public Long getFkExtensionNumberInfoId() {
        return fkExtensionNumberInfoId;
    }

    public void setFkExtensionNumberInfoId(Long fkExtensionNumberInfoId) {
        this.fkExtensionNumberInfoId = fkExtensionNumberInfoId;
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
