package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 着信履歴情報クラスです。
 */
public class CallHistoryInfo {

    /** 着信履歴情報ID。 */
    private Long callHistoryInfoId;

    /** N番号情報ID (外部キー)。 */
    private Long fkNNumberInfoId;

    /** 発信元電話番号。 */
    private String callerPhoneNumber;

    /** 着信日時。 */
    private Timestamp callDate;

    /** 通話開始日時。 */
    private Timestamp talkStartDate;

    /** 通話終了日時。 */
    private Timestamp talkEndDate;

    /** 着信先電話番号。 */
    private String calleePhoneNumber;

    /** 通話時間。 */
    private Integer talkTime;

    /** 通話状態。 */
    private String talkStatus;

    /** 通話種別。 */
    private String talkType;

    /** 最終更新アカウント情報ID。 */
    private Long lastUpdateAccountInfoId;

    /** 最終更新日時。 */
    private Timestamp lastUpdateTime;

    /** 削除フラグ。 */
    private Boolean deleteFlag;

    /**
     * 着信履歴情報IDを取得します。
     * 
     * @return 着信履歴情報ID。
     */
    public Long getCallHistoryInfoId() {
        return callHistoryInfoId;
    }

    /**
     * 着信履歴情報IDを設定します。
     * 
     * @param callHistoryInfoId
     *            着信履歴情報ID。
     */
    public void setCallHistoryInfoId(Long callHistoryInfoId) {
        this.callHistoryInfoId = callHistoryInfoId;
    }

    /**
     * N番号情報ID (外部キー)を取得します。
     * 
     * @return N番号情報ID (外部キー)。
     */
    public Long getFkNNumberInfoId() {
        return fkNNumberInfoId;
    }

    /**
     * N番号情報ID (外部キー)を設定します。
     * 
     * @param fkNNumberInfoId
     *            N番号情報ID (外部キー)。
     */
    public void setFkNNumberInfoId(Long fkNNumberInfoId) {
        this.fkNNumberInfoId = fkNNumberInfoId;
    }

    /**
     * 発信元電話番号を取得します。
     * 
     * @return 発信元電話番号。
     */
    public String getCallerPhoneNumber() {
        return callerPhoneNumber;
    }

    /**
     * 発信元電話番号を設定します。
     * 
     * @param callerPhoneNumber
     *            発信元電話番号。
     */
    public void setCallerPhoneNumber(String callerPhoneNumber) {
        this.callerPhoneNumber = callerPhoneNumber;
    }

    /**
     * 着信日時を取得します。
     * 
     * @return 着信日時。
     */
    public Timestamp getCallDate() {
        return callDate;
    }

    /**
     * 着信日時を設定します。
     * 
     * @param callDate
     *            着信日時。
     */
    public void setCallDate(Timestamp callDate) {
        this.callDate = callDate;
    }

    /**
     * 通話開始日時を取得します。
     * 
     * @return 通話開始日時。
     */
    public Timestamp getTalkStartDate() {
        return talkStartDate;
    }

    /**
     * 通話開始日時を設定します。
     * 
     * @param talkStartDate
     *            通話開始日時。
     */
    public void setTalkStartDate(Timestamp talkStartDate) {
        this.talkStartDate = talkStartDate;
    }

    /**
     * 通話終了日時を取得します。
     * 
     * @return 通話終了日時。
     */
    public Timestamp getTalkEndDate() {
        return talkEndDate;
    }

    /**
     * 通話終了日時を設定します。
     * 
     * @param talkEndDate
     *            通話終了日時。
     */
    public void setTalkEndDate(Timestamp talkEndDate) {
        this.talkEndDate = talkEndDate;
    }

    /**
     * 着信先電話番号を取得します。
     * 
     * @return 着信先電話番号。
     */
    public String getCalleePhoneNumber() {
        return calleePhoneNumber;
    }

    /**
     * 着信先電話番号を設定します。
     * 
     * @param calleePhoneNumber
     *            着信先電話番号。
     */
    public void setCalleePhoneNumber(String calleePhoneNumber) {
        this.calleePhoneNumber = calleePhoneNumber;
    }

    /**
     * 通話時間を取得します。
     * 
     * @return 通話時間。
     */
    public Integer getTalkTime() {
        return talkTime;
    }

    /**
     * 通話時間を設定します。
     * 
     * @param talkTime
     *            通話時間。
     */
    public void setTalkTime(Integer talkTime) {
        this.talkTime = talkTime;
    }

    /**
     * 通話状態を取得します。
     * 
     * @return 通話状態。
     */
    public String getTalkStatus() {
        return talkStatus;
    }

    /**
     * 通話状態を設定します。
     * 
     * @param talkStatus
     *            通話状態。
     */
    public void setTalkStatus(String talkStatus) {
        this.talkStatus = talkStatus;
    }

    /**
     * 通話種別を取得します。
     * 
     * @return 通話種別。
     */
    public String getTalkType() {
        return talkType;
    }

    /**
     * 通話種別を設定します。
     * 
     * @param talkType
     *            通話種別。
     */
    public void setTalkType(String talkType) {
        this.talkType = talkType;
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
        return lastUpdateTime;
    }

    /**
     * 最終更新日時を設定します。
     * 
     * @param lastUpdateTime
     *            最終更新日時。
     */
    public void setLastUpdateTime(Timestamp lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 削除フラグを取得します。
     * 
     * @return 削除フラグ。
     */
    public Boolean getDeleteFlag() {
        return deleteFlag;
    }

    /**
     * 削除フラグを設定します。
     * 
     * @param deleteFlag
     *            削除フラグ。
     */
    public void setDeleteFlag(Boolean deleteFlag) {
        this.deleteFlag = deleteFlag;
    }

    
    /**
     * 着信日時を文字列で取得します。
     */
    public String getCallDateString() {
        // An unset callDate yields "" rather than null, through formatTime's catch.
        return formatTime(callDate);
    }
    /**
     * 通話開始日時を文字列で取得します。
     */
    public String getTalkStartDateString() {
        // Same rule as the other string getters: null gives "". There is no matching setter for
        // these string forms.
        return formatTime(talkStartDate);
    }
    /**
     * 通話終了日時を文字列で取得します。
     */
    public String getTalkEndDateString() {
        return formatTime(talkEndDate);
    }
    /**
     * Timestampを「yyyy/MM/dd HH:mm:ss」形式の文字列にします。
     * 変換できない場合は空文字を返します。
     */
    public String formatTime(Timestamp timestamp) {
        // SimpleDateFormat keeps mutable parse state, so one instance must not be shared across
        // threads. A fresh one per call avoids that.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");
        String formatTime = "";
        try {
            // Timestamp.toString ends in fractional seconds. parse reads only the leading pattern,
            // so ":05.123" comes out as ":05". Both steps use the default time zone, so the
            // wall-clock fields pass through unchanged.
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(timestamp.toString());
            formatTime = sdf.format(date);
        } catch (Exception e) {
            // A null Timestamp arrives here as a NullPointerException from timestamp.toString(). It is
            // printed to standard error and "" is returned.
            e.printStackTrace();
        }
        return formatTime;
    }
}
