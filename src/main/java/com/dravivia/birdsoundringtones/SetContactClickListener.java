/*
 * Assigns the current tone to a contact: after the download and contacts-permission checks pass,
 * it opens the system contact picker.
 */
package com.dravivia.birdsoundringtones;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.Toast;

class SetContactClickListener implements View.OnClickListener {
    final DetailActivity activity;

    SetContactClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentRingtone.getFile() == null) {
            Toast.makeText(activity, "Download in Progress \n Check your Internet Connection", Toast.LENGTH_SHORT).show();
            return;
        }
        MyApplication app = MyApplication.getInstance();
        // Only a true return goes on to open the picker; on false this click opens nothing.
        if (app.requestContactsPermission(activity)) {
            // display the device contacts
            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType(ContactsContract.Contacts.CONTENT_TYPE);
            // The picked contact comes back to DetailActivity's onActivityResult under request
            // code 3729.
            activity.startActivityForResult(intent, 3729);
        }
    }
}
