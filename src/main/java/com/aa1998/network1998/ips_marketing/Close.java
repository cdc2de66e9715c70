/*
 * An activity that inflates its layout and then finishes within onCreate, so it closes as soon as
 * it opens.
 */
package com.aa1998.network1998.ips_marketing;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Close extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_close);
        finish();
    }
}
