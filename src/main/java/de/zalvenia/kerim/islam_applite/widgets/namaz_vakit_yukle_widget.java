/*
 * Downloads a list of daily prayer times for the location saved in the
 * APPISLAM_DINIAPP_NAMAZ_VAKIT preferences, shifts each time by a stored minute offset, and saves
 * them per day index in those preferences. From there it copies them into the database and
 * refreshes the home-screen widgets. showAlert sets the shared static sp, uses time() to decide
 * whether a download is due, and builds three source URLs. json1, json2 and json3 then try those
 * sources in turn, each passing control to the next on a network error, an empty or one-element
 * array, or a parse failure. After the last element of a source is stored, checker reports
 * success, pings the enabled widget receivers and calls refresh, which updates each widget and
 * writes the data to the database through fin. If the third source also fails, cp_checker shows a
 * localized error toast instead.
 */
package de.zalvenia.kerim.islam_applite.widgets;

import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import de.zalvenia.kerim.islam_applite.database.DB_NM;
import de.zalvenia.kerim.islam_applite.database.DbHelper_NM;
import de.zalvenia.kerim.islam_applite.vakit.namaz_vakit_controller;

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
 * Everything here is static, so the URLs, offset, preference handle and parsed values are shared
 * by every call and every pending request.
 */
@SuppressLint("SimpleDateFormat")
public class namaz_vakit_yukle_widget {
    /**
     * Minute offset read from vakit_sapma in showAlert and added to each fetched time. It may be
     * negative, and the result wraps at midnight: 00:05 with -10 gives 23:55.
     */
    private static int vs;

    /**
     * Preference handle for APPISLAM_DINIAPP_NAMAZ_VAKIT. showAlert assigns it, and time and the
     * three json methods read it afterwards; fin opens its own handle.
     */
    static SharedPreferences sp;
    /**
     * Day format used by dayTime. Its output is compared as plain text with the stored tarih
     * values, so a fetched date is only found again if it uses exactly this dd.MM.yyyy text.
     */
    static SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
    /**
     * Hour-and-minute format. It stamps the time of the last download, parses each fetched time,
     * and writes the shifted time back.
     */
    static SimpleDateFormat fds = new SimpleDateFormat("HH:mm");
    /**
     * Raw values of the day element currently being parsed. Each loop pass and each source
     * overwrites them, so they only ever hold the last element read.
     */
    static String ta;
    static String im;
    static String gu;
    static String og;
    static String ik;
    static String ak;
    static String ya;
    static String kib;
    /**
     * Source addresses, tried in the order url1, url2, url3. showAlert sets them and the json
     * methods read them when they build their requests.
     */
    private static String url1;
    private static String url2;
    private static String url3;
    /**
     * A value of 1, 2 or 3 forces a download even when today's date is already stored. checker
     * resets it to 0 after a successful load.
     */
    public static int ch = 0;

    public static void showAlert(final Context context, final boolean b) {

        // Must be assigned before time() and the json methods run, because they all read this
        // static handle.
        sp = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);

        // Runs before the reads below so that updater already reflects whether today's date is
        // among the stored days.
        time(context);

        int uzunluk = sp.getInt("uzunluk", 0);
        int updt = sp.getInt("updater", 0);
        String ulke_id = sp.getString("ulke", null);
        String sehir_id = sp.getString("sehir", null);
        String ilce_id = sp.getString("ilce", null);
        String db = sp.getString("vakit_db", null);
        // The offset is loaded once here, so every time parsed by the json callbacks uses the
        // value current at this call.
        vs = sp.getInt("vakit_sapma", 0);
        // A download is due when updater equals uzunluk (time() found no stored date matching
        // today), when nothing is stored yet, or when ch forces it. Example: with 30 stored days
        // and today stored as tarih12, updater is 12 and nothing is fetched unless ch is 1 to 3.
        // With no match, updater stays 30 and the chain starts. A missing id or vakit_db skips
        // everything.
        if ((uzunluk == updt || uzunluk == 0 || ch == 1 || ch == 2 || ch == 3) && ulke_id != null && (sehir_id != null) && ilce_id != null && db != null) {

            // An ilce of "-" builds city-level addresses: url1 leaves out ilce_id, and url2 and
            // url3 repeat the city id in the district position. An empty ilce assigns no URL here,
            // so the fields keep whatever they held before.
            if (ilce_id.equals("-")) {
                url1 = "http://namazvakitleri.example/index.php?islem=getNamazVakitleri&ulke_id=" + ulke_id + "&sehir_id=" + sehir_id + "&periyot=aylik";
                url2 = "http://diyanet-api.herokuapp.com/namaz_vakti/" + ulke_id + "13/" + sehir_id + "/" + sehir_id;
                url3 = "http://ezan-service.example/ezanvakti/" + ulke_id + "13/" + sehir_id + "/" + sehir_id;
            } else if (!(ilce_id.equals(""))) {
                url1 = "http://namazvakitleri.example/index.php?islem=getNamazVakitleri&ulke_id=" + ulke_id + "&sehir_id=" + sehir_id + "&ilce_id=" + ilce_id + "&periyot=aylik";
                url2 = "http://diyanet-api.herokuapp.com/namaz_vakti/" + ulke_id + "/" + sehir_id + "/" + ilce_id;
                url3 = "http://ezan-service.example/ezanvakti//" + ulke_id + "/" + sehir_id + "/" + ilce_id;
            }
            // Starts the chain. json1 only queues a request and returns at once, so everything
            // after this happens in Volley callbacks.
            json1(context);
        }
    }

    /**
     * Sets updater to the index of the stored day whose tarih equals today's date, or to uzunluk
     * when none matches. The first commit writes that no-match value, so an index from an earlier
     * day does not survive. If several days match, the last one wins.
     */
    private static void time(Context context) {
        int uzunluk = sp.getInt("uzunluk", 0);
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt("updater", uzunluk);
        editor.commit();
//Update Time info
        for (int i = 0; i < uzunluk; i++) {
            String tar = sp.getString("tarih" + i, null);
            // An exact string match against dayTime(), so a date stored in any other text form
            // never matches and leaves updater at uzunluk.
            if (dayTime().compareTo(tar) == 0) {
                editor.putInt("updater", i);
                editor.commit();
            }
        }
    }

    /**
     * Requests url1 and stores element i as day i. This source uses capitalised keys (Tarih, Imsak
     * and so on), and any failure hands control to json2.
     */
    private static void json1(final Context context) {

        JsonArrayRequest req = new JsonArrayRequest(url1,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {

                            // A response with zero or one element counts as a failed source, and
                            // control moves on to the next one.
                            if (response.length() != 1 && response.length() != 0) {

                                // Parsing json array response
                                // loop through each json object
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject day = (JSONObject) response.get(i);

                                    // Encodes the string's characters as ISO-8859-1 bytes and
                                    // decodes those bytes as UTF-8. This restores the characters
                                    // of a UTF-8 body that was read as Latin-1. The same step is
                                    // applied to each field below.
                                    ta = new String(day.getString("Tarih").getBytes("ISO-8859-1"), "UTF-8");
                                    im = new String(day.getString("Imsak").getBytes("ISO-8859-1"), "UTF-8");
                                    gu = new String(day.getString("Gunes").getBytes("ISO-8859-1"), "UTF-8");
                                    og = new String(day.getString("Ogle").getBytes("ISO-8859-1"), "UTF-8");
                                    ik = new String(day.getString("Ikindi").getBytes("ISO-8859-1"), "UTF-8");
                                    ak = new String(day.getString("Aksam").getBytes("ISO-8859-1"), "UTF-8");
                                    ya = new String(day.getString("Yatsi").getBytes("ISO-8859-1"), "UTF-8");
                                    kib = new String(day.getString("Kible").getBytes("ISO-8859-1"), "UTF-8");

                                    // A new editor is used for each day. uzunluk, enson_s and
                                    // enson_t are rewritten with the same values on every pass,
                                    // and the commit after the try block saves the day as a whole.
                                    final SharedPreferences.Editor editor = sp.edit();
                                    editor.putInt("uzunluk", response.length());
                                    editor.putString("enson_s", clockTime());
                                    editor.putString("enson_t", dayTime());
                                    editor.putString("tarih" + i, ta);


                                    Calendar calendar = Calendar.getInstance();

                                    // Each fetched time is used as a SimpleDateFormat pattern. A
                                    // value made only of digits and a colon, such as 05:12,
                                    // contains no pattern letters, so format returns it unchanged
                                    // and fds parses it into a time on the epoch day. vs minutes
                                    // are then added and the result re-formatted: 05:12 with vs 3
                                    // is stored under imsak with index i as 05:15.
                                    try {
                                        SimpleDateFormat sdf_im = new SimpleDateFormat(im);
                                        String ims = sdf_im.format(new Date());
                                        Date im_ = fds.parse(ims);
                                        // The same Calendar is reset with setTime before each
                                        // addition, so the offset never builds up across the seven
                                        // times.
                                        calendar.setTime(im_);
                                        calendar.add(Calendar.MINUTE, vs);

                                        editor.putString("imsak" + i, fds.format(calendar.getTime()));


                                        SimpleDateFormat sdf_gu = new SimpleDateFormat(gu);
                                        String gun = sdf_gu.format(new Date());
                                        Date gu_ = fds.parse(gun);

                                        calendar.setTime(gu_);
                                        calendar.add(Calendar.MINUTE, vs);

                                        editor.putString("gunes" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_og = new SimpleDateFormat(og);
                                        String ogl = sdf_og.format(new Date());
                                        Date og_ = fds.parse(ogl);

                                        calendar.setTime(og_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("ogle" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_ik = new SimpleDateFormat(ik);
                                        String iki = sdf_ik.format(new Date());
                                        Date ik_ = fds.parse(iki);

                                        calendar.setTime(ik_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("ikindi" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_ak = new SimpleDateFormat(ak);
                                        String aks = sdf_ak.format(new Date());
                                        Date ak_ = fds.parse(aks);

                                        calendar.setTime(ak_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("aksam" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_ya = new SimpleDateFormat(ya);
                                        String yat = sdf_ya.format(new Date());
                                        Date ya_ = fds.parse(yat);

                                        calendar.setTime(ya_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("yatsi" + i, fds.format(calendar.getTime()));

                                        // sdf_kib is built from the field kib. The local kib
                                        // declared on the next line hides the field from there to
                                        // the end of the block.
                                        SimpleDateFormat sdf_kib = new SimpleDateFormat(kib);
                                        String kib = sdf_kib.format(new Date());
                                        Date kib_ = fds.parse(kib);

                                        calendar.setTime(kib_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("kible" + i, fds.format(calendar.getTime()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }

                                    // commit() writes synchronously, so the day is in preferences
                                    // before checker, called on the last pass, leads to fin
                                    // reading them back.
                                    editor.commit();
                                    // The success path runs only after the final element is
                                    // stored, so checker sees uzunluk and every day index already
                                    // in place.
                                    if (i == response.length() - 1) {
                                        checker(context);
                                    }
                                }
                            } else {

                                // Empty or one-element answer, so the second source is tried.
                                json2(context);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing key or a failed decode ends this source. Days committed
                            // before the failure stay in preferences, and json2 overwrites them if
                            // it succeeds.
                            json2(context);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            json2(context);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network and HTTP failures also go on to json2.
                json2(context);
            }
        });

        // Queues the request on the shared Volley queue held by namaz_vakit_controller. The result
        // arrives later through the listeners above.
        namaz_vakit_controller.getInstance().addToRequestQueue(req);
    }

    /**
     * Same parse-and-store loop as json1, run against url2 with lower-case keys. Any failure hands
     * control to json3.
     */
    private static void json2(final Context context) {
        JsonArrayRequest req = new JsonArrayRequest(url2,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {

                            if (response.length() != 1 && response.length() != 0) {

                                // Parsing json array response
                                // loop through each json object
                                for (int i = 0; i < response.length(); i++) {

                                    JSONObject day = (JSONObject) response.get(i);

                                    // Keys here are lower-case. If one is missing, JSONException
                                    // is thrown and control moves to json3.
                                    ta = new String(day.getString("tarih").getBytes("ISO-8859-1"), "UTF-8");
                                    im = new String(day.getString("imsak").getBytes("ISO-8859-1"), "UTF-8");
                                    gu = new String(day.getString("gunes").getBytes("ISO-8859-1"), "UTF-8");
                                    og = new String(day.getString("ogle").getBytes("ISO-8859-1"), "UTF-8");
                                    ik = new String(day.getString("ikindi").getBytes("ISO-8859-1"), "UTF-8");
                                    ak = new String(day.getString("aksam").getBytes("ISO-8859-1"), "UTF-8");
                                    ya = new String(day.getString("yatsi").getBytes("ISO-8859-1"), "UTF-8");
                                    kib = new String(day.getString("kible").getBytes("ISO-8859-1"), "UTF-8");

                                    final SharedPreferences.Editor editor = sp.edit();

                                    editor.putInt("uzunluk", response.length());
                                    editor.putString("enson_s", clockTime());
                                    editor.putString("enson_t", dayTime());
                                    editor.putString("tarih" + i, ta);

                                    Calendar calendar = Calendar.getInstance();

                                    // Same pattern-echo, parse and offset steps as in json1, with
                                    // vs added to each of the seven times.
                                    try {
                                        SimpleDateFormat sdf_im = new SimpleDateFormat(im);
                                        String ims = sdf_im.format(new Date());
                                        Date im_ = fds.parse(ims);
                                        calendar.setTime(im_);
                                        calendar.add(Calendar.MINUTE, vs);

                                        editor.putString("imsak" + i, fds.format(calendar.getTime()));


                                        SimpleDateFormat sdf_gu = new SimpleDateFormat(gu);
                                        String gun = sdf_gu.format(new Date());
                                        Date gu_ = fds.parse(gun);

                                        calendar.setTime(gu_);
                                        calendar.add(Calendar.MINUTE, vs);

                                        editor.putString("gunes" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_og = new SimpleDateFormat(og);
                                        String ogl = sdf_og.format(new Date());
                                        Date og_ = fds.parse(ogl);

                                        calendar.setTime(og_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("ogle" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_ik = new SimpleDateFormat(ik);
                                        String iki = sdf_ik.format(new Date());
                                        Date ik_ = fds.parse(iki);

                                        calendar.setTime(ik_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("ikindi" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_ak = new SimpleDateFormat(ak);
                                        String aks = sdf_ak.format(new Date());
                                        Date ak_ = fds.parse(aks);

                                        calendar.setTime(ak_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("aksam" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_ya = new SimpleDateFormat(ya);
                                        String yat = sdf_ya.format(new Date());
                                        Date ya_ = fds.parse(yat);

                                        calendar.setTime(ya_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("yatsi" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_kib = new SimpleDateFormat(kib);
                                        String kib = sdf_kib.format(new Date());
                                        Date kib_ = fds.parse(kib);

                                        calendar.setTime(kib_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("kible" + i, fds.format(calendar.getTime()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }
                                    // Committed before checker, so fin sees this day when the last
                                    // element has been stored.
                                    editor.commit();
                                    if (i == response.length() - 1) {
                                        checker(context);
                                    }
                                }
                            } else {

                                // The second source is also empty or has one element, so the third
                                // is tried.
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
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network or HTTP failure of the second source goes on to json3.
                json3(context);
            }
        });

        namaz_vakit_controller.getInstance().addToRequestQueue(req);
    }

    /**
     * Last source, using the same keys as json2. It does not fall back further and reports failure
     * through cp_checker: status 2 for an empty, one-element or malformed answer, 1 for a decoding
     * failure, and 3 for a network error.
     */
    private static void json3(final Context context) {
        JsonArrayRequest req = new JsonArrayRequest(url3,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {

                            if (response.length() != 1 && response.length() != 0) {

                                // Parsing json array response
                                // loop through each json object
                                for (int i = 0; i < response.length(); i++) {
                                    JSONObject day = (JSONObject) response.get(i);

                                    ta = new String(day.getString("tarih").getBytes("ISO-8859-1"), "UTF-8");
                                    im = new String(day.getString("imsak").getBytes("ISO-8859-1"), "UTF-8");
                                    gu = new String(day.getString("gunes").getBytes("ISO-8859-1"), "UTF-8");
                                    og = new String(day.getString("ogle").getBytes("ISO-8859-1"), "UTF-8");
                                    ik = new String(day.getString("ikindi").getBytes("ISO-8859-1"), "UTF-8");
                                    ak = new String(day.getString("aksam").getBytes("ISO-8859-1"), "UTF-8");
                                    ya = new String(day.getString("yatsi").getBytes("ISO-8859-1"), "UTF-8");
                                    kib = new String(day.getString("kible").getBytes("ISO-8859-1"), "UTF-8");

                                    final SharedPreferences.Editor editor = sp.edit();
                                    editor.putInt("uzunluk", response.length());
                                    editor.putString("enson_s", clockTime());
                                    editor.putString("enson_t", dayTime());
                                    editor.putString("tarih" + i, ta);

                                    Calendar calendar = Calendar.getInstance();

                                    // Same pattern-echo, parse and offset steps as the other
                                    // sources, so all three store identically shaped HH:mm values.
                                    try {
                                        SimpleDateFormat sdf_im = new SimpleDateFormat(im);
                                        String ims = sdf_im.format(new Date());
                                        Date im_ = fds.parse(ims);
                                        calendar.setTime(im_);
                                        calendar.add(Calendar.MINUTE, vs);

                                        editor.putString("imsak" + i, fds.format(calendar.getTime()));


                                        SimpleDateFormat sdf_gu = new SimpleDateFormat(gu);
                                        String gun = sdf_gu.format(new Date());
                                        Date gu_ = fds.parse(gun);

                                        calendar.setTime(gu_);
                                        calendar.add(Calendar.MINUTE, vs);

                                        editor.putString("gunes" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_og = new SimpleDateFormat(og);
                                        String ogl = sdf_og.format(new Date());
                                        Date og_ = fds.parse(ogl);

                                        calendar.setTime(og_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("ogle" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_ik = new SimpleDateFormat(ik);
                                        String iki = sdf_ik.format(new Date());
                                        Date ik_ = fds.parse(iki);

                                        calendar.setTime(ik_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("ikindi" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_ak = new SimpleDateFormat(ak);
                                        String aks = sdf_ak.format(new Date());
                                        Date ak_ = fds.parse(aks);

                                        calendar.setTime(ak_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("aksam" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_ya = new SimpleDateFormat(ya);
                                        String yat = sdf_ya.format(new Date());
                                        Date ya_ = fds.parse(yat);

                                        calendar.setTime(ya_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("yatsi" + i, fds.format(calendar.getTime()));

                                        SimpleDateFormat sdf_kib = new SimpleDateFormat(kib);
                                        String kib = sdf_kib.format(new Date());
                                        Date kib_ = fds.parse(kib);

                                        calendar.setTime(kib_);
                                        calendar.add(Calendar.MINUTE, vs);
                                        editor.putString("kible" + i, fds.format(calendar.getTime()));
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    } catch (IllegalArgumentException e) {
                                        e.printStackTrace();
                                    }

                                    // Committed per day, so a later failure in this loop still
                                    // leaves the earlier days stored.
                                    editor.commit();
                                    if (i == response.length() - 1) {
                                        checker(context);
                                    }
                                }
                            } else {

                                // No usable data from any of the three sources.
                                cp_checker(context, 2);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A missing key or bad element is reported with status 2.
                            cp_checker(context, 2);
                        } catch (UnsupportedEncodingException e) {
                            e.printStackTrace();
                            // A decoding failure is reported with status 1.
                            cp_checker(context, 1);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network failure of the last source is reported with status 3.
                cp_checker(context, 3);
            }
        });

        namaz_vakit_controller.getInstance().addToRequestQueue(req);
    }

    /**
     * Today's date as dd.MM.yyyy. time() compares it with stored tarih values, and the json
     * methods store it as enson_t.
     */
    private static String dayTime() {
        return sdf.format(new Date(System.currentTimeMillis()));

    }

    /**
     * Current clock time as HH:mm, stored as enson_s on every download.
     */
    private static String clockTime() {
        return fds.format(new Date(System.currentTimeMillis()));
    }

    /**
     * The values of status are 1 for a server error, 2 for a Diyanet server error, 3 for a connection
     * error and 4 for success. Language 0 selects Turkish, 1 German and 2 English. Any other
     * language value or status shows nothing.
     */
    private static void cp_checker(Context context, int status) {
        // The language is read from the default preferences, not from sp. When no language is set,
        // the value 0 selects Turkish.
        int lingu = PreferenceManager.getDefaultSharedPreferences(context).getInt("APPISLAM_DINIAPP_LANGUAGE", 0);

        if (lingu == 0) {
            if (status == 1) {

                Toast.makeText(context, "Sunucu Hatası", Toast.LENGTH_SHORT).show();
            } else if (status == 2) {

                Toast.makeText(context, "Diyanet Sunucu Hatası", Toast.LENGTH_SHORT).show();
            } else if (status == 3) {

                Toast.makeText(context, "Bağlantı Hatası", Toast.LENGTH_SHORT).show();
            } else if (status == 4) {
                Toast.makeText(context, "Vakitler Yüklendi", Toast.LENGTH_SHORT).show();

            }
        } else if (lingu == 1) {

            if (status == 1) {
                Toast.makeText(context, "Server Fehler", Toast.LENGTH_SHORT).show();
            } else if (status == 2) {

                Toast.makeText(context, "Diyanet Server Fehler", Toast.LENGTH_SHORT).show();
            } else if (status == 3) {

                Toast.makeText(context, "Verbindungsfehler", Toast.LENGTH_SHORT).show();
            } else if (status == 4) {
                Toast.makeText(context, "Gebetszeiten erfolgreich geladen", Toast.LENGTH_SHORT).show();

            }

        } else if (lingu == 2) {

            if (status == 1) {
                Toast.makeText(context, "Server Error", Toast.LENGTH_SHORT).show();
            } else if (status == 2) {

                Toast.makeText(context, "Diyanet Server Error", Toast.LENGTH_SHORT).show();
            } else if (status == 3) {

                Toast.makeText(context, "Connection Error", Toast.LENGTH_SHORT).show();
            } else if (status == 4) {
                Toast.makeText(context, "Prayertimes downloaded", Toast.LENGTH_SHORT).show();

            }
        }

    }

    /**
     * Success path. It shows the status 4 toast, sends a broadcast with extra id 0 to each widget
     * receiver whose flag is 1, clears ch, and then refreshes.
     */
    private static void checker(Context context) {
        cp_checker(context, 4);
        // Widget flags live in a separate preference file. Only a stored value of 1 triggers the
        // broadcast here and the refresh later.
        final SharedPreferences sm = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
        int wid2 = sm.getInt("wid2", 0);
        int wid3 = sm.getInt("wid3", 0);
        if (wid2 == 1) {
            Intent intent = new Intent(context, MyWidgetIntentReceiver2.class);
            intent.putExtra("id", 0);
            // Both receivers use request code 1 with FLAG_ONE_SHOT. Their intents name different
            // component classes, so they produce separate PendingIntents despite the shared code.
            PendingIntent pendIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
            try {
                // Delivers the broadcast immediately. A cancelled PendingIntent is only logged and
                // does not stop the steps that follow.
                pendIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }
        if (wid3 == 1) {
            Intent intent = new Intent(context, MyWidgetIntentReceiver3.class);
            intent.putExtra("id", 0);
            PendingIntent pendIntent = PendingIntent.getBroadcast(context, 1, intent, PendingIntent.FLAG_ONE_SHOT);
            try {
                pendIntent.send();
            } catch (PendingIntent.CanceledException e) {
                e.printStackTrace();
            }
        }

        // Cleared before refresh, so the next showAlert relies on the date check again unless ch
        // is set anew.
        ch = 0;
        refresh(context);
    }


    /**
     * For each enabled widget, calls that receiver's updte and then copies the stored days into
     * the database through fin. With both widgets enabled, fin runs twice with the same data.
     */
    private static void refresh(Context context) {
        final SharedPreferences sm = context.getSharedPreferences("APPISLAM_DINIAPP_WIDGET_ID", Context.MODE_PRIVATE);
        int wid2 = sm.getInt("wid2", 0);
        int wid3 = sm.getInt("wid3", 0);
        if (wid2 == 1) {
            MyWidgetIntentReceiver2.updte(context);
            fin(context);
        }
        if (wid3 == 1) {
            MyWidgetIntentReceiver3.updte(context);
            fin(context);
        }
    }

    /**
     * Copies the location settings and every stored day from preferences into DbHelper_NM under
     * the current label. It opens its own preference handle, so it does not depend on the static
     * sp.
     */
    private static void fin(Context ctx) {
        SharedPreferences sp = ctx.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
        DbHelper_NM db = new DbHelper_NM(ctx);
        // Missing strings default to empty text here rather than null, unlike the reads in
        // showAlert.
        String uid = sp.getString("ulke", "");
        String cid = sp.getString("sehir", "");
        String pid = sp.getString("ilce", "");
        String uname = sp.getString("ulke_ad", "");
        String cname = sp.getString("sehir_ad", "");
        String pname = sp.getString("ilce_ad", "");
        String label = sp.getString("label", "");
        int sapma = sp.getInt("vakit_sapma", 0);
        // The progress value defaults to 60 when it has never been stored.
        int sapma_pro = sp.getInt("vakit_sapma_progress", 60);
        int uzunluk = sp.getInt("uzunluk", 0);
        String es = sp.getString("enson_s", "");
        String et = sp.getString("enson_t", "");
        String vdb = sp.getString("vakit_db", "");
        int up = sp.getInt("updater", 0);

        boolean update = true;

        // If getSELECTEDCITY returns entries for this label, deleteTime(label) runs before the
        // city and day rows below are added.
        List<DB_NM> dbnm = db.getSELECTEDCITY("city", label);
        if (!dbnm.isEmpty()) {
            update = true;
            db.deleteTime(label);
        }
        // Writes the settings read above. uzunluk is the number of day rows that follow, and up is
        // the index time() matched to today.
        db.AddCity(update, uid, cid, pid, uname, cname, pname, sapma, sapma_pro, uzunluk, es, et, vdb, up, label, label);


        // One AddTime call for each day index from 0 to uzunluk - 1. A key missing for an index is
        // written as an empty string.
        for (int i = 0; i < uzunluk; i++) {
            String tar = sp.getString("tarih" + i, "");
            String ims = sp.getString("imsak" + i, "");
            String gun = sp.getString("gunes" + i, "");
            String ogl = sp.getString("ogle" + i, "");
            String iki = sp.getString("ikindi" + i, "");
            String aks = sp.getString("aksam" + i, "");
            String yat = sp.getString("yatsi" + i, "");
            String kib = sp.getString("kible" + i, "");
            db.AddTime(label, tar, ims, gun, ogl, iki, aks, yat, kib);
        }
    }
}
