/*
 * Carries one notice as plain getter and setter properties with no logic, and SystemNoticeList
 * holds a list of these. Dates and timestamps stay strings exactly as received. Flags such as
 * isPopUp are strings rather than booleans, so callers must compare them by value.
 */
package com.mobile.mbank.launcher.rpc.response;

public class SystemNoticeOne {

    /**
     * Primitive long, so a missing id reads as 0, which cannot be told apart from a real id of 0.
     */
    private long id;
    private String corporateBankNo;
    private String title;
    private String type;
    private String receivingChannel;
    private String receivingSubChannel;
    /**
     * Kept as a string flag, so any value the server sends is stored unchanged; compare it with
     * equals.
     */
    private String isPopUp;
    /**
     * Both bounds of the effective period are kept unparsed, and no comparison with the current
     * time happens in this class.
     */
    private String effectiveDateStart;
    private String effectiveDateEnd;
    private String content;
    private String status;
    /**
     * The creation and modification stamps are also plain unparsed strings.
     */
    private String gmtCreate;
    private String gmtModified;

    /**
     * Alternate content and title held beside content and title; this class does not choose
     * between them.
     */
    private String traditionalContent;
    private String traditionalTitle;

    public String getContent() {
        return content;
    }

    public String getCorporateBankNo() {
        return corporateBankNo;
    }

    public String getEffectiveDateEnd() {
        return effectiveDateEnd;
    }

    public String getEffectiveDateStart() {
        return effectiveDateStart;
    }

    public String getGmtCreate() {
        return gmtCreate;
    }

    public String getGmtModified() {
        return gmtModified;
    }

    public long getId() {
        return id;
    }

    public String getIsPopUp() {
        return isPopUp;
    }

    public String getReceivingChannel() {
        return receivingChannel;
    }

    public String getReceivingSubChannel() {
        return receivingSubChannel;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public String getTraditionalContent() {
        return traditionalContent;
    }

    public String getTraditionalTitle() {
        return traditionalTitle;
    }

    public String getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCorporateBankNo(String corporateBankNo) {
        this.corporateBankNo = corporateBankNo;
    }

    public void setEffectiveDateEnd(String effectiveDateEnd) {
        this.effectiveDateEnd = effectiveDateEnd;
    }

    public void setEffectiveDateStart(String effectiveDateStart) {
        this.effectiveDateStart = effectiveDateStart;
    }

    public void setGmtCreate(String gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public void setGmtModified(String gmtModified) {
        this.gmtModified = gmtModified;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIsPopUp(String isPopUp) {
        this.isPopUp = isPopUp;
    }

    public void setReceivingChannel(String receivingChannel) {
        this.receivingChannel = receivingChannel;
    }

    public void setReceivingSubChannel(String receivingSubChannel) {
        this.receivingSubChannel = receivingSubChannel;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTraditionalContent(String traditionalContent) {
        this.traditionalContent = traditionalContent;
    }

    public void setTraditionalTitle(String traditionalTitle) {
        this.traditionalTitle = traditionalTitle;
    }

    public void setType(String type) {
        this.type = type;
    }


}
