package com.dalvelio.ptt.db.entity;

/**
 * A department (table PttDepart): recordType is the department id, address its pinyin key, level
 * its priority, rank the parent id and score the status. deleteDepart matches the department id,
 * not id. getDeparts lists only status 0, ordered by priority and then by the pinyin key.
 * rank and score are Integer and may be null. level is an int and defaults to 0 when not set.
 */
public class RecordEntity {

    private Long id;
    private int recordType;
    private String name;
    private String address;
    private int level;      //层级
    private Integer rank;        //排名
    private Integer score;       //分值

    public RecordEntity() {
    }

    /**
     * Arguments follow declaration order. rank and score accept null.
     */
    public RecordEntity(Long id, int recordType, String name, String address, int level, Integer rank, Integer score) {
        this.id = id;
        this.recordType = recordType;
        this.name = name;
        this.address = address;
        this.level = level;
        this.rank = rank;
        this.score = score;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setRecordType(int i) {
        recordType = i;
    }

    public int getRecordType() {
        return recordType;
    }

    public void setName(String s) {
        name = s;
    }

    public String getName() {
        return name;
    }

    public void setAddress(String s) {
        address = s;
    }

    public String getAddress() {
        return address;
    }

    public void setLevel(int i) {
        level = i;
    }

    public int getLevel() {
        return level;
    }

    public void setRank(Integer i) {
        rank = i;
    }

    public Integer getRank() {
        return rank;
    }

    public void setScore(Integer i) {
        score = i;
    }

    public Integer getScore() {
        return score;
    }
}
