package javax.wireless.messaging;

/**
 * Stand-in for JSR-120 (Wireless Messaging API), which no package registry serves: a message sent
 * through a MessageConnection.
 */
public interface Message {
}
