/*
 * Offers four buttons, each of which opens one fixed YouTube video in the YouTube standalone
 * player. Each click handler builds the player intent from the activity, the same key string and
 * its own video ID, then starts it. The title is set from a string resource when the view is
 * created.
 */
package de.zalvenia.kerim.islam_applite.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.google.android.youtube.player.YouTubeStandalonePlayer;

import de.zalvenia.kerim.islam_applite.MainActivity;
import de.zalvenia.kerim.islam_applite.R;

public class LiveStream extends Fragment {

    ImageButton mekke;ImageButton mekkehd;ImageButton medine;ImageButton medinehd;
    /**
     * Video IDs in the form the player takes; each one belongs to exactly one button below.
     */
    String MedineHDYoutube="qv5siL0_usg";
    String MedineYoutube="bPC3c9VVV3I";
    String MekkeHDYoutube="D8YHp37-tp0";
    String MekkeYoutube="lsKg9KpVaKg";
    Uri mekkeURL;
    Uri medineURL;
    Uri mekkehdURL;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_livestream, container, false);
        ((MainActivity) getActivity()).setTitle(getResources().getString(R.string.id6));
        // Each button is looked up in the inflated root view, so the layout must contain all four
        // IDs or findViewById returns null.
        mekke=rootView.findViewById(R.id.mekke_canli);
        mekke.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // createVideoIntent takes the calling activity, a developer key and a video ID;
                // the player activity, not this fragment, plays the stream.
                startActivity(
                        YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", MekkeYoutube));
            }
        });
        mekkehd=rootView.findViewById(R.id.mekke_hd_canli);
        mekkehd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", MekkeHDYoutube));
            }
        });
        medine=rootView.findViewById(R.id.medine_canli);
        medine.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", MedineYoutube));
            }
        });
        medinehd=rootView.findViewById(R.id.medine_hd_canli);
        medinehd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(
                        YouTubeStandalonePlayer.createVideoIntent(getActivity(), "YOUR_YOUTUBE_API_KEY", MedineHDYoutube));
            }
        });
        return rootView;
    }
}
