package com.dalvelio.ptt.db.entity;

/**
 * A department (table PttDepart). parentId holds the parent department's id. deleteDepart matches departId, not id.
 * getDeparts lists only status 0, ordered by priority and then by pinyinName.
 * parentId and status are Integer and may be null. priority is an int and defaults to 0 when not set.
 */
public class RecordEntity {

    private Long id;
    private int departId;
    private String name;
    private String pinyinName;
    private int priority;
    private Integer parentId;
    private Integer status;

    public RecordEntity() {
    }

    /**
     * Arguments follow declaration order. parentId and status accept null.
     */
    public RecordEntity(Long id, int departId, String name, String pinyinName, int priority, Integer parentId, Integer status) {
        this.id = id;
        this.departId = departId;
        this.name = name;
        this.pinyinName = pinyinName;
        this.priority = priority;
        this.parentId = parentId;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setDepartId(int i) {
        departId = i;
    }

    public int getDepartId() {
        return departId;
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

    public void setPriority(int i) {
        priority = i;
    }

    public int getPriority() {
        return priority;
    }

    public void setParentId(Integer i) {
        parentId = i;
    }

    public Integer getParentId() {
        return parentId;
    }

    public void setStatus(Integer i) {
        status = i;
    }

    public Integer getStatus() {
        return status;
    }
}
