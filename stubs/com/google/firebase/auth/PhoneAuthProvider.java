/*
 * Imitates phone verification by keeping each request's number and a random code under a new id;
 * the timeout is ignored, and only onCodeSent is ever called.
 */
package com.google.firebase.auth;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

/**
 * Stand-in for Firebase's phone verification. In place of an SMS, each request makes a random
 * 6-digit code and logs it under the tag "PhoneAuthProvider"; onCodeSent follows on the executor
 * given, or on the main thread.
 */
public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String[]> sent = new HashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  final OnVerificationStateChangedCallbacks callbacks) {
        final String id = UUID.randomUUID().toString();
        String code = String.format("%06d", random.nextInt(1000000));
        synchronized (sent) {
            sent.put(id, new String[]{phoneNumber, code});
        }
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": your verification code is " + code);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(id, new ForceResendingToken());
            }
        });
    }

    /**
     * The activity and resend token are ignored in this stub, so a resend is simply a new request
     * with a new id and code.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks,
                                  ForceResendingToken token) {
        verifyPhoneNumber(phoneNumber, timeout, unit, TaskExecutors.MAIN_THREAD, callbacks);
    }

    /** The phone number that the credential's code was sent to, or null for a wrong code. */
    String phoneFor(PhoneAuthCredential credential) {
        synchronized (sent) {
            String[] request = sent.get(credential.verificationId);
            return request != null && request[1].equals(credential.getSmsCode()) ? request[0] : null;
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }

    public static class ForceResendingToken {
    }
}
