// Stand-in for Crashlytics (a crash-report service that cannot be had here): a kit that reports nothing.
package com.crashlytics.android;

public class Crashlytics {
}
