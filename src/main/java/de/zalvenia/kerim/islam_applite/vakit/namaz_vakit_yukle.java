/*
 * Downloads a list of days of prayer times for the stored location, caches them in
 * SharedPreferences under per-day indexed keys, and can also copy them into the local database.
 * showAlert picks the preference file, checks whether today's date is already cached, builds three
 * request URLs and starts json1. json1 falls back to json2, and json2 to json3, when a request
 * fails, cannot be parsed or returns fewer than two entries. Each success path stores every day's
 * times shifted by the configured minute offset, shows a result toast, closes the progress dialog
 * and resets ch to 0 when it is 1, 2 or 3. All methods share static state (preference file, URLs,
 * offset, dialog, flags), so showAlert must run and set it before any callback reads it.
 */
package de.zalvenia.kerim.islam_applite.vakit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.database.DB_NM;
import de.zalvenia.kerim.islam_applite.database.DbHelper_NM;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Suppresses Android lint's warning about SimpleDateFormat built without an explicit Locale; every
 * formatter in this class, including the ones built from server text, uses the device's default
 * locale.
 */
@SuppressLint("SimpleDateFormat")
public class namaz_vakit_yukle {

    /**
     * Formats a day as two-digit day, two-digit month and four-digit year separated by dots;
     * time() compares stored "tarih" strings against this exact text, so a server date in any
     * other layout never matches today.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Both parses and formats prayer times as 24-hour hours and minutes with no date part, so
     * adding minutes past midnight wraps to the start of the day in the stored text.
     */
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
    /**
     * Request mode set from outside this class; 1, 2 or 3 forces a download even when today is
     * already cached, and a finished fetch chain puts it back to 0. Only 1 also saves to the
     * database and calls namaz_vakit_list.fin.
     */
    public static int ch = 0;
    /**
     * Preference file chosen by the latest showAlert call; every later callback writes into
     * whichever file it points to at that moment, so a second showAlert before a chain finishes
     * sends the pending writes to the newly chosen file.
     */
    static SharedPreferences prefs;
    /**
     * Raw text of the day currently being processed, overwritten on each loop pass, so it only has
     * meaning inside one iteration.
     */
    static String dateText, imsakPattern, gunesPattern, oglePattern, ikindiPattern, aksamPattern, yatsiPattern, kiblePattern;
    /**
     * Single progress dialog shared by the whole class; showpDialog and hidepDialog dereference
     * it, so they may only run after pDialog(Context) has created it.
     */
    private static ProgressDialog pDialog;
    /**
     * Built by showAlert and read by json1, json2 and json3 respectively; each request reads its
     * URL when it is created, which for json2 and json3 is only after the earlier source has
     * failed.
     */
    private static String url1, url2, url3;
    /**
     * Set to 1 after any day is stored and never cleared in this class, so once a fetch has
     * succeeded the checks against it always pass.
     */
    private static int dataReady = 0;
    /**
     * Minutes added to every stored time, read from "vakit_sapma" at each showAlert; a negative
     * value moves times earlier.
     */
    private static int prayerOffset;
    /**
     * Mirrors the showAlert argument; when true, a successful download with ch equal to 1 is also
     * copied into the database.
     */
    private static boolean savePermanently = false;
    final namaz_vakit_yukle context = this;

    /**
     * Selects the permanent or temporary preference file, marks today's cached index, and starts a
     * download only when a refresh is needed and the location settings are complete. Nothing is
     * returned; results arrive later through the Volley callbacks.
     */
    public static void showAlert(Context context, boolean saveNamazToDatabase) {
        if(saveNamazToDatabase){
            // The permanent file is the same one saveToDatabase reads, so a database copy only
            // reflects downloads made in this mode.
            prefs = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
            savePermanently = true;
        }else {
            prefs = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
            savePermanently = false;
        }
        // time must run before "updater" is read below, because it rewrites that value from the
        // current date.
        time(context);
        int uzunluk = prefs.getInt("uzunluk", 0);
        int updt = prefs.getInt("updater", 0);
        // The offset is captured here once per call and used by whichever of the three sources
        // succeeds.
        prayerOffset = prefs.getInt("vakit_sapma", 0);
        String db = prefs.getString("vakit_db", null);
        String ulke_id = prefs.getString("ulke", null);
        String sehir_id = prefs.getString("sehir", null);
        String ilce_id = prefs.getString("ilce", null);
        // A download is needed when today was not found among the cached dates (time left updater
        // equal to uzunluk), when nothing is cached, or when ch asks for a forced refresh.
        // Example: uzunluk 30 with today at index 12 gives updt 12, so with ch 0 nothing is
        // fetched.
        if (uzunluk == updt || uzunluk == 0 || ch == 1 || ch == 2 || ch == 3) {
            // A missing country, city, district or "vakit_db" entry skips everything, including
            // the dialog, and no toast is shown.
            if (ulke_id != null && sehir_id != null && ilce_id != null && db != null) {
                // A district id of "-" builds city-level URLs; for the second and third URL the
                // city id fills both of the last two path segments.
                if (ilce_id.equals("-")) {
                    url1 = "http://vakit-one.example/index.php?islem=getNamazVakitleri&ulke_id="
                            + ulke_id + "&sehir_id=" + sehir_id + "&periyot=aylik";
                    url2 = "http://diyanet-api.herokuapp.com/namaz_vakti/"
                            + ulke_id + "13/" + sehir_id + "/" + sehir_id;
                    url3 = "http://vakit-three.example/ezanvakti/"
                            + ulke_id + "13/" + sehir_id + "/" + sehir_id;
                } else {
                    // An empty district id matches neither branch, so url1 to url3 keep the values
                    // from the previous call while the dialog and json1 still run.
                    if (!ilce_id.equals("")) {
                        url1 = "http://vakit-one.example/index.php?islem=getNamazVakitleri&ulke_id="
                                + ulke_id + "&sehir_id=" + sehir_id + "&ilce_id=" + ilce_id + "&periyot=aylik";
                        url2 = "http://diyanet-api.herokuapp.com/namaz_vakti/"
                                + ulke_id + "/" + sehir_id + "/" + ilce_id;
                        url3 = "http://vakit-three.example/ezanvakti//"
                                + ulke_id + "/" + sehir_id + "/" + ilce_id;

                    }
                }
                // The dialog has to be created before showpDialog, which dereferences it.
                pDialog(context);
                showpDialog();
                // Only json1 is started here; json2 and json3 run solely as its fallbacks.
                json1(context);
            }
        }
    }

    /**
     * Stores in "updater" the index of the cached day whose "tarih" equals today's date, or
     * uzunluk when no day matches. Both writes use commit, which is synchronous, so showAlert
     * reads the new value right after.
     */
    private static void time(Context context) {
        int uzunluk = prefs.getInt("uzunluk", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("updater", uzunluk);
        editor.commit();
        // If several stored dates equal today, the last match wins because each later match
        // overwrites updater.
        for (int i = 0; i < uzunluk; i++) {
            String tar = prefs.getString("tarih" + i, null);
            if (dayTime().compareTo(tar) == 0) {
                editor.putInt("updater", i);
                editor.commit();
            }
        }
    }


    /**
     * Queues a request for url1, whose entries use capitalised keys; any network error, parse
     * failure or response with fewer than two entries hands over to json2.
     */
    private static void json1(final Context context) {
        JsonArrayRequest Req = new JsonArrayRequest(url1,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Zero or one entry counts as a failed source, so a response must hold
                            // at least two days to be stored.
                            if (response.length() != 1 && response.length() != 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject day = (JSONObject) response.get(i);
                                    // Encodes the text back to ISO-8859-1 bytes and reads them as
                                    // UTF-8, which restores UTF-8 content that had been decoded as
                                    // Latin-1; plain ASCII text passes through unchanged.
                                    dateText = new String(day.getString("Tarih").getBytes("ISO-8859-1"), "UTF-8");
                                    imsakPattern = new String(day.getString("Imsak").getBytes("ISO-8859-1"), "UTF-8");
                                    gunesPattern = new String(day.getString("Gunes").getBytes("ISO-8859-1"), "UTF-8");
                                    oglePattern = new String(day.getString("Ogle").getBytes("ISO-8859-1"), "UTF-8");
                                    ikindiPattern = new String(day.getString("Ikindi").getBytes("ISO-8859-1"), "UTF-8");
                                    aksamPattern = new String(day.getString("Aksam").getBytes("ISO-8859-1"), "UTF-8");
                                    yatsiPattern = new String(day.getString("Yatsi").getBytes("ISO-8859-1"), "UTF-8");
                                    kiblePattern = new String(day.getString("Kible").getBytes("ISO-8859-1"), "UTF-8");

                                    // Each day gets its own editor and commit; uzunluk, enson_s
                                    // and enson_t are rewritten on every pass with the same
                                    // values. Keys at indices at or beyond the new length keep
                                    // older data, but no loop in this class reads past uzunluk.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("uzunluk", response.length());
                                    editor.putString("enson_s", clockTime());
                                    editor.putString("enson_t", dayTime());
                                    editor.putString("tarih" + i, dateText);

                                    Calendar calendar = Calendar.getInstance();

                                    try {
                                        // The server's time string is used as a format pattern:
                                        // text made of digits and a colon has no pattern letters,
                                        // so format returns it unchanged and timeFormat then
                                        // parses it. A letter that is not a valid pattern letter
                                        // throws IllegalArgumentException, caught below.
                                        SimpleDateFormat sdf_im = new SimpleDateFormat(imsakPattern);
                                        String ims = sdf_im.format(new Date());
                                        Date im_ = timeFormat.parse(ims);
                                        calendar.setTime(im_);
                                        // Example: "05:32" with an offset of 3 gives 05:35;
                                        // "23:58" with 5 gives 00:03 and "00:10" with -20 gives
                                        // 23:50, because only hours and minutes are kept.
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String imt = timeFormat.format(calendar.getTime());
                                        editor.putString("imsak" + i, imt);

                                        SimpleDateFormat sdf_gu = new SimpleDateFormat(gunesPattern);
                                        String gun = sdf_gu.format(new Date());
                                        Date gu_ = timeFormat.parse(gun);
                                        // The same Calendar is reused for each time; setTime
                                        // replaces its value each time, so offsets never
                                        // accumulate from one prayer to the next.
                                        calendar.setTime(gu_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String gut = timeFormat.format(calendar.getTime());
                                        editor.putString("gunes" + i, gut);

                                        SimpleDateFormat sdf_og = new SimpleDateFormat(oglePattern);
                                        String ogl = sdf_og.format(new Date());
                                        Date og_ = timeFormat.parse(ogl);
                                        calendar.setTime(og_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String ogt = timeFormat.format(calendar.getTime());
                                        editor.putString("ogle" + i, ogt);

                                        SimpleDateFormat sdf_ik = new SimpleDateFormat(ikindiPattern);
                                        String iki = sdf_ik.format(new Date());
                                        Date ik_ = timeFormat.parse(iki);
                                        calendar.setTime(ik_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String ikt = timeFormat.format(calendar.getTime());
                                        editor.putString("ikindi" + i, ikt);

                                        SimpleDateFormat sdf_ak = new SimpleDateFormat(aksamPattern);
                                        String aks = sdf_ak.format(new Date());
                                        Date ak_ = timeFormat.parse(aks);
                                        calendar.setTime(ak_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String akt = timeFormat.format(calendar.getTime());
                                        editor.putString("aksam" + i, akt);

                                        SimpleDateFormat sdf_ya = new SimpleDateFormat(yatsiPattern);
                                        String yat = sdf_ya.format(new Date());
                                        Date ya_ = timeFormat.parse(yat);
                                        calendar.setTime(ya_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String yatt = timeFormat.format(calendar.getTime());
                                        editor.putString("yatsi" + i, yatt);

                                        SimpleDateFormat sdf_kib = new SimpleDateFormat(kiblePattern);
                                        String kib = sdf_kib.format(new Date());
                                        Date kib_ = timeFormat.parse(kib);
                                        calendar.setTime(kib_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String kibt = timeFormat.format(calendar.getTime());
                                        editor.putString("kible" + i, kibt);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }

                                    // Committing inside the loop means days written before a later
                                    // JSONException stay in the file when json2 takes over.
                                    editor.commit();
                                    dataReady = 1;
                                }
                                if (dataReady == 1) {
                                    // Code 4 shows the success toast and hides the dialog before
                                    // any follow-up work.
                                    cp_checker(context, 4);
                                    if (ch == 1) {
                                        ch = 0;
                                        // The database copy happens only in permanent mode and
                                        // only for ch 1; ch 2 and 3 just reset the mode.
                                        if(savePermanently){
                                            saveToDatabase(context);
                                        }
                                        // fin is called after saveToDatabase returns, so in
                                        // permanent mode the copy has been attempted first.
                                        namaz_vakit_list.fin(context);
                                    } else if (ch == 2) {
                                        ch = 0;
                                    } else if (ch == 3) {
                                        ch = 0;
                                    }
                                }
                            } else {
                                // Fewer than two entries: the next source is tried with the same
                                // location.
                                json2(context);
                            }
                        } catch (JSONException e) {
                            // Days committed before this exception remain; json2 overwrites from
                            // index 0 only as far as its own response reaches.
                            e.printStackTrace();
                            json2(context);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            json2(context);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Network and HTTP errors also fall through to json2, with no toast and
                        // the dialog still showing.
                        json2(context);
                    }
                }
        );
        // Requests go through the queue held by namaz_vakit_controller's singleton, so this method
        // returns before any callback runs.
        namaz_vakit_controller.getInstance().addToRequestQueue(Req);
    }

    /**
     * Second source: same processing as json1 except the entry keys are lowercase, with json3 as
     * its fallback.
     */
    private static void json2(final Context context) {
        JsonArrayRequest Req = new JsonArrayRequest(url2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            if (response.length() != 1 && response.length() != 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject day = (JSONObject) response.get(i);
                                    dateText = new String(day.getString("tarih").getBytes("ISO-8859-1"), "UTF-8");
                                    imsakPattern = new String(day.getString("imsak").getBytes("ISO-8859-1"), "UTF-8");
                                    gunesPattern = new String(day.getString("gunes").getBytes("ISO-8859-1"), "UTF-8");
                                    oglePattern = new String(day.getString("ogle").getBytes("ISO-8859-1"), "UTF-8");
                                    ikindiPattern = new String(day.getString("ikindi").getBytes("ISO-8859-1"), "UTF-8");
                                    aksamPattern = new String(day.getString("aksam").getBytes("ISO-8859-1"), "UTF-8");
                                    yatsiPattern = new String(day.getString("yatsi").getBytes("ISO-8859-1"), "UTF-8");
                                    kiblePattern = new String(day.getString("kible").getBytes("ISO-8859-1"), "UTF-8");

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("uzunluk", response.length());
                                    editor.putString("enson_s", clockTime());
                                    editor.putString("enson_t", dayTime());
                                    editor.putString("tarih" + i, dateText);

                                    Calendar calendar = Calendar.getInstance();

                                    try {
                                        // Same pattern-as-format conversion and minute offset as
                                        // in json1; a change to the conversion has to be made in
                                        // all three copies.
                                        SimpleDateFormat sdf_im = new SimpleDateFormat(imsakPattern);
                                        String ims = sdf_im.format(new Date());
                                        Date im_ = timeFormat.parse(ims);
                                        calendar.setTime(im_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String imt = timeFormat.format(calendar.getTime());
                                        editor.putString("imsak" + i, imt);

                                        SimpleDateFormat sdf_gu = new SimpleDateFormat(gunesPattern);
                                        String gun = sdf_gu.format(new Date());
                                        Date gu_ = timeFormat.parse(gun);
                                        calendar.setTime(gu_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String gut = timeFormat.format(calendar.getTime());
                                        editor.putString("gunes" + i, gut);

                                        SimpleDateFormat sdf_og = new SimpleDateFormat(oglePattern);
                                        String ogl = sdf_og.format(new Date());
                                        Date og_ = timeFormat.parse(ogl);
                                        calendar.setTime(og_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String ogt = timeFormat.format(calendar.getTime());
                                        editor.putString("ogle" + i, ogt);

                                        SimpleDateFormat sdf_ik = new SimpleDateFormat(ikindiPattern);
                                        String iki = sdf_ik.format(new Date());
                                        Date ik_ = timeFormat.parse(iki);
                                        calendar.setTime(ik_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String ikt = timeFormat.format(calendar.getTime());
                                        editor.putString("ikindi" + i, ikt);

                                        SimpleDateFormat sdf_ak = new SimpleDateFormat(aksamPattern);
                                        String aks = sdf_ak.format(new Date());
                                        Date ak_ = timeFormat.parse(aks);
                                        calendar.setTime(ak_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String akt = timeFormat.format(calendar.getTime());
                                        editor.putString("aksam" + i, akt);

                                        SimpleDateFormat sdf_ya = new SimpleDateFormat(yatsiPattern);
                                        String yat = sdf_ya.format(new Date());
                                        Date ya_ = timeFormat.parse(yat);
                                        calendar.setTime(ya_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String yatt = timeFormat.format(calendar.getTime());
                                        editor.putString("yatsi" + i, yatt);

                                        SimpleDateFormat sdf_kib = new SimpleDateFormat(kiblePattern);
                                        String kib = sdf_kib.format(new Date());
                                        Date kib_ = timeFormat.parse(kib);
                                        calendar.setTime(kib_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String kibt = timeFormat.format(calendar.getTime());
                                        editor.putString("kible" + i, kibt);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }

                                    // Per-day commit, as in json1, so a partial response still
                                    // leaves the processed days stored.
                                    editor.commit();
                                    dataReady = 1;
                                }
                                if (dataReady == 1) {
                                    // Success here ends the chain exactly as json1 does, including
                                    // the database copy for ch 1.
                                    cp_checker(context, 4);
                                    if (ch == 1) {
                                        ch = 0;
                                        if(savePermanently){
                                            saveToDatabase(context);
                                        }
                                        namaz_vakit_list.fin(context);
                                    } else if (ch == 2) {
                                        ch = 0;
                                    } else if (ch == 3) {
                                        ch = 0;
                                    }
                                }
                            } else {
                                // Short response from the second source: json3 is the last one
                                // tried.
                                json3(context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            json3(context);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            json3(context);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors from the second source move on to json3 as well.
                        json3(context);
                    }
                }
        );
        namaz_vakit_controller.getInstance().addToRequestQueue(Req);
    }

    /**
     * Last source: on success it stores days like the others, but every failure ends the chain
     * here with its own toast code: 2 for a short response or bad JSON, 1 for an encoding error, 3
     * for a network error. No failure path saves to the database, yet ch 1 still calls fin.
     */
    private static void json3(final Context context) {
        JsonArrayRequest Req = new JsonArrayRequest(url3,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            if (response.length() != 1 && response.length() != 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject day = (JSONObject) response.get(i);
                                    dateText = new String(day.getString("tarih").getBytes("ISO-8859-1"), "UTF-8");
                                    imsakPattern = new String(day.getString("imsak").getBytes("ISO-8859-1"), "UTF-8");
                                    gunesPattern = new String(day.getString("gunes").getBytes("ISO-8859-1"), "UTF-8");
                                    oglePattern = new String(day.getString("ogle").getBytes("ISO-8859-1"), "UTF-8");
                                    ikindiPattern = new String(day.getString("ikindi").getBytes("ISO-8859-1"), "UTF-8");
                                    aksamPattern = new String(day.getString("aksam").getBytes("ISO-8859-1"), "UTF-8");
                                    yatsiPattern = new String(day.getString("yatsi").getBytes("ISO-8859-1"), "UTF-8");
                                    kiblePattern = new String(day.getString("kible").getBytes("ISO-8859-1"), "UTF-8");

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("uzunluk", response.length());
                                    editor.putString("enson_s", clockTime());
                                    editor.putString("enson_t", dayTime());
                                    editor.putString("tarih" + i, dateText);

                                    Calendar calendar = Calendar.getInstance();

                                    try {
                                        SimpleDateFormat sdf_im = new SimpleDateFormat(imsakPattern);
                                        String ims = sdf_im.format(new Date());
                                        Date im_ = timeFormat.parse(ims);
                                        calendar.setTime(im_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String imt = timeFormat.format(calendar.getTime());
                                        editor.putString("imsak" + i, imt);

                                        SimpleDateFormat sdf_gu = new SimpleDateFormat(gunesPattern);
                                        String gun = sdf_gu.format(new Date());
                                        Date gu_ = timeFormat.parse(gun);
                                        calendar.setTime(gu_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String gut = timeFormat.format(calendar.getTime());
                                        editor.putString("gunes" + i, gut);

                                        SimpleDateFormat sdf_og = new SimpleDateFormat(oglePattern);
                                        String ogl = sdf_og.format(new Date());
                                        Date og_ = timeFormat.parse(ogl);
                                        calendar.setTime(og_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String ogt = timeFormat.format(calendar.getTime());
                                        editor.putString("ogle" + i, ogt);

                                        SimpleDateFormat sdf_ik = new SimpleDateFormat(ikindiPattern);
                                        String iki = sdf_ik.format(new Date());
                                        Date ik_ = timeFormat.parse(iki);
                                        calendar.setTime(ik_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String ikt = timeFormat.format(calendar.getTime());
                                        editor.putString("ikindi" + i, ikt);

                                        SimpleDateFormat sdf_ak = new SimpleDateFormat(aksamPattern);
                                        String aks = sdf_ak.format(new Date());
                                        Date ak_ = timeFormat.parse(aks);
                                        calendar.setTime(ak_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String akt = timeFormat.format(calendar.getTime());
                                        editor.putString("aksam" + i, akt);

                                        SimpleDateFormat sdf_ya = new SimpleDateFormat(yatsiPattern);
                                        String yat = sdf_ya.format(new Date());
                                        Date ya_ = timeFormat.parse(yat);
                                        calendar.setTime(ya_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String yatt = timeFormat.format(calendar.getTime());
                                        editor.putString("yatsi" + i, yatt);

                                        SimpleDateFormat sdf_kib = new SimpleDateFormat(kiblePattern);
                                        String kib = sdf_kib.format(new Date());
                                        Date kib_ = timeFormat.parse(kib);
                                        calendar.setTime(kib_);
                                        calendar.add(Calendar.MINUTE, prayerOffset);
                                        String kibt = timeFormat.format(calendar.getTime());
                                        editor.putString("kible" + i, kibt);

                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }

                                    editor.commit();
                                    dataReady = 1;
                                }
                                // Success path identical to json1 and json2, ending with toast
                                // code 4.
                                if (dataReady == 1) {
                                    cp_checker(context, 4);
                                    if (ch == 1) {
                                        ch = 0;
                                        if(savePermanently){
                                            saveToDatabase(context);
                                        }
                                        namaz_vakit_list.fin(context);
                                    } else if (ch == 2) {
                                        ch = 0;
                                    } else if (ch == 3) {
                                        ch = 0;
                                    }
                                }
                            } else {
                                // dataReady is set to 1 so the following check passes; the short
                                // response still reports failure through toast code 2.
                                dataReady = 1;
                                if (dataReady == 1) {
                                    cp_checker(context, 2);
                                    if (ch == 1) {
                                        ch = 0;
                                        // fin still runs for ch 1, but nothing new is saved.
                                        namaz_vakit_list.fin(context);
                                    } else if (ch == 2) {
                                        ch = 0;
                                    } else if (ch == 3) {
                                        ch = 0;
                                    }
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A malformed response from the last source gives the same toast code
                            // as an empty one.
                            cp_checker(context, 2);
                            if (ch == 1) {
                                ch = 0;
                                namaz_vakit_list.fin(context);
                            } else if (ch == 2) {
                                ch = 0;
                            } else if (ch == 3) {
                                ch = 0;
                            }
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            // Code 1 is used only for a text-decoding failure.
                            cp_checker(context, 1);
                            if (ch == 1) {
                                ch = 0;
                                namaz_vakit_list.fin(context);
                            } else if (ch == 2) {
                                ch = 0;
                            } else if (ch == 3) {
                                ch = 0;
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Code 3 marks a network or HTTP failure of the last source, meaning all
                        // three sources have failed.
                        cp_checker(context, 3);
                        if (ch == 1) {
                            ch = 0;
                            namaz_vakit_list.fin(context);
                        } else if (ch == 2) {
                            ch = 0;
                        } else if (ch == 3) {
                            ch = 0;
                        }
                    }
                }
        );
        // Queued like the other two; whichever callback fires finishes the chain.
        namaz_vakit_controller.getInstance().addToRequestQueue(Req);
    }

    /**
     * Today's date in the "dd.MM.yyyy" layout, used to find today's cached index and saved as
     * "enson_t".
     */
    private static String dayTime() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Current clock as "HH:mm", saved as "enson_s" each time a day is stored.
     */
    private static String clockTime() {
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }

    /**
     * Skips show when the dialog is already visible, so a repeated call is harmless.
     */
    private static void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Only dismisses a visible dialog, so a second call after it is closed does nothing; it still
     * requires pDialog to be non-null.
     */
    private static void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Maps a result code to a toast: 1 to 4 select the sh, dsh, bh and by strings and each also
     * hides the dialog; any other code does nothing.
     */
    private static void cp_checker(Context context, int s) {
        if(s == 1) {
            Toast.makeText(context, context.getResources().getString(R.string.sh), Toast.LENGTH_SHORT).show();
            hidepDialog();
        } else if (s == 2) {
            Toast.makeText(context, context.getResources().getString(R.string.dsh), Toast.LENGTH_SHORT).show();
            hidepDialog();
        } else if (s == 3) {
            Toast.makeText(context, context.getResources().getString(R.string.bh), Toast.LENGTH_SHORT).show();
            hidepDialog();
        } else if (s == 4) {
            Toast.makeText(context, context.getResources().getString(R.string.by), Toast.LENGTH_SHORT).show();
            hidepDialog();
        }
    }

    /**
     * Builds a fresh dialog for each showAlert call that reaches a download.
     */
    private static void pDialog(Context ctx) {
        // A dialog still shown for an earlier fetch is closed before its reference is replaced.
        if (pDialog != null) {
            hidepDialog();
        }
        // The new dialog belongs to the Context passed to showAlert, so later toasts and the
        // dialog share that Context.
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage(ctx.getResources().getString(R.string.load));
        // The user cannot cancel it, so it stays until cp_checker or the next pDialog call hides
        // it.
        pDialog.setCancelable(false);
    }

    /**
     * Copies the permanent cache into the database under the "label" value: one city record with
     * the location, settings and counters, then one time row per cached day.
     */
    private static void saveToDatabase(Context ctx){
        // Reads the permanent file directly; this matches prefs whenever it is reached, since it
        // is only called when savePermanently is true.
        SharedPreferences sp = ctx.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        DbHelper_NM db = new DbHelper_NM(ctx);
        //gather all data from shared preferences
        String uid = sp.getString("ulke", "");
        String cid = sp.getString("sehir","");
        String pid = sp.getString("ilce", "");
        String uname = sp.getString("ulke_ad", "" );
        String cname = sp.getString("sehir_ad", "");
        String pname = sp.getString("ilce_ad", "");
        String label = sp.getString("label", "");
        int sapma = sp.getInt("vakit_sapma",0);
        // Missing keys fall back to these defaults, so a record is written even for settings never
        // stored.
        int sapma_pro = sp.getInt("vakit_sapma_progress", 60);
        int uzunluk = sp.getInt("uzunluk", 0);
        String es = sp.getString("enson_s", "");
        String et = sp.getString("enson_t", "");
        String vdb = sp.getString("vakit_db", "");
        int  up = sp.getInt("updater",0);
        // update ends true on both paths, so AddCity always receives true.
        boolean update = true;
        // When rows for this label already exist, deleteTime is called for it before AddCity and
        // the new time rows.
        List<DB_NM> dbnm = db.getSELECTEDCITY("city", label);
        if(!dbnm.isEmpty()) {
            update = true;
            db.deleteTime(label);
        }
        //save to database
        db.AddCity(update,uid,cid,pid,uname,cname,pname,sapma,sapma_pro,uzunluk,es,et,vdb, up,label, label);

        // Reads uzunluk days starting at index 0; missing keys become empty strings rather than
        // null.
        for(int i = 0; i < uzunluk; i++){
            String tar = sp.getString("tarih" + i, "");
            String ims = sp.getString("imsak" + i, "");
            String gun = sp.getString("gunes" + i, "");
            String ogl = sp.getString("ogle" + i, "");
            String iki = sp.getString("ikindi" + i, "");
            String aks = sp.getString("aksam" + i, "");
            String yat = sp.getString("yatsi" + i, "");
            String kib = sp.getString("kible" + i, "");
            // Each row gets the same label that was passed to AddCity and deleteTime, plus the
            // day's date and seven time strings.
            db.AddTime(label, tar,ims,gun,ogl,iki,aks,yat,kib);
        }
    }


}
