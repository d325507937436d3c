/*
 * Shows a dialog at a prayer, Friday sela or sahur minute, plays the matching sound and asks
 * whether the prayer was performed. onCreate loads the hadith texts and wires the buttons.
 * namaz_check then compares today's stored times with the current HH:mm and picks the sound, title
 * and missed-prayer key, and LoadDil fills the hadith area by language. The two players, the focus
 * listener and pray_qaza are shared with the button, pause and destroy handlers, which stop
 * playback and close the dialog. A "no" answer adds one to a counter in the missed-prayer store.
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Random;

public class widget_dialog extends AppCompatActivity {
    /**
     * These are today's stored HH:mm strings. After namaz_check runs, imsakTime already includes
     * the user delay.
     */
    String imsakTime, dhuhrTime, asrTime,  maghribTime, ishaTime, sahur, cuma;
    @SuppressLint("SimpleDateFormat")
    SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * This is 1 while a sala or drum sound runs, so the end handlers skip the dua for it. Those
     * handlers reset it to 0.
     */
    int ramazanFlag = 0;
    Context context;
    /**
     * This is the counter key of the time on screen: s, o, i, a or y. It stays null for sala,
     * sahur or no match, so a "no" answer then counts nothing.
     */
    private String pray_qaza;
    private String pray_qaza_vitir;
    private ArrayList<String> hadiths = new ArrayList<>();
    @SuppressLint("InlinedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.widget_dialog);
        this.txt = findViewById(R.id.w_dialog_txt);
        hadisTxt = findViewById(R.id.txt);
        // With false, a touch outside the window does not close the dialog. Only the buttons,
        // leaving the app or destruction end it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            this.setFinishOnTouchOutside(false);
        }       
        //Hadis veritabanı listeleme
        Database database = new Database(this);
        // Copies the TXT column of the hadis table into memory row by row, then closes the cursor
        // and database before any text is picked.
        Cursor hadisCursor = database.getRows("hadis");
        for (int i = 0; i < hadisCursor.getCount(); i++) {
            final String hadis = hadisCursor.getString(hadisCursor.getColumnIndex("TXT"));
            hadiths.add(hadis);
            hadisCursor.moveToNext();
        }
        hadisCursor.close();
        database.close();
        // These empty placeholders give the stop, listener and release calls an object even when
        // namaz_check creates no sound.
        this.adhanPlayer = new MediaPlayer();
        this.iftarPlayer = new MediaPlayer();
        // The order matters. namaz_check writes to txt, found above, and LoadDil picks from
        // hadiths, filled above.
        btn();
        namaz_check();
        LoadDil();
        TextView prayed = findViewById(R.id.prayed);
        prayed.setText(getResources().getString(R.string.prayed));
        // Stop or duck the sounds when another app takes the audio focus
        focusChangeListener=
                new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {

                        switch (focusChange) {
                            // Each focus case acts only on the first player found playing,
                            // checking adhan before iftar. Ducking sets its volume to 20 percent.
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                                if(adhanPlayer.isPlaying())
                                    adhanPlayer.setVolume(0.2f, 0.2f);
                                else if(iftarPlayer.isPlaying())
                                    iftarPlayer.setVolume(0.2f, 0.2f);
                                break;

                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                if(adhanPlayer.isPlaying())
                                    adhanPlayer.stop();
                                else if(iftarPlayer.isPlaying())
                                    iftarPlayer.stop();
                                break;

                            case AudioManager.AUDIOFOCUS_LOSS:
                                if(adhanPlayer.isPlaying())
                                    adhanPlayer.stop();
                                else if(iftarPlayer.isPlaying())
                                        iftarPlayer.stop();
                                break;

                            default:
                                break;
                        }
                    }
                };

        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Focus is requested on the music stream without a time limit and given up in onDestroy.
        am.requestAudioFocus(focusChangeListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);

    }
    private void btn() {
        Button yes = findViewById(R.id.evet);
        yes.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {  
                // finish only schedules the closing, so the stop calls after it still run in this
                // click.
                finish();    
                if(adhanPlayer.isPlaying())
                    adhanPlayer.stop();
                else if(iftarPlayer.isPlaying())
                    iftarPlayer.stop();
            }
        });
        Button no = findViewById(R.id.hayir);
        no.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View v) 
            {
                // A "no" answer closes the dialog the same way, then records the prayer as missed.
                finish();
                if(adhanPlayer.isPlaying())
                    adhanPlayer.stop();
                else if(iftarPlayer.isPlaying())
                    iftarPlayer.stop();
                    
                SharedPreferences pray = getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_KAZA", Context.MODE_PRIVATE);
                	
                // Isha also raises the vitir counter v, so both rise together. For example, y=3
                // and v=2 become 4 and 3.
                if ("y".equals(pray_qaza)){
                	int kaza = pray.getInt("y", 0);
                	int vitir = pray.getInt("v", 0);
                	SharedPreferences.Editor editor = pray.edit();
                	editor.putInt("y", kaza + 1);
                	editor.putInt("v", vitir + 1);
                	editor.commit();
                }else if (pray_qaza != null){
                	int kaza = pray.getInt(pray_qaza, 0);
                	SharedPreferences.Editor editor = pray.edit();
                	editor.putInt(pray_qaza, kaza + 1);
                	editor.commit();
                }
            }
        });  
    }         
    /**
     * namaz_check and the end handlers reassign this field. The handlers read the field each time,
     * so they reach the current player.
     */
    MediaPlayer adhanPlayer;
    MediaPlayer iftarPlayer;
    AudioManager.OnAudioFocusChangeListener focusChangeListener;
    TextView txt, hadisTxt;   
    /**
     * Language 0 shows a random hadith and enables sharing it. Languages 1 and 2 hide the text,
     * keeping its space, and remove the share button from the layout. Any other value leaves the
     * views as inflated.
     */
    private void LoadDil() {        
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        int linguId = sharedPreferences.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);
        if (linguId == 0) {
            Random rand = new Random();
            // nextInt(77) gives 0 to 76, so hadiths must hold at least 77 texts. The same index is
            // captured for the shared text.
            final int index = rand.nextInt(77);
            hadisTxt.setText(hadiths.get(index));
            ImageButton button = findViewById(R.id.share);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Shares the displayed hadith as plain text through the system chooser.
                    Intent intent_P = new Intent(Intent.ACTION_SEND);
                    intent_P.setType("text/plain");
                    intent_P.putExtra(Intent.EXTRA_SUBJECT, "Hadis-i Şerif");
                    intent_P.putExtra(Intent.EXTRA_TEXT, (hadiths.get(index)) + "\n\nShared via ISLAM-APP Lite"
                            + "\nhttp://play.google.com/store/apps/details?id=app.example.prayertimes");
                    startActivity(Intent.createChooser(intent_P, "Paylaş"));
                }
            });
        }else if(linguId == 1) {
            hadisTxt.setVisibility(View.INVISIBLE);
            ImageButton button = findViewById(R.id.share);
            button.setVisibility(View.GONE);
        }else if(linguId == 2) {
            hadisTxt.setVisibility(View.INVISIBLE);
            ImageButton button = findViewById(R.id.share);
            button.setVisibility(View.GONE);
        }
    }
    
       /**
        * mKeyPress is set by any key press in this activity and is never cleared. mUserLeaveHint
        * is set when the user sends the activity to the background, for example with Home.
        */
       boolean mKeyPress;
       boolean mUserLeaveHint;
       
       @Override
       public boolean onKeyDown(int keyCode, KeyEvent event) {
                    mKeyPress = true;
            return super.onKeyDown(keyCode, event);
       }
       
       @Override
       protected void onUserLeaveHint() {
            super.onUserLeaveHint();
            mUserLeaveHint = true;
       }
       
       @Override
       protected void onPause() {
            super.onPause();
            // The dialog silences and closes only for a user-initiated leave with no earlier key
            // press. Any other pause keeps the dialog and its sound.
            if(!mKeyPress && mUserLeaveHint) {
                if(adhanPlayer.isPlaying())
                    adhanPlayer.stop();
                else if(iftarPlayer.isPlaying())
                    iftarPlayer.stop();
                finish();


            } 
       }
       @Override
       protected void onDestroy() {  			   
            super.onDestroy(); 
            // Stops the first player found sounding, adhan before iftar, so nothing is still
            // running when both are released below.
            if(adhanPlayer.isPlaying())
                adhanPlayer.stop();
            else if(iftarPlayer.isPlaying())
                iftarPlayer.stop();
            finish();
            // The audio focus and the players go with the dialog.
            ((AudioManager) getSystemService(Context.AUDIO_SERVICE)).abandonAudioFocus(focusChangeListener);
            adhanPlayer.release();
            iftarPlayer.release();
      }


      @Override
      public void onBackPressed() {
        // Back button isn't allowed
      }

    /**
     * Formats the current time as HH:mm, the same format as the stored times. String equality
     * therefore means the same minute.
     */
    private String clockTime() {
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }

    Runnable taskRunnable;

    @SuppressLint("SimpleDateFormat")
    public void namaz_check() {

             // Daily times are keyed by name plus the day index: with today at 12, noon reads
             // ogle12.
             SharedPreferences sp = getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
             final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

            int today = sp.getInt("today", 0);

            imsakTime = sp.getString("imsak" + today, null);
            dhuhrTime = sp.getString("ogle" + today, null);
            asrTime = sp.getString("ikindi" + today, null);
            maghribTime = sp.getString("aksam" + today, null);
            ishaTime = sp.getString("yatsi" + today, null);
            // The sahur and Friday sela times are single keys, the same for every day; an unset
            // one reads as "", which matches no minute.
            sahur = sp.getString("ramazan", "");
            cuma = sp.getString("cuma_sela", "");

            Calendar cale = Calendar.getInstance();
            // The delay is stored as a string, and a negative value moves imsak earlier.
            // Calendar.add crosses midnight: 05:10 with delay 20 gives 05:30, and 23:50 with delay
            // 15 gives 00:05, since only HH:mm is kept.
            int dly = Integer.parseInt(sharedPreferences.getString("delay", "0"));
            try {
                Date date_dly = timeFormat.parse(imsakTime);
                cale.set(Calendar.HOUR_OF_DAY, date_dly.getHours());
                cale.set(Calendar.MINUTE, date_dly.getMinutes());
                cale.add(Calendar.MINUTE, dly);
                cale.set(Calendar.SECOND, 0);
                cale.set(Calendar.MILLISECOND, 0);
                imsakTime = timeFormat.format(cale.getTime());
            } catch (ParseException e) {
                e.printStackTrace();
            }

            int linguId = sharedPreferences.getInt("APPISLAM_DINIAPP_LANGUAGE", 0);
            SharedPreferences pray = getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_KAZA", Context.MODE_PRIVATE);
            final boolean iftar = sharedPreferences.getBoolean("ift_cb", false);
            final SharedPreferences getAlarms = PreferenceManager.getDefaultSharedPreferences(getBaseContext());

            // Branches are tested in this order and the first match wins, so two entries sharing a
            // minute show only the earlier one. The sound URI is a user setting and falls back to
            // a bundled resource.
            if (imsakTime.compareTo(clockTime()) == 0) {
                String alarms = getAlarms.getString("sabah_ses", ("android.resource://" + getPackageName() + "/" + R.raw.sabah_sessiz));
                Uri uri = Uri.parse(alarms);
                // MediaPlayer.create returns an already prepared player, or null when the URI
                // cannot be opened. sescheck handles the null case.
                adhanPlayer = MediaPlayer.create(getApplicationContext(), uri);
                sescheck();
                if (linguId == 0) {
                    txt.setText("İmsak Vakti");
                } else if (linguId == 1) {
                    txt.setText("Fadschr Zeit");
                } else if (linguId == 2) {
                    txt.setText("Fajr Time");
                }
                pray_qaza = "s";
            } else if (dhuhrTime.compareTo(clockTime()) == 0) {
                String alarms = getAlarms.getString("ogle_ses", ("android.resource://" + getPackageName() + "/" + R.raw.ogle_sessiz));
                Uri uri = Uri.parse(alarms);
                adhanPlayer = MediaPlayer.create(getApplicationContext(), uri);
                sescheck();
                if (linguId == 0) {
                    txt.setText("Öğle Vakti");
                } else if (linguId == 1) {
                    txt.setText("Zuhr Zeit");
                } else if (linguId == 2) {
                    txt.setText("Dhuhr Time");
                }
                pray_qaza = "o";
            } else if (asrTime.compareTo(clockTime()) == 0) {
                String alarms = getAlarms.getString("ikindi_ses", ("android.resource://" + getPackageName() + "/" + R.raw.ikindi_sessiz));
                Uri uri = Uri.parse(alarms);
                adhanPlayer = MediaPlayer.create(getApplicationContext(), uri);
                sescheck();
                if (linguId == 0) {
                    txt.setText("İkindi Vakti");
                } else if (linguId == 1) {
                    txt.setText("Asr Zeit");
                } else if (linguId == 2) {
                    txt.setText("Asr Time");
                }
                pray_qaza = "i";
            } else if (maghribTime.compareTo(clockTime()) == 0) {
                // With the iftar option, the cannon sound plays first and the Maghrib adhan starts
                // only from its completion handler. The end listeners below are attached before
                // that, to the placeholder from onCreate.
                if (iftar) {
                    iftarPlayer = MediaPlayer.create(getApplicationContext(), R.raw.topatis);
                    sescheck_i();
                    iftarPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() { // play the adhan when iftar completed
                        public void onCompletion(MediaPlayer mp) {

                            String alarms = getAlarms.getString("aksam_ses", ("android.resource://" + getPackageName() + "/" + R.raw.aksam_sessiz));
                            Uri uri = Uri.parse(alarms);
                            adhanPlayer = MediaPlayer.create(getApplicationContext(), uri);
                            sescheck();
                        } // end of MediaPlayer.OnCompletionListener()
                    });
                    if (linguId == 0) {
                        txt.setText("İftar/Akşam Vakti");
                    } else if (linguId == 1) {
                        txt.setText("Fastenbrechen/Maghrib Zeit");
                    } else if (linguId == 2) {
                        txt.setText("Iftar/Maghrib Time");
                    }
                } else {
                    String alarms = getAlarms.getString("aksam_ses", ("android.resource://" + getPackageName() + "/" + R.raw.aksam_sessiz));
                    Uri uri = Uri.parse(alarms);
                    adhanPlayer = MediaPlayer.create(getApplicationContext(), uri);
                    sescheck();
                    if (linguId == 0) {
                        txt.setText("Akşam Vakti");
                    } else if (linguId == 1) {
                        txt.setText("Maghrib Zeit");
                    } else if (linguId == 2) {
                        txt.setText("Maghrib Time");
                    }
                }
                // Maghrib counts under "a" in both the iftar and plain cases.
                pray_qaza = "a";
            } else if (ishaTime.compareTo(clockTime()) == 0) {
                String alarms = getAlarms.getString("yatsi_ses", ("android.resource://" + getPackageName() + "/" + R.raw.yatsi_sessiz));
                Uri uri = Uri.parse(alarms);
                adhanPlayer = MediaPlayer.create(getApplicationContext(), uri);
                sescheck();
                if (linguId == 0) {
                    txt.setText("Yatsı Vakti");
                } else if (linguId == 1) {
                    txt.setText("Ischa Zeit");
                } else if (linguId == 2) {
                    txt.setText("Isha Time");
                }
                // "y" marks Isha, which a "no" answer also counts as a missed vitir.
                pray_qaza = "y";
            } else if (cuma.compareTo(clockTime()) == 0) {
                // Sala and sahur set ramazanFlag and leave pray_qaza null, so they count no missed
                // prayer.
                adhanPlayer = MediaPlayer.create(getApplicationContext(), R.raw.sala);
                ramazanFlag = 1;
                sescheck();
                if (linguId == 0) {
                    txt.setText("Cuma Selası");
                } else if (linguId == 1) {
                    txt.setText("Freitag Sela");
                } else if (linguId == 2) {
                    txt.setText("Friday Sela");
                }
            } else if (sahur.compareTo(clockTime()) == 0) {
                adhanPlayer = MediaPlayer.create(getApplicationContext(), R.raw.davul);
                ramazanFlag = 1;
                sescheck();
                if (linguId == 0) {
                    txt.setText("Sahur Vakti");
                } else if (linguId == 1) {
                    txt.setText("Sah\u016br Zeit");
                } else if (linguId == 2) {
                    txt.setText("Suhur Time");
                }
            } else {
                // No entry equals this minute, so the dialog closes. The listeners below still
                // attach to the silent placeholder.
                finish();
            }

            // A finished seek stops the player, then applies the same dua rule as a natural end.
            // The dua player replaces adhanPlayer and gets neither listener, so it does not chain
            // again.
            adhanPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                @Override
                public void onSeekComplete(MediaPlayer mp) {
                    adhanPlayer.stop();
                    if (ramazanFlag == 1) {
                        ramazanFlag = 0;
                    } else {
                        boolean dua = sharedPreferences.getBoolean("dua", false);
                        if (dua) {
                            adhanPlayer = MediaPlayer.create(getApplicationContext(), R.raw.namaz_ezandua); // play the dua after the adhan
                            adhanPlayer.start();
                        }
                    }
                } // end of mp.onSeekComplete()
            }); // end of setOnSeekCompleteListener()

            // On a natural end, ramazanFlag is consumed and reset here, so the next adhan gets its
            // dua again when the dua setting is on.
            adhanPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) { // sala and drum sounds are no adhan, so no dua follows them
                    if (ramazanFlag == 1) {
                        ramazanFlag = 0;
                    } else {
                        boolean dua = sharedPreferences.getBoolean("dua", false);
                        if (dua) {
                            adhanPlayer = MediaPlayer.create(getApplicationContext(), R.raw.namaz_ezandua); // play the dua after the adhan
                            adhanPlayer.start();
                        }
                    }
                } // end of MediaPlayer.OnCompletionListener()
            }); // end of setOnCompletionListener()
}
    /**
     * This value is static, so it is shared by every dialog instance. Only 0 starts playback, and
     * 1 leaves the player silent.
     */
    static int soundMode = 0;
    private void sescheck() {
        // A sound file that is gone or unreadable gives no player: the dialog then shows without
        // sound, on a placeholder that takes the listeners.
        if (adhanPlayer == null) {
            adhanPlayer = new MediaPlayer();
            return;
        }
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Sound starts only in normal ringer mode. In silent or vibrate mode the dialog shows with
        // a prepared player that is never started, so its completion handler never fires.
        switch (am.getRingerMode()) {
        case AudioManager.RINGER_MODE_SILENT:
            
            break;
        case AudioManager.RINGER_MODE_VIBRATE:
            
            break;
        case AudioManager.RINGER_MODE_NORMAL:
	            if (soundMode == 0){
	            	adhanPlayer.start();
	            }else if (soundMode == 1){
	            	
	            }  
	            
            break;
        }	        
    }
    
    /**
     * Applies the same ringer rule as sescheck to the iftar player. In silent or vibrate mode the
     * cannon sound never starts, so the Maghrib adhan tied to its completion never plays either.
     */
    private void sescheck_i() {
        final AudioManager am = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        switch (am.getRingerMode()) {
	        case AudioManager.RINGER_MODE_SILENT:
	            
	            break;
	        case AudioManager.RINGER_MODE_VIBRATE:
	            
	            break;
	        case AudioManager.RINGER_MODE_NORMAL:
	            if (soundMode == 0){
	            	iftarPlayer.start();
	            }else if (soundMode == 1){
	            	
	            }
	            
	            break;
        }
    }
   
}
