/*
 * Forwards play-button clicks to ToneAdapter.onPlayClicked, which reads the ToneItem from the
 * clicked view's tag.
 */
package com.dravivia.birdsoundringtones;

import android.view.View;

class ItemClickListener implements View.OnClickListener {
    final ToneAdapter adapter;

    ItemClickListener(ToneAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View view) {
        adapter.onPlayClicked(view);
    }
}
