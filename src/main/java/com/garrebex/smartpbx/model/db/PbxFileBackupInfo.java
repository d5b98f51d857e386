/*
 * Stores one saved file as a path string plus its whole content as a single String, tied to a VM
 * row by fkVmInfoId. Unlike the sibling row classes, it has no delete flag. Getters and setters
 * pass values through unchanged.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

/**
 * A row of pbx_file_backup_info: the content of one configuration file on a VM.
 */
public class PbxFileBackupInfo {

    private Long pbxFileBackupInfoId;

    private Long fkVmInfoId;

    private String pbxFilePath;

    /**
     * Holds the full file content in memory. Nothing here limits its size or fixes its character
     * set.
     */
    private String pbxFileData;

    private Long lastUpdateAccountInfoId;

    /**
     * Returned as the same mutable Timestamp object that was set.
     */
    private Timestamp lastUpdateTime;

    public Long getPbxFileBackupInfoId() {
        return pbxFileBackupInfoId;
    }

    public void setPbxFileBackupInfoId(Long pbxFileBackupInfoId) {
        this.pbxFileBackupInfoId = pbxFileBackupInfoId;
    }

    public Long getFkVmInfoId() {
        return fkVmInfoId;
    }

    public void setFkVmInfoId(Long fkVmInfoId) {
        this.fkVmInfoId = fkVmInfoId;
    }

    public String getPbxFilePath() {
        return pbxFilePath;
    }

    public void setPbxFilePath(String pbxFilePath) {
        this.pbxFilePath = pbxFilePath;
    }

    public String getPbxFileData() {
        return pbxFileData;
    }

    public void setPbxFileData(String pbxFileData) {
        this.pbxFileData = pbxFileData;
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
