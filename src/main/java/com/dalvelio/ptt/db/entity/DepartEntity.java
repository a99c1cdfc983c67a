package com.dalvelio.ptt.db.entity;

/**
 * A directory user (table PttContact). contactName holds the nickname, priority the
 * user's department id and updatedAt the VoIP id. getContacts orders by pinyinName, and
 * searchContacts matches phone and nickname by substring.
 */
public class DepartEntity {

    private Long id;
    private String name;
    private String contactName;
    private String pinyinName;
    /**
     * departId is an int, while the row key id is a Long.
     */
    private int departId;
    private String phone;
    private String shortName;
    private int status;
    private String managerName;
    private int priority;
    private String remark;
    /**
     * updatedAt is a String here, while GroupEntity keeps its updatedAt as a long.
     */
    private String updatedAt;

    public DepartEntity() {
    }

    /**
     * Sets only the key. The other fields stay null or 0.
     */
    public DepartEntity(Long id) {
        this.id = id;
    }

    public DepartEntity(Long id, String name, String contactName, String pinyinName, int departId, String phone, String shortName, int status, String managerName, int priority, String remark, String updatedAt) {
        this.id = id;
        this.name = name;
        this.contactName = contactName;
        this.pinyinName = pinyinName;
        this.departId = departId;
        this.phone = phone;
        this.shortName = shortName;
        this.status = status;
        this.managerName = managerName;
        this.priority = priority;
        this.remark = remark;
        this.updatedAt = updatedAt;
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

    public void setDepartId(int i) {
        departId = i;
    }

    public int getDepartId() {
        return departId;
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

    public void setStatus(int i) {
        status = i;
    }

    public int getStatus() {
        return status;
    }

    public void setManagerName(String s) {
        managerName = s;
    }

    public String getManagerName() {
        return managerName;
    }

    public void setPriority(int i) {
        priority = i;
    }

    public int getPriority() {
        return priority;
    }

    public void setRemark(String s) {
        remark = s;
    }

    public String getRemark() {
        return remark;
    }

    public void setUpdatedAt(String s) {
        updatedAt = s;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
