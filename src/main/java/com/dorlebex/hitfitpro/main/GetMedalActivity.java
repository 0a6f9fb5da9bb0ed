/*
 * Screen that only inflates the activity_get_medal layout when it is created and adds no other
 * behaviour.
 */
package com.dorlebex.hitfitpro.main;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.dorlebex.hitfitpro.R;

public class GetMedalActivity extends AppCompatActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_medal);



    }
}
