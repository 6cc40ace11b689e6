// Stand-in for the Crashlytics kit (not served, and a crash-reporting service is not rebuilt
// here): an object that Fabric.with accepts and that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
