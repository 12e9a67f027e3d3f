package org.microemu.cldc.sms;

import java.io.IOException;
import javax.wireless.messaging.Message;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;
import org.microemu.cldc.ClosedConnection;

/**
 * Stand-in for the SMS billing service behind Connector.open("sms://..."): MicroEmulator opens a
 * scheme through a class org.microemu.cldc.<scheme>.Connection. The service answers every send
 * as unpaid, so send always throws; nothing is delivered.
 */
public class Connection implements ClosedConnection, MessageConnection {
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
        throw new IOException("SMS not paid");
    }

    public void close() {
    }
}
