/*
 * Stores cities and their time rows in a SQLite database with two tables, city and time, and
 * converts rows to and from DB_NM and DB_TIME. AddCity and AddTime wrap their arguments in those
 * objects and pass them to insertCity, updateCity or insertTime. The get methods run a query and
 * fill new objects column by column. Every public write or query method opens the database through
 * the inherited helper, keeps the handle in the shared dbase field and closes it before returning.
 * City rows are located by their label and time rows by their city column, so deletes and lookups
 * take a label string.
 */
package de.zalvenia.kerim.islam_applite.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DbHelper_NM extends SQLiteOpenHelper {

    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade the next time an existing database
     * is opened.
     */
    private static final int DATABASE_VERSION = 1;

    // Database Name
    private static final String DATABASE_NAME = "CITY";
    // table name
    private static final String TABLE_CITY = "city";
    private static final String TABLE_TIME = "time";

    private static final String KEY_ID = "id";
    private static final String KEY_UID = "uid";
    private static final String KEY_CID = "cid";
    private static final String KEY_PID = "pid";
    private static final String KEY_UNAME = "uname";
    private static final String KEY_CNAME = "cname";
    private static final String KEY_PNAME = "pname";
    private static final String KEY_SAPMA = "sapma";
    private static final String KEY_SAPMA_PRO = "sapma_pro";
    private static final String KEY_UZUN = "uzunluk";
    private static final String KEY_ES = "enson_s";
    private static final String KEY_ET = "enson_t";
    private static final String KEY_DB = "vakit_db";
    private static final String KEY_UP = "updater";
    private static final String KEY_LABEL = "label";

    /**
     * The time table's key column is literally named "city": the same word as TABLE_CITY, but here
     * it names a column, not the table.
     */
    private static final String KEY_IDF = "city";
    private static final String KEY_TAR = "tar";
    private static final String KEY_IMS = "ims";
    private static final String KEY_GUN = "gun";
    private static final String KEY_OGL = "ogl";
    private static final String KEY_IKI = "iki";
    private static final String KEY_AKS = "aks";
    private static final String KEY_YAT = "yat";
    private static final String KEY_KIB = "kib";

    private SharedPreferences sp;
    /**
     * Shared handle that each write or query method reassigns on entry and closes before leaving,
     * so no connection stays open between those calls.
     */
    private SQLiteDatabase dbase;

    // constructor
    public DbHelper_NM(Context context) {
        // A null cursor factory selects the default cursors; the database file is only opened or
        // created on the first getReadableDatabase or getWritableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.sp = context.getSharedPreferences("APPISLAM_DINIAPP_NAMAZ_VAKIT", Context.MODE_PRIVATE);
    }

    // creating table
    public void onCreate(SQLiteDatabase db) {
        System.out.println("ONCREATE");
        dbase = db;
        // The readers rely on this column order. getNM, getDUPLICATE and getSELECTEDCITY read
        // SELECT * results by index, with 0 as id, 1 as uid and so on through 14 as label. A new
        // column added anywhere but the end would shift every index after it.
        String CREATE_CITY_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_CITY + " ( " +
                    KEY_ID  +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                    KEY_UID +" TEXT, " +
                    KEY_CID +" TEXT, " +
                    KEY_PID + " TEXT, " +
                    KEY_UNAME + " TEXT, " +
                    KEY_CNAME + " TEXT, " +
                    KEY_PNAME + " TEXT, " +
                    KEY_SAPMA +" INTEGER, " +
                    KEY_SAPMA_PRO +" INTEGER, " +
                    KEY_UZUN + " INTEGER, " +
                    KEY_ES + " TEXT, " +
                    KEY_ET + " TEXT, " +
                    KEY_DB + " TEXT, " +
                    KEY_UP + " INTEGER, " +
                    KEY_LABEL + " TEXT" +
            ")";
        db.execSQL(CREATE_CITY_TABLE);
        // Laid out the same way: index 0 is id, 1 is city and 2 tar through 9 kib, matching the
        // index reads in getTIME and getSELECTEDTIME.
        String CREATE_TIME_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_TIME + " ( " +
                KEY_ID  +" INTEGER PRIMARY KEY AUTOINCREMENT, " +
                KEY_IDF +" TEXT, " +
                KEY_TAR +" TEXT, " +
                KEY_IMS + " TEXT, " +
                KEY_GUN + " TEXT, " +
                KEY_OGL + " TEXT, " +
                KEY_IKI +" TEXT, " +
                KEY_AKS +" TEXT, " +
                KEY_YAT + " TEXT, " +
                KEY_KIB + " TEXT" +
                ")";
        db.execSQL(CREATE_TIME_TABLE);
    }

    /**
     * With update true, every column of the rows whose label equals old_label is rewritten, label
     * included, so new_label renames them. With update false, a new row is inserted under
     * new_label and old_label is ignored.
     */
    public void AddCity(boolean update,String uid,String cid,String pid,String uname,String cname,String pname,int sapma,int sapma_pro,int uzunluk,String enson_s,String enson_t,String vakitdb,int updater,String old_label,String new_label){
        if(update){
            DB_NM city = new DB_NM(uid,cid,pid,uname,cname,pname,sapma,sapma_pro,uzunluk,enson_s,enson_t,vakitdb,updater,new_label);
            // sqlEscapeString wraps the value in single quotes and doubles any quote inside it, so
            // an old_label of It's home becomes label='It''s home'. String.valueOf turns a null
            // old_label into the text "null", which only matches a row labelled "null".
            updateCity(city,TABLE_CITY,KEY_LABEL + "=" + DatabaseUtils.sqlEscapeString(String.valueOf(old_label)));
        }else{
            DB_NM city = new DB_NM(uid,cid,pid,uname,cname,pname,sapma,sapma_pro,uzunluk,enson_s,enson_t,vakitdb,updater,new_label);
            insertCity(city,TABLE_CITY);
        }
    }

    /**
     * Appends one time row without checking for an existing row with the same city and date, so
     * two identical calls store two rows.
     */
    public void AddTime(String idf,String tar,String ims,String gun,String ogl,String iki,String aks,String yat,String kib){
        DB_TIME times = new DB_TIME(idf,tar,ims,gun,ogl,iki,aks,yat,kib);
        insertTime(times,TABLE_TIME);
    }

    /**
     * label is compared with the label column, not the id. Every city row with that label is
     * removed.
     */
    public void deleteRecord(String label){
        dbase = getWritableDatabase();
        // The label is bound as an argument, so quotes inside it cannot change the SQL;
        // String.valueOf turns a null label into the text "null".
        dbase.delete(TABLE_CITY,KEY_LABEL+"=?",new String[]{String.valueOf(label)});
        // Closed after each delete, so the next method opens the database again.
        dbase.close();
    }

    /**
     * Removes every time row whose "city" column equals label.
     */
    public void deleteTime(String label){
        dbase = getWritableDatabase();
        // Only the time table is touched; a matching city row needs its own deleteRecord call.
        dbase.delete(TABLE_TIME,KEY_IDF+"=?",new String[]{String.valueOf(label)});
        dbase.close();
    }



    // upgrading database
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //Drop older table if existed
        System.out.println("Performing upgrade!");
        // Only the city table is dropped. onCreate then recreates it, and its IF NOT EXISTS leaves
        // the existing time table and its rows as they were.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CITY);
        // Creating tables again
        onCreate(db);
    }

    /**
     * whereClause is the whole WHERE clause and is passed as raw SQL, so the caller must quote any
     * values in it. A null clause makes SQLiteDatabase.update change every row.
     */
    public void updateCity(DB_NM city, String table,String whereClause) {
        //Opening a Database for Write
        dbase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //Putting the city values
        values.put(KEY_UID,city.getUID());
        values.put(KEY_CID,city.getCID());
        values.put(KEY_PID,city.getPID());
        values.put(KEY_UNAME,city.getUNAME());
        values.put(KEY_CNAME,city.getCNAME());
        values.put(KEY_PNAME,city.getPNAME());
        values.put(KEY_SAPMA,city.getSAPMA());
        values.put(KEY_SAPMA_PRO,city.getSAPMA_PRO());
        values.put(KEY_UZUN,city.getUZUNLUK());
        values.put(KEY_ES,city.getENSON_S());
        values.put(KEY_ET,city.getENSON_T());
        values.put(KEY_DB,city.getVAKIT_DB());
        values.put(KEY_UP,city.getUPDATER());
        values.put(KEY_LABEL,city.getLABEL());
        // Updating a record
        dbase.update(table, values, whereClause, null);
        //Closing database connection
        dbase.close();
    }

    /**
     * The id column is left out so SQLite assigns the next AUTOINCREMENT value. city.getID() is
     * not used.
     */
    public void insertCity(DB_NM city, String table) {
        dbase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //Putting the city values
        values.put(KEY_UID,city.getUID());
        values.put(KEY_CID,city.getCID());
        values.put(KEY_PID,city.getPID());
        values.put(KEY_UNAME,city.getUNAME());
        values.put(KEY_CNAME,city.getCNAME());
        values.put(KEY_PNAME,city.getPNAME());
        values.put(KEY_SAPMA,city.getSAPMA());
        values.put(KEY_SAPMA_PRO,city.getSAPMA_PRO());
        values.put(KEY_UZUN,city.getUZUNLUK());
        values.put(KEY_ES,city.getENSON_S());
        values.put(KEY_ET,city.getENSON_T());
        values.put(KEY_DB,city.getVAKIT_DB());
        values.put(KEY_UP,city.getUPDATER());
        values.put(KEY_LABEL,city.getLABEL());
        // insert returns the new row id, or -1 on failure, and that value is not passed back to
        // the caller.
        dbase.insert(table, null, values);
        dbase.close(); //Closing database connection
    }

    /**
     * Writes every DB_TIME field except ID; the IDF value goes into the "city" column.
     */
    public void insertTime(DB_TIME time, String table) {
        dbase = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //Putting the prayer time values
        values.put(KEY_IDF,time.getIDF());
        values.put(KEY_TAR,time.getTARIH());
        values.put(KEY_IMS,time.getIMSAK());
        values.put(KEY_GUN,time.getGUNES());
        values.put(KEY_OGL,time.getOGLE());
        values.put(KEY_IKI,time.getIKINDI());
        values.put(KEY_AKS,time.getAKSAM());
        values.put(KEY_YAT,time.getYATSI());
        values.put(KEY_KIB,time.getKIBLE());
        dbase.insert(table, null, values);
        dbase.close(); //Closing database connection
    }

    /**
     * Returns every row of the given table as DB_NM objects, or an empty list when the table has
     * no rows. The table name is joined into the SQL as is, and the index reads assume the city
     * table's 15-column layout.
     */
    public List<DB_NM> getNM(String table) {
        System.out.println("getAllQuestions");
        List<DB_NM> cityList = new ArrayList<DB_NM>();
        String selectQuery = "SELECT  * FROM " + table;
        dbase = this.getReadableDatabase();
        Cursor cursor = dbase.rawQuery(selectQuery, null);
        // moveToFirst is false for an empty result, which skips the do-while; without this check
        // the first getInt would run on a cursor with no current row.
        if (cursor.moveToFirst()) {
            do {
                DB_NM city = new DB_NM();
                // The indexes follow the CREATE order; for example, 7 is sapma because id, uid,
                // cid, pid, uname, cname and pname take 0 to 6.
                city.setID(cursor.getInt(0));
                city.setUID(cursor.getString(1));
                city.setCID(cursor.getString(2));
                city.setPID(cursor.getString(3));
                city.setUNAME(cursor.getString(4));
                city.setCNAME(cursor.getString(5));
                city.setPNAME(cursor.getString(6));
                city.setSAPMA(cursor.getInt(7));
                city.setSAPMA_PRO(cursor.getInt(8));
                city.setUZUNLUK(cursor.getInt(9));
                city.setENSON_S(cursor.getString(10));
                city.setENSON_T(cursor.getString(11));
                city.setVAKIT_DB(cursor.getString(12));
                city.setUPDATER(cursor.getInt(13));
                city.setLABEL(cursor.getString(14));
                cityList.add(city);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Both the cursor and the database are closed before returning; the list holds the values
        // already read out, so it stays usable afterwards.
        dbase.close();
        return cityList;
    }
    /**
     * Same pattern as getNM for the time table: all rows, filled from column indexes 0 to 9.
     */
    public List<DB_TIME> getTIME(String table) {
        System.out.println("getAllQuestions");
        List<DB_TIME> timeList = new ArrayList<DB_TIME>();
        String selectQuery = "SELECT  * FROM " + table;
        dbase = this.getReadableDatabase();
        Cursor cursor = dbase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DB_TIME time = new DB_TIME();
                time.setID(cursor.getInt(0));
                time.setIDF(cursor.getString(1));
                time.setTARIH(cursor.getString(2));
                time.setIMSAK(cursor.getString(3));
                time.setGUNES(cursor.getString(4));
                time.setOGLE(cursor.getString(5));
                time.setIKINDI(cursor.getString(6));
                time.setAKSAM(cursor.getString(7));
                time.setYATSI(cursor.getString(8));
                time.setKIBLE(cursor.getString(9));
                timeList.add(time);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbase.close();
        return timeList;
    }

    /**
     * Reads only the id and city columns, so each returned DB_TIME has just ID and IDF set and
     * every other field left at the empty constructor's "".
     */
    public List<DB_TIME> getIDS(String table) {
        System.out.println("getAllQuestions");
        List<DB_TIME> timeList = new ArrayList<DB_TIME>();
        String selectQuery = "SELECT  "+KEY_ID+","+KEY_IDF+" FROM " + table;
        dbase = this.getReadableDatabase();
        Cursor cursor = dbase.rawQuery(selectQuery, null);
        if (cursor.moveToFirst()) {
            do {
                DB_TIME time = new DB_TIME();
                time.setID(cursor.getInt(0));
                time.setIDF(cursor.getString(1));
                timeList.add(time);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbase.close();
        return timeList;
    }
    // fetching the cities whose given column matches the value
    public List<DB_NM> getDUPLICATE(String table,String column,String label) {
        System.out.println("getAllQuestions");
        List<DB_NM> cityList = new ArrayList<DB_NM>();
        String selectQuery = "SELECT * FROM " + table +" where "+column+" = ?";
        dbase = this.getReadableDatabase();
        Cursor cursor = dbase.rawQuery(selectQuery, new String[]{String.valueOf(label)});
        if (cursor.moveToFirst()) {
            do {
                DB_NM city = new DB_NM();
                city.setID(cursor.getInt(0));
                city.setUID(cursor.getString(1));
                city.setCID(cursor.getString(2));
                city.setPID(cursor.getString(3));
                city.setUNAME(cursor.getString(4));
                city.setCNAME(cursor.getString(5));
                city.setPNAME(cursor.getString(6));
                city.setSAPMA(cursor.getInt(7));
                city.setSAPMA_PRO(cursor.getInt(8));
                city.setUZUNLUK(cursor.getInt(9));
                city.setENSON_S(cursor.getString(10));
                city.setENSON_T(cursor.getString(11));
                city.setVAKIT_DB(cursor.getString(12));
                city.setUPDATER(cursor.getInt(13));
                city.setLABEL(cursor.getString(14));
                cityList.add(city);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbase.close();
        return cityList;
    }
    /**
     * Same query as getDUPLICATE with the column fixed to label; the schema does not make labels
     * unique, so the list can hold more than one row.
     */
    public List<DB_NM> getSELECTEDCITY(String table,String label) {
        System.out.println("getAllQuestions");
        List<DB_NM> cityList = new ArrayList<DB_NM>();
        String selectQuery = "SELECT * FROM " + table + " where "+ KEY_LABEL + " = ?";
        dbase = this.getReadableDatabase();
        Cursor cursor = dbase.rawQuery(selectQuery, new String[]{String.valueOf(label)});
        if (cursor.moveToFirst()) {
            do {
                DB_NM city = new DB_NM();
                city.setID(cursor.getInt(0));
                city.setUID(cursor.getString(1));
                city.setCID(cursor.getString(2));
                city.setPID(cursor.getString(3));
                city.setUNAME(cursor.getString(4));
                city.setCNAME(cursor.getString(5));
                city.setPNAME(cursor.getString(6));
                city.setSAPMA(cursor.getInt(7));
                city.setSAPMA_PRO(cursor.getInt(8));
                city.setUZUNLUK(cursor.getInt(9));
                city.setENSON_S(cursor.getString(10));
                city.setENSON_T(cursor.getString(11));
                city.setVAKIT_DB(cursor.getString(12));
                city.setUPDATER(cursor.getInt(13));
                city.setLABEL(cursor.getString(14));
                cityList.add(city);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbase.close();
        return cityList;
    }
    /**
     * Matches label against the time table's "city" column and returns every stored time row for
     * that key, each with all ten columns filled.
     */
    public List<DB_TIME> getSELECTEDTIME(String table, String label) {
        System.out.println("getAllQuestions");
        List<DB_TIME> timeList = new ArrayList<DB_TIME>();
        String selectQuery = "SELECT * FROM " + table + " where "+ KEY_IDF + " = ?";
        dbase = this.getReadableDatabase();
        Cursor cursor = dbase.rawQuery(selectQuery, new String[]{String.valueOf(label)});
        if (cursor.moveToFirst()) {
            do {
                DB_TIME time = new DB_TIME();
                time.setID(cursor.getInt(0));
                time.setIDF(cursor.getString(1));
                time.setTARIH(cursor.getString(2));
                time.setIMSAK(cursor.getString(3));
                time.setGUNES(cursor.getString(4));
                time.setOGLE(cursor.getString(5));
                time.setIKINDI(cursor.getString(6));
                time.setAKSAM(cursor.getString(7));
                time.setYATSI(cursor.getString(8));
                time.setKIBLE(cursor.getString(9));
                timeList.add(time);
            } while (cursor.moveToNext());
        }
        cursor.close();
        dbase.close();
        return timeList;
    }
}
