/*
 * Holds one row-shaped record of virtual machine data as plain fields with paired getters and
 * setters and no logic of its own. Values go in only through setters and come out through getters,
 * with no validation, conversion or cross-field checks, so callers must keep any consistency
 * between fields. Primitive fields start as 0 or false and can never be absent. Wrapper fields
 * start as null, so only they can tell "not set" apart from a real value.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

public class VmInfo {

    /**
     * Primitive long, so a new instance reports 0 here until setVmInfoId is called, and an unset
     * id looks the same as an id set to 0.
     */
    private long vmInfoId;
    
    /**
     * Declared as Long, unlike the primitive ids beside it, so it can be null. Assigning
     * getFkNNumberInfoId() to a long throws NullPointerException when it is unset.
     */
    private Long fkNNumberInfoId;
    
    /**
     * Primitive long, so it is never null and defaults to 0, in contrast to fkNNumberInfoId above.
     */
    private long fkvmResourceTypeMasterId;
    
    private String vmId;
    
    private String vmGlobalIp;

    /**
     * Inet holds the private addresses here and below, while vmGlobalIp, apgwGlobalIp and
     * vpnGlobalIp stay plain Strings, so the two kinds of address need converting before one can
     * be used as the other.
     */
    private Inet vmPrivateIpF;
    
    private Inet vmPrivateIpB;

    private String fqdn;
    
    private String osLoginId;
    
    private String osPassword;
    
    private String fileVersion;
    
    private long lastUpdateAccountInfoId;
    
    /**
     * Setters keep the Timestamp reference they receive. Timestamp is mutable, so changing that
     * object later also changes what this getter and getAbolitionTime return.
     */
    private Timestamp lastUpdateTime;
    
    /**
     * Defaults to false. Setting it changes neither abolitionTime nor vmStatus, so any link
     * between the three is kept by callers.
     */
    private boolean deleteFlag;
    
    /**
     * A plain int with no range check that defaults to 0 on a new instance.
     */
    private int vmStatus;
    
    private Timestamp abolitionTime;
    
    private String apgwGlobalIp;
    
    private String vpnGlobalIp;
    
    private Inet vpnPrivateIp;
    
    private Inet vpnFqdnIp;
    
    /**
     * An Integer with no range check, so any value, negatives included, is accepted, and null
     * means it was never set.
     */
    private Integer vpnFqdnOctetFour;
    
    private String vpnNNumber;
    
    private String apgwFunctionNumber;
    
    private String bhecNNumber;
    
    private String apgwNNumber;
    
    /**
     * Nullable Boolean: using getVpnUsableFlag() directly as an if condition unboxes it and throws
     * NullPointerException when it is unset.
     */
    private Boolean vpnUsableFlag;

    private Integer connectType;

    private Boolean wholesaleUsableFlag;

    private Integer wholesaleType;

    private Inet wholesalePrivateIp;

    /**
     * A String, while vpnFqdnIp is an Inet, so the two FQDN address fields are read and compared
     * differently.
     */
    private String wholesaleFqdnIp;

    // getters and setters
    public long getVmInfoId() {
        return vmInfoId;
    }

    public void setVmInfoId(long vmInfoId) {
        this.vmInfoId = vmInfoId;
    }

    public Long getFkNNumberInfoId() {
        return fkNNumberInfoId;
    }

    public void setFkNNumberInfoId(Long fkNNumberInfoId) {
        this.fkNNumberInfoId = fkNNumberInfoId;
    }

    public long getFkvmResourceTypeMasterId() {
        return fkvmResourceTypeMasterId;
    }

    public void setFkvmResourceTypeMasterId(long fkvmResourceTypeMasterId) {
        this.fkvmResourceTypeMasterId = fkvmResourceTypeMasterId;
    }

    public String getVmId() {
        return vmId;
    }

    public void setVmId(String vmId) {
        this.vmId = vmId;
    }

    public String getVmGlobalIp() {
        return vmGlobalIp;
    }

    public void setVmGlobalIp(String vmGlobalIp) {
        this.vmGlobalIp = vmGlobalIp;
    }

    public Inet getVmPrivateIpF() {
        return vmPrivateIpF;
    }

    public void setVmPrivateIpF(Inet vmPrivateIpF) {
        this.vmPrivateIpF = vmPrivateIpF;
    }

    public Inet getVmPrivateIpB() {
        return vmPrivateIpB;
    }

    public void setVmPrivateIpB(Inet vmPrivateIpB) {
        this.vmPrivateIpB = vmPrivateIpB;
    }

    public String getFqdn() {
        return fqdn;
    }

    public void setFqdn(String fqdn) {
        this.fqdn = fqdn;
    }

    public String getOsLoginId() {
        return osLoginId;
    }

    public void setOsLoginId(String osLoginId) {
        this.osLoginId = osLoginId;
    }

    public String getOsPassword() {
        return osPassword;
    }

    public void setOsPassword(String osPassword) {
        this.osPassword = osPassword;
    }

    public String getFileVersion() {
        return fileVersion;
    }

    public void setFileVersion(String fileVersion) {
        this.fileVersion = fileVersion;
    }

    public long getLastUpdateAccountInfoId() {
        return lastUpdateAccountInfoId;
    }

    public void setLastUpdateAccountInfoId(long lastUpdateAccountInfoId) {
        this.lastUpdateAccountInfoId = lastUpdateAccountInfoId;
    }

    public Timestamp getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public boolean isDeleteFlag() {
        return deleteFlag;
    }

    public void setDeleteFlag(boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    public int getVmStatus() {
        return vmStatus;
    }

    public void setVmStatus(int vmStatus) {
        this.vmStatus = vmStatus;
    }

    public Timestamp getAbolitionTime() {
        return abolitionTime;
    }

    public void setAbolitionTime(Timestamp abolitionTime) {
        this.abolitionTime = abolitionTime;
    }

    public Inet getVpnPrivateIp() {
        return vpnPrivateIp;
    }

    public void setVpnPrivateIp(Inet vpnPrivateIp) {
        this.vpnPrivateIp = vpnPrivateIp;
    }

    public String getVpnNNumber() {
        return vpnNNumber;
    }

    public void setVpnNNumber(String vpnNNumber) {
        this.vpnNNumber = vpnNNumber;
    }

    public String getApgwFunctionNumber() {
        return apgwFunctionNumber;
    }

    public void setApgwFunctionNumber(String apgwFunctionNumber) {
        this.apgwFunctionNumber = apgwFunctionNumber;
    }

    public String getBhecNNumber() {
        return bhecNNumber;
    }

    public void setBhecNNumber(String bhecNNumber) {
        this.bhecNNumber = bhecNNumber;
    }

    public String getApgwNNumber() {
        return apgwNNumber;
    }

    public void setApgwNNumber(String apgwNNumber) {
        this.apgwNNumber = apgwNNumber;
    }

    public String getApgwGlobalIp() {
        return apgwGlobalIp;
    }

    public void setApgwGlobalIp(String apgwGlobalIp) {
        this.apgwGlobalIp = apgwGlobalIp;
    }

    public String getVpnGlobalIp() {
        return vpnGlobalIp;
    }

    public void setVpnGlobalIp(String vpnGlobalIp) {
        this.vpnGlobalIp = vpnGlobalIp;
    }

    public Inet getVpnFqdnIp() {
        return vpnFqdnIp;
    }

    public void setVpnFqdnIp(Inet vpnFqdnIp) {
        this.vpnFqdnIp = vpnFqdnIp;
    }

    public Integer getVpnFqdnOctetFour() {
        return vpnFqdnOctetFour;
    }

    public void setVpnFqdnOctetFour(Integer vpnFqdnOctetFour) {
        this.vpnFqdnOctetFour = vpnFqdnOctetFour;
    }

    public Boolean getVpnUsableFlag() {
        return vpnUsableFlag;
    }

    public void setVpnUsableFlag(Boolean vpnUsableFlag) {
        this.vpnUsableFlag = vpnUsableFlag;
    }

    public Integer getConnectType() {
        return connectType;
    }

    public void setConnectType(Integer connectType) {
        this.connectType = connectType;
    }

    /**
     * Returns the nullable Boolean as is, despite the is prefix. Callers testing it in an if must
     * check for null first or compare with Boolean.TRUE.
     */
    public Boolean isWholesaleUsableFlag() {
        return wholesaleUsableFlag;
    }

    public void setWholesaleUsableFlag(Boolean wholesaleUsableFlag) {
        this.wholesaleUsableFlag = wholesaleUsableFlag;
    }

    public Integer getWholesaleType() {
        return wholesaleType;
    }

    public void setWholesaleType(Integer wholesaleType) {
        this.wholesaleType = wholesaleType;
    }

    public Inet getWholesalePrivateIp() {
        return wholesalePrivateIp;
    }

    public void setWholesalePrivateIp(Inet wholesalePrivateIp) {
        this.wholesalePrivateIp = wholesalePrivateIp;
    }

    public String getWholesaleFqdnIp() {
        return wholesaleFqdnIp;
    }

    public void setWholesaleFqdnIp(String wholesaleFqdnIp) {
        this.wholesaleFqdnIp = wholesaleFqdnIp;
    }

}
