package com.google.firebase.auth;

/** Stand-in for Firebase's FirebaseUser: a user signed in by phone. */
public class FirebaseUser {
    private final String phoneNumber;

    FirebaseUser(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
