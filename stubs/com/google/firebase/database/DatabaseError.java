package com.google.firebase.database;

/** Stand-in for Firebase's DatabaseError. The in-memory database never cancels a listener. */
public class DatabaseError {
}
