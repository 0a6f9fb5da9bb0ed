/*
 * Shows the activity_main3 layout on creation and has no other behaviour.
 */
package com.dorlebex.hitfitpro;

import android.app.Activity;
import android.os.Bundle;

public class Main3Activity extends Activity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main3);
    }
}
