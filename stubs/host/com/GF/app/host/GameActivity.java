/*
 * Passes attachBaseContext and each lifecycle, new-intent, activity-result and permission-result
 * callback to LifecycleHelper, always just after the Activity superclass method has run.
 */
package com.GF.app.host;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.dratetor.router.helper.LifecycleHelper;

/**
 * The game's activity: it hands its lifecycle to the router.
 */
public class GameActivity extends Activity {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        LifecycleHelper.attachBaseContext(base);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LifecycleHelper.onCreate(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
        LifecycleHelper.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        LifecycleHelper.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        LifecycleHelper.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        LifecycleHelper.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LifecycleHelper.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LifecycleHelper.onNewIntent(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LifecycleHelper.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        LifecycleHelper.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
