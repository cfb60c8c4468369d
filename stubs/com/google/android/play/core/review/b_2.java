package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.play.core.tasks.Task;

/**
 * Stand-in for the in-app review manager: b() asks for a review flow, a() launches it over the
 * activity. No store is reached; launched counts the flows shown.
 */
public final class b_2 {
    public static int launched = 0;

    public final d_2 service;

    public b_2(d_2 service) {
        this.service = service;
    }

    public Task b() {
        return new Task(service);
    }

    public Task a(Activity activity, Object reviewInfo) {
        launched++;
        return new Task(null);
    }
}
