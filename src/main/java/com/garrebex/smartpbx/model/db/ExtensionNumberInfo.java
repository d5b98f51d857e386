/*
 * Holds one extension record as a mutable bean: every field is private with a plain getter and
 * setter, and nothing here checks, converts or defaults a value. All fields use wrapper or
 * reference types, so a new instance starts with every field null, and callers must set what they
 * need. Like IncomingGroupInfo, InformationInfo and NNumberInfo, it carries a last-update account
 * id, a last-update Timestamp and a delete flag.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

public class ExtensionNumberInfo {

    /**
     * The record's own id; like the other Long ids it stays null until a caller sets it, and no
     * getter supplies a default.
     */
    private Long extensionNumberInfoId;

    /**
     * Stored as a bare Long with no check that a record with that id exists; the same holds for
     * fkNNumberInfoId.
     */
    private Long fkSiteAddressInfoId;

    private Long fkNNumberInfoId;

    /**
     * Extension, location and terminal numbers are Strings, so leading zeros survive, and no digit
     * count or format is enforced here.
     */
    private String extensionNumber;

    private String locationNumber;

    private String terminalNumber;

    /**
     * An Integer code whose allowed values this class does not check; any int, or null, can be
     * set, and the same goes for supplyType, locationNumMultiUse and extraChannel.
     */
    private Integer terminalType;

    private Integer supplyType;

    private String extensionId;

    /**
     * Kept exactly as the caller passes it; the getter returns the same String with no
     * transformation.
     */
    private String extensionPassword;

    private Integer locationNumMultiUse;

    private Integer extraChannel;

    /**
     * The Boolean flags may be null, and unboxing a null one, as in if (info.getOutboundFlag()),
     * throws NullPointerException, so compare with Boolean.TRUE where null is possible.
     */
    private Boolean outboundFlag;

    private Boolean absenceFlag;

    private Boolean callRegulationFlag;

    private Boolean automaticSettingFlag;

    /**
     * Free-form String; no MAC format, letter case or separator is enforced.
     */
    private String terminalMacAddress;

    private Boolean soActivationReserveFlag;

    private Long lastUpdateAccountInfoId;

    /**
     * The getter hands out the stored Timestamp itself and the setter keeps the caller's instance,
     * so calling setTime on either side changes this record too.
     */
    private Timestamp lastUpdateTime;

    /**
     * Only a field: setting it removes nothing, and filtering rows by it is left to the callers.
     */
    private Boolean deleteFlag;

    /**
     * vpnAccessType and autoSettingType are unvalidated Integer codes, and vpnLocationNNumber is
     * an unchecked String.
     */
    private Integer vpnAccessType;

    private Integer autoSettingType;

    private String vpnLocationNNumber;

    public Long getExtensionNumberInfoId() {
        return extensionNumberInfoId;
    }

    public void setExtensionNumberInfoId(Long extensionNumberInfoId) {
        this.extensionNumberInfoId = extensionNumberInfoId;
    }

    public Long getFkSiteAddressInfoId() {
        return fkSiteAddressInfoId;
    }

    public void setFkSiteAddressInfoId(Long fkSiteAddressInfoId) {
        this.fkSiteAddressInfoId = fkSiteAddressInfoId;
    }

    public Long getFkNNumberInfoId() {
        return fkNNumberInfoId;
    }

    public void setFkNNumberInfoId(Long fkNNumberInfoId) {
        this.fkNNumberInfoId = fkNNumberInfoId;
    }

    public String getExtensionNumber() {
        return extensionNumber;
    }

    public void setExtensionNumber(String extensionNumber) {
        this.extensionNumber = extensionNumber;
    }

    public String getLocationNumber() {
        return locationNumber;
    }

    public void setLocationNumber(String locationNumber) {
        this.locationNumber = locationNumber;
    }

    public String getTerminalNumber() {
        return terminalNumber;
    }

    public void setTerminalNumber(String terminalNumber) {
        this.terminalNumber = terminalNumber;
    }

    public Integer getTerminalType() {
        return terminalType;
    }

    public void setTerminalType(Integer terminalType) {
        this.terminalType = terminalType;
    }

    public Integer getSupplyType() {
        return supplyType;
    }

    public void setSupplyType(Integer supplyType) {
        this.supplyType = supplyType;
    }

    public String getExtensionId() {
        return extensionId;
    }

    public void setExtensionId(String extensionId) {
        this.extensionId = extensionId;
    }

    public String getExtensionPassword() {
        return extensionPassword;
    }

    public void setExtensionPassword(String extensionPassword) {
        this.extensionPassword = extensionPassword;
    }

    public Integer getLocationNumMultiUse() {
        return locationNumMultiUse;
    }

    public void setLocationNumMultiUse(Integer locationNumMultiUse) {
        this.locationNumMultiUse = locationNumMultiUse;
    }

    public Integer getExtraChannel() {
        return extraChannel;
    }

    public void setExtraChannel(Integer extraChannel) {
        this.extraChannel = extraChannel;
    }

    public Boolean getOutboundFlag() {
        return outboundFlag;
    }

    public void setOutboundFlag(Boolean outboundFlag) {
        this.outboundFlag = outboundFlag;
    }

    public Boolean getAbsenceFlag() {
        return absenceFlag;
    }

    public void setAbsenceFlag(Boolean absenceFlag) {
        this.absenceFlag = absenceFlag;
    }

    public Boolean getCallRegulationFlag() {
        return callRegulationFlag;
    }

    public void setCallRegulationFlag(Boolean callRegulationFlag) {
        this.callRegulationFlag = callRegulationFlag;
    }

    public Boolean getAutomaticSettingFlag() {
        return automaticSettingFlag;
    }

    public void setAutomaticSettingFlag(Boolean automaticSettingFlag) {
        this.automaticSettingFlag = automaticSettingFlag;
    }

    public String getTerminalMacAddress() {
        return terminalMacAddress;
    }

    public void setTerminalMacAddress(String terminalMacAddress) {
        this.terminalMacAddress = terminalMacAddress;
    }

    public Boolean getSoActivationReserveFlag() {
        return soActivationReserveFlag;
    }

    public void setSoActivationReserveFlag(Boolean soActivationReserveFlag) {
        this.soActivationReserveFlag = soActivationReserveFlag;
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

    public Integer getVpnAccessType() {
        return vpnAccessType;
    }

    public void setVpnAccessType(Integer vpnAccessType) {
        this.vpnAccessType = vpnAccessType;
    }

    public String getVpnLocationNNumber() {
        return vpnLocationNNumber;
    }

    public void setVpnLocationNNumber(String vpnLocationNNumber) {
        this.vpnLocationNNumber = vpnLocationNNumber;
    }

    public Integer getAutoSettingType() {
        return autoSettingType;
    }

    public void setAutoSettingType(Integer autoSettingType) {
        this.autoSettingType = autoSettingType;
    }
}
