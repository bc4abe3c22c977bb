/*
 * Lets the user type a message and pass it, with the app name appended, to an app that accepts a
 * plain-text ACTION_SEND. The screen also loads a banner ad.
 */
package com.example.abubakar.myapplication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class Share_app extends AppCompatActivity implements View.OnClickListener{

    private EditText emailBody;
    private Button sendEmail;
    private AdView mAdView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_app);
        emailBody = (EditText)findViewById(R.id.emailBody);
        sendEmail = (Button)findViewById(R.id.sendEmail);
        sendEmail.setOnClickListener(this);

        // advertisement load
        mAdView = (AdView) findViewById(R.id.adView);
        // A default request with no extra settings.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        Intent shareus = new Intent(Intent.ACTION_SEND);
        shareus.setType("text/plain");
        // For example, "Hi" becomes "Hi" plus a new line and "By Backup My Contacts".
        shareus.putExtra(Intent.EXTRA_TEXT,emailBody.getText().toString()+"\nBy "+ main_settings.appname);
        startActivity(shareus);
    }
}
