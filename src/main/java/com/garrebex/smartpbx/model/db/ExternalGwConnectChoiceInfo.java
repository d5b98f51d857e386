/*
 * Pairs an id with two Inet address-and-mask values plus the last-update account id and Timestamp,
 * as a mutable bean with plain accessors. The Inet fields keep the references passed in, so an
 * Inet built by its constructor or by Inet.valueOf can be stored directly, and null, which valueOf
 * returns for a null or empty string, is accepted too.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

public class ExternalGwConnectChoiceInfo {

    private Long externalGwConnectChoiceInfoId;

    private Long nNumberInfoId;

    private Inet apgwGlobalIp;

    private Inet externalGwPrivateIp;

    private Long lastUpdateAccountInfoId;

    private Timestamp lastUpdateTime;

    public Long getExternalGwConnectChoiceInfoId() {
        return externalGwConnectChoiceInfoId;
    }

    public void setExternalGwConnectChoiceInfoId(Long externalGwConnectChoiceInfoId) {
        this.externalGwConnectChoiceInfoId = externalGwConnectChoiceInfoId;
    }

    /**
     * Spelled getnNumberInfoId and setnNumberInfoId with a lowercase n, unlike getNNumberInfoId in
     * MusicInfo and NNumberInfo, so code that looks accessors up by name must use this spelling.
     */
    public Long getnNumberInfoId() {
        return nNumberInfoId;
    }

    public void setnNumberInfoId(Long nNumberInfoId) {
        this.nNumberInfoId = nNumberInfoId;
    }

    public Inet getApgwGlobalIp() {
        return apgwGlobalIp;
    }

    public void setApgwGlobalIp(Inet apgwGlobalIp) {
        this.apgwGlobalIp = apgwGlobalIp;
    }

    public Inet getExternalGwPrivateIp() {
        return externalGwPrivateIp;
    }

    public void setExternalGwPrivateIp(Inet externalGwPrivateIp) {
        this.externalGwPrivateIp = externalGwPrivateIp;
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
