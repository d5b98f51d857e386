/*
 * Holds one music entry: its id, a Long id of another record, a type code, a name String and the
 * encoded data as a byte array, plus the last-update account id and Timestamp. Accessors store and
 * return values without copying or checking.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

public class MusicInfo {

    private Long musicInfoId;

    /**
     * The field name starts with a capital letter, so the setter can assign it without this
     * because its parameter differs in case.
     */
    private Long NNumberInfoId;

    private Integer musicType;

    private String musicOriName;

    /**
     * The getter returns this array and the setter keeps the caller's array, so writing into
     * either changes the stored data; null is allowed.
     */
    private byte[] musicEncodeData;

    private Long lastUpdateAccountInfoId;

    private Timestamp lastUpdateTime;

    public Long getMusicInfoId() {
        return musicInfoId;
    }

    public void setMusicInfoId(Long musicInfoId) {
        this.musicInfoId = musicInfoId;
    }

    public Long getNNumberInfoId() {
        return NNumberInfoId;
    }

    public void setNNumberInfoId(Long nNumberInfoId) {
        NNumberInfoId = nNumberInfoId;
    }

    public Integer getMusicType() {
        return musicType;
    }

    public void setMusicType(Integer musicType) {
        this.musicType = musicType;
    }

    public String getMusicOriName() {
        return musicOriName;
    }

    public void setMusicOriName(String musicOriName) {
        this.musicOriName = musicOriName;
    }

    public byte[] getMusicEncodeData() {
        return musicEncodeData;
    }

    public void setMusicEncodeData(byte[] musicEncodeData) {
        this.musicEncodeData = musicEncodeData;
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
