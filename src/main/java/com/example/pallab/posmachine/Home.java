/*
 * Shows the home layout and gives its two buttons click handlers, each starting one licence
 * screen, ShopLoginCredentials or ShopLoginCredentialsNew, with no extras.
 */
package com.example.pallab.posmachine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import pallab.example.app.abl.R;

/**
 * The screen after sign-in. It opens the two terminal licence screens.
 */
public class Home extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before the findViewById calls below, or they return null and
        // setting the listeners throws.
        setContentView(R.layout.activity_home);

        findViewById(R.id.btnShopLoginCredentials).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, ShopLoginCredentials.class));
            }
        });
        findViewById(R.id.btnShopLoginCredentialsNew).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(Home.this, ShopLoginCredentialsNew.class));
            }
        });
    }
}
