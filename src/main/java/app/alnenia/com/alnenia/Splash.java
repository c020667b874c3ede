/*
 * Decides at launch whether the device belongs to a known user. If it does not, it signs the user
 * in with a phone number and SMS code through Firebase Auth before opening MainActivity. A stored
 * "userid" preference skips straight to reloadUserPermission; otherwise the "userdata" node is
 * searched by the device's ANDROID_ID. Sign-in runs sendVerificationCode, then the mCallbacks
 * hooks, then a credential, then signInWithPhoneAuthCredential, and finally setToken. setToken
 * writes the user record with the messaging token and saves "userid" and "usertype". Three layouts
 * share the screen, and resetVisibility shows one at a time.
 */
package app.alnenia.com.alnenia;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import app.alnenia.com.alnenia.Models.UserData;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.google.firebase.messaging.FirebaseMessaging;
import com.hbb20.CountryCodePicker;

import java.util.concurrent.TimeUnit;

public class Splash extends AppCompatActivity {
    EditText user_name,phonenumber,verifycode;
    LinearLayout default_scr,login_layout,verify_number;
    Button login,btn_verify;
    CountryCodePicker ccp;
    FirebaseAuth mAuth;
    TextView resentcode;
    DatabaseReference userref;
    ProgressBar pb;
    /**
     * onCodeSent replaces this value, and verifyVerificationCode builds the credential from
     * whatever value is held here.
     */
    String mVerificationId = "qws";
    /**
     * The token from onCodeSent is kept so the resend link can ask for a new code; until then this
     * field is null.
     */
    PhoneAuthProvider.ForceResendingToken mResendToken;
String TAG="sweeeee";
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Views must be bound before anything below touches them, including pb and the layouts
        // passed to resetVisibility.
        initialiseViews();
        userref = FirebaseDatabase.getInstance().getReference("userdata");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.parseColor("#000962"));
        }
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code is checked only when validateOTP returns "", meaning the field is not
                // empty.
                if(validateOTP().equals("")){
                    verifyVerificationCode(verifycode.getText().toString());
                }else{
                    Toast.makeText(getApplicationContext(),validateOTP(),Toast.LENGTH_LONG).show();
                }

            }
        });
        SharedPreferences sharedPreferences=getSharedPreferences("userinfo",MODE_PRIVATE);
        String userid=sharedPreferences.getString("userid","");

        // With no saved id, the device's ANDROID_ID is used to search for a record whose device_id
        // matches.
        if(userid.equals("")){
            pb.setVisibility(View.VISIBLE);
            String deviceid=getSystemUid();
            userref.orderByChild("device_id").equalTo(deviceid).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    UserData userinfo=new UserData();
                    // With several matches the last child read wins; with none, userinfo stays the
                    // freshly constructed object.
                    for (DataSnapshot ds: dataSnapshot.getChildren()){
                        userinfo=ds.getValue(UserData.class);
                    }
                    // An empty userid means no usable record, so the login form is shown and any
                    // leftover Firebase session is signed out.
                    if(userinfo.getUserid().equals("")){
                        resetVisibility(login_layout);
                        FirebaseAuth.getInstance().signOut();
                        mAuth.signOut();
                        pb.setVisibility(View.GONE);
                    }else{
                        // A matched device skips login, and reloadUserPermission refreshes the
                        // stored type and id.
                        resetVisibility(default_scr);
                        reloadUserPermission(userinfo.getUserid());
                    }

                }

                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {
                    pb.setVisibility(View.GONE);
                    Toast.makeText(getApplicationContext(),databaseError.getMessage(),Toast.LENGTH_LONG).show();
                }
            });
        }else{
            resetVisibility(default_scr);
            reloadUserPermission(userid);
        }

        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(validateCredentials().equals("")){
                    pb.setVisibility(View.VISIBLE);
                    // The number is built as "+", then the picker's country code, then the typed
                    // digits, with nothing removed from the digits.
                    String mobile="+"+ccp.getSelectedCountryCode().toString()+phonenumber.getText().toString();
                    sendVerificationCode(mobile);
                }else{
                    Toast.makeText(getApplicationContext(),validateCredentials(),Toast.LENGTH_LONG).show();
                }
            }
        });

        resentcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This resends to a number built the same way and passes the token saved by
                // onCodeSent.
                resendVerificationCode("+"+ccp.getSelectedCountryCode()+phonenumber.getText().toString(), mResendToken);
            }
        });

    }

    /**
     * Firebase Auth calls these hooks as verification proceeds, and both the first send and the
     * resend share them.
     */
    private PhoneAuthProvider.OnVerificationStateChangedCallbacks
            mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks() {

        @Override
        public void onVerificationCompleted(PhoneAuthCredential credential) {

            resetVisibility(verify_number);
            String code = credential.getSmsCode();

            if (code != null) {
                verifycode.setText(code);
                verifyVerificationCode(code);
            } else {
                pb.setVisibility(View.GONE);
                btn_verify.setClickable(true);
                // Verified without an SMS code: the credential itself signs in.
                signInWithPhoneAuthCredential(credential);
            }
        }

        @Override
        public void onVerificationFailed(FirebaseException e) {
            Log.i("deeees",e.getMessage());
            Toast.makeText(Splash.this,e.getMessage(),Toast.LENGTH_LONG).show();
            pb.setVisibility(View.GONE);
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            mVerificationId =s;
            mResendToken = forceResendingToken;
            resetVisibility(verify_number);
            pb.setVisibility(View.GONE);
            btn_verify.setClickable(true);
        }
    };

    private void resendVerificationCode(String phoneNumber,
                                        PhoneAuthProvider.ForceResendingToken token) {

        // Passing the activity ties the callbacks to its lifecycle, and the token asks the
        // provider to send a fresh SMS.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                phoneNumber,        // Phone number to verify
                60,                 // Timeout duration
                TimeUnit.SECONDS,   // Unit of timeout
                this,               // Activity (for callback binding)
                mCallbacks,         // OnVerificationStateChangedCallbacks
                token);             // ForceResendingToken from callbacks
    }

    /**
     * Checks run in order and the first failure is returned: an empty name, then an empty number,
     * then a number shorter than 10 characters. So "12345" gives "Enter Valid Phone Number", and
     * "" means valid.
     */
    private String validateCredentials() {
        if(user_name.getText().toString().equals(""))
            return "Enter Name";
        if(phonenumber.getText().toString().equals(""))
            return "Enter Phone Number";
        if(phonenumber.getText().toString().length()<10)
            return "Enter Valid Phone Number";

        return "";
    }
    private String validateOTP() {
        if(verifycode.getText().toString().equals(""))
            return "Enter OTP";
        return "";
    }

    private void verifyVerificationCode(String otp) {
        //creating the credential
        pb.setVisibility(View.VISIBLE);
        // The credential pairs the id saved in onCodeSent with the typed code, and it is checked
        // only when signInWithCredential runs.
        PhoneAuthCredential credential = PhoneAuthProvider.getCredential(mVerificationId, otp);
        signInWithPhoneAuthCredential(credential);
    }


    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        //signing the user
        mAuth.signInWithCredential(credential)
                .addOnCompleteListener(Splash.this, new OnCompleteListener<AuthResult>() {
                    @Override
                    public void onComplete(@NonNull final Task<AuthResult> task) {
                        if (task.isSuccessful()) {

                            Log.i("gaaaga",task.getResult().getUser().getPhoneNumber().toString());
                            setToken(task.getResult().getUser().getPhoneNumber().toString());
                        } else {
                            pb.setVisibility(View.GONE);
                            //verification unsuccessful.. display an error message
                            String message = "Somthing is wrong, we will fix it soon...";

                            if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                                message = "Invalid code entered...";
                            }

                            Toast.makeText(getApplicationContext(),message,Toast.LENGTH_LONG).show();

                        }
                    }
                });
    }

    private void setToken(final String phone) {
        // Looks for an existing record with this phone number, so a returning user keeps the same
        // id; the last matching child wins.
        userref.orderByChild("phone").equalTo(phone).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                UserData userData=new UserData();
                for(DataSnapshot ds:dataSnapshot.getChildren()){
                    UserData userinfo=ds.getValue(UserData.class);
                    userData=userinfo;
                    Log.i(TAG,userinfo.getPhone());
                }
                final UserData finalUserData = userData;
                // Fetches this install's instance id result before writing, so the record can
                // carry its token.
                FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                    @Override
                    public void onComplete(@NonNull Task<InstanceIdResult> task) {
                        String id="";
                        // No match yields a new push key, while a match reuses its id so the
                        // record is overwritten in place.
                        if(finalUserData.getUserid().equals("")){
                            id=userref.getRef().push().getKey();
                        }else{
                            id=finalUserData.getUserid();
                        }

                        // Without a token (offline, say) the user is stored with none, and
                        // onNewToken stores it once one is made.
                        String token=task.isSuccessful()?task.getResult().getToken().toString():"";
                        // The record is written with the typed name, type "user" and the current
                        // ANDROID_ID. The same id and type go into preferences, so the next launch
                        // takes the saved-id path.
                        UserData userData=new UserData(user_name.getText().toString(),id,token,phone,"user",getSystemUid());
                        userref.child(id).setValue(userData);
                        setPref("userid",id);
                        setPref("usertype","user");
                        Intent intent=new Intent(Splash.this,MainActivity.class);
                        startActivity(intent);
                        finish();
                        pb.setVisibility(View.GONE);
                    }
                });
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                pb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),databaseError.getMessage(),Toast.LENGTH_LONG).show();
            }
        });



    }

    private void sendVerificationCode(String mobile) {

        // Starts phone verification with a 60-second timeout, and the callbacks run on the main
        // thread because they touch views.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                mobile,
                60,
                TimeUnit.SECONDS,
                TaskExecutors.MAIN_THREAD,
                mCallbacks);
    }
    /**
     * All three layouts are hidden first, so whatever was showing, only the one passed in ends up
     * visible.
     */
    private void resetVisibility(LinearLayout layout){
        default_scr.setVisibility(View.GONE);
        verify_number.setVisibility(View.GONE);
        login_layout.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }
    private void initialiseViews() {
        default_scr=findViewById(R.id.splash_default);
        login_layout=findViewById(R.id.splash_signin);
        verify_number=findViewById(R.id.splash_verify);
        login=findViewById(R.id.button_log);
        btn_verify=findViewById(R.id.button_verify);
        user_name=findViewById(R.id.splash_login_name);
        phonenumber=findViewById(R.id.splash_login_phone);
        verifycode=findViewById(R.id.splash_login_vercode);
        mAuth = FirebaseAuth.getInstance();
        pb=findViewById(R.id.progress_splash);
        ccp = findViewById(R.id.ccp);
        resentcode=findViewById(R.id.resent_otp);
    }

    /**
     * apply writes the preference to disk in the background, and later reads of the same
     * preferences see the new value at once.
     */
    private void setPref(String key,String value){
        SharedPreferences sharedPreferences=getSharedPreferences("userinfo",MODE_PRIVATE);
        SharedPreferences.Editor editor=sharedPreferences.edit();
        editor.putString(key,value);
        editor.apply();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Subscribing to "rt_notifications" on every start lets this device receive the topic
        // notifications that AddNewNotification sends.
        FirebaseMessaging.getInstance().subscribeToTopic("rt_notifications")
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Log.d(TAG, "okkkk");
                    }
                });
    }
    /**
     * Looks the user up by id and copies its type and id into preferences, where the type decides
     * the add button in ActivityNotifications. It then records this device's ANDROID_ID on the
     * record, opens MainActivity and finishes this screen so Back does not return here.
     */
    private void reloadUserPermission(String userid){
        pb.setVisibility(View.VISIBLE);
        userref.orderByChild("userid").equalTo(userid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                UserData userinfo=new UserData();
                for (DataSnapshot ds:dataSnapshot.getChildren()){
                    userinfo=ds.getValue(UserData.class);
                }
                setPref("usertype",userinfo.getType());
                setPref("userid",userinfo.getUserid());
                userref.child(userinfo.getUserid()).child("device_id").setValue(getSystemUid());
                Intent intent = new Intent(Splash.this, MainActivity.class);
                startActivity(intent);
                finish();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                pb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(),databaseError.getMessage(),Toast.LENGTH_LONG).show();
            }
        });

    }
    /**
     * ANDROID_ID is the per-device value used both to find user records and to tag them through
     * device_id.
     */
    private String getSystemUid() {
        return Settings.Secure.getString(getApplicationContext().getContentResolver(),Settings.Secure.ANDROID_ID);
    }
}
