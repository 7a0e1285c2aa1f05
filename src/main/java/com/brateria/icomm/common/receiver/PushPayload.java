/*
 * Carries the message type and reference id read from a clicked notification's custom JSON; both
 * are set once in the constructor and read through the getters.
 */
package com.brateria.icomm.common.receiver;

/**
 * 推送通知中携带的消息内容
 */
public class PushPayload {
    
    /** 类型*/
    private String messageType;
    
    private String referenceId;

    public PushPayload(String messageType, String referenceId) {
        this.messageType = messageType;
        this.referenceId = referenceId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getReferenceId() {
        return referenceId;
    }
}
