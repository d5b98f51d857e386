/*
 * Holds one absence-behavior record as a mutable bean with nineteen private fields, each read and
 * written only through its own public getter and setter pair. There is no validation, default
 * value or derived value. Every field uses a wrapper or reference type (Long, Integer, Boolean,
 * String, Timestamp), so a new instance reports null from each getter, and null stays a legal
 * value in both directions. No method touches more than its own field, so the setters may be
 * called in any order.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

/**
 * 不在動作情報クラスです。
 */
public class AbsenceBehaviorInfo {

    /** 不在動作情報ID。 */
    private Long absenceBehaviorInfoId;

    /** 内線番号情報ID (外部キー)。 */
    private Long fkExtensionNumberInfoId;

    /** 不在動作情報個別。 */
    private Integer absenceBehaviorType;

    /** 転送先電話番号。 */
    private String forwardPhoneNumber;

    /** 無条件動作内容。 */
    private Integer forwardBehaviorTypeUnconditional;

    /** 通話中動作内容。 */
    private Integer forwardBehaviorTypeBusy;

    /** 外線通話中動作内容。 */
    private Integer forwardBehaviorTypeOutside;

    /** 不応答動作内容。 */
    private Integer forwardBehaviorTypeNoAnswer;

    /** コールタイム。 */
    private Integer callTime;

    /** 接続先電話番号1。 */
    private String connectNumber1;

    /** 接続先電話番号2。 */
    private String connectNumber2;

    /** 接続開始時間（時間帯指定時）1。 */
    private Integer callStartTime1;

    /** 接続開始時間（時間帯指定時）2。 */
    private Integer callStartTime2;

    /** 接続終了時間。 */
    private Integer callEndTime;

    /** 留守番電話使用フラグ。 */
    private Boolean answerphoneFlag;

    /** 留守番電話パスワード。 */
    private String answerphonePassword;

    /** 最終更新アカウント情報ID。 */
    private Long lastUpdateAccountInfoId;

    /** 最終更新日時。 */
    private Timestamp lastUpdateTime;

    /** 削除フラグ。 */
    private Boolean deleteFlag;

    /**
     * 不在動作情報IDを取得します。
     * 
     * @return 不在動作情報ID。
     */
    public Long getAbsenceBehaviorInfoId() {
        // Returns the boxed Long as stored; it is null until the setter is called, and unboxing it
        // to a long at that point throws NullPointerException.
        return absenceBehaviorInfoId;
    }

    /**
     * 不在動作情報IDを設定します。
     * 
     * @param absenceBehaviorInfoId
     *            不在動作情報ID。
     */
    public void setAbsenceBehaviorInfoId(Long absenceBehaviorInfoId) {
        // Accepts any Long, null included, and simply replaces the previous value; no range or
        // uniqueness check is made here.
        this.absenceBehaviorInfoId = absenceBehaviorInfoId;
    }

    /**
     * 内線番号情報ID (外部キー)を取得します。
     * 
     * @return 内線番号情報ID (外部キー)。
     */
    public Long getFkExtensionNumberInfoId() {
        // The key is only held here; nothing in this class looks it up or confirms that it refers
        // to an existing record.
        return fkExtensionNumberInfoId;
    }

    /**
     * 内線番号情報ID (外部キー)を設定します。
     * 
     * @param fkExtensionNumberInfoId
     *            内線番号情報ID (外部キー)。
     */
    public void setFkExtensionNumberInfoId(Long fkExtensionNumberInfoId) {
        this.fkExtensionNumberInfoId = fkExtensionNumberInfoId;
    }

    /**
     * 不在動作情報個別を取得します。
     * 
     * @return 不在動作情報個別。
     */
    public Integer getAbsenceBehaviorType() {
        // No set of allowed values is checked in this class, so whatever Integer was set, for
        // example 0 or -1, comes back unchanged.
        return absenceBehaviorType;
    }

    /**
     * 不在動作情報個別を設定します。
     * 
     * @param absenceBehaviorType
     *            不在動作情報個別。
     */
    public void setAbsenceBehaviorType(Integer absenceBehaviorType) {
        this.absenceBehaviorType = absenceBehaviorType;
    }

    /**
     * 転送先電話番号を取得します。
     * 
     * @return 転送先電話番号。
     */
    public String getForwardPhoneNumber() {
        return forwardPhoneNumber;
    }

    /**
     * 転送先電話番号を設定します。
     * 
     * @param forwardPhoneNumber
     *            転送先電話番号。
     */
    public void setForwardPhoneNumber(String forwardPhoneNumber) {
        // The text is stored as given, without trimming or format checks, so an empty string and
        // null remain distinct values.
        this.forwardPhoneNumber = forwardPhoneNumber;
    }

    /**
     * 無条件動作内容を取得します。
     * 
     * @return 無条件動作内容。
     */
    public Integer getForwardBehaviorTypeUnconditional() {
        return forwardBehaviorTypeUnconditional;
    }

    /**
     * 無条件動作内容を設定します。
     * 
     * @param forwardBehaviorTypeUnconditional
     *            無条件動作内容。
     */
    public void setForwardBehaviorTypeUnconditional(Integer forwardBehaviorTypeUnconditional) {
        // The four forward behavior fields are independent: setting the unconditional one leaves
        // busy, outside and no-answer as they were.
        this.forwardBehaviorTypeUnconditional = forwardBehaviorTypeUnconditional;
    }

    /**
     * 通話中動作内容を取得します。
     * 
     * @return 通話中動作内容。
     */
    public Integer getForwardBehaviorTypeBusy() {
        return forwardBehaviorTypeBusy;
    }

    /**
     * 通話中動作内容を設定します。
     * 
     * @param forwardBehaviorTypeBusy
     *            通話中動作内容。
     */
    public void setForwardBehaviorTypeBusy(Integer forwardBehaviorTypeBusy) {
        // Changing this value has no effect on the unconditional, outside or no-answer fields.
        this.forwardBehaviorTypeBusy = forwardBehaviorTypeBusy;
    }

    /**
     * 外線通話中動作内容を取得します。
     * 
     * @return 外線通話中動作内容。
     */
    public Integer getForwardBehaviorTypeOutside() {
        return forwardBehaviorTypeOutside;
    }

    /**
     * 外線通話中動作内容を設定します。
     * 
     * @param forwardBehaviorTypeOutside
     *            外線通話中動作内容。
     */
    public void setForwardBehaviorTypeOutside(Integer forwardBehaviorTypeOutside) {
        this.forwardBehaviorTypeOutside = forwardBehaviorTypeOutside;
    }

    /**
     * 不応答動作内容を取得します。
     * 
     * @return 不応答動作内容。
     */
    public Integer getForwardBehaviorTypeNoAnswer() {
        return forwardBehaviorTypeNoAnswer;
    }

    /**
     * 不応答動作内容を設定します。
     * 
     * @param forwardBehaviorTypeNoAnswer
     *            不応答動作内容。
     */
    public void setForwardBehaviorTypeNoAnswer(Integer forwardBehaviorTypeNoAnswer) {
        // Like the other three behavior fields, this one accepts null, which differs from any
        // numeric value a caller might treat as "off".
        this.forwardBehaviorTypeNoAnswer = forwardBehaviorTypeNoAnswer;
    }

    /**
     * コールタイムを取得します。
     * 
     * @return コールタイム。
     */
    public Integer getCallTime() {
        return callTime;
    }

    /**
     * コールタイムを設定します。
     * 
     * @param callTime
     *            コールタイム。
     */
    public void setCallTime(Integer callTime) {
        // Stored without bounds, so zero and negative values are kept as set.
        this.callTime = callTime;
    }

    /**
     * 接続先電話番号1を取得します。
     * 
     * @return 接続先電話番号1。
     */
    public String getConnectNumber1() {
        return connectNumber1;
    }

    /**
     * 接続先電話番号1を設定します。
     * 
     * @param connectNumber1
     *            接続先電話番号1。
     */
    public void setConnectNumber1(String connectNumber1) {
        this.connectNumber1 = connectNumber1;
    }

    /**
     * 接続先電話番号2を取得します。
     * 
     * @return 接続先電話番号2。
     */
    public String getConnectNumber2() {
        return connectNumber2;
    }

    /**
     * 接続先電話番号2を設定します。
     * 
     * @param connectNumber2
     *            接続先電話番号2。
     */
    public void setConnectNumber2(String connectNumber2) {
        // The second connect number is independent of the first; setting only this one leaves
        // connectNumber1 null.
        this.connectNumber2 = connectNumber2;
    }

    /**
     * 接続開始時間（時間帯指定時）1を取得します。
     * 
     * @return 接続開始時間（時間帯指定時）1。
     */
    public Integer getCallStartTime1() {
        return callStartTime1;
    }

    /**
     * 接続開始時間（時間帯指定時）1を設定します。
     * 
     * @param callStartTime1
     *            接続開始時間（時間帯指定時）1。
     */
    public void setCallStartTime1(Integer callStartTime1) {
        // Start times and end time are separate Integers, and nothing compares them, so an end
        // value smaller than a start value is kept as given.
        this.callStartTime1 = callStartTime1;
    }

    /**
     * 接続開始時間（時間帯指定時）2を取得します。
     * 
     * @return 接続開始時間（時間帯指定時）2。
     */
    public Integer getCallStartTime2() {
        return callStartTime2;
    }

    /**
     * 接続開始時間（時間帯指定時）2を設定します。
     * 
     * @param callStartTime2
     *            接続開始時間（時間帯指定時）2。
     */
    public void setCallStartTime2(Integer callStartTime2) {
        this.callStartTime2 = callStartTime2;
    }

    /**
     * 接続終了時間を取得します。
     * 
     * @return 接続終了時間。
     */
    public Integer getCallEndTime() {
        return callEndTime;
    }

    /**
     * 接続終了時間を設定します。
     * 
     * @param callEndTime
     *            接続終了時間。
     */
    public void setCallEndTime(Integer callEndTime) {
        // No relation to callStartTime1 or callStartTime2 is enforced when this is set.
        this.callEndTime = callEndTime;
    }

    /**
     * 留守番電話使用フラグを取得します。
     * 
     * @return 留守番電話使用フラグ。
     */
    public Boolean getAnswerphoneFlag() {
        // A Boolean wrapper has three states (true, false, null); using the result directly in an
        // if statement throws NullPointerException when it is null.
        return answerphoneFlag;
    }

    /**
     * 留守番電話使用フラグを設定します。
     * 
     * @param answerphoneFlag
     *            留守番電話使用フラグ。
     */
    public void setAnswerphoneFlag(Boolean answerphoneFlag) {
        this.answerphoneFlag = answerphoneFlag;
    }

    /**
     * 留守番電話パスワードを取得します。
     * 
     * @return 留守番電話パスワード。
     */
    public String getAnswerphonePassword() {
        return answerphonePassword;
    }

    /**
     * 留守番電話パスワードを設定します。
     * 
     * @param answerphonePassword
     *            留守番電話パスワード。
     */
    public void setAnswerphonePassword(String answerphonePassword) {
        // Stored exactly as passed; no hashing, trimming or length check happens here.
        this.answerphonePassword = answerphonePassword;
    }

    /**
     * 最終更新アカウント情報IDを取得します。
     * 
     * @return 最終更新アカウント情報ID。
     */
    public Long getLastUpdateAccountInfoId() {
        return lastUpdateAccountInfoId;
    }

    /**
     * 最終更新アカウント情報IDを設定します。
     * 
     * @param lastUpdateAccountInfoId
     *            最終更新アカウント情報ID。
     */
    public void setLastUpdateAccountInfoId(Long lastUpdateAccountInfoId) {
        this.lastUpdateAccountInfoId = lastUpdateAccountInfoId;
    }

    /**
     * 最終更新日時を取得します。
     * 
     * @return 最終更新日時。
     */
    public Timestamp getLastUpdateTime() {
        // Returns the same Timestamp object held in the field, not a copy, so calling setTime on
        // the result also changes this bean.
        return lastUpdateTime;
    }

    /**
     * 最終更新日時を設定します。
     * 
     * @param lastUpdateTime
     *            最終更新日時。
     */
    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        // Keeps the caller's Timestamp reference, so later changes the caller makes to that object
        // show through getLastUpdateTime.
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 削除フラグを取得します。
     * 
     * @return 削除フラグ。
     */
    public Boolean getDeleteFlag() {
        // Null, true and false are all possible here; callers must handle null before unboxing.
        return deleteFlag;
    }

    /**
     * 削除フラグを設定します。
     * 
     * @param deleteFlag
     *            削除フラグ。
     */
    public void setDeleteFlag(Boolean deleteFlag) {
        // Setting this only changes the field; no other state in the bean reacts to it.
        this.deleteFlag = deleteFlag;
    }
}
