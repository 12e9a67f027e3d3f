package javax.wireless.messaging;

import java.io.IOException;
import javax.microedition.io.Connection;

/**
 * Stand-in for JSR-120 (Wireless Messaging API), which no package registry serves: the connection
 * that Connector.open("sms://...") returns, with only the members the game calls.
 */
public interface MessageConnection extends Connection {
    Message newMessage(String type);

    void send(Message msg) throws IOException;
}
