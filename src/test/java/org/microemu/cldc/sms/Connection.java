package org.microemu.cldc.sms;

import java.io.IOException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

/**
 * Test-only stand-in for the SMS billing service: target/test-classes comes before target/classes,
 * so in the test JVMs this class shadows the stand-in in stubs/. Like that one it answers every
 * send as unpaid, unless a test sets paid.
 */
public class Connection implements ClosedConnection, MessageConnection {
    public static boolean paid;

    public javax.microedition.io.Connection open(String name) {
        return this;
    }

    public Message newMessage(String type) {
        return new TextMessage() {
            public void setPayloadText(String data) {
            }
        };
    }

    public void send(Message msg) throws IOException {
        if (!paid) {
            throw new IOException("SMS not paid");
        }
    }

    public void close() {
    }
}
