/*
 * Bean for one directory user, with a getter and a setter for each field and no logic.
 * DatabaseManager saves lists of it through the contact DAO with insert-or-replace in one
 * transaction. It lists them by pinyinName and matches phone, nickname and pinyinName with LIKE
 * patterns. The key-only constructor leaves every other field null or 0, and the full constructor
 * takes arguments in declaration order.
 */
package com.dalvelio.ptt.db.entity;

/**
 * A directory user (table PttContact). contactName holds the nickname, departId the
 * user's department id and voipId the VoIP id. getContacts orders by pinyinName, and
 * searchContacts matches phone and nickname by substring.
 */
public class DepartEntity {

    /**
     * Row key for insert-or-replace: saving an entity whose id already exists overwrites that row
     * rather than adding another.
     */
    private Long id;
    private String name;
    private String contactName;
    /**
     * Sort key for getContacts and one of the three columns searchContacts matches. SQLite sorts
     * null before any text in ascending order, so rows without it come first.
     */
    private String pinyinName;
    /**
     * state is an int, while the row key id is a Long.
     */
    private int state;
    private String phone;
    private String shortName;
    private int sex;
    private String email;
    /**
     * An int, so a user with no department set reads 0. Nothing here checks that a department row
     * with this id exists.
     */
    private int departId;
    private String remark;
    /**
     * voipId is a String, unset until applyVoipAccounts fills it.
     */
    private String voipId;

    public DepartEntity() {
    }

    public DepartEntity(Long id) {
        this.id = id;
    }

    public DepartEntity(Long id, String name, String contactName, String pinyinName, int state, String phone, String shortName, int sex, String email, int departId, String remark, String voipId) {
        this.id = id;
        this.name = name;
        this.contactName = contactName;
        this.pinyinName = pinyinName;
        this.state = state;
        this.phone = phone;
        this.shortName = shortName;
        this.sex = sex;
        this.email = email;
        this.departId = departId;
        this.remark = remark;
        this.voipId = voipId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String s) {
        name = s;
    }

    public String getName() {
        return name;
    }

    public void setContactName(String s) {
        contactName = s;
    }

    public String getContactName() {
        return contactName;
    }

    public void setPinyinName(String s) {
        pinyinName = s;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setState(int i) {
        state = i;
    }

    public int getState() {
        return state;
    }

    public void setPhone(String s) {
        phone = s;
    }

    public String getPhone() {
        return phone;
    }

    public void setShortName(String s) {
        shortName = s;
    }

    public String getShortName() {
        return shortName;
    }

    public void setSex(int i) {
        sex = i;
    }

    public int getSex() {
        return sex;
    }

    public void setEmail(String s) {
        email = s;
    }

    public String getEmail() {
        return email;
    }

    public void setDepartId(int i) {
        departId = i;
    }

    public int getDepartId() {
        return departId;
    }

    public void setRemark(String s) {
        remark = s;
    }

    public String getRemark() {
        return remark;
    }

    public void setVoipId(String s) {
        voipId = s;
    }

    public String getVoipId() {
        return voipId;
    }
}
