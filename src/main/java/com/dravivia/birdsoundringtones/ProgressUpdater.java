/*
 * Runs the same polling loop for DetailActivity: every 100 ms it moves the progress bar, and when
 * playback stops it resets the current tone and redraws the controls, which ends the loop.
 */
package com.dravivia.birdsoundringtones;

class ProgressUpdater implements Runnable {
    final DetailActivity activity;

    ProgressUpdater(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.mediaPlayer != null && activity.mediaPlayer.isPlaying()) {
            activity.duration = activity.mediaPlayer.getDuration();
            activity.currentPosition = activity.mediaPlayer.getCurrentPosition();
            // Sets the progress indicator to the current position
            int progress = (int) (((float) activity.currentPosition / activity.duration) * activity.progressBar.getMax());
            // Float division keeps the fraction: 1500 of 3000 ms at max 100 gives 50, not 0.
            activity.progressBar.setProgress(progress);
            activity.handler.postDelayed(this, 100);
        } else {
            activity.currentRingtone.resetState();
            activity.updateControls();
        }
    }
}
