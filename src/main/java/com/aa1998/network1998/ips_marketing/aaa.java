/*
 * Activity that only shows the activity_aaa layout and does nothing else.
 */
package com.aa1998.network1998.ips_marketing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class aaa extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aaa);
    }
}
