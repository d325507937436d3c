/*
 * Shows a prayer-time reminder dialog, wired up in onCreate. It loads hadith texts from the
 * database and wires the dismiss button. It then finds which of five stored prayer times equals
 * the current minute, plays that time's sound and sets the labels for the chosen language. The
 * player in ses is shared by every method: onCreate makes a placeholder, namaz_check replaces it,
 * the listeners and pause or destroy stop it, and onDestroy releases it. Audio focus is requested
 * at the end of onCreate and given up in onDestroy.
 */
package de.zalvenia.kerim.islam_applite.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import de.zalvenia.kerim.islam_applite.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

public class widget_dialog_u extends AppCompatActivity {
    /**
     * Read only in sescheck, where 0 lets the sound start. The static block sets 0, and no other
     * value is assigned here.
     */
    static int soundMode;
    static {
        soundMode = 0;
    }

    /**
     * The stored imsak, yatsı, ikindi, akşam and öğle times, each compared as text with the
     * current "HH:mm".
     */
    String aks, iki, ims, ogl, yat;
    Context context;
    Button dismissbutton;
    /**
     * Starts as an empty player from onCreate and is replaced in namaz_check by one for the
     * matched time's sound.
     */
    MediaPlayer ses;
    AudioManager.OnAudioFocusChangeListener afChangeListener;
    Runnable reminderTask;
    TextView txt;
    TextView hadisTxt;
    Uri uri;
    /**
     * Set by onKeyDown and onUserLeaveHint. onPause reads both to decide whether leaving the
     * screen ends the reminder.
     */
    boolean mKeyPress, mUserLeaveHint;

    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat= new SimpleDateFormat("HH:mm");
    /**
     * Filled in onCreate from the TXT column of the "hadis" table, then read by LoadDil to show
     * and share one entry.
     */
    private ArrayList<String> hadiths = new ArrayList<String>();

/* Called to Activity is First Created */
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog2);

        txt = findViewById(R.id.w_dialog_txt);
        hadisTxt = findViewById(R.id.txt);

        // This call exists only from API 11. With it, a touch outside the dialog does not close
        // it, so the button must be used.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setFinishOnTouchOutside(false);
        }

        // Copies the texts into the list so the cursor and database can be closed at once. The
        // loop reads the current row, then advances, getCount times.
        Database database = new Database(this);
        Cursor hadisCursor = database.getRows("hadis");
        for (int i = 0; i < hadisCursor.getCount(); i++) {
            String hadis = hadisCursor.getString(hadisCursor
                    .getColumnIndex("TXT"));
            hadiths.add(hadis);
            hadisCursor.moveToNext();
        }
        hadisCursor.close();
        database.close();

        // A placeholder, so ses is not null before namaz_check assigns the real player.
        ses = new MediaPlayer();
        // btn must run before LoadDil, which sets the text of dismissbutton. LoadDil also needs
        // hadiths already filled.
        btn();
        namaz_check();
        LoadDil();

        // Permanent or transient focus loss stops playback, and a duck request lowers the volume
        // to 20%. Focus gains change nothing.
        afChangeListener = new AudioManager.OnAudioFocusChangeListener() {
            public void onAudioFocusChange(int focusChange) {
                switch (focusChange) {
                    case AudioManager.AUDIOFOCUS_GAIN:
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                        break;
                    case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        break;
                    case AudioManager.AUDIOFOCUS_LOSS:
                        if (ses.isPlaying())
                            ses.stop(); break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                        if (ses.isPlaying())
                            ses.setVolume(0.2f, 0.2f); break;
                    case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        if (ses.isPlaying())
                            ses.stop(); break;
                    default: break;
                }
            }
        };

        AudioManager am = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        // The focus is for the music stream. The listener above reacts to later changes until
        // onDestroy abandons it.
        am.requestAudioFocus(afChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
    }

    public void btn() {
        dismissbutton = findViewById(R.id.w_dismiss_btn);
        dismissbutton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The reminder closes and its sound is cut as well.
                finish();
                if (ses.isPlaying())
                    ses.stop();
            }
        });
    }

    private void LoadDil() {
        SharedPreferences dil__ = PreferenceManager
                .getDefaultSharedPreferences(this);
        // 0 shows Turkish texts with a random hadith and a share button. 1 (German) and 2
        // (English) hide both the hadith and the button.
        int lingu = dil__.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);
        if (lingu == 0) {
            dismissbutton.setText("OK");

 /* Hadis Reata Sekilde Gelen Veri */
            Random r = new Random(); int index = r.nextInt(77);
            // nextInt(77) gives an index from 0 to 76.
            hadisTxt.setText(hadiths.get(index));

            ImageButton button = findViewById(R.id.share);
            // Shares the same hadith that is on screen, because the listener captures index.
            button.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Intent intent_P = new Intent(Intent.ACTION_SEND);
                    intent_P.setType("text/plain");
                    intent_P.putExtra(Intent.EXTRA_SUBJECT, "Hadis-i Şerif");
                    intent_P.putExtra(Intent.EXTRA_TEXT, hadiths.get(index) + "\n\nShared via ISLAM-APP Lite\n" + "http://play.google.com/store/apps/details?id=com.example.islamapp");
                    startActivity(Intent.createChooser(intent_P, "Paylaş"));
                }
            });
        } else if (lingu == 1) {
            dismissbutton.setText("OK");
            hadisTxt.setVisibility(View.INVISIBLE);
            ImageButton button = findViewById(R.id.share);
            button.setVisibility(View.GONE);
        } else if (lingu == 2) {
            dismissbutton.setText("OK");
            hadisTxt.setVisibility(View.INVISIBLE);
            ImageButton button = findViewById(R.id.share);
            button.setVisibility(View.GONE);
        }
    }

/* GO BACK block is start */
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Any key press marks the activity, so a later onPause no longer finishes it.
        mKeyPress = true; return super.onKeyDown(keyCode, event);
    }
    protected void onUserLeaveHint() {
        super.onUserLeaveHint(); mUserLeaveHint = true;
    }
    /**
     * Finishes only when a leave hint came with no key press before it. Playback is stopped first.
     */
    protected void onPause() {
        super.onPause();
        if (!mKeyPress && mUserLeaveHint) {
            if (ses.isPlaying())
                ses.stop(); finish(); }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops playback before the player is released below.
        if (ses.isPlaying()) ses.stop(); finish();
        // The audio focus and the player go with the reminder.
        ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(afChangeListener);
        ses.release();
    }
    @Override
    public void onBackPressed() { } /* GO BACK block is end */


    private String clockTime(){
        // Formats the current time, e.g. 13:05 at 1:05 pm, for comparison with the stored times.
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }


    @SuppressLint("SimpleDateFormat")
    public void namaz_check() {
        SharedPreferences save_ = getSharedPreferences(
                "APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        SharedPreferences dil__ = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Each key holds one prayer time, and a missing key reads as "".
        ims = save_.getString("suu", "");
        ogl = save_.getString("ouu", "");
        iki = save_.getString("iuu", "");
        aks = save_.getString("auu", "");
        yat = save_.getString("yuu", "");

        int lingu = dil__.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

        SharedPreferences sharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());

        // A reminder that is off has no stored time and reads as "", which matches no minute.
        // A plain string comparison against the current minute. The stored times must use the same
        // zero-padded "HH:mm" form. The times are checked in order, imsak first and yatsı last,
        // and the first match wins.
        if (ims.compareTo(clockTime()) == 0) {
            String alarms = sharedPreferences.getString("sabah_ses_u",
                    "android.resource://" + getPackageName() + "/" + R.raw.sabah_sessiz);
            uri = Uri.parse(alarms);
            // MediaPlayer.create returns null when it cannot prepare the URI, and sescheck covers
            // that case.
            ses = MediaPlayer.create(getApplicationContext(), uri);
            sescheck();
            if (lingu == 0) {
                txt.setText("İmsak Vakti\nUyarı");
            } else if (lingu == 1) {
                txt.setText("Fadschr Zeit\nErinnerung");
            } else if (lingu == 2) {
                txt.setText("Fajr Time\nReminder");
            }
        } else if (ogl.compareTo(clockTime()) == 0) {
            String alarms = sharedPreferences.getString("ogle_ses_u",
                    "android.resource://" + getPackageName() + "/" + R.raw.ogle_sessiz);
            uri = Uri.parse(alarms);
            ses = MediaPlayer.create(getApplicationContext(), uri);
            sescheck();
            if (lingu == 0) {
                txt.setText("Öğle Vakti\nUyarı");
            } else if (lingu == 1) {
                txt.setText("Zuhr Zeit\nErinnerung");
            } else if (lingu == 2) {
                txt.setText("Dhuhr Time\nReminder");
            }
        } else if (iki.compareTo(clockTime()) == 0) {
            String alarms = sharedPreferences.getString("ikindi_ses_u",
                    "android.resource://" + getPackageName() + "/" + R.raw.ikindi_sessiz);
            uri = Uri.parse(alarms);
            ses = MediaPlayer.create(getApplicationContext(), uri);
            sescheck();
            if (lingu == 0) {
                txt.setText("İkindi Vakti\nUyarı");
            } else if (lingu == 1) {
                txt.setText("Asr Zeit\nErinnerung");
            } else if (lingu == 2) {
                txt.setText("Asr Time\nReminder");
            }
        } else if (aks.compareTo(clockTime()) == 0) {
            String alarms = sharedPreferences.getString("aksam_ses_u",
                    "android.resource://" + getPackageName() + "/" + R.raw.aksam_sessiz);
            uri = Uri.parse(alarms);
            ses = MediaPlayer.create(getApplicationContext(), uri);
            sescheck();
            if (lingu == 0) {
                txt.setText("Akşam Vakti\nUyarı");
            } else if (lingu == 1) {
                txt.setText("Maghrib Zeit\nErinnerung");
            } else if (lingu == 2) {
                txt.setText("Maghrib Time\nReminder");
            }
        } else if (yat.compareTo(clockTime()) == 0) {
            String alarms = sharedPreferences.getString("yatsi_ses_u",
                    "android.resource://" + getPackageName() + "/" + R.raw.yatsi_sessiz);
            uri = Uri.parse(alarms);
            ses = MediaPlayer.create(getApplicationContext(), uri);
            sescheck();
            if (lingu == 0) {
                txt.setText("Yatsı Vakti\nUyarı");
            } else if (lingu == 1) {
                txt.setText("Ischa Zeit\nErinnerung");
            } else if (lingu == 2) {
                txt.setText("Isha Time\nReminder");
            }
        } else {
            // No time matches this minute, so the activity is asked to finish. The method still
            // goes on, and the listeners below attach to the placeholder from onCreate.
            finish();
        }

        // Both listeners stop the player once a seek or the playback ends, so the sound plays a
        // single time.
        ses.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
            @Override
            public void onSeekComplete(MediaPlayer mp) {
                ses.stop();
            }
        });

        ses.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                ses.stop();
            }
        });
    }

    private void sescheck() {
        // A sound file that is gone or unreadable gives no player: the reminder then shows without
        // sound, on a placeholder that takes the listeners.
        if (ses == null) {
            ses = new MediaPlayer();
            return;
        }
        AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sound starts only in normal ringer mode with soundMode 0. In silent or vibrate mode the
        // dialog shows without sound.
        switch (am.getRingerMode()) {
            case AudioManager.RINGER_MODE_SILENT:
                break;
            case AudioManager.RINGER_MODE_VIBRATE:
                break;
            case AudioManager.RINGER_MODE_NORMAL:
                if (soundMode == 0)
                    ses.start();
                else if (soundMode == 1);
                break;
        }
    }
}
