/*
 * Holds one member row of a group: its own id, a group id, an extension id and an order value, all
 * nullable wrappers with plain accessors and no checks.
 */
package com.garrebex.smartpbx.model.db;

public class IncomingGroupChildNumberInfo {

    private Long incomingGroupChildNumberInfoId;

    private Long fkIncomingGroupInfoId;

    private Long fkExtensionNumberInfoId;

    /**
     * An Integer with no range or uniqueness check, so two rows of one group can carry the same
     * order, and sorting by it is left to callers.
     */
    private Integer incomingOrder;

    public Long getIncomingGroupChildNumberInfoId() {
        return incomingGroupChildNumberInfoId;
    }

    public void setIncomingGroupChildNumberInfoId(Long incomingGroupChildNumberInfoId) {
        this.incomingGroupChildNumberInfoId = incomingGroupChildNumberInfoId;
    }

    public Long getFkIncomingGroupInfoId() {
        return fkIncomingGroupInfoId;
    }

    public void setFkIncomingGroupInfoId(Long fkIncomingGroupInfoId) {
        this.fkIncomingGroupInfoId = fkIncomingGroupInfoId;
    }

    public Long getFkExtensionNumberInfoId() {
        return fkExtensionNumberInfoId;
    }

    public void setFkExtensionNumberInfoId(Long fkExtensionNumberInfoId) {
        this.fkExtensionNumberInfoId = fkExtensionNumberInfoId;
    }

    public Integer getIncomingOrder() {
        return incomingOrder;
    }

    public void setIncomingOrder(Integer incomingOrder) {
        this.incomingOrder = incomingOrder;
    }


}
