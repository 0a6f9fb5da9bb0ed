package com.valbelia.bluetooth;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

/**
 * Base activity that defers content setup to subclasses until after the superclass onCreate has
 * run.
 */
public abstract class KCTDfuNotificationActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContent(savedInstanceState);
    }

    /**
     * Called from onCreate after the superclass has been created.
     * @param savedInstanceState the same parameter that is in onCreate
     */
    protected abstract void initContent(Bundle savedInstanceState);

}
