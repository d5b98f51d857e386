/*
 * Carries one queue entry: a source and a destination id, reserve, start and end times, a status
 * code and a reserving account id, all read and written through plain accessors. Every field is a
 * wrapper type that starts as null, and no method relates one field to another.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

public class VmTransferQueueInfo {

    private Long vmTransferQueueInfoId;
    
    /**
     * Both ids are Long objects, so comparing them with == checks identity rather than value; use
     * equals to test whether source and destination match.
     */
    private Long vmTransferSrcVmInfoId;
    
    private Long vmTransferDstVmInfoId;
    
    /**
     * Nothing enforces an order among the reserve, start and end times, and any of them may be
     * null.
     */
    private Timestamp vmTransferReserveDate;
    
    private Timestamp vmTransferStartDate;
    
    private Timestamp vmTransferEndDate;
    
    /**
     * Unboxing a null status into an int throws NullPointerException.
     */
    private Integer vmTransferStatus;
    
    private Long reserverAccountInfoId;
    
    // getters and setters
    public Long getVmTransferQueueInfoId() {
        return vmTransferQueueInfoId;
    }

    public void setVmTransferQueueInfoId(Long vmTransferQueueInfoId) {
        this.vmTransferQueueInfoId = vmTransferQueueInfoId;
    }

    public Long getVmTransferSrcVmInfoId() {
        return vmTransferSrcVmInfoId;
    }

    public void setVmTransferSrcVmInfoId(Long vmTransferSrcVmInfoId) {
        this.vmTransferSrcVmInfoId = vmTransferSrcVmInfoId;
    }

    public Long getVmTransferDstVmInfoId() {
        return vmTransferDstVmInfoId;
    }

    public void setVmTransferDstVmInfoId(Long vmTransferDstVmInfoId) {
        this.vmTransferDstVmInfoId = vmTransferDstVmInfoId;
    }

    public Timestamp getVmTransferReserveDate() {
        return vmTransferReserveDate;
    }

    public void setVmTransferReserveDate(Timestamp vmTransferReserveDate) {
        this.vmTransferReserveDate = vmTransferReserveDate;
    }

    public Timestamp getVmTransferStartDate() {
        return vmTransferStartDate;
    }

    public void setVmTransferStartDate(Timestamp vmTransferStartDate) {
        this.vmTransferStartDate = vmTransferStartDate;
    }

    public Timestamp getVmTransferEndDate() {
        return vmTransferEndDate;
    }

    public void setVmTransferEndDate(Timestamp vmTransferEndDate) {
        this.vmTransferEndDate = vmTransferEndDate;
    }

    public Integer getVmTransferStatus() {
        return vmTransferStatus;
    }

    public void setVmTransferStatus(Integer vmTransferStatus) {
        this.vmTransferStatus = vmTransferStatus;
    }

    public Long getReserverAccountInfoId() {
        return reserverAccountInfoId;
    }

    public void setReserverAccountInfoId(Long reserverAccountInfoId) {
        this.reserverAccountInfoId = reserverAccountInfoId;
    }


}
