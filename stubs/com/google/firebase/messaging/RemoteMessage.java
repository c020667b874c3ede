package com.google.firebase.messaging;

import android.os.Bundle;

/** Stand-in for Firebase's RemoteMessage: a push's notification fields "body" and "click_action". */
public class RemoteMessage {
    private final Notification notification;

    public RemoteMessage(Bundle fields) {
        notification = new Notification(fields.getString("body"), fields.getString("click_action"));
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
