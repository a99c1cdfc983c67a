/*
 * Plain bean for a row with a Long key plus contactName, phone, name, pinyinName and status, each
 * with a getter and a setter. Three constructors give an empty object, one holding just the key,
 * and one setting every field in declaration order.
 */
package com.dalvelio.ptt.db.entity;

/**
 * A member of a call (table PttCallMember).
 */
public class ContactEntity {

    private Long id;
    private String contactName;
    private String phone;
    private String name;
    private String pinyinName;
    /**
     * An int rather than an Integer, so a missing value can't be told apart from a stored 0.
     */
    private int status;

    public ContactEntity() {
    }

    /**
     * Sets only the key. The other fields stay null, and status stays 0.
     */
    public ContactEntity(Long id) {
        this.id = id;
    }

    public ContactEntity(Long id, String contactName, String phone, String name, String pinyinName, int status) {
        this.id = id;
        this.contactName = contactName;
        this.phone = phone;
        this.name = name;
        this.pinyinName = pinyinName;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setContactName(String s) {
        contactName = s;
    }

    public String getContactName() {
        return contactName;
    }

    public void setPhone(String s) {
        phone = s;
    }

    public String getPhone() {
        return phone;
    }

    public void setName(String s) {
        name = s;
    }

    public String getName() {
        return name;
    }

    public void setPinyinName(String s) {
        pinyinName = s;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setStatus(int i) {
        status = i;
    }

    public int getStatus() {
        return status;
    }
}
