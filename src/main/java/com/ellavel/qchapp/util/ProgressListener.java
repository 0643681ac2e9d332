/*
 * Callback that receives the cumulative byte count of a counted write.
 */
package com.ellavel.qchapp.util;

public interface ProgressListener {
    void onProgress(long progress);
}
