/*
 * Holds one configuration value addressed by the pair serviceName and configName. getConfigValue
 * looks a row up by that pair and returns its value, or an empty string when none matches;
 * saveConfig writes it with insert-or-replace keyed by id.
 */
package com.dalvelio.ptt.db.entity;

public class ConfigEntity {

    private Long id;
    private String serviceName;
    private String configName;
    private String value;

    public ConfigEntity() {
    }

    public ConfigEntity(Long id, String serviceName, String configName, String value) {
        this.id = id;
        this.serviceName = serviceName;
        this.configName = configName;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setServiceName(String s) {
        serviceName = s;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setConfigName(String s) {
        configName = s;
    }

    public String getConfigName() {
        return configName;
    }

    public void setValue(String s) {
        value = s;
    }

    public String getValue() {
        return value;
    }
}
