// Stand-in for the YouTube Android Player API, written for this project (not the real library).
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Builds intents that open a YouTube video. */
public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    /**
     * An ACTION_VIEW intent for https://www.youtube.com/watch?v=videoId. The activity and the
     * developer key are not used by this stand-in.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey,
                                           String videoId) {
        return new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.youtube.com/watch?v=" + videoId));
    }
}
