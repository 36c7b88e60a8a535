/*
 * Opens DetailActivity for one tone, passing the tone's id under the "item_id" extra.
 */
package com.dravivia.birdsoundringtones;

import android.content.Intent;
import android.view.View;

class OpenDetailClickListener implements View.OnClickListener {
    final ToneAdapter adapter;
    final ToneItem item;

    OpenDetailClickListener(ToneAdapter adapter, ToneItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {

        // display an interstitial ad if one is ready
        if (MainActivity.getInstance().showInterstitial()) return;

        // When showInterstitial reports that an ad was shown, this click opens nothing, and the
        // tone opens only on a later click.
        Intent intent = new Intent(MainActivity.getInstance(), DetailActivity.class);
        intent.putExtra("item_id", item.getId());
        MainActivity.getInstance().startActivity(intent);
    }
}
