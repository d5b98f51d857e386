/*
 * Holds one NNumberInfo record as a mutable bean: its id and name, Integer digit, channel and
 * prefix settings, a String word, two Boolean flags, and the last-update account id, Timestamp and
 * delete flag. Getters and setters pass values through unchanged, and every field starts null.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

public class NNumberInfo {

    /**
     * Capitalized field names let the setters assign without this, since their parameters differ
     * in case.
     */
    private Long NNumberInfoId;

    private String NNumberName;

    /**
     * siteDigit and terminalDigit are Integers with no range check, and nothing in this class
     * relates them to the number Strings held in ExtensionNumberInfo.
     */
    private Integer siteDigit;

    private Integer terminalDigit;

    private Integer chNum;

    /**
     * Held as an Integer, so a leading zero cannot be represented; any int or null is accepted.
     */
    private Integer outsideCallPrefix;

    /**
     * Stored as given; no length or character set is enforced.
     */
    private String extensionRandomWord;

    /**
     * The Boolean flags may be null; unboxing a null one throws NullPointerException.
     */
    private Boolean tutorialFlag;

    private Boolean musicHoldFlag;

    /**
     * Typed Integer here while the other classes in this package use Long for this field, so
     * copying it between them needs an explicit conversion.
     */
    private Integer lastUpdateAccountInfoId;

    private Timestamp lastUpdateTime;

    private Boolean deleteFlag;

    public Long getNNumberInfoId() {
        return NNumberInfoId;
    }

    public void setNNumberInfoId(Long nNumberInfoId) {
        NNumberInfoId = nNumberInfoId;
    }

    public String getNNumberName() {
        return NNumberName;
    }

    public void setNNumberName(String nNumberName) {
        this.NNumberName = nNumberName;
    }

    public Integer getSiteDigit() {
        return siteDigit;
    }

    public void setSiteDigit(Integer siteDigit) {
        this.siteDigit = siteDigit;
    }

    public Integer getTerminalDigit() {
        return terminalDigit;
    }

    public void setTerminalDigit(Integer terminalDigit) {
        this.terminalDigit = terminalDigit;
    }

    public Integer getChNum() {
        return chNum;
    }

    public void setChNum(Integer chNum) {
        this.chNum = chNum;
    }

    public Integer getOutsideCallPrefix() {
        return outsideCallPrefix;
    }

    public void setOutsideCallPrefix(Integer outsideCallPrefix) {
        this.outsideCallPrefix = outsideCallPrefix;
    }

    public String getExtensionRandomWord() {
        return extensionRandomWord;
    }

    public void setExtensionRandomWord(String extensionRandomWord) {
        this.extensionRandomWord = extensionRandomWord;
    }

    public Boolean getTutorialFlag() {
        return tutorialFlag;
    }

    public void setTutorialFlag(Boolean tutorialFlag) {
        this.tutorialFlag = tutorialFlag;
    }

    public Integer getLastUpdateAccountInfoId() {
        return lastUpdateAccountInfoId;
    }

    public void setLastUpdateAccountInfoId(Integer lastUpdateAccountInfoId) {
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

    public Boolean getMusicHoldFlag() {
        return musicHoldFlag;
    }

    public void setMusicHoldFlag(Boolean musicHoldFlag) {
        this.musicHoldFlag = musicHoldFlag;
    }

}
