/*
 * Holds one extension's previous terminal MAC address, auto-setting flag and auto-setting type,
 * plus its extension id, for the auto-setting file generation. The public constructor turns a null
 * flag into false. Every field has a public setter, and the setters accept any value, null
 * included.
 */
package com.garrebex.smartpbx.sipphone.config;

/**
 * SIP電話自動設定ファイルの生成に必要なデータを保管するためのクラスです。
 */
public class SettingCreatorData {
    private String oldMacAddress = null;
    private Boolean oldAutoSettingFlag = null;
    /**
     * The default of -1 remains only when an object is built with the private no-argument
     * constructor.
     */
    private long extensionNumberInfoId = -1;
    private Integer oldAutoSettingType = null;

    public SettingCreatorData(String oldMacAddress, Boolean oldAutoSettingFlag, Integer oldAutoSettingType, long extensionNumberInfoId) {
        this.oldMacAddress = oldMacAddress;
        this.oldAutoSettingFlag = oldAutoSettingFlag;
        this.setOldAutoSettingType(oldAutoSettingType);
        this.extensionNumberInfoId = extensionNumberInfoId;

        // A null flag becomes false, so a freshly built object never returns null from
        // getOldAutoSettingFlag. setOldAutoSettingFlag can still store null later.
        if (null == oldAutoSettingFlag) {
            this.oldAutoSettingFlag = false;
        }
    }

    /**
     * Private and without arguments, so only reflection can call it; the fields then stay null and
     * the id stays -1.
     */
    @SuppressWarnings("unused")
    private SettingCreatorData() {

    }

    public String getOldMacAddress() {
        return oldMacAddress;
    }

    public void setOldMacAddress(String oldMacAddress) {
        this.oldMacAddress = oldMacAddress;
    }

    public Boolean getOldAutoSettingFlag() {
        return oldAutoSettingFlag;
    }

    public void setOldAutoSettingFlag(Boolean oldAutoSettingFlag) {
        this.oldAutoSettingFlag = oldAutoSettingFlag;
    }

    public long getExtensionNumberInfoId() {
        return extensionNumberInfoId;
    }

    public void setExtensionNumberInfoId(long extensionNumberInfoId) {
        this.extensionNumberInfoId = extensionNumberInfoId;
    }

    public Integer getOldAutoSettingType() {
        return oldAutoSettingType;
    }

    public void setOldAutoSettingType(Integer oldAutoSettingType) {
        this.oldAutoSettingType = oldAutoSettingType;
    }
}
