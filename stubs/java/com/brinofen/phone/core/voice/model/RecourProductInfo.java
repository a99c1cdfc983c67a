package com.brinofen.phone.core.voice.model;

/**
 * Stand-in for the VoIP SDK's RecourProductInfo (file info of a recorded voice message), which is
 * not in the tree; RecordConsumer reads these fields.
 */
public class RecourProductInfo {
    public String uniqueID;
    public String fileName;
    public String groupId;
    public String userData;
}
