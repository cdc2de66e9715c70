/*
 * Displays the activity_itown__overview__menu layout. The activity adds no listeners, state or
 * other setup of its own.
 */
package com.aa1998.network1998.ips_marketing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Itown_Overview_Menu extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_itown__overview__menu);
    }
}
