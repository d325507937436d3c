/*
 * Fetches a month of prayer times for the location held in a temporary preference file, shifts
 * each time by a user minute offset and stores every day under index-suffixed keys. showAlert is
 * the only entry point: time() first records which stored index is today, then showAlert decides
 * whether a fetch is due, builds three source URLs, shows a blocking progress dialog and starts
 * json1. json1 falls back to json2 and json2 to json3 on any error or a too-short array, and json3
 * ends the chain with a failure toast. After a successful parse cp_checker shows a success toast
 * and hides the dialog, and when ch is 1 saveCityToDb copies the result into the database and, for
 * the home location, into the main preference file. All state (prefs, URLs, offset, dialog, ch,
 * parsed) lives in static fields, so showAlert must run before any callback and overlapping
 * fetches share the same fields.
 */
package de.zalvenia.kerim.islam_applite.vakit;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import de.zalvenia.kerim.islam_applite.R;
import de.zalvenia.kerim.islam_applite.database.DB_NM;
import de.zalvenia.kerim.islam_applite.database.DB_TIME;
import de.zalvenia.kerim.islam_applite.database.DbHelper_NM;
import de.zalvenia.kerim.islam_applite.fragment.City;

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
 * Has only static members and is never instantiated; the fields carry state from showAlert into
 * the Volley listeners that run later.
 */
@SuppressLint("SimpleDateFormat")
public class namaz_vakit_yukle_sync {
    /**
     * Decoded strings of the array element being processed; each loop iteration overwrites them,
     * so they only hold one day at a time.
     */
    static String dateText;
    static String imsakTime;
    static String gunesTime;
    static String ogleTime;
    static String ikindiTime;
    static String aksamTime;
    static String yatsiTime;
    static String kibleTime;

    /**
     * Temporary preference file, assigned in showAlert; time(), the json listeners and
     * saveCityToDb all read or write this same file.
     */
    static SharedPreferences prefs;
    /**
     * The three sources in fallback order: json1 uses url1, json2 uses url2, json3 uses url3.
     */
    private static String url1;
    private static String url2;
    private static String url3;
    /**
     * Minutes added to every stored time, read from "vakit_sapma" once per showAlert call; a
     * negative value moves times earlier.
     */
    private static int timeOffset;

    /**
     * The single progress dialog shared by every fetch; cp_checker hides it at the end of each
     * chain.
     */
    private static ProgressDialog pDialog;

    /**
     * Gives today's date as dd.MM.yyyy text; time() compares it character by character with the
     * stored "tarih" strings.
     */
    static SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * 24-hour hour:minute format, used both to parse server times and to write them back after the
     * offset is added.
     */
    static SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");

    /**
     * Mode flag set outside this class; values 1, 2 and 3 force a fetch in showAlert, only 1 leads
     * to saveCityToDb, and every finished chain resets 1 to 3 back to 0.
     */
    public static int ch = 0;
    /**
     * Set to 1 inside each parse loop and in json3's short-array branch; nothing in this class
     * sets it back to 0, so once set every later check on it passes.
     */
    private static int parsed = 0;


    /**
     * Entry point; it returns right after queuing the first request, and everything after that
     * happens in the Volley listeners.
     */
    public static void showAlert(final Context ctx){
        prefs = ctx.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
        // Must run before "updater" is read below, because it rewrites that key from the stored
        // dates.
        time(ctx);

        // uzunluk is the number of stored days; updt is today's index as set by time(), or equal
        // to uzunluk when today was not found.
        int uzunluk = prefs.getInt("uzunluk", 0);
        int updt = prefs.getInt("updater", 0);
        timeOffset = prefs.getInt("vakit_sapma", 0);

        String db =prefs.getString("vakit_db", null);
        String ulke_id = prefs.getString("ulke", null);
        String sehir_id = prefs.getString("sehir", null);
        String ilce_id = prefs.getString("ilce", null);

        // Fetch when today is missing, nothing is stored, or ch forces it. Example: 30 days stored
        // and today matches index 12 gives updt 12, so with ch 0 nothing happens; no match leaves
        // updt at 30, equal to uzunluk, so a fetch starts.
        if ((uzunluk == updt) || (uzunluk==0) ||(ch == 1) || (ch == 2) || (ch == 3)){
            // All four values must be present; otherwise no dialog appears, no request is sent and
            // ch keeps its value.
            if (ulke_id != null && sehir_id != null && ilce_id != null && db != null) {
                // A "-" district id builds city-level requests, with the city id repeated in the
                // place of the district for the second and third sources.
                if (ilce_id.equals("-")){
                    url1 = "http://vakit-source.example/index.php?islem=getNamazVakitleri&ulke_id=" + ulke_id + "&sehir_id=" + sehir_id + "&periyot=aylik";
                    url2 = "http://diyanet-api.herokuapp.com/namaz_vakti/" + ulke_id + "13/" + sehir_id + "/" + sehir_id;
                    url3 = "http://times-mirror.example/ezanvakti/" + ulke_id + "13/" + sehir_id + "/" + sehir_id;
                } else if (!ilce_id.equals("")){
                    url1 = "http://vakit-source.example/index.php?islem=getNamazVakitleri&ulke_id=" + ulke_id + "&sehir_id=" + sehir_id + "&ilce_id=" + ilce_id + "&periyot=aylik";
                    url2 = "http://diyanet-api.herokuapp.com/namaz_vakti/" + ulke_id + "/" + sehir_id + "/" + ilce_id;
                    url3 = "http://times-mirror.example/ezanvakti//" + ulke_id + "/" + sehir_id + "/" + ilce_id;
                }
                // The dialog is created before json1 because every end of the chain calls
                // hidepDialog, which needs pDialog to be non-null.
                pDialog(ctx);
                showpDialog();
                json1(ctx);
            }
        }
    }
    /**
     * Writes uzunluk into "updater" as a "not found" marker, then overwrites it with the index
     * whose stored date equals today.
     */
    private static void time(Context ctx){
        int uzunluk = prefs.getInt("uzunluk", 0);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("updater", uzunluk);
        // Committed before the loop so that when no date matches, "updater" ends up equal to
        // uzunluk, the value showAlert treats as a missing day.
        editor.commit();
        for (int i = 0; i <uzunluk; i++){
            String tar =prefs.getString("tarih"+i, null);
            // Only an exact text match counts, so stored dates must use the same dd.MM.yyyy form
            // as dayTime; if several indexes match, the last one wins.
            if (dayTime().compareTo(tar)==0){
                editor.putInt("updater", i);
                editor.commit();
            }
        }
    }
    /**
     * First source; reads capitalised keys and hands over to json2 on a short array, a JSON or
     * encoding error, or a network error.
     */
    private static void json1(final Context ctx) {
        JsonArrayRequest req = new JsonArrayRequest(url1,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // An array with 0 or 1 elements counts as no data and moves on to the
                            // next source.
                            if (response.length() != 1 && response.length() != 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject day = (JSONObject) response
                                            .get(i);
                                    // Turns each character back into a byte via ISO-8859-1 and
                                    // reads those bytes as UTF-8, so text that arrived as UTF-8
                                    // but was read as Latin-1 is repaired; for example the pair
                                    // "Ã¼" becomes "ü".
                                    dateText =  new String(day.getString("Tarih").getBytes("ISO-8859-1"), "UTF-8");
                                    imsakTime = new String(day.getString("Imsak").getBytes("ISO-8859-1"), "UTF-8");
                                    gunesTime = new String(day.getString("Gunes").getBytes("ISO-8859-1"), "UTF-8");
                                    ogleTime = new String(day.getString("Ogle").getBytes("ISO-8859-1"), "UTF-8");
                                    ikindiTime = new String(day.getString("Ikindi").getBytes("ISO-8859-1"), "UTF-8");
                                    aksamTime = new String(day.getString("Aksam").getBytes("ISO-8859-1"), "UTF-8");
                                    yatsiTime = new String(day.getString("Yatsi").getBytes("ISO-8859-1"), "UTF-8");
                                    kibleTime = new String(day.getString("Kible").getBytes("ISO-8859-1"), "UTF-8");

                                    // A new editor for each day; uzunluk, enson_s and enson_t get
                                    // the same values on every pass, and tarih is written under
                                    // this day's index.
                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("uzunluk",response.length());
                                    editor.putString("enson_s", clockTime());
                                    editor.putString("enson_t",dayTime());
                                    editor.putString("tarih"+i,dateText);

                                    Calendar calendar = Calendar.getInstance();
                                    try {
                                        // The server time string is used as a date pattern: digits
                                        // and ':' are not pattern letters, so "05:32" formats back
                                        // to "05:32" unchanged, while a string holding an unknown
                                        // letter throws IllegalArgumentException, which the catch
                                        // below handles.
                                        SimpleDateFormat sdf_im = new SimpleDateFormat(imsakTime);
                                        String ims = sdf_im.format(new Date());
                                        // Parsing with HH:mm keeps only the clock time; the
                                        // calendar is reset by setTime before each of the seven
                                        // values, so offsets never accumulate.
                                        Date im_ = timeFormat.parse(ims);
                                        calendar.setTime(im_);
                                        // Example: "05:32" with offset 15 becomes "05:47", and
                                        // with offset -40 becomes "04:52"; "23:50" plus 15 rolls
                                        // to "00:05" because only HH:mm is written back.
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String imt = timeFormat.format(calendar.getTime());
                                        editor.putString("imsak"+i, imt);

                                        SimpleDateFormat sdf_gu = new SimpleDateFormat(gunesTime);
                                        String gun = sdf_gu.format(new Date());
                                        Date gu_ = timeFormat.parse(gun);
                                        calendar.setTime(gu_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String gut = timeFormat.format(calendar.getTime());
                                        editor.putString("gunes"+i, gut);

                                        SimpleDateFormat sdf_og = new SimpleDateFormat(ogleTime);
                                        String ogl = sdf_og.format(new Date());
                                        Date og_ = timeFormat.parse(ogl);
                                        calendar.setTime(og_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String ogt = timeFormat.format(calendar.getTime());
                                        editor.putString("ogle"+i, ogt);

                                        SimpleDateFormat sdf_ik = new SimpleDateFormat(ikindiTime);
                                        String iki = sdf_ik.format(new Date());
                                        Date ik_ = timeFormat.parse(iki);
                                        calendar.setTime(ik_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String ikt = timeFormat.format(calendar.getTime());
                                        editor.putString("ikindi"+i, ikt);

                                        SimpleDateFormat sdf_ak = new SimpleDateFormat(aksamTime);
                                        String aks = sdf_ak.format(new Date());
                                        Date ak_ = timeFormat.parse(aks);
                                        calendar.setTime(ak_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String akt = timeFormat.format(calendar.getTime());
                                        editor.putString("aksam"+i, akt);

                                        SimpleDateFormat sdf_ya = new SimpleDateFormat(yatsiTime);
                                        String yat = sdf_ya.format(new Date());
                                        Date ya_ = timeFormat.parse(yat);
                                        calendar.setTime(ya_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String yatt = timeFormat.format(calendar.getTime());
                                        editor.putString("yatsi"+i, yatt);

                                        SimpleDateFormat sdf_kib = new SimpleDateFormat(kibleTime);
                                        String kib = sdf_kib.format(new Date());
                                        Date kib_ = timeFormat.parse(kib);
                                        calendar.setTime(kib_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String kibt = timeFormat.format(calendar.getTime());
                                        editor.putString("kible"+i, kibt);

                                    } catch (ParseException | IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                    // Commits this day's keys at once, so days processed before a
                                    // later JSONException stay stored even though the chain then
                                    // moves on to json2.
                                    editor.commit();
                                    parsed =1;
                                }
                                // The loop above ran at least twice in this branch, so parsed is 1
                                // whenever this point is reached.
                                if(parsed == 1){
                                    if(ch == 1) {
                                        ch = 0;
                                        // Only mode 1 copies the result into the database; modes 2
                                        // and 3 are just reset.
                                        saveCityToDb(ctx);
                                    }else if(ch == 2) {
                                        ch = 0;
                                    }else if(ch == 3) {
                                        ch = 0;
                                    }
                                    // Code 4 is the success outcome: toast and dialog dismissal.
                                    cp_checker(ctx, 4);
                                }
                            }else {
                                json2(ctx);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            json2(ctx);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            json2(ctx);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any Volley error (network, timeout, HTTP status) also falls through to the next
                // source.
                json2(ctx);
            }
        });
        // Queued through the app's controller singleton; the listeners above run later on the main
        // thread, which is why they can show toasts and touch the dialog directly.
        namaz_vakit_controller.getInstance().addToRequestQueue(req);
    }
    /**
     * Second source; same processing as json1 but with lowercase keys, and every failure continues
     * with json3.
     */
    private static void json2(final Context ctx) {
        JsonArrayRequest req = new JsonArrayRequest(url2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Again 0 or 1 elements means no usable month, so json3 is tried.
                            if (response.length() != 1 && response.length() != 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject day = (JSONObject)
                                            response.get(i);

                                    // The lowercase key names must match this source's JSON; a
                                    // missing key raises JSONException and moves on to json3.
                                    dateText =  new String(day.getString("tarih").getBytes("ISO-8859-1"), "UTF-8");
                                    imsakTime = new String(day.getString("imsak").getBytes("ISO-8859-1"), "UTF-8");
                                    gunesTime = new String(day.getString("gunes").getBytes("ISO-8859-1"), "UTF-8");
                                    ogleTime = new String(day.getString("ogle").getBytes("ISO-8859-1"), "UTF-8");
                                    ikindiTime = new String(day.getString("ikindi").getBytes("ISO-8859-1"), "UTF-8");
                                    aksamTime = new String(day.getString("aksam").getBytes("ISO-8859-1"), "UTF-8");
                                    yatsiTime = new String(day.getString("yatsi").getBytes("ISO-8859-1"), "UTF-8");
                                    kibleTime = new String(day.getString("kible").getBytes("ISO-8859-1"), "UTF-8");

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("uzunluk",response.length());
                                    editor.putString("enson_s", clockTime());
                                    editor.putString("enson_t",dayTime());
                                    editor.putString("tarih"+i,dateText);

                                    Calendar calendar = Calendar.getInstance();

                                    try {
                                        SimpleDateFormat sdf_im = new SimpleDateFormat(imsakTime);
                                        String ims = sdf_im.format(new Date());
                                        Date im_ = timeFormat.parse(ims);
                                        calendar.setTime(im_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String imt = timeFormat.format(calendar.getTime());
                                        editor.putString("imsak"+i, imt);

                                        SimpleDateFormat sdf_gu = new SimpleDateFormat(gunesTime);
                                        String gun = sdf_gu.format(new Date());
                                        Date gu_ = timeFormat.parse(gun);
                                        calendar.setTime(gu_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String gut = timeFormat.format(calendar.getTime());
                                        editor.putString("gunes"+i, gut);

                                        SimpleDateFormat sdf_og = new SimpleDateFormat(ogleTime);
                                        String ogl = sdf_og.format(new Date());
                                        Date og_ = timeFormat.parse(ogl);
                                        calendar.setTime(og_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String ogt = timeFormat.format(calendar.getTime());
                                        editor.putString("ogle"+i, ogt);

                                        SimpleDateFormat sdf_ik = new SimpleDateFormat(ikindiTime);
                                        String iki = sdf_ik.format(new Date());
                                        Date ik_ = timeFormat.parse(iki);
                                        calendar.setTime(ik_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String ikt = timeFormat.format(calendar.getTime());
                                        editor.putString("ikindi"+i, ikt);

                                        SimpleDateFormat sdf_ak = new SimpleDateFormat(aksamTime);
                                        String aks = sdf_ak.format(new Date());
                                        Date ak_ = timeFormat.parse(aks);
                                        calendar.setTime(ak_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String akt = timeFormat.format(calendar.getTime());
                                        editor.putString("aksam"+i, akt);

                                        SimpleDateFormat sdf_ya = new SimpleDateFormat(yatsiTime);
                                        String yat = sdf_ya.format(new Date());
                                        Date ya_ = timeFormat.parse(yat);
                                        calendar.setTime(ya_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String yatt = timeFormat.format(calendar.getTime());
                                        editor.putString("yatsi"+i, yatt);

                                        SimpleDateFormat sdf_kib = new SimpleDateFormat(kibleTime);
                                        String kib = sdf_kib.format(new Date());
                                        Date kib_ = timeFormat.parse(kib);
                                        calendar.setTime(kib_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String kibt = timeFormat.format(calendar.getTime());
                                        editor.putString("kible"+i, kibt);
                                    } catch (ParseException | IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                    // Same as json1: days written before an exception stay stored
                                    // while json3 rewrites the keys.
                                    editor.commit();
                                    parsed =1;
                                }
                                if (parsed == 1) {
                                    if(ch == 1) {
                                        ch = 0;
                                        saveCityToDb(ctx);
                                    }else if(ch == 2) {
                                        ch = 0;
                                    }else if(ch == 3) {
                                        ch = 0;
                                    }
                                    cp_checker(ctx, 4);
                                }
                            }else {
                                json3(ctx);
                            }
                        }catch (JSONException e) {
                            e.printStackTrace();
                            json3(ctx);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            json3(ctx);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                json3(ctx);
            }
        });
        namaz_vakit_controller.getInstance().addToRequestQueue(req);
    }
    /**
     * Last source; it has no fallback, so each failure maps to a cp_checker code: 2 for a short
     * array or JSON error, 1 for an encoding error, 3 for a network error.
     */
    private static void json3(final Context ctx) {
        JsonArrayRequest req = new JsonArrayRequest(url3,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            if (response.length() != 1 && response.length() != 0) {
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject day = (JSONObject)
                                            response.get(i);

                                    dateText =  new String(day.getString("tarih").getBytes("ISO-8859-1"), "UTF-8");
                                    imsakTime = new String(day.getString("imsak").getBytes("ISO-8859-1"), "UTF-8");
                                    gunesTime = new String(day.getString("gunes").getBytes("ISO-8859-1"), "UTF-8");
                                    ogleTime = new String(day.getString("ogle").getBytes("ISO-8859-1"), "UTF-8");
                                    ikindiTime = new String(day.getString("ikindi").getBytes("ISO-8859-1"), "UTF-8");
                                    aksamTime = new String(day.getString("aksam").getBytes("ISO-8859-1"), "UTF-8");
                                    yatsiTime = new String(day.getString("yatsi").getBytes("ISO-8859-1"), "UTF-8");
                                    kibleTime = new String(day.getString("kible").getBytes("ISO-8859-1"), "UTF-8");

                                    SharedPreferences.Editor editor = prefs.edit();
                                    editor.putInt("uzunluk",response.length());
                                    editor.putString("enson_s", clockTime());
                                    editor.putString("enson_t",dayTime());
                                    editor.putString("tarih"+i,dateText);

                                    Calendar calendar = Calendar.getInstance();

                                    try {
                                        SimpleDateFormat sdf_im = new SimpleDateFormat(imsakTime);
                                        String ims = sdf_im.format(new Date());
                                        Date im_ = timeFormat.parse(ims);
                                        calendar.setTime(im_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String imt = timeFormat.format(calendar.getTime());
                                        editor.putString("imsak"+i, imt);

                                        SimpleDateFormat sdf_gu = new SimpleDateFormat(gunesTime);
                                        String gun = sdf_gu.format(new Date());
                                        Date gu_ = timeFormat.parse(gun);
                                        calendar.setTime(gu_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String gut = timeFormat.format(calendar.getTime());
                                        editor.putString("gunes"+i, gut);

                                        SimpleDateFormat sdf_og = new SimpleDateFormat(ogleTime);
                                        String ogl = sdf_og.format(new Date());
                                        Date og_ = timeFormat.parse(ogl);
                                        calendar.setTime(og_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String ogt = timeFormat.format(calendar.getTime());
                                        editor.putString("ogle"+i, ogt);

                                        SimpleDateFormat sdf_ik = new SimpleDateFormat(ikindiTime);
                                        String iki = sdf_ik.format(new Date());
                                        Date ik_ = timeFormat.parse(iki);
                                        calendar.setTime(ik_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String ikt = timeFormat.format(calendar.getTime());
                                        editor.putString("ikindi"+i, ikt);

                                        SimpleDateFormat sdf_ak = new SimpleDateFormat(aksamTime);
                                        String aks = sdf_ak.format(new Date());
                                        Date ak_ = timeFormat.parse(aks);
                                        calendar.setTime(ak_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String akt = timeFormat.format(calendar.getTime());
                                        editor.putString("aksam"+i, akt);

                                        SimpleDateFormat sdf_ya = new SimpleDateFormat(yatsiTime);
                                        String yat = sdf_ya.format(new Date());
                                        Date ya_ = timeFormat.parse(yat);
                                        calendar.setTime(ya_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String yatt = timeFormat.format(calendar.getTime());
                                        editor.putString("yatsi"+i, yatt);

                                        SimpleDateFormat sdf_kib = new SimpleDateFormat(kibleTime);
                                        String kib = sdf_kib.format(new Date());
                                        Date kib_ = timeFormat.parse(kib);
                                        calendar.setTime(kib_);
                                        calendar.add(Calendar.MINUTE, timeOffset);
                                        String kibt = timeFormat.format(calendar.getTime());
                                        editor.putString("kible"+i, kibt);
                                    } catch (ParseException | IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                    editor.commit();
                                    parsed =1;
                                }
                                // Success here behaves exactly as in json1 and json2, including
                                // the save for mode 1.
                                if (parsed == 1) {
                                    if(ch == 1) {
                                        ch = 0;
                                        saveCityToDb(ctx);
                                    }else if(ch == 2) {
                                        ch = 0;
                                    }else if(ch == 3) {
                                        ch = 0;
                                    }
                                    cp_checker(ctx, 4);
                                }
                            }else {
                                // No usable data from any source: code 2 closes the dialog, and
                                // the flag is reset without saveCityToDb, so mode 1 does not carry
                                // over to a later call.
                                parsed =1;
                                if(parsed == 1) {
                                    cp_checker(ctx, 2);
                                    if(ch == 1) {
                                        ch = 0;
                                    }else if(ch == 2) {
                                        ch = 0;
                                    }else if(ch == 3) {
                                        ch = 0;
                                    }
                                }
                            }
                        }catch (JSONException e) {
                            // A JSON error on the last source is reported with the same code as an
                            // empty array.
                            e.printStackTrace();
                            cp_checker(ctx, 2);
                            if(ch == 1) {
                                ch = 0;
                            }else if(ch == 2) {
                                ch = 0;
                            }else if(ch == 3) {
                                ch = 0;
                            }
                        } catch (UnsupportedEncodingException e) {
                            // The encoding error gets its own code 1; the ch reset follows the
                            // same pattern as the other exits.
                            e.printStackTrace();
                            cp_checker(ctx, 1);
                            if(ch == 1) {
                                ch = 0;
                            }else if(ch == 2) {
                                ch = 0;
                            }else if(ch == 3) {
                                ch = 0;
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure of the last source ends the chain with code 3 and resets the
                // flag.
                cp_checker(ctx, 3);
                if(ch == 1) {
                    ch = 0;
                }else if(ch == 2) {
                    ch = 0;
                }else if(ch == 3) {
                    ch = 0;
                }
            }
        });
        namaz_vakit_controller.getInstance().addToRequestQueue(req);
    }


    /**
     * Today's date in the same dd.MM.yyyy form time() compares against.
     */
    private static String dayTime() {
        return dateFormat.format(new Date(System.currentTimeMillis()));
    }
    /**
     * Current time as HH:mm, stored as "enson_s" alongside the date in "enson_t".
     */
    private static String clockTime() {
        return timeFormat.format(new Date(System.currentTimeMillis()));
    }
    /**
     * Requires pDialog to have been created by pDialog(ctx); the isShowing check keeps a repeated
     * call harmless.
     */
    private static void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }
    /**
     * Called from every cp_checker branch; the isShowing check allows it to run even if the dialog
     * was already closed.
     */
    private static void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }
    /**
     * Maps an outcome code to a string resource toast and closes the dialog; 1 to 3 are the
     * failure codes of json3, 4 is success, and any other value does nothing, leaving the dialog
     * open.
     */
    private static void cp_checker(Context ctx, int s){
        if (s == 1) {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.sh), Toast.LENGTH_SHORT).show();
            hidepDialog();
        }else if (s == 2) {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.dsh), Toast.LENGTH_SHORT).show();
            hidepDialog();
        }else if (s == 3){
            Toast.makeText(ctx, ctx.getResources().getString(R.string.bh), Toast.LENGTH_SHORT).show();
            hidepDialog();
        }else if (s == 4) {
            Toast.makeText(ctx, ctx.getResources().getString(R.string.by), Toast.LENGTH_SHORT).show();
            hidepDialog();
        }
    }
    private static void pDialog(Context ctx){
        // A dialog still shown for an earlier fetch is closed before its reference is replaced.
        if (pDialog != null) {
            hidepDialog();
        }
        // Not cancelable, so the user cannot dismiss it; it stays up until cp_checker runs.
        pDialog = new ProgressDialog(ctx);
        pDialog.setMessage(ctx.getResources().getString(R.string.load));
        pDialog.setCancelable(false);
    }
    /**
     * Copies the location and all fetched days from the temporary preferences into the database
     * under the location's label, then mirrors them to the main preferences when this label is the
     * home one.
     */
    private static void saveCityToDb(Context ctx){
        Log.d("CALLUPDATE", "CALLUPDATE");
        // Reads the same file the listeners just committed to, so every index key written there is
        // visible here.
        SharedPreferences prefs = ctx.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY", Context.MODE_PRIVATE);
        DbHelper_NM db = new DbHelper_NM(ctx);
        String uid = prefs.getString("ulke", "");
        String cid = prefs.getString("sehir", "");
        String pid = prefs.getString("ilce", "");
        String uname = prefs.getString("ulke_ad", "");
        String cname = prefs.getString("sehir_ad", "");
        String pname = prefs.getString("ilce_ad", "");
        String label = prefs.getString("label", "");
        int sapma = prefs.getInt("vakit_sapma", 0);
        // Falls back to 60 when "vakit_sapma_progress" was never saved.
        int sapma_pro = prefs.getInt("vakit_sapma_progress", 60);
        int uzunluk = prefs.getInt("uzunluk", 0);
        String es = prefs.getString("enson_s", "");
        String et = prefs.getString("enson_t", "");
        String vdb = prefs.getString("vakit_db", "");
        int up = prefs.getInt("updater", 0);

        boolean update = true;
        // deleteTime(label) runs only when the lookup finds existing rows for this label; AddCity
        // receives true for update in both cases.
        List<DB_NM> dbnm = db.getSELECTEDCITY("city", label);
        if (!dbnm.isEmpty()){
            update =true;
            db.deleteTime(label);
        }
        db.AddCity(update, uid, cid, pid, uname, cname, pname, sapma, sapma_pro, uzunluk, es, et, vdb, up, label, label);
        // Reads back exactly uzunluk days, the length of the latest response, so index keys left
        // beyond it by an older, longer month are ignored.
        for (int i = 0; i <uzunluk; i++){
            String tar =prefs.getString("tarih"+i, "");
            String ims =prefs.getString("imsak"+i, "");
            String gun =prefs.getString("gunes"+i, "");
            String ogl =prefs.getString("ogle"+i, "");
            String iki =prefs.getString("ikindi"+i, "");
            String aks =prefs.getString("aksam"+i, "");
            String yat =prefs.getString("yatsi"+i, "");
            String kib =prefs.getString("kible"+i, "");

            db.AddTime(label, tar, ims, gun, ogl, iki, aks, yat, kib);
        }

        // The home location's label is kept under "HOME_NAME" in a separate file; only a matching
        // label is copied into the main preferences.
        SharedPreferences appData = ctx.getSharedPreferences("APP_DATA", Context.MODE_PRIVATE);
        String slabel = appData.getString("HOME_NAME", "");
        if (slabel.equals(label)){
            move(ctx, label);
        }
        // Called after every save, whether or not this label is the home one.
        City.res();
    }
    /**
     * Rebuilds the main preference file from the database rows for one label, so it must run after
     * AddCity and AddTime have written that label.
     */
    private static void move(Context ctx, String label){
        DbHelper_NM db = new DbHelper_NM(ctx);
        List<DB_NM> dbnm= db.getSELECTEDCITY("city", label);
        List<DB_TIME> dbtime = db.getSELECTEDTIME("time", label);
        SharedPreferences prefs = ctx.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        // Clearing first matters when the new month is shorter: for example, with 31 days stored
        // before and 30 now, "tarih30" would otherwise remain in the file.
        editor.clear().commit();
        // get(0) needs at least one row for the label; an empty list would throw
        // IndexOutOfBoundsException.
        editor.putString("ulke", dbnm.get(0).getUID());
        editor.putString("ulke_ad", dbnm.get(0).getUNAME());
        editor.putString("sehir", dbnm.get(0).getCID());
        editor.putString("sehir_ad", dbnm.get(0).getCNAME());
        editor.putString("ilce", dbnm.get(0).getPID());
        editor.putString("ilce_ad", dbnm.get(0).getPNAME());
        editor.putString("label", dbnm.get(0).getLABEL());
        editor.putString("vakit_db", dbnm.get(0).getVAKIT_DB());
        editor.putString("enson_s", dbnm.get(0).getENSON_S());
        editor.putString("enson_t", dbnm.get(0).getENSON_T());
        editor.putInt("vakit_sapma", dbnm.get(0).getSAPMA());
        editor.putInt("vakit_sapma_progress", dbnm.get(0).getSAPMA_PRO());
        editor.putInt("uzunluk", dbnm.get(0).getUZUNLUK());
        // Restores the stored today index together with the day count, keeping the same pair that
        // showAlert compares in the temporary file.
        editor.putInt("updater", dbnm.get(0).getUPDATER());

        // Bounded by the number of time rows returned, not by the stored uzunluk; each row i is
        // written under the same index-suffixed keys the fetch uses.
        for (int i = 0; i < dbtime.size(); i++){
            editor.putString("tarih"+i, dbtime.get(i).getTARIH());
            editor.putString("imsak"+i, dbtime.get(i).getIMSAK());
            editor.putString("gunes"+i, dbtime.get(i).getGUNES());
            editor.putString("ogle"+i, dbtime.get(i).getOGLE());
            editor.putString("ikindi"+i, dbtime.get(i).getIKINDI());
            editor.putString("aksam"+i, dbtime.get(i).getAKSAM());
            editor.putString("yatsi"+i, dbtime.get(i).getYATSI());
            editor.putString("kible"+i, dbtime.get(i).getKIBLE());
        }
        // A single commit writes all the city and day keys after the clear above.
        editor.commit();
    }

}
