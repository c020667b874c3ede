package com.google.firebase.messaging;

import android.os.Bundle;

/**
 * Stand-in for Firebase's RemoteMessage: a push's notification fields "body" and "click_action".
 * A push with neither is a data-only message, which has no notification part.
 */
public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(Bundle fields) {
        notification = fields.containsKey("body") || fields.containsKey("click_action")
                ? new Notification(fields.getString("body"), fields.getString("click_action")) : null;
    }

    public Notification getNotification() {
        return notification;
    }

    public static class Notification {
        private final String body;
        private final String clickAction;

        Notification(String body, String clickAction) {
            this.body = body;
            this.clickAction = clickAction;
        }

        public String getBody() {
            return body;
        }

        public String getClickAction() {
            return clickAction;
        }
    }
}
