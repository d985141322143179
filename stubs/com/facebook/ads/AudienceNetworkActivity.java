// Stand-in for Facebook Audience Network's full-screen ad activity (an ad service, not served
// here). Each callback goes to its API object, which calls back the static accessors below for the
// activity's own super implementation.
package com.facebook.ads;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MotionEvent;

import com.facebook.ads.internal.api.AudienceNetworkActivityApi;

import java.io.FileDescriptor;
import java.io.PrintWriter;

public class AudienceNetworkActivity extends Activity {
    private final AudienceNetworkActivityApi api = new c_2(this);

    @Override protected void onCreate(Bundle bundle) { api.onCreate(bundle); }
    @Override protected void onStart() { api.onStart(); }
    @Override protected void onResume() { api.onResume(); }
    @Override protected void onPause() { api.onPause(); }
    @Override protected void onStop() { api.onStop(); }
    @Override protected void onDestroy() { api.onDestroy(); }
    @Override protected void onSaveInstanceState(Bundle bundle) { api.onSaveInstanceState(bundle); }
    @Override public void onConfigurationChanged(Configuration configuration) { api.onConfigurationChanged(configuration); }
    @Override protected void onActivityResult(int requestCode, int resultCode, Intent intent) { api.onActivityResult(requestCode, resultCode, intent); }
    @Override public void onBackPressed() { api.onBackPressed(); }
    @Override public boolean onTouchEvent(MotionEvent event) { return api.onTouchEvent(event); }
    @Override public void finish() { api.finish(0); }
    @Override public void dump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { api.dump(prefix, fd, writer, args); }

    public static void access$001(AudienceNetworkActivity a, Bundle bundle) { a.superOnCreate(bundle); }
    public static void access$101(AudienceNetworkActivity a) { a.superOnStart(); }
    public static void access$201(AudienceNetworkActivity a) { a.superOnPause(); }
    public static void access$301(AudienceNetworkActivity a) { a.superOnResume(); }
    public static void access$401(AudienceNetworkActivity a) { a.superOnStop(); }
    public static void access$501(AudienceNetworkActivity a, Bundle bundle) { a.superOnSaveInstanceState(bundle); }
    public static void access$601(AudienceNetworkActivity a) { a.superFinish(); }
    public static void access$701(AudienceNetworkActivity a) { a.superOnDestroy(); }
    public static void access$801(AudienceNetworkActivity a) { a.superOnBackPressed(); }
    public static void access$901(AudienceNetworkActivity a, Configuration configuration) { a.superOnConfigurationChanged(configuration); }
    public static boolean access$1001(AudienceNetworkActivity a, MotionEvent event) { return a.superOnTouchEvent(event); }
    public static void access$1101(AudienceNetworkActivity a, int requestCode, int resultCode, Intent intent) { a.superOnActivityResult(requestCode, resultCode, intent); }
    public static void access$1201(AudienceNetworkActivity a, String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { a.superDump(prefix, fd, writer, args); }

    private void superOnCreate(Bundle bundle) { super.onCreate(bundle); }
    private void superOnStart() { super.onStart(); }
    private void superOnPause() { super.onPause(); }
    private void superOnResume() { super.onResume(); }
    private void superOnStop() { super.onStop(); }
    private void superOnSaveInstanceState(Bundle bundle) { super.onSaveInstanceState(bundle); }
    private void superFinish() { super.finish(); }
    private void superOnDestroy() { super.onDestroy(); }
    private void superOnBackPressed() { super.onBackPressed(); }
    private void superOnConfigurationChanged(Configuration configuration) { super.onConfigurationChanged(configuration); }
    private boolean superOnTouchEvent(MotionEvent event) { return super.onTouchEvent(event); }
    private void superOnActivityResult(int requestCode, int resultCode, Intent intent) { super.onActivityResult(requestCode, resultCode, intent); }
    private void superDump(String prefix, FileDescriptor fd, PrintWriter writer, String[] args) { super.dump(prefix, fd, writer, args); }
}
