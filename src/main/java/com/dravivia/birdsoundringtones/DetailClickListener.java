/*
 * Forwards each click to DetailActivity.togglePlayback with the clicked view, so playback logic
 * stays in the activity.
 */
package com.dravivia.birdsoundringtones;

import android.view.View;

class DetailClickListener implements View.OnClickListener {
    final DetailActivity activity;

    DetailClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.togglePlayback(view);
    }
}
