/*
 * Holds one call-regulation record as a mutable bean with twenty-five fields: two ids, twenty
 * numbered text slots callRegulationNumber1 to callRegulationNumber20, and three last-update and
 * delete fields, each with its own getter and setter. The slots are separate fields rather than a
 * list, so code that walks them has to call each of the twenty getters by name. Adding another
 * slot means adding a field and a new pair of accessors. Nothing checks or orders the slots: gaps,
 * duplicates, empty strings and null are all kept exactly as set.
 */
package com.garrebex.smartpbx.model.db;

import java.sql.Timestamp;

/**
 * 着信規制情報クラスです。
 */
public class CallRegulationInfo {

    /** 着信規制情報ID。 */
    private Long callRegulationInfoId;

    /** N番号情報ID (外部キー)。 */
    private Long fkNNumberInfoId;

    /** 規制番号1。 */
    private String callRegulationNumber1;

    /** 規制番号2。 */
    private String callRegulationNumber2;

    /** 規制番号3。 */
    private String callRegulationNumber3;

    /** 規制番号4。 */
    private String callRegulationNumber4;

    /** 規制番号5。 */
    private String callRegulationNumber5;

    /** 規制番号6。 */
    private String callRegulationNumber6;

    /** 規制番号7。 */
    private String callRegulationNumber7;

    /** 規制番号8。 */
    private String callRegulationNumber8;

    /** 規制番号9。 */
    private String callRegulationNumber9;

    /** 規制番号10。 */
    private String callRegulationNumber10;

    /** 規制番号11。 */
    private String callRegulationNumber11;

    /** 規制番号12。 */
    private String callRegulationNumber12;

    /** 規制番号13。 */
    private String callRegulationNumber13;

    /** 規制番号14。 */
    private String callRegulationNumber14;

    /** 規制番号15。 */
    private String callRegulationNumber15;

    /** 規制番号16。 */
    private String callRegulationNumber16;

    /** 規制番号17。 */
    private String callRegulationNumber17;

    /** 規制番号18。 */
    private String callRegulationNumber18;

    /** 規制番号19。 */
    private String callRegulationNumber19;

    /** 規制番号20。 */
    private String callRegulationNumber20;

    /** 最終更新アカウント情報ID。 */
    private Long lastUpdateAccountInfoId;

    /** 最終更新日時。 */
    private Timestamp lastUpdateTime;

    /** 削除フラグ。 */
    private Boolean deleteFlag;

    /**
     * 着信規制情報IDを取得します。
     * 
     * @return 着信規制情報ID。
     */
    public Long getCallRegulationInfoId() {
        // Returns the boxed Long unchanged; it is null until setCallRegulationInfoId is called,
        // and unboxing it before then throws NullPointerException.
        return callRegulationInfoId;
    }

    /**
     * 着信規制情報IDを設定します。
     * 
     * @param callRegulationInfoId
     *            着信規制情報ID。
     */
    public void setCallRegulationInfoId(Long callRegulationInfoId) {
        // Accepts any Long, null included; the new value simply replaces the old one.
        this.callRegulationInfoId = callRegulationInfoId;
    }

    /**
     * N番号情報ID (外部キー)を取得します。
     * 
     * @return N番号情報ID (外部キー)。
     */
    public Long getFkNNumberInfoId() {
        // The key is only held here; nothing in this class checks it against another record.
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
     * 規制番号1を取得します。
     * 
     * @return 規制番号1。
     */
    public String getCallRegulationNumber1() {
        // Slot 1 has no special role in the code; it is read and written exactly like slots 2 to
        // 20.
        return callRegulationNumber1;
    }

    /**
     * 規制番号1を設定します。
     * 
     * @param callRegulationNumber1
     *            規制番号1。
     */
    public void setCallRegulationNumber1(String callRegulationNumber1) {
        // The text is stored as given, without trimming or a format check, so "" and null stay
        // distinct values.
        this.callRegulationNumber1 = callRegulationNumber1;
    }

    /**
     * 規制番号2を取得します。
     * 
     * @return 規制番号2。
     */
    public String getCallRegulationNumber2() {
        return callRegulationNumber2;
    }

    /**
     * 規制番号2を設定します。
     * 
     * @param callRegulationNumber2
     *            規制番号2。
     */
    public void setCallRegulationNumber2(String callRegulationNumber2) {
        // The slots are independent: setting slot 2 neither shifts nor clears slot 1 or slot 3.
        this.callRegulationNumber2 = callRegulationNumber2;
    }

    /**
     * 規制番号3を取得します。
     * 
     * @return 規制番号3。
     */
    public String getCallRegulationNumber3() {
        return callRegulationNumber3;
    }

    /**
     * 規制番号3を設定します。
     * 
     * @param callRegulationNumber3
     *            規制番号3。
     */
    public void setCallRegulationNumber3(String callRegulationNumber3) {
        this.callRegulationNumber3 = callRegulationNumber3;
    }

    /**
     * 規制番号4を取得します。
     * 
     * @return 規制番号4。
     */
    public String getCallRegulationNumber4() {
        return callRegulationNumber4;
    }

    /**
     * 規制番号4を設定します。
     * 
     * @param callRegulationNumber4
     *            規制番号4。
     */
    public void setCallRegulationNumber4(String callRegulationNumber4) {
        // Gaps are kept as they are; for example, slots 1 and 5 set with slots 2 to 4 left null
        // stay in that layout.
        this.callRegulationNumber4 = callRegulationNumber4;
    }

    /**
     * 規制番号5を取得します。
     * 
     * @return 規制番号5。
     */
    public String getCallRegulationNumber5() {
        return callRegulationNumber5;
    }

    /**
     * 規制番号5を設定します。
     * 
     * @param callRegulationNumber5
     *            規制番号5。
     */
    public void setCallRegulationNumber5(String callRegulationNumber5) {
        this.callRegulationNumber5 = callRegulationNumber5;
    }

    /**
     * 規制番号6を取得します。
     * 
     * @return 規制番号6。
     */
    public String getCallRegulationNumber6() {
        return callRegulationNumber6;
    }

    /**
     * 規制番号6を設定します。
     * 
     * @param callRegulationNumber6
     *            規制番号6。
     */
    public void setCallRegulationNumber6(String callRegulationNumber6) {
        // Duplicates across slots are kept; the same number in slot 3 and slot 6 is stored twice
        // and not merged.
        this.callRegulationNumber6 = callRegulationNumber6;
    }

    /**
     * 規制番号7を取得します。
     * 
     * @return 規制番号7。
     */
    public String getCallRegulationNumber7() {
        return callRegulationNumber7;
    }

    /**
     * 規制番号7を設定します。
     * 
     * @param callRegulationNumber7
     *            規制番号7。
     */
    public void setCallRegulationNumber7(String callRegulationNumber7) {
        this.callRegulationNumber7 = callRegulationNumber7;
    }

    /**
     * 規制番号8を取得します。
     * 
     * @return 規制番号8。
     */
    public String getCallRegulationNumber8() {
        return callRegulationNumber8;
    }

    /**
     * 規制番号8を設定します。
     * 
     * @param callRegulationNumber8
     *            規制番号8。
     */
    public void setCallRegulationNumber8(String callRegulationNumber8) {
        // Setting null here clears only slot 8; the later slots keep their positions and values.
        this.callRegulationNumber8 = callRegulationNumber8;
    }

    /**
     * 規制番号9を取得します。
     * 
     * @return 規制番号9。
     */
    public String getCallRegulationNumber9() {
        return callRegulationNumber9;
    }

    /**
     * 規制番号9を設定します。
     * 
     * @param callRegulationNumber9
     *            規制番号9。
     */
    public void setCallRegulationNumber9(String callRegulationNumber9) {
        this.callRegulationNumber9 = callRegulationNumber9;
    }

    /**
     * 規制番号10を取得します。
     * 
     * @return 規制番号10。
     */
    public String getCallRegulationNumber10() {
        return callRegulationNumber10;
    }

    /**
     * 規制番号10を設定します。
     * 
     * @param callRegulationNumber10
     *            規制番号10。
     */
    public void setCallRegulationNumber10(String callRegulationNumber10) {
        // Slot 10 sits halfway through the twenty slots but behaves exactly like the others; no
        // slot count or "last used" index is tracked.
        this.callRegulationNumber10 = callRegulationNumber10;
    }

    /**
     * 規制番号11を取得します。
     * 
     * @return 規制番号11。
     */
    public String getCallRegulationNumber11() {
        return callRegulationNumber11;
    }

    /**
     * 規制番号11を設定します。
     * 
     * @param callRegulationNumber11
     *            規制番号11。
     */
    public void setCallRegulationNumber11(String callRegulationNumber11) {
        this.callRegulationNumber11 = callRegulationNumber11;
    }

    /**
     * 規制番号12を取得します。
     * 
     * @return 規制番号12。
     */
    public String getCallRegulationNumber12() {
        return callRegulationNumber12;
    }

    /**
     * 規制番号12を設定します。
     * 
     * @param callRegulationNumber12
     *            規制番号12。
     */
    public void setCallRegulationNumber12(String callRegulationNumber12) {
        // Any string is accepted, including one that is not a phone number; nothing here parses
        // the text.
        this.callRegulationNumber12 = callRegulationNumber12;
    }

    /**
     * 規制番号13を取得します。
     * 
     * @return 規制番号13。
     */
    public String getCallRegulationNumber13() {
        return callRegulationNumber13;
    }

    /**
     * 規制番号13を設定します。
     * 
     * @param callRegulationNumber13
     *            規制番号13。
     */
    public void setCallRegulationNumber13(String callRegulationNumber13) {
        this.callRegulationNumber13 = callRegulationNumber13;
    }

    /**
     * 規制番号14を取得します。
     * 
     * @return 規制番号14。
     */
    public String getCallRegulationNumber14() {
        return callRegulationNumber14;
    }

    /**
     * 規制番号14を設定します。
     * 
     * @param callRegulationNumber14
     *            規制番号14。
     */
    public void setCallRegulationNumber14(String callRegulationNumber14) {
        // Overwriting slot 14 drops its old value with no record of it inside the bean.
        this.callRegulationNumber14 = callRegulationNumber14;
    }

    /**
     * 規制番号15を取得します。
     * 
     * @return 規制番号15。
     */
    public String getCallRegulationNumber15() {
        return callRegulationNumber15;
    }

    /**
     * 規制番号15を設定します。
     * 
     * @param callRegulationNumber15
     *            規制番号15。
     */
    public void setCallRegulationNumber15(String callRegulationNumber15) {
        this.callRegulationNumber15 = callRegulationNumber15;
    }

    /**
     * 規制番号16を取得します。
     * 
     * @return 規制番号16。
     */
    public String getCallRegulationNumber16() {
        return callRegulationNumber16;
    }

    /**
     * 規制番号16を設定します。
     * 
     * @param callRegulationNumber16
     *            規制番号16。
     */
    public void setCallRegulationNumber16(String callRegulationNumber16) {
        // Slot 16 is set through its own setter only; no bulk setter fills several slots at once.
        this.callRegulationNumber16 = callRegulationNumber16;
    }

    /**
     * 規制番号17を取得します。
     * 
     * @return 規制番号17。
     */
    public String getCallRegulationNumber17() {
        return callRegulationNumber17;
    }

    /**
     * 規制番号17を設定します。
     * 
     * @param callRegulationNumber17
     *            規制番号17。
     */
    public void setCallRegulationNumber17(String callRegulationNumber17) {
        this.callRegulationNumber17 = callRegulationNumber17;
    }

    /**
     * 規制番号18を取得します。
     * 
     * @return 規制番号18。
     */
    public String getCallRegulationNumber18() {
        return callRegulationNumber18;
    }

    /**
     * 規制番号18を設定します。
     * 
     * @param callRegulationNumber18
     *            規制番号18。
     */
    public void setCallRegulationNumber18(String callRegulationNumber18) {
        // As with every slot, the value is stored as the caller's String reference, and since a
        // String cannot change, later edits by the caller cannot alter it.
        this.callRegulationNumber18 = callRegulationNumber18;
    }

    /**
     * 規制番号19を取得します。
     * 
     * @return 規制番号19。
     */
    public String getCallRegulationNumber19() {
        return callRegulationNumber19;
    }

    /**
     * 規制番号19を設定します。
     * 
     * @param callRegulationNumber19
     *            規制番号19。
     */
    public void setCallRegulationNumber19(String callRegulationNumber19) {
        this.callRegulationNumber19 = callRegulationNumber19;
    }

    /**
     * 規制番号20を取得します。
     * 
     * @return 規制番号20。
     */
    public String getCallRegulationNumber20() {
        // Slot 20 is the highest; there is no slot 21, so this bean has no field in which to hold
        // a twenty-first number.
        return callRegulationNumber20;
    }

    /**
     * 規制番号20を設定します。
     * 
     * @param callRegulationNumber20
     *            規制番号20。
     */
    public void setCallRegulationNumber20(String callRegulationNumber20) {
        // Setting slot 20 does not require slots 1 to 19 to be filled first.
        this.callRegulationNumber20 = callRegulationNumber20;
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
        // Stored as given; nothing in this bean updates it automatically when other setters are
        // called.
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
        // Keeps the caller's Timestamp reference, so later changes to that object show through
        // getLastUpdateTime.
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * 削除フラグを取得します。
     * 
     * @return 削除フラグ。
     */
    public Boolean getDeleteFlag() {
        // Can return null as well as true or false; unboxing null in a condition throws
        // NullPointerException.
        return deleteFlag;
    }

    /**
     * 削除フラグを設定します。
     * 
     * @param deleteFlag
     *            削除フラグ。
     */
    public void setDeleteFlag(Boolean deleteFlag) {
        // Only this field changes; the regulation slots stay as they are whatever flag is set.
        this.deleteFlag = deleteFlag;
    }
}
