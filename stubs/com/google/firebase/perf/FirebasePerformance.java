// Stand-in for Firebase Performance Monitoring: traces are timed and logged; nothing is sent.
package com.google.firebase.perf;

import androidx.annotation.NonNull;

import com.google.firebase.perf.metrics.Trace;

public class FirebasePerformance {

    private FirebasePerformance() {
    }

    @NonNull
    public static Trace startTrace(@NonNull String traceName) {
        Trace trace = new Trace(traceName);
        trace.start();
        return trace;
    }
}
