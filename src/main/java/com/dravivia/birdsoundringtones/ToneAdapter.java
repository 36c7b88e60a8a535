package com.dravivia.birdsoundringtones;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.o;

import java.io.File;
import java.util.List;

/**
 * Backs the tone list and owns the one MediaPlayer shared by all rows, plus the handler that polls
 * its progress.
 */
class ToneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<Object> items;
    private final Context context;
    /**
     * Holds the alarm stream level captured before playing at maximum; releasePlayer writes it
     * back.
     */
    private int savedVolume = 3;
    private Boolean useAlarmStream = false;
    /**
     * Static: the last played item is shared across adapter instances and read by
     * PlayerProgressUpdater.
     */
    static ToneItem currentItem;
    MediaPlayer mediaPlayer;
    /**
     * The bar of the row bound with VISIBLE state. It stays null until such a row is bound, and
     * updateProgress does nothing while it is null.
     */
    ProgressBar progressBar = null;
    Handler handler = new Handler();
    Runnable progressUpdater = new PlayerProgressUpdater(this);
    int duration;
    int currentPosition;

    public ToneAdapter(Context context, List<Object> items) {
        this.context = context;
        this.items = items;
    }

    //handle the player behaviour
    void onPlayClicked(View view) {
        // The play button's tag holds its ToneItem, set in onBindViewHolder.
        ToneItem ringtone = (ToneItem) view.getTag();

        if (!ringtone.isDownloaded()) {
            Toast.makeText(MyApplication.getInstance(), "Downloading Please Wait...", Toast.LENGTH_SHORT).show();
            return;
        }

        // On the very first click, currentItem is seeded so that this click counts as the same
        // selection.
        if (currentItem == null) // start
            currentItem = ringtone;
        Boolean isSameSelection = ringtone.equals(currentItem);

        // handle the following situations:
        // 1. already playing when newly clicked (pause)
        // 2. another is playing when newly clicked (pause current and play newly clicked)
        // 3. nothing currently playing (just play the current one)
        if (mediaPlayer != null) {
            if (isSameSelection) {
                if (mediaPlayer.isPlaying()) pause(ringtone);//1.
                else resume(ringtone);
            } else {
                if (mediaPlayer.isPlaying() && currentItem != null) pause(currentItem);//2.
                play(ringtone); // 2nd step of 2. (see above)
            }
        } else play(ringtone); // 3.

        if (currentItem == null) {
            currentItem = ringtone;
            isSameSelection = true;
        }

        // refresh the recycler view adapter items
        if (isSameSelection) {
            refreshItem(ringtone.position);
        } else { // a different item was selected than the item being played
            // The previous item must be reset and redrawn before currentItem moves on; otherwise
            // its row keeps the pause icon.
            currentItem.resetState(); // reset the icon all items
            refreshItem(currentItem.position); // refresh (previous) current item
            refreshItem(ringtone.position); // refresh new item after resetting
            currentItem = ringtone; // update the new item to be current Object
        }
        // Runs after play, pause or resume. The poller then reschedules itself only while the
        // player is playing.
        updateProgress();
    }

    private void play(ToneItem ringtone) {
        // Releasing first also restores any saved alarm volume before a new level is captured
        // below.
        releasePlayer(); // stop the player it is Playing

        //create new MediaPlayer
        String fileName = ringtone.getFileName();
        File folder = MyApplication.getInstance().toneDirectory;
        File file = new File(folder + "/" + fileName);
        if (!useAlarmStream) {
            // MediaPlayer.create returns an already prepared player, so start can follow directly.
            mediaPlayer = MediaPlayer.create(MyApplication.getInstance(), Uri.parse(file.toString()));
        } else {
            // Save the user's current volume settings
            AudioManager audio = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            int maxVolume = audio.getStreamMaxVolume(AudioManager.STREAM_ALARM);
            savedVolume = audio.getStreamVolume(AudioManager.STREAM_ALARM);

            // Play the ringtone at max volume.
            audio.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume, 0);

            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_ALARM);

            try {
                mediaPlayer.setDataSource(MyApplication.getInstance(), Uri.parse(file.toString()));
                mediaPlayer.prepare();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // create returns null for a file it can't open or prepare; the row then stays as it was.
        if (mediaPlayer == null) return;

        // Every play starts from the beginning of the tone.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();

        // update view after starting player
        ringtone.progress = 0;
        ringtone.visibility = View.VISIBLE;
        ringtone.iconResource = R.drawable.pause;

    }

    /**
     * The player keeps its source, so resume can restart it without recreating it.
     */
    private void pause(ToneItem ringtone) {
        mediaPlayer.pause();

        // update view after pausing player
        ringtone.progress = 0;
        ringtone.visibility = View.GONE;
        ringtone.iconResource = R.drawable.play;
    }

    private void resume(ToneItem ringtone) {
        // Resume rewinds too, so the tone replays from the start instead of continuing where it
        // paused.
        mediaPlayer.seekTo(0);
        mediaPlayer.start();

        // update view after resuming player
        ringtone.progress = 0;
        ringtone.visibility = View.VISIBLE;
        ringtone.iconResource = R.drawable.pause;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports type 0, the tone row.
        return 0;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case 1:
                View adContainerView = LayoutInflater.from(parent.getContext()).inflate(R.layout.native_express_ad_container, parent, false);
                return new AdViewHolder(adContainerView);
            default:
                View toneRowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.recycler_view_item, parent, false);
                return new ToneViewHolder(toneRowView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) != 1) {
            ToneViewHolder toneHolder = (ToneViewHolder) holder;
            ToneItem ringtone = (ToneItem) items.get(position);
            // The position is cached on the item so refreshItem can redraw this row later.
            ringtone.position = position;

            // Binding starts the download of any tone not yet on disk; download itself skips
            // finished files.
            if (!ringtone.isDownloaded()) ringtone.download();

            String title = ringtone.getTitle();
            String description = ringtone.getFileName();

            toneHolder.title.setText(title);
            toneHolder.description.setText(description);

            // The playing row's bar becomes the one updateProgress drives; the first one bound
            // starts the poller, which updateProgress skipped while no bar was bound. Every other
            // row is reset, so a recycled holder shows no stale state.
            if (ringtone.visibility == View.VISIBLE) {
                if (progressBar == null) handler.post(progressUpdater);
                progressBar = toneHolder.progressBar;
            } else ringtone.resetState();

            toneHolder.progressBar.setVisibility(ringtone.visibility);
            toneHolder.playButton.setTag(ringtone);
            toneHolder.playButton.setImageResource(ringtone.iconResource);
            toneHolder.playButton.setOnClickListener(new ItemClickListener(this));

            // In picker mode rows get a select button; otherwise tapping the row opens the detail
            // screen.
            if (MainActivity.isRingtonePicker) {
                toneHolder.selectButton.setVisibility(View.VISIBLE);
                toneHolder.selectButton.setOnClickListener(new SelectRingtoneClickListener(this, ringtone));
            } else {
                toneHolder.itemView.setOnClickListener(new OpenDetailClickListener(this, ringtone));
            }
        } else {
            AdViewHolder adHolder = (AdViewHolder) holder;
            o nativeAd = (o) items.get(position);


            // Populate the Ad view with the Ad Media Container:
            ViewGroup adContainer = (ViewGroup) adHolder.itemView;

            if (adContainer.getChildCount() > 0) {
                // Clear any view left in the container
                adContainer.removeAllViews();
            }

            // Detach the ad from its previous parent before placing it in the container:
            if (nativeAd.getParent() != null) {
                ((ViewGroup) nativeAd.getParent()).removeView(nativeAd);
            }

            // Add the ad to the view.
            adContainer.addView(nativeAd);
        }
    }

    /**
     * Restores the alarm volume when the alarm stream is in use, then frees the player. With no
     * player, only the volume step runs.
     */
    public void releasePlayer() {
        if (useAlarmStream) { //re-set the alarm volume
            AudioManager audio = (AudioManager) MyApplication.getInstance().getSystemService(Context.AUDIO_SERVICE);
            audio.setStreamVolume(AudioManager.STREAM_ALARM, savedVolume, 0);
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    public void refreshItem(int position) {
        notifyItemChanged(position);
    }

    public void updateProgress() {
        if (progressBar != null && mediaPlayer != null) {
            // Progress is a percentage: at 1500 ms of 6000 ms the bar is set to 25.
            progressBar.setMax(100);
            duration = mediaPlayer.getDuration();
            currentPosition = mediaPlayer.getCurrentPosition();
            // Sets the progress indicator to the current position
            int currentProgress = (int) (((float) currentPosition / duration) * progressBar.getMax());
            progressBar.setProgress(currentProgress);
            // Hands off to PlayerProgressUpdater, which repeats every 100 ms while playing.
            handler.post(progressUpdater);
        }

    }

    /**
     * Looks up the row's views once per holder, so binding does not search the layout again.
     */
    public class ToneViewHolder extends RecyclerView.ViewHolder {
        private ImageButton playButton;
        private TextView title;
        private TextView description;
        private ProgressBar progressBar;
        private Button selectButton;

        ToneViewHolder(View v) {
            super(v);
            playButton = v.findViewById(R.id.playButton);
            title = v.findViewById(R.id.tvTitle);
            description = v.findViewById(R.id.tvDescription);
            progressBar = v.findViewById(R.id.playProgressBar);
            selectButton = v.findViewById(R.id.selectRingtoneButton);
        }
    }

    /**
     * Plain holder whose item view serves as the container that ad views are added to.
     */
    public class AdViewHolder extends RecyclerView.ViewHolder {
        AdViewHolder(View v) {
            super(v);
        }
    }
}
