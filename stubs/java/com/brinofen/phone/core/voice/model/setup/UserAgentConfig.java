package com.brinofen.phone.core.voice.model.setup;

import java.util.Map;

/**
 * Stand-in for the VoIP SDK's UserAgentConfig, which is not in the tree: the login data of a
 * device, from the map given to CCPCall.createDevice. The in-process platform needs only the
 * account id and password.
 */
public class UserAgentConfig {
    private final String sid;
    private final String pwd;

    public UserAgentConfig(Map config) {
        sid = (String) config.get("ccp_key_sid");
        pwd = (String) config.get("ccp_key_pwd");
    }

    public String getSid() {
        return sid;
    }

    public String getPwd() {
        return pwd;
    }
}
