// Stand-in for Google Play services Tasks (part of Play services, which cannot be had here): the completion callback.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
