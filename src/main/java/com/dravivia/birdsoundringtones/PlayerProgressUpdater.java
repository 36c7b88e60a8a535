/*
 * Polls the adapter's shared MediaPlayer every 100 ms and moves the playing row's progress bar;
 * once playback stops it resets the current item and refreshes its row, which ends the loop.
 */
package com.dravivia.birdsoundringtones;

class PlayerProgressUpdater implements Runnable {
    final ToneAdapter adapter;

    PlayerProgressUpdater(ToneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void run() {
        if (adapter.mediaPlayer != null && adapter.mediaPlayer.isPlaying()) {
            adapter.duration = adapter.mediaPlayer.getDuration();
            adapter.currentPosition = adapter.mediaPlayer.getCurrentPosition();
            // Sets the progress indicator to the current position
            int progress = (int) (((float) adapter.currentPosition / adapter.duration) * adapter.progressBar.getMax());
            // Float division keeps the fraction: 1500 of 3000 ms at max 100 gives 50, not 0.
            adapter.progressBar.setProgress(progress);
            adapter.handler.postDelayed(this, 100);
        } else {
            ToneAdapter.currentItem.resetState();
            adapter.refreshItem(ToneAdapter.currentItem.position);
        }
    }
}
