package com.dalvelio.ptt.db.entity;

/**
 * A member of a call (table PttCallMember).
 */
public class ContactEntity {

    private Long id;
    private String contactName;
    private String phone;
    private String pinyinName;
    private String avatar;
    private int type;

    public ContactEntity() {
    }

    /**
     * Sets only the key. The other fields stay null, and type stays 0.
     */
    public ContactEntity(Long id) {
        this.id = id;
    }

    public ContactEntity(Long id, String contactName, String phone, String pinyinName, String avatar, int type) {
        this.id = id;
        this.contactName = contactName;
        this.phone = phone;
        this.pinyinName = pinyinName;
        this.avatar = avatar;
        this.type = type;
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

    public void setPinyinName(String s) {
        pinyinName = s;
    }

    public String getPinyinName() {
        return pinyinName;
    }

    public void setAvatar(String s) {
        avatar = s;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setType(int i) {
        type = i;
    }

    public int getType() {
        return type;
    }
}
