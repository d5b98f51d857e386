/*
 * Holds the columns of one account as plain properties with no logic: each getter returns the
 * field as stored and each setter overwrites it without checks. Every field is a wrapper or
 * reference type, so an unset column reads back as null rather than 0 or false.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

/**
 * A row of account_info.
 */
public class AccountInfo {

    private Long accountInfoId;

    /**
     * Spelled with a capital N at the start: a JavaBeans introspector reads getNNumberInfoId as
     * the property NNumberInfoId, because it keeps the case when the first two letters are
     * capitals. A mapper that goes by field name must match this spelling.
     */
    private Long NNumberInfoId;

    private Long extensionNumberInfoId;

    private Integer accountType;

    private String loginId;

    private String password;

    private Long lastUpdateAccountInfoId;

    /**
     * The getter hands out the same mutable Timestamp it holds, so changing the returned object
     * changes this row.
     */
    private Timestamp lastUpdateTime;

    private Boolean deleteFlag;

    public Long getAccountInfoId() {
        return accountInfoId;
    }

    public void setAccountInfoId(Long accountInfoId) {
        this.accountInfoId = accountInfoId;
    }

    public Long getNNumberInfoId() {
        return NNumberInfoId;
    }

    public void setNNumberInfoId(Long nNumberInfoId) {
        this.NNumberInfoId = nNumberInfoId;
    }

    public Long getExtensionNumberInfoId() {
        return extensionNumberInfoId;
    }

    public void setExtensionNumberInfoId(Long extensionNumberInfoId) {
        this.extensionNumberInfoId = extensionNumberInfoId;
    }

    public Integer getAccountType() {
        return accountType;
    }

    public void setAccountType(Integer accountType) {
        this.accountType = accountType;
    }

    public String getLoginId() {
        return loginId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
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
