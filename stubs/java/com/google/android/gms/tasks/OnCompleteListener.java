// Stand-in for com.google.android.gms.tasks.OnCompleteListener of Play Services Tasks, which is not
// served here.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
