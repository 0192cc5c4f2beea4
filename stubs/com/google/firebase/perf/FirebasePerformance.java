/*
 * Plain stand-in for Firebase Performance, which can't be had here: traces measure nothing.
 */
package com.google.firebase.perf;

public class FirebasePerformance {
    private static FirebasePerformance instance;

    public static FirebasePerformance getInstance() {
        if (instance == null) instance = new FirebasePerformance();
        return instance;
    }

    public Trace newTrace(String name) {
        return new Trace();
    }

    public static class Trace {
        public void start() {
        }

        public void stop() {
        }
    }
}
