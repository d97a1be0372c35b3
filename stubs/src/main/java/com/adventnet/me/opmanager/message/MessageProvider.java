// Stand-in for the host's web-client MessageProvider. There is no web client, so no message to hide.
package com.adventnet.me.opmanager.message;

public class MessageProvider {

    private static final MessageProvider INSTANCE = new MessageProvider();

    public static MessageProvider getInstance() {
        return INSTANCE;
    }

    public void hideMessageForAction(String action) {
    }
}
