package javax.wireless.messaging;

/**
 * Stand-in for JSR-120 (Wireless Messaging API), which no package registry serves: a text message,
 * with only the member the game calls.
 */
public interface TextMessage extends Message {
    void setPayloadText(String data);
}
