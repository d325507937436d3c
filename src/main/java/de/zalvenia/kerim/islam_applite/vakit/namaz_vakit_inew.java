/*
 * Lets the user pick a country, a city or a district from a searchable list, chosen by the "co"
 * intent extra that onCreate reads. Countries come from fixed id and name tables in the language
 * set in the default preferences. Cities and districts are fetched over the network with Volley
 * from three sources in turn, and a later source is asked only when the one before fails, returns
 * too few entries or cannot be parsed. Each successful load fills the shared arraylist with id and
 * name pairs and hands it to the matching adapter, which the search box then filters. The progress
 * dialog is created only by the first city or district request, and the fallbacks and cp_checker
 * rely on it existing. When no source works, cp_checker shows a message and closes the screen,
 * while a city with no districts stores "-" as its district and closes at once.
 */
package de.zalvenia.kerim.islam_applite.vakit;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;

import de.zalvenia.kerim.islam_applite.R;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the SearchView listener itself, so onCreateOptionsMenu can register the activity and
 * typed text reaches onQueryTextChange.
 */
public class namaz_vakit_inew extends AppCompatActivity implements SearchView.OnQueryTextListener {
    String pendingText = null, pendingSubtext = null;
    /**
     * Ids matched to the names by position: rank[i] is the id for country[i].
     */
    String[] rank;
    String[] country;
    ListView list;
    namaz_vakit_ulke_ListViewAdapter ulke;
    namaz_vakit_il_ListViewAdapter il;
    namaz_vakit_ilce_ListViewAdapter ilce;
    /**
     * Shared result list of id and name pairs. Every loader appends to it and every adapter is
     * built on it, so it has to be cleared before a new load fills it.
     */
    ArrayList<namaz_vakit_inew_wp> arraylist = new ArrayList<>();
    /**
     * Created only by pDialog(), which runs in loadCitiesPrimary and ilce1. showpDialog,
     * hidepDialog and cp_checker all assume it is already set.
     */
    private ProgressDialog pDialog;
    /**
     * Three fallback URLs each for cities and districts. onCreate sets them before the first
     * request, and the loader for each stage reads them later from inside callbacks.
     */
    private String urlSehir1, urlSehir2, urlSehir3, urlIlce1, urlIlce2, urlIlce3;
    /**
     * The activity itself, handed to the adapters as their context.
     */
    final Context context = this;
    /**
     * Name of the private preferences file holding the chosen country and city ids. onCreate reads
     * from it, and the district loaders write the "-" placeholder into it.
     */
    private String data = "APPISLAM_DINIAPP_NAMAZ_VAKIT_TEMPORARY";
    /**
     * Mode string from the intent: "ulke", "il" or "ilce". onCreate and onQueryTextChange both
     * branch on it, and any other value loads nothing and filters nothing.
     */
    String co;
    int cp = 0, checkpointCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain R.id.toolbar and R.id.listview, and both are looked up by id
        // later.
        setContentView(R.layout.list_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Show up button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // When the extra matches none of the three mode strings, the screen stays empty and no
        // adapter is ever set.
        co = getIntent().getStringExtra("co");
        SharedPreferences sp = getSharedPreferences(data, Context.MODE_PRIVATE);
        // Country and city ids are read before branching. A missing key gives null, and the string
        // concatenation below puts that into the URL as the text "null".
        String ulke_id = sp.getString("ulke", null);
        String sehir_id = sp.getString("sehir", null);
        if (co.equals("ulke")) {
            getSupportActionBar().setTitle(R.string.country);
            // Clear former result
            arraylist.clear();
            //Run ulke function
            ulke();
        } else if (co.equals("il")) {
            getSupportActionBar().setTitle(R.string.city);
            // All three city URLs are built from the stored country id before loading starts,
            // because the fallback loaders read these fields later from Volley callbacks.
            urlSehir1 = "http://times-source-a.example/index.php?islem=getSehirList&ulke_id=" + ulke_id ;
            urlSehir2 = "http://diyanet-api.herokuapp.com/namaz_vakti/sehirler/" + ulke_id ;
            urlSehir3 = "http://times-source-c.example/ezanvakti//sehirler/" + ulke_id ;
            // Clear former result
            arraylist.clear();
            //Run city function
            loadCitiesPrimary();

        } else if (co.equals("ilce")) {
            getSupportActionBar().setTitle(R.string.province);
            // District URLs are built the same way from the stored city id, ready for ilce2 and
            // ilce3.
            urlIlce1 = "http://times-source-a.example/index.php?islem=getIlceList&sehir_id=" + sehir_id;
            urlIlce2 = "http://diyanet-api.herokuapp.com/namaz_vakti/ilceler/" + sehir_id;
            urlIlce3 = "http://times-source-c.example/ezanvakti//ilceler/" + sehir_id;
            // Clear former ilce result
            arraylist.clear();
            //Run district function
            ilce1();
        }

    }

    private void ulke() {
        // Language index from the default preferences, 0 when unset. Values 0, 1 and 2 select the
        // Turkish, German and English tables, and any other value builds no list, so the list view
        // is left without an adapter.
        int lingu = PreferenceManager.getDefaultSharedPreferences(namaz_vakit_inew.this).getInt("APPISLAM_DINIAPP_LANGUAGE", 0);
        if (lingu == 0) {

            // Ids are listed in the order of the names below, not in numeric order, so each
            // language keeps its own order. For example, "166" sits at index 1 here next to
            // "AFGANISTAN", but at index 0 in the German and English tables next to "AFGHANISTAN".
            rank = new String[]{
                    "33", "166", "13", "17", "140", "125", "90", "199", "25", "153", "59", "35", "5", "54", "132", "177", "188", "208", "11", "182",
                    "181", "51", "93", "83", "9", "167", "146", "97", "44", "91", "154", "65", "155", "156", "43", "16", "86", "160", "61", "26",
                    "180", "176", "123", "72", "139", "63", "165", "117", "175", "104", "6", "95", "145", "197", "120", "126", "204", "41", "21",
                    "79", "109", "143", "111", "58", "48", "171", "169", "99", "67", "128", "62", "82", "70", "187", "30", "4", "66", "105", "113",
                    "15", "124", "202", "32", "23", "205", "12", "49", "8", "122", "119", "116", "161", "184", "52", "34", "94", "92", "114", "168",
                    "57", "88", "18", "162", "209", "206", "133", "1", "142", "134", "174", "20", "73", "203", "38", "47", "42", "31", "7", "98",
                    "100", "28", "55", "103", "107", "152", "24", "87", "164", "157", "53", "85", "189", "60", "46", "3", "147",
                    "106", "151", "196", "76", "84", "127", "141", "178", "36", "80", "131", "77", "149", "89", "185", "194", "69",
                    "183", "39", "45", "68", "112", "37", "81", "207", "64", "198", "102", "138", "200", "179", "27", "14", "19",
                    "150", "74", "129", "172", "191", "163", "170", "101", "110", "137", "108", "71", "130", "96", "118",
                    "159", "2", "75", "40", "29", "173", "192", "201", "56", "10", "186", "135", "148", "115", "193", "144", "22", "158", "136"
            };

            // Names sorted for this language. Position i must match rank[i], so adding or removing
            // a country means editing both arrays at the same index.
            country = new String[]{
                    "ABD", "AFGANISTAN", "ALMANYA", "ANDORRA", "ANGOLA", "ANGUILLA",
                    "ANTIGUA VE BARBUDA", "ARJANTIN", "ARNAVUTLUK", "ARUBA", "AVUSTRALYA",
                    "AVUSTURYA", "AZERBAYCAN", "BAHAMALAR", "BAHREYN", "BANGLADES",
                    "BARBADOS", "BELARUS", "BELCIKA", "BELIZE", "BENIN", "BERMUDA",
                    "BIRLESIK ARAP EMIRLIGI", "BOLIVYA", "BOSNA HERSEK", "BOTSVANA",
                    "BREZILYA", "BRUNEI", "BULGARISTAN", "BURKINA FASO", "BURMA (MYANMAR)",
                    "BURUNDI", "BUTAN", "CAD", "CECENISTAN", "CEK CUMHURIYETI", "CEZAYIR",
                    "CIBUTI", "CIN", "DANIMARKA", "DEMOKRATIK KONGO CUMHURIYETI",
                    "DOGU TIMOR", "DOMINIK", "DOMINIK CUMHURIYETI", "EKVATOR",
                    "EKVATOR GINESI", "EL SALVADOR", "ENDONEZYA", "ERITRE", "ERMENISTAN",
                    "ESTONYA", "ETYOPYA", "FAS", "FIJI", "FILDISI SAHILI", "FILIPINLER",
                    "FILISTIN", "FINLANDIYA", "FRANSA", "GABON", "GAMBIYA", "GANA", "GINE",
                    "GRANADA", "GRONLAND", "GUADELOPE", "GUAM ADASI", "GUATEMALA",
                    "GUNEY AFRIKA", "GUNEY KORE", "GURCISTAN", "GUYANA", "HAITI", "HINDISTAN",
                    "HIRVATISTAN", "HOLLANDA", "HOLLANDA ANTILLERI", "HONDURAS",
                    "HONG KONG", "INGILTERE", "IRAK", "IRAN", "IRLANDA", "ISPANYA",
                    "ISRAIL", "ISVEC", "ISVICRE", "ITALYA", "IZLANDA", "JAMAIKA",
                    "JAPONYA", "KAMBOCYA", "KAMERUN", "KANADA",
                    "KARADAG", "KATAR", "KAZAKISTAN", "KENYA", "KIRGIZISTAN", "KOLOMBIYA",
                    "KOMORLAR", "KOSOVA", "KOSTARIKA", "KUBA", "KUDUS", "KUVEYT", "KUZEY KIBRIS", "KUZEY KORE",
                    "LAOS", "LESOTO", "LETONYA", "LIBERYA", "LIBYA", "LIECHTENSTEIN",
                    "LITVANYA", "LUBNAN", "LUKSEMBURG", "MACARISTAN", "MADAGASKAR", "MAKAO",
                    "MAKEDONYA", "MALAVI", "MALDIVLER", "MALEZYA", "MALI", "MALTA", "MARTINIK",
                    "MAURITIUS ADASI", "MAYOTTE", "MEKSIKA", "MIKRONEZYA", "MISIR", "MOGOLISTAN",
                    "MOLDAVYA", "MONAKO", "MONTSERRAT (U.K.)", "MORITANYA", "MOZAMBIK", "NAMBIYA",
                    "NEPAL", "NIJER", "NIJERYA", "NIKARAGUA", "NIUE", "NORVEC", "ORTA AFRIKA CUMHURIYETI",
                    "OZBEKISTAN", "PAKISTAN", "PALAU", "PANAMA", "PAPUA YENI GINE", "PARAGUAY",
                    "PERU", "PITCAIRN ADASI", "POLONYA", "PORTEKIZ", "PORTO RIKO", "REUNION",
                    "ROMANYA", "RUANDA", "RUSYA", "S. ARABISTAN", "SAMOA", "SENEGAL", "SEYSEL ADALARI",
                    "SILI", "SINGAPUR", "SIRBISTAN", "SLOVAKYA", "SLOVENYA", "SOMALI", "SRI LANKA",
                    "SUDAN", "SURINAM", "SURIYE", "SVALBARD", "SVAZILAND", "TACIKISTAN", "TANZANYA",
                    "TAYLAND", "TAYVAN", "TOGO", "TONGA", "TRINIDAT VE TOBAGO", "TUNUS",
                    "TURKMENISTAN", "TÜRKİYE", "UGANDA", "UKRAYNA", "UKRAYNA-KIRIM",
                    "UMMAN", "URDUN", "URUGUAY", "VANUATU", "VATIKAN", "VENEZUELA", "VIETNAM",
                    "YEMEN", "YENI KALEDONYA", "YENI ZELLANDA", "YESIL BURUN", "YUNANISTAN",
                    "ZAMBIYA", "ZIMBABVE"
            };

            // Locate the ListView
            list = findViewById(R.id.listview);

            // Pairs entries by index up to rank.length. country needs at least that many entries
            // or the lookup throws ArrayIndexOutOfBoundsException, and any extra names are never
            // shown.
            for (int i = 0; i <this.rank.length; i++) {
                // Each wrapper carries the id and the display name. The adapter built below reads
                // only arraylist, not the two arrays.
                namaz_vakit_inew_wp wp = new namaz_vakit_inew_wp(rank[i], country[i]);
                // Binds all strings into an array
                arraylist.add(wp);
            }

            // Pass results to namaz_vakit_ulke_ListViewAdapter Class
            ulke = new namaz_vakit_ulke_ListViewAdapter(context, arraylist);
            // Binds the Adapter to the ListView
            list.setAdapter(ulke);

        } else if (lingu == 1) {

            // German table: the same kind of ids, reordered to follow the order of the German
            // names below.
            rank = new String[]{
                    "166", "189", "25", "86", "17", "140", "125", "90", "139", "63", "199", "104", "153", "5", "95", "59", "54", "132", "177",
                    "188", "11", "182", "181", "51", "155", "83", "9", "167", "146", "97", "44", "91", "154", "65", "200", "61", "162", "26",
                    "180", "13", "123", "72", "160", "165", "120", "15", "175", "6", "197", "41", "21", "79", "109", "62", "143", "58", "22",
                    "48", "171", "169", "99", "111", "82", "70", "105", "113", "187", "117", "124", "202", "32", "122", "205", "8", "119", "116",
                    "148", "206", "192", "161", "184", "52", "144", "92", "94", "114", "168", "57", "88", "30", "18", "209", "133", "134", "174",
                    "20", "42", "73", "203", "38", "47", "31", "100", "98", "55", "107", "103", "152", "24", "145", "87", "106", "164", "157",
                    "28", "53", "85", "46", "3", "60", "34", "147", "151", "196", "76", "115", "193", "141", "4", "66", "84", "127", "178",
                    "142", "1", "36", "173", "35", "176", "77", "204", "149", "89", "185", "194", "69", "126", "183", "39", "45", "68", "112",
                    "81", "37", "207", "64", "158", "198", "12", "49", "102", "27", "138", "136", "179", "14", "19", "150", "23", "163", "74",
                    "67", "129", "128", "172", "170", "191", "101", "108", "110", "137", "71", "130", "96", "156", "16", "43", "118",
                    "2", "159", "75", "40", "29", "7", "201", "131", "56", "10", "186", "93", "33", "135", "208", "80"
            };

            // German names, aligned by index with the rank array above.
            country = new String[]{
                    "AFGHANISTAN", "ÄGYPTEN", "ALBANIEN", "ALGERIEN", "ANDORRA", "ANGOLA", "ANGUILLA",
                    "ANTIGUA UND BARBUDA", "ÄQUATOR", "ÄQUATORIALGUINEA", "ARGENTINIEN", "ARMENIEN",
                    "ARUBA", "ASERBAIDSCHAN", "ÄTHIOPIEN", "AUSTRALIEN", "BAHAMAS", "BAHRAIN",
                    "BANGLADESCH", "BARBADOS", "BELGIEN", "BELIZE", "BENIN", "BERMUDA", "BHUTAN",
                    "BOLIVIEN", "BOSNIEN UND HERZEGOWINA", "BOTSWANA", "BRASILIEN", "BRUNEI",
                    "BULGARIEN", "BURKINA FASO", "BURMA (MYANMAR)", "BURUNDI", "CHILE", "CHINA",
                    "COSTA RICA", "DÄNEMARK", "DEMOKRATISCHE REPUBLIK KONGO", "DEUTSCHLAND", "DOMINIK",
                    "DOMINIKANISCHE REPUBLIK", "DSCHIBUTI", "EL SALVADOR", "ELFENBEINKÜSTE", "ENGLAND",
                    "ERITREA", "ESTLAND", "FIDSCHI", "FINNLAND", "FRANKREICH", "GABUN", "GAMBIA",
                    "GEORGIEN", "GHANA", "GRENADA", "GRIECHENLAND", "GRÖNLAND", "GUADELOUPE", "GUAM INSEL",
                    "GUATEMALA", "GUINEA", "GUYANA", "HAITI", "HONDURAS", "HONGKONG", "INDIEN", "INDONESIEN",
                    "IRAK", "IRAN", "IRLAND", "ISLAND", "ISRAEL", "ITALIEN", "JAMAIKA", "JAPAN", "JEMEN",
                    "JERUSALEM", "JORDANIEN", "KAMBODSCHA", "KAMERUN", "KANADA",
                    "KAP VERDE", "KASACHSTAN", "KATAR", "KENIA", "KIRGISISTAN", "KOLUMBIEN", "KOMOREN",
                    "KORATIEN", "KOSOVO", "KUBA", "KUWAIT", "LAOS", "LESOTHO", "LETTLAND", "LIBANON", "LIBERIA",
                    "LIBYEN", "LIECHTENSTEIN", "LITAUEN", "LUXEMBURG", "MACAU", "MADAGASKAR", "MALAWI",
                    "MALAYSIA", "MALEDIVEN", "MALI", "MALTA", "MAROKKO", "MARTINIQUE", "MAURETANIEN",
                    "MAURITIUS INSEL", "MAYOTTE", "MAZEDONIEN", "MEXIKO", "MIKRONESIEN", "MOLDAWIEN",
                    "MONACO", "MONGOLEI", "MONTENEGRO", "MONTSERRAT (U.K.)", "MOSAMBIK", "NAMIBIA", "NEPAL",
                    "NEUKALEDONIEN", "NEUSEELAND", "NICARAGUA", "NIEDERLANDE", "NIEDERLÄNDISCHE ANTILLEN", "NIGER",
                    "NIGERIA", "NIUE", "NORDKOREA", "NORDZYPERN", "NORWEGEN", "OMAN", "ÖSTERREICH", "OSTTIMOR",
                    "PAKISTAN", "PALÄSTINA", "PALAU", "PANAMA", "PAPUA-NEUGUINEA", "PARAGUAY", "PERU", "PHILIPPINEN",
                    "PITCAIRN INSEL", "POLEN", "PORTUGAL", "PUERTO RICO", "REUNION", "RUANDA", "RUMÄNIEN", "RUSSLAN",
                    "S. ARABIEN", "SAMBIA", "SAMOA", "SCHWEDEN", "SCHWEIZ", "SENEGAL", "SERBIEN", "SEYCHELLEN INSELN",
                    "SIMBABWE", "SINGAPUR", "SLOWAKEI", "SLOWENIEN", "SOMALI", "SPANIEN", "SPITZBERGEN", "SRI LANKA",
                    "SÜDAFRIKA", "SUDAN", "SÜDKOREA", "SURINAME", "SWASILAND", "SYRIEN", "TADSCHIKISTAN", "TAIWAN",
                    "TANSANIA", "THAILAND", "TOGO", "TONGA", "TRINIDAD UND TOBAGO", "TSCHAD", "TSCHECHIEN",
                    "TSCHETSCHENIEN", "TUNESIEN", "TÜRKEI", "TURKMENISTAN", "UGANDA", "UKRAINE", "UKRAINE-KRIM",
                    "UNGARN", "URUGUAY", "USBEKISTAN", "VANUATU", "VATIKAN", "VENEZUELA", "VEREINIGTE ARABISCHE EMIRATE",
                    "VEREINIGTE STAATEN", "VIETNAM", "WIESSRUSSLAND", "ZENTRALAFRIKANISCHE REPUBLIK"
            };

            // Locate the ListView
            list = findViewById(R.id.listview);

            // Same pairing loop as for Turkish, so the same rule applies: rank.length sets how
            // many rows appear.
            for (int i = 0; i <this.rank.length; i++) {
                namaz_vakit_inew_wp wp = new namaz_vakit_inew_wp(rank[i], country[i]);
                // Binds all strings into an array
                arraylist.add(wp);
            }

            // Pass results to namaz_vakit_ulke_ListViewAdapter Class
            ulke = new namaz_vakit_ulke_ListViewAdapter(context, arraylist);
            // Binds the Adapter to the ListView
            list.setAdapter(ulke);

        } else if (lingu == 2) {

            // English table, again reordered to follow its own name list.
            rank = new String[]{
                    "166", "25", "86", "17", "140", "125", "90", "199", "104", "153", "59", "35", "5", "54", "132", "177", "188", "208", "11", "182",
                    "181", "51", "155", "83", "9", "167", "146", "97", "44", "91", "154", "65", "161", "184", "52", "144", "80", "156", "43", "200",
                    "61", "57", "88", "180", "162", "30", "209", "16", "26", "160", "72", "123", "176", "189", "165", "15", "139", "63", "175", "6",
                    "95", "197", "41", "21", "79", "109", "62", "13", "143", "22", "48", "58", "171", "169", "99", "111", "82", "70", "105", "113",
                    "7", "122", "187", "117", "202", "124", "32", "205", "8", "120", "119", "116", "148", "206", "192", "92", "114", "18", "133",
                    "168", "134", "20", "42", "174", "73", "203", "38", "47", "31", "100", "28", "98", "55", "107", "103", "152", "24", "87", "106",
                    "164", "157", "53", "85", "46", "3", "60", "34", "147", "145", "151", "196", "76", "4", "66", "115", "193", "141", "84", "127",
                    "178", "1", "142", "36", "173", "77", "149", "204", "89", "185", "194", "69", "126", "183", "39", "45", "68", "94", "112", "37",
                    "207", "81", "64", "198", "102", "27", "138", "179", "14", "19", "150", "67", "128", "163", "74", "129", "172", "170", "12", "49",
                    "191", "23", "108", "101", "110", "137", "71", "130", "96", "118", "2", "159", "75", "40", "29", "93", "33", "201", "131", "56",
                    "10", "186", "135", "158", "136"
            };

            // English names, aligned by index with the rank array above.
            country = new String[]{
                    "AFGHANISTAN", "ALBANIA", "ALGERIA", "ANDORRA", "ANGOLA", "ANGUILLA", "ANTIGUA AND BARBUDA", "ARGENTINA", "ARMENIA",
                    "ARUBA", "AUSTRALIA", "AUSTRIA", "AZERBAIJAN", "BAHAMAS", "BAHRAIN", "BANGLADESH", "BARBADOS", "BELARUS", "BELGIUM",
                    "BELIZE", "BENIN", "BERMUDA", "BHUTAN", "BOLIVIA", "BOSNIA AND HERZEGOVINA", "BOTSWANA", "BRAZIL", "BRUNEI", "BULGARIA",
                    "BURKINA FASO", "BURMA (MYANMAR)", "BURUNDI", "CAMBODIA", "CAMEROON", "CANADA", "CAPE VERDE", "CENTRAL AFRICAN REPUBLIC",
                    "CHAD", "CHECHNYA", "CHILE", "CHINA", "COLOMBIA", "COMOROS", "CONGO", "COSTA RICA", "CROATIA", "CUBA", "CZECH REPUBLIC",
                    "DENMARK", "DJIBOUTI", "DOMINICAN REPUBLIC", "DOMINIK", "EAST TIMOR", "EGYPT", "EL SALVADOR", "ENGLAND", "EQUATOR",
                    "EQUATORIAL GUINEA", "ERITREA", "ESTONIA", "ETHIOPIA", "FIJI", "FINLAND", "FRANCE", "GABON", "GAMBIA", "GEORGIA",
                    "GERMANY", "GHANA", "GREECE", "GREENLAND", "GRENADA", "GUADELOUPE", "GUAM ISLAND", "GUATEMALA", "GUINEA",
                    "GUYANA", "HAITI", "HONDURAS", "HONGKONG", "HUNGARY", "ICELAND", "INDIA", "INDONESIA", "IRAN", "IRAQ", "IRELAND",
                    "ISRAEL", "ITALY", "IVORY COAST", "JAMAICA", "JAPAN", "JEMEN", "JERUSALEM", "JORDAN", "KAZAKHSTAN", "KENYA",
                    "KOSOVO", "KUWAIT", "KYRGYZSTAN", "LAOS", "LATVIA", "LEBANON", "LESOTHO", "LIBERIA", "LIBYA", "LIECHTENSTEIN",
                    "LITHUANIA", "LUXEMBOURG", "MACAU", "MACEDONIA", "MADAGASCAR", "MALAWI", "MALAYSIA", "MALDIVES", "MALI", "MALTA",
                    "MARTINIQUE", "MAURITANIA", "MAURITIUS ISLAND", "MAYOTTE", "MEXICO", "MICRONESIA", "MOLDOVA", "MONACO",
                    "MONGOLIA", "MONTENEGRO", "MONTSERRAT (U.K.)", "MOROCCO", "MOZAMBIQUE", "NAMIBIA", "NEPAL", "NETHERLANDS",
                    "NETHERLANDS ANTILLES", "NEW CALEDONIA", "NEW ZEALAND", "NICARAGUA", "NIGER", "NIGERIA", "NIUE", "NORTH CYPRUS",
                    "NORTH KOREA", "NORWAY", "OMAN", "PAKISTAN", "PALAU", "PALESTINE", "PANAMA", "PAPUA NEW GUINEA", "PARAGUAY", "PERU",
                    "PHILIPPINES", "PITCAIRN ISLAND", "POLAND", "PORTUGAL", "PUERTO RICO", "QATAR", "REUNION", "ROMANIA", "RUSSIA",
                    "RWANDA", "S. ARABIA", "SAMOA", "SENEGAL", "SERBIA", "SEYCHELLES ISLANDS", "SINGAPORE", "SLOVAKIA", "SLOVENIA", "SOMALIA",
                    "SOUTH AFRICA", "SOUTH KOREA", "SVALBARD", "SRI LANKA", "SUDAN", "SURINAME", "SWAZILAND", "SWEDEN", "SWITZERLAND",
                    "SYRIA", "SPAIN", "TAIWAN", "TAJIKISTAN", "TANZANIA", "THAILAND", "TOGO", "TONGA", "TRINIDAD AND TOBAGO", "TUNISIA",
                    "TURKEY", "TURKMENISTAN", "UGANDA", "UKRAINE", "UKRAINE CRIMEA", "UNITED ARAB EMIRATES", "UNITED STATES",
                    "URUGUAY", "UZBEKISTAN", "VANUATU", "VATICAN", "VENEZUELA", "VIETNAM", "ZAMBIA", "ZIMBABWE"
            };

            // Locate the ListView
            list = findViewById(R.id.listview);

            // Same pairing loop. Like the other two branches, it appends to arraylist, which
            // onCreate has just cleared.
            for (int i = 0; i <this.rank.length; i++) {
                namaz_vakit_inew_wp wp = new namaz_vakit_inew_wp(rank[i], country[i]);
                // Binds all strings into an array
                arraylist.add(wp);
            }

            // Pass results to namaz_vakit_ulke_ListViewAdapter Class
            ulke = new namaz_vakit_ulke_ListViewAdapter(context, arraylist);
            // Binds the Adapter to the ListView
            list.setAdapter(ulke);
        }

    }

    /**
     * First city source. Its reply is a JSON array of objects carrying SehirId and SehirAdi. It
     * creates and shows the progress dialog that the later city loaders and cp_checker hide, so it
     * has to be the entry point of the city chain.
     */
    private void loadCitiesPrimary() {
        pDialog();
        // Showing progress dialog before making http request
        showpDialog();
                // Creating volley request obj
                JsonArrayRequest req = new JsonArrayRequest(urlSehir1,
                        new Response.Listener<JSONArray>() {
                            @Override
                            public void onResponse(JSONArray response) {
                                try {
                                    // An array of zero or one element counts as no usable list,
                                    // and the secondary source is tried. For example, a reply
                                    // holding a single city object is passed on rather than shown.
                                    if (response.length() == 1 || response.length() == 0) {
                                        loadCitiesSecondary();
                                    } else {
                                        // Parsing json
                                        for (int i = 0; i < response.length(); i++) {

                                            // A missing SehirAdi or SehirId makes getString throw
                                            // JSONException, which moves on to the secondary
                                            // source. Entries already appended stay in arraylist
                                            // until that source clears it.
                                            JSONObject city = (JSONObject) response.get(i);

                                            // Locate the ListView
                                            list = findViewById(R.id.listview);
                                            // Each pass allocates fresh rank and country arrays of
                                            // the response size and fills only slot i. The list
                                            // that is displayed comes from arraylist, not from
                                            // these arrays.
                                            rank = new String[response.length()];
                                            country = new String[response.length()];

                                            // getBytes uses the platform default charset, and the
                                            // bytes are then decoded as UTF-8. The checked
                                            // UnsupportedEncodingException this can throw is
                                            // caught below.
                                            country[i] = new String(city.getString("SehirAdi").getBytes(), "UTF-8");
                                            rank[i] = city.getString("SehirId");

                                            // Pairs the id and the name for one row and appends it
                                            // to the shared list.
                                            namaz_vakit_inew_wp wp = new namaz_vakit_inew_wp(rank[i], country[i]);
                                            // Binds all strings into an array
                                            arraylist.add(wp);

                                        }

                                        // Pass results to namaz_vakit_il_ListViewAdapter Class
                                        il = new namaz_vakit_il_ListViewAdapter(context, arraylist);
                                        // Binds the Adapter to the ListView
                                        list.setAdapter(il);

                                        // hiding progress dialog
                                        hidepDialog();
                                    }

                                } catch (JSONException e) {
                                    // A parse failure hands over to the next source. The dialog
                                    // stays up, because that loader hides it when it finishes.
                                    e.printStackTrace();
                                    loadCitiesSecondary();
                                } catch (UnsupportedEncodingException ex) {
                                    ex.printStackTrace();
                                    loadCitiesSecondary();
                                }
                            }
                        }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network or HTTP error reported by Volley also falls through to the
                        // secondary source.
                        loadCitiesSecondary();
                    }
                });

                // Adding request to request queue
                namaz_vakit_controller.getInstance().addToRequestQueue(req);
    }

    /**
     * Second city source. Its reply is a JSON object that maps each city id, as the key, to its
     * name, as the value. It reuses the dialog made by loadCitiesPrimary and hands over to
     * loadCitiesTertiary on the same conditions the primary uses.
     */
    private void loadCitiesSecondary() {
            // Creating volley request obj
            JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                    urlSehir2, null,
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // For an object, length counts keys, so a reply with zero or one
                                // city is passed on to the tertiary source.
                                if (response.length() == 1 || response.length() == 0) {
                                    loadCitiesTertiary();
                                } else {
                                    // Parsing json
                                    arraylist.clear();
                                    // The clear just before this loop drops any entries the
                                    // primary loader appended before it failed.
                                    for (int i = 0; i < response.length(); i++) {

                                        // Locate the ListView
                                        list = findViewById(R.id.listview);
                                        rank = new String[response.length()];
                                        country = new String[response.length()];

                                        // names() lists the keys. The i-th key is taken as the id
                                        // and its value as the name, so the rows follow the order
                                        // names() returns.
                                        country[i] = new String(((String) response.get(response.names().getString(i))).getBytes(), "UTF-8");
                                        rank[i] = response.names().getString(i);

                                        // One row per key, appended to the list cleared above.
                                        namaz_vakit_inew_wp wp = new namaz_vakit_inew_wp(rank[i], country[i]);
                                        // Binds all strings into an array
                                        arraylist.add(wp);


                                    }

                                    // Pass results to namaz_vakit_il_ListViewAdapter Class
                                    il = new namaz_vakit_il_ListViewAdapter(context, arraylist);
                                    // Binds the Adapter to the ListView
                                    list.setAdapter(il);

                                    // hiding progress dialog
                                    hidepDialog();


                                }

                            } catch (JSONException e) {
                                // A JSON error here moves on to the last city source, with the
                                // dialog still showing.
                                e.printStackTrace();
                                loadCitiesTertiary();
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                loadCitiesTertiary();
                            }
                        }
                    }, new Response.ErrorListener() {

                @Override
                public void onErrorResponse(VolleyError error) {
                    // Volley errors also move on to the last city source.
                    loadCitiesTertiary();
                }
            });

            // Adding request to request queue
            namaz_vakit_controller.getInstance().addToRequestQueue(req);
    }

    /**
     * Last city source, with the same key-to-name object shape as the secondary. Every failure
     * ends in cp_checker, which closes the screen: code 2 for a reply of zero or one entry or an
     * encoding failure, 1 for a JSON error and 3 for a network error.
     */
    private void loadCitiesTertiary() {
        // Creating volley request obj
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                urlSehir3, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // With no later source left, a reply of zero or one key ends the city
                            // lookup instead of being tried elsewhere.
                            if (response.length() == 1 || response.length() == 0) {
                                // Code 2 shows its message, hides the dialog and finishes the
                                // activity.
                                cp_checker(2);
                            } else {
                                // Parsing json
                                arraylist.clear();
                                for (int i = 0; i < response.length(); i++) {

                                    // Locate the ListView
                                    list = findViewById(R.id.listview);
                                    rank = new String[response.length()];
                                    country = new String[response.length()];

                                    // Parsed the same way as in the secondary loader: the key is
                                    // the id and the value is the name.
                                    country[i] = new String(((String) response.get(response.names().getString(i))).getBytes(), "UTF-8");
                                    rank[i] = response.names().getString(i);

                                    namaz_vakit_inew_wp wp = new namaz_vakit_inew_wp(rank[i], country[i]);
                                    // Binds all strings into an array
                                    arraylist.add(wp);

                                }

                                // Pass results to namaz_vakit_il_ListViewAdapter Class
                                il = new namaz_vakit_il_ListViewAdapter(context, arraylist);
                                // Binds the Adapter to the ListView
                                list.setAdapter(il);

                            // hiding progress dialog
                            hidepDialog();
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            // A JSON error uses code 1, so it shows a different message from the
                            // empty-reply case.
                            cp_checker(1);
                        } catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                            cp_checker(2);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failure of the last source uses code 3.
                cp_checker(3);
            }
        });

        // Adding request to request queue
        namaz_vakit_controller.getInstance().addToRequestQueue(req);
    }


    /**
     * First district source. Its reply is a JSON array of objects with IlceId and IlceAdi. Like
     * loadCitiesPrimary, it creates and shows the progress dialog that ilce2, ilce3 and cp_checker
     * later hide.
     */
    private void ilce1() {
        pDialog();
        // Showing progress dialog before making http request
        showpDialog();

        JsonArrayRequest req = new JsonArrayRequest(urlIlce1,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        try {
                            // Unlike the city lookup, a one-element array here does not send the
                            // request on to the next source. It marks a city with no districts, so
                            // "-" is stored as both the district id and name and the screen closes
                            // at once. An empty array is no usable list, and the secondary
                            // source is asked instead, as for cities.
                            if (response.length() == 0) {
                                ilce2();
                                // Returning here skips the hidepDialog at the end of the try, so
                                // the dialog keeps showing while ilce2 runs.
                                return;
                            }
                            if (response.length() == 1) {
                                // Writes "-" as the district id and name and clears the "time" key
                                // in the file named by data. commit writes synchronously, so the
                                // values are stored before the activity closes.
                                SharedPreferences sp = getSharedPreferences(data, Activity.MODE_PRIVATE);
                                SharedPreferences.Editor editor = sp.edit();
                                editor.putString("time", null);
                                editor.putString("ilce", "-");
                                editor.putString("ilce_ad", "-");
                                editor.commit();
                                // finish() does not leave the method, so the hidepDialog after the
                                // if and else still runs and removes the dialog.
                                namaz_vakit_inew.this.finish();
                            } else {
                                // Parsing json
                                for (int i = 0; i < response.length(); i++) {

                                    // A missing IlceAdi or IlceId throws JSONException and moves
                                    // on to ilce2, and any entries added so far stay until ilce2
                                    // clears the list.
                                    JSONObject district = (JSONObject) response.get(i);

                                    // Locate the ListView
                                    list = findViewById(R.id.listview);
                                    // As in the city loaders, only slot i of these fresh arrays is
                                    // filled, and arraylist is what reaches the adapter.
                                    rank = new String[response.length()];
                                    country = new String[response.length()];

                                    // Same UTF-8 rebuild of the name as for cities, which can
                                    // throw the checked encoding exception caught below.
                                    country[i] = new String(district.getString("IlceAdi").getBytes(), "UTF-8");
                                    rank[i] = district.getString("IlceId");

                                    namaz_vakit_inew_wp wp = new namaz_vakit_inew_wp(rank[i], country[i]);
                                    // Binds all strings into an array
                                    arraylist.add(wp);

                                }

                                // Pass results to namaz_vakit_ilce_ListViewAdapter Class
                                ilce = new namaz_vakit_ilce_ListViewAdapter(context, arraylist);
                                // Binds the Adapter to the ListView
                                list.setAdapter(ilce);

                            }
                            // hiding progress dialog
                            hidepDialog();

                        } catch (JSONException e) {
                            // Either parse failure falls back to ilce2 with the dialog still
                            // showing.
                            e.printStackTrace();
                            ilce2();
                        } catch (UnsupportedEncodingException ex) {
                            ex.printStackTrace();
                            ilce2();
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley error also hands over to ilce2.
                ilce2();
            }
        });

        // Adding request to request queue
        namaz_vakit_controller.getInstance().addToRequestQueue(req);

    }
    /**
     * Second district source, a JSON object from district id to name. Here an empty object, not a
     * one-entry one, marks a city without districts, so "-" is stored and the screen closes. A
     * single district is listed like any other.
     */
    private void ilce2() {

        // Creating volley request obj
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                urlIlce2, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // For example, {} takes this branch, while an object with one key becomes
                        // a one-row list.
                        if (response.length() == 0) {
                            SharedPreferences sp = getSharedPreferences(data, Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("time", null);
                            editor.putString("ilce", "-");
                            editor.putString("ilce_ad", "-");
                            editor.commit();
                            // Hides the dialog that ilce1 left showing, then closes the screen.
                            hidepDialog();
                            namaz_vakit_inew.this.finish();
                        } else {
                            try {
                                // Parsing json
                                arraylist.clear();
                                // arraylist was cleared just above, because ilce1 may have
                                // appended entries before it failed.
                                for (int i = 0; i < response.length(); i++) {

                                    // Locate the ListView
                                    list = findViewById(R.id.listview);
                                    rank = new String[response.length()];
                                    country = new String[response.length()];

                                    // The key is the district id and its value is the name, read
                                    // in the order names() returns.
                                    country[i] = new String(((String) response.get(response.names().getString(i))).getBytes(), "UTF-8");
                                    rank[i] = response.names().getString(i);

                                    namaz_vakit_inew_wp wp = new namaz_vakit_inew_wp(rank[i], country[i]);
                                    // Binds all strings into an array
                                    arraylist.add(wp);


                                }

                                // Pass results to namaz_vakit_ilce_ListViewAdapter Class
                                ilce = new namaz_vakit_ilce_ListViewAdapter(context, arraylist);
                                // Binds the Adapter to the ListView
                                list.setAdapter(ilce);

                                // hiding progress dialog
                                hidepDialog();


                            } catch (JSONException e) {
                                // Parse failures move on to the last district source, and ilce3
                                // hides the dialog itself.
                                e.printStackTrace();
                                ilce3();
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                ilce3();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Volley errors also move on to ilce3.
                ilce3();
            }
        });

        // Adding request to request queue
        namaz_vakit_controller.getInstance().addToRequestQueue(req);

    }

    /**
     * Last district source, with the same object shape and the same empty-object handling as
     * ilce2. Other failures go to cp_checker: 1 for a JSON error, 2 for an encoding error and 3
     * for a network error.
     */
    private void ilce3() {

        // Creating volley request obj
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                urlIlce3, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // An empty object still means a city without districts, even at the last
                        // source, so it stores "-" rather than showing an error.
                        if (response.length() == 0) {
                            SharedPreferences sp = getSharedPreferences(data, Activity.MODE_PRIVATE);
                            SharedPreferences.Editor editor = sp.edit();
                            editor.putString("time", null);
                            editor.putString("ilce", "-");
                            editor.putString("ilce_ad", "-");
                            editor.commit();
                            hidepDialog();
                            namaz_vakit_inew.this.finish();
                        } else {
                            try {
                                // Parsing json
                                arraylist.clear();
                                for (int i = 0; i < response.length(); i++) {

                                    // Locate the ListView
                                    list = findViewById(R.id.listview);
                                    rank = new String[response.length()];
                                    country = new String[response.length()];

                                    // Same key-to-name parsing as in ilce2.
                                    country[i] = new String(((String) response.get(response.names().getString(i))).getBytes(), "UTF-8");
                                    rank[i] = response.names().getString(i);

                                    namaz_vakit_inew_wp wp = new namaz_vakit_inew_wp(rank[i], country[i]);
                                    // Binds all strings into an array
                                    arraylist.add(wp);


                                }

                                // Pass results to namaz_vakit_ilce_ListViewAdapter Class
                                ilce = new namaz_vakit_ilce_ListViewAdapter(context, arraylist);
                                // Binds the Adapter to the ListView
                                list.setAdapter(ilce);

                                // hiding progress dialog
                                hidepDialog();


                            } catch (JSONException e) {
                                // cp_checker already hides the dialog and finishes the activity.
                                // The hidepDialog calls here and after the try then do nothing,
                                // because hidepDialog checks isShowing first.
                                e.printStackTrace();
                                cp_checker(1);
                                hidepDialog();
                            } catch (UnsupportedEncodingException ex) {
                                ex.printStackTrace();
                                cp_checker(2);
                                hidepDialog();
                            }
                            // Runs after the success path and after either catch. The isShowing
                            // check makes this repeat call do nothing.
                            hidepDialog();
                        }

                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // After a network error at the last source, code 3 shows its message and closes
                // the screen.
                cp_checker(3);
                hidepDialog();
            }
        });

        // Adding request to request queue
        namaz_vakit_controller.getInstance().addToRequestQueue(req);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Asks for the options menu to be rebuilt, which runs onCreateOptionsMenu again and
        // reattaches the search listener.
        supportInvalidateOptionsMenu();
    }

    /**
     * Shows the dialog only if it is not already visible. pDialog() must have run first, because
     * the field starts out null.
     */
    private void showpDialog() {
        if (!pDialog.isShowing())
            pDialog.show();
    }

    /**
     * Dismisses only when visible, so calling it several times in a row does nothing after the
     * first call.
     */
    private void hidepDialog() {
        if (pDialog.isShowing())
            pDialog.dismiss();
    }

    /**
     * Builds a new dialog that cannot be cancelled, so the back key cannot dismiss it while a
     * request runs. Each call replaces the earlier instance in the field.
     */
    private void pDialog() {
        pDialog = new ProgressDialog(this);
        pDialog.setMessage(getResources().getString(R.string.load));
        pDialog.setCancelable(false);
    }

    /**
     * Ends a failed city or district load. Codes 1, 2 and 3 each show a different string resource
     * as a short toast, then hide the dialog and close the screen, and any other code does
     * nothing. It is only reached from the network loaders, which have already created the dialog.
     */
    private void cp_checker(int s){
        if (s==1){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.sh),
                    Toast.LENGTH_SHORT).show();
            hidepDialog();
            this.finish();
        } else if (s==2){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.dsh),
                    Toast.LENGTH_SHORT).show();
            hidepDialog();
            this.finish();
        } else if (s==3){
            Toast.makeText(getApplicationContext(), getResources().getString(R.string.bh),
                    Toast.LENGTH_SHORT).show();
            hidepDialog();
            this.finish();
        }
    }
    // Add search menu
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.search, menu);
        // The search item is declared in R.menu.search.
        MenuItem item = menu.findItem(R.id.action_search);
        // The cast expects that item's action view to be the support library SearchView imported
        // here.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(item);
        // The activity is the listener, so every change to the text reaches onQueryTextChange.
        searchView.setOnQueryTextListener(this);
        return true;
    }

    // Filter the current list by the search query
    @Override
    public boolean onQueryTextChange(String query) {
        // The same mode strings as in onCreate choose which adapter to filter. Each adapter is
        // assigned only once its list has loaded.
        if (co.equals("ulke")) {
            ulke.filter(query);
        } else if (co.equals("il")) {
            il.filter(query);
        } else if (co.equals("ilce")) {
            ilce.filter(query);
        }
        // Returning true marks the text change as handled by this listener.
        return true;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves the submit to the SearchView's default action, since filtering
        // has already happened as the text changed.
        return false;
    }

    // Up button closes this screen
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as handled and is replaced only when the item is passed to the superclass.
        boolean handled = true;
        switch (item.getItemId()) {
            // android.R.id.home is the Up button enabled in onCreate.
            case android.R.id.home:
                // Closes this activity and makes no selection.
                finish();
                break;
            default:
                // Other items go to the superclass, and its result is returned.
                handled = super.onOptionsItemSelected(item);
                break;
        }
        return handled;
    }
}
