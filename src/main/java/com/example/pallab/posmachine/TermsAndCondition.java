/*
 * Shows the terms and conditions by loading a file bundled in the app's assets into a WebView,
 * with the file name taken from a string resource.
 */
package com.example.pallab.posmachine;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import pallab.example.app.abl.R;

public class TermsAndCondition extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_terms_and_condition);
        setTermsAndCondition();
    }

    private void setTermsAndCondition() {
        WebView webView = findViewById(R.id.web);
        webView.loadUrl("file:///android_asset/"+getString(R.string.terms_condition_filename));
    }
}
