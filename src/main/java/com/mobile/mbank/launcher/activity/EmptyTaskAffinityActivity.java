/*
 * Shows a fixed layout with no logic of its own; onCreate only inflates
 * activity_empty_task_affinity after the AppCompat setup.
 */
package com.mobile.mbank.launcher.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.bodintl.mbank.prd.R;

public class EmptyTaskAffinityActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_empty_task_affinity);
    }
}
