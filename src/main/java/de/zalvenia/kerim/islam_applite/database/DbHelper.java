/*
 * Builds an on-device SQLite database that holds one table of dated entries per year, fills it
 * with fixed Turkish, German and English text, and reads one table back as a list.
 * SQLiteOpenHelper runs onCreate the first time the file is opened, which in this class happens
 * inside getAllHolidays. onCreate creates eight tables with the same schema and fills each one
 * through its own per-year add method, and each of those calls addHoliday for every row. onUpgrade
 * drops all eight tables and reruns onCreate. The private dbase field is shared state: onCreate
 * and getAllHolidays assign it, and addHoliday writes through it, so inserts work only while it
 * points at an open database.
 */
package de.zalvenia.kerim.islam_applite.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Within this class, addHoliday writes rows and getAllHolidays reads them. No method here updates
 * or deletes a single row, and the only bulk removal is the DROP in onUpgrade.
 */
public class DbHelper extends SQLiteOpenHelper {


    /**
     * SQLiteOpenHelper compares this value with the version stored in the file whenever it opens
     * the database. A file with no stored version leads to onCreate. A stored version below this
     * value leads to onUpgrade, which discards and reseeds every table. Raising this from 1 to 2
     * is therefore how changed seed rows reach installs that already have the file. A stored
     * version above this value reaches the default onDowngrade, which throws.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * Passed to the superclass as the file name, so the database file carries exactly this name in
     * the app's database directory. Renaming it leaves any old file in place, and the next open
     * runs onCreate against a new, empty file.
     */
    private static final String DATABASE_NAME = "Holidays";

    /**
     * There are eight table names, one per year. onCreate and onUpgrade use these constants, but
     * onCreate hands the same names to the add methods as string literals, so renaming a constant
     * means changing the matching literal too. Because the constants are private, callers of
     * getAllHolidays must pass the name as a plain string.
     */
    private static final String TABLE_2015 = "t2015";
    private static final String TABLE_2016 = "t2016";
    private static final String TABLE_2017 = "t2017";
    private static final String TABLE_2018 = "t2018";
    private static final String TABLE_2019 = "t2019";
    private static final String TABLE_2020 = "t2020";
    private static final String TABLE_2021 = "t2021";
    /**
     * The newest table. The schema has no year column, so a row's year is carried only by its
     * table name and by the last part of its day string.
     */
    private static final String TABLE_2022 = "t2022";


    /**
     * Declaration order matters: getAllHolidays reads these columns by index in the order the
     * CREATE TABLE statements list them.
     */
    private static final String KEY_ID = "id";
    /**
     * Text column for the day string. Values are dot-separated two-digit day, two-digit month and
     * four-digit year, so sorting by this column sorts text, not time. For example, within t2015 a
     * value starting "20.02" sorts before one starting "22.01".
     */
    private static final String KEY_DAY = "day";
    /**
     * Integer column filled from the second argument of each DB constructor call in the add
     * methods. Every seeded value lies between 0 and 6.
     */
    private static final String KEY_DAYID = "dayid";
    /**
     * This column and the two after it hold the Turkish, German and English wording of the same
     * entry. addHoliday fills them from getTR, getDE and getEN, in that order.
     */
    private static final String KEY_TR = "txt_tr";
    private static final String KEY_DE = "txt_de";
    private static final String KEY_EN = "txt_en";


    /**
     * Shared between the seeding path and getAllHolidays. addHoliday writes through whatever
     * this holds at the time of the call.
     */
    private SQLiteDatabase dbase;

    /**
     * Only records the name, the version and a null cursor factory, which selects the default
     * cursor. SQLiteOpenHelper does not open or create the file here, so constructing the helper
     * is cheap, and onCreate waits until a database is first requested.
     */
    public DbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * SQLiteOpenHelper calls this only when the file has no stored version, inside a transaction
     * it has opened. It writes the version and commits only after this method returns. An
     * exception thrown here rolls everything back, so the next open tries again. However,
     * addHoliday uses insert, which reports a failure by returning -1 instead of throwing, so a
     * failed row is skipped without undoing the others.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {

        // On Android, System.out goes to the device log, so this line marks each run of table
        // creation, including the one that onUpgrade triggers.
        System.out.println("ONCREATE");

        // This assignment must come before the add calls below, because addHoliday writes through
        // the dbase field, not through a parameter. Calling getWritableDatabase here instead would
        // throw, since the helper is still opening this same database.
        dbase = db;


        // With the constants filled in, this becomes: CREATE TABLE IF NOT EXISTS t2015 ( id
        // INTEGER PRIMARY KEY AUTOINCREMENT, day TEXT, dayid INTEGER, txt_tr TEXT, txt_de TEXT,
        // txt_en TEXT). AUTOINCREMENT gives each new row an id above any id the table has used, so
        // on a new table the first insert gets id 1.
        String CREATE_TABLE2015 =
                "CREATE TABLE IF NOT EXISTS " + TABLE_2015 + " ( "
                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DAY + " TEXT, "
                        + KEY_DAYID + " INTEGER, "
                        + KEY_TR + " TEXT, "
                        + KEY_DE + " TEXT, "
                        + KEY_EN + " TEXT)";
        // IF NOT EXISTS turns this into a no-op when t2015 already exists, but the seeding below
        // still runs and would insert a second copy of each row. onUpgrade avoids this by dropping
        // the tables before calling back into onCreate.
        db.execSQL(CREATE_TABLE2015);

        // The remaining seven statements repeat the t2015 schema under another table name. Any
        // column change must be made in all eight and matched in getAllHolidays, which reads
        // columns by position.
        String CREATE_TABLE2016 =
                "CREATE TABLE IF NOT EXISTS " + TABLE_2016 + " ( "
                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DAY + " TEXT, "
                        + KEY_DAYID + " INTEGER, "
                        + KEY_TR + " TEXT, "
                        + KEY_DE + " TEXT, "
                        + KEY_EN + " TEXT)";
        db.execSQL(CREATE_TABLE2016);

        String CREATE_TABLE2017 =
                "CREATE TABLE IF NOT EXISTS " + TABLE_2017 + " ( "
                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DAY + " TEXT, "
                        + KEY_DAYID + " INTEGER, "
                        + KEY_TR + " TEXT, "
                        + KEY_DE + " TEXT, "
                        + KEY_EN + " TEXT)";
        db.execSQL(CREATE_TABLE2017);

        String CREATE_TABLE2018 =
                "CREATE TABLE IF NOT EXISTS " + TABLE_2018 + " ( "
                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DAY + " TEXT, "
                        + KEY_DAYID + " INTEGER, "
                        + KEY_TR + " TEXT, "
                        + KEY_DE + " TEXT, "
                        + KEY_EN + " TEXT)";
        db.execSQL(CREATE_TABLE2018);

        String CREATE_TABLE2019 =
                "CREATE TABLE IF NOT EXISTS " + TABLE_2019 + " ( "
                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DAY + " TEXT, "
                        + KEY_DAYID + " INTEGER, "
                        + KEY_TR + " TEXT, "
                        + KEY_DE + " TEXT, "
                        + KEY_EN + " TEXT)";
        db.execSQL(CREATE_TABLE2019);

        String CREATE_TABLE2020 =
                "CREATE TABLE IF NOT EXISTS " + TABLE_2020 + " ( "
                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DAY + " TEXT, "
                        + KEY_DAYID + " INTEGER, "
                        + KEY_TR + " TEXT, "
                        + KEY_DE + " TEXT, "
                        + KEY_EN + " TEXT)";
        db.execSQL(CREATE_TABLE2020);

        String CREATE_TABLE2021 =
                "CREATE TABLE IF NOT EXISTS " + TABLE_2021 + " ( "
                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DAY + " TEXT, "
                        + KEY_DAYID + " INTEGER, "
                        + KEY_TR + " TEXT, "
                        + KEY_DE + " TEXT, "
                        + KEY_EN + " TEXT)";
        db.execSQL(CREATE_TABLE2021);

        String CREATE_TABLE2022 =
                "CREATE TABLE IF NOT EXISTS " + TABLE_2022 + " ( "
                        + KEY_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                        + KEY_DAY + " TEXT, "
                        + KEY_DAYID + " INTEGER, "
                        + KEY_TR + " TEXT, "
                        + KEY_DE + " TEXT, "
                        + KEY_EN + " TEXT)";
        // After this last create every year table exists, which the inserts below need. An insert
        // into a missing table would fail and return -1 rather than throw.
        db.execSQL(CREATE_TABLE2022);




        // Seeding starts only after all eight creates. Each call passes the literal equal to the
        // matching TABLE_ constant, so t2015 receives the rows of add2015, and so on. Rows are
        // inserted in call order, so on new tables the ids in t2015 run from 1 to 27 in the order
        // add2015 lists its rows.
        add2015("t2015");
        add2016("t2016");
        add2017("t2017");
        add2018("t2018");
        add2019("t2019");
        add2020("t2020");
        add2021("t2021");
        // This is the last seeding step. When onCreate returns, the helper stores version 1 and
        // commits, so all 212 rows across the eight tables (four years of 27 rows, four of 26)
        // become visible together.
        add2022("t2022");

    }

    /**
     * Inserts 27 rows into the given table, one addHoliday call per DB built from a day string, an
     * integer for the dayid column and Turkish, German and English text. The rows appear in
     * ascending calendar order, and every day string ends in the year of t2015, so on a new table
     * the ids follow the calendar. The table argument is not checked, and passing another name
     * puts these rows into that table.
     */
    private void add2015(String TABLE){
        // Traced through addHoliday, this call becomes one row holding the first argument in day,
        // 4 in dayid and the three texts in txt_tr, txt_de and txt_en. id is left for SQLite to
        // assign, and it is 1 on a new table because this is the first insert.
        DB q1 = new DB("02.01.2015",4,"Mevlid Kandili","Mevlid Kandil","Mawlid al-Nabi");
        addHoliday(q1,TABLE);

        DB q2 = new DB("22.01.2015",3,"Rebiülahir Ayının başlangıcı","Rabi-ul-Achir Monats Anfang","Beginning of Rabi’ al-thani");
        addHoliday(q2,TABLE);

        DB q3 = new DB("20.02.2015",4,"Cemaziyelevvel Ayının başlangıcı","Dschumada al-Ula Monats Anfang","Beginning of Jumada al-awwal");
        addHoliday(q3,TABLE);

        DB q4 = new DB("21.03.2015",5,"Cemaziyelahir Ayının başlangıcı","Dschumada al-Achira Monats Anfang","Beginning of Jumada al-thani");
        addHoliday(q4,TABLE);

        // Here the start of the three months comes three days before Regaib. In add2016 the order
        // is reversed, because each method lists rows by day rather than by a fixed sequence of
        // names.
        DB q5 = new DB("20.04.2015",0,"Üç Ayların başlangıcı","Beginn der Drei Monate","Beginning of the Three Moons");
        addHoliday(q5,TABLE);

        DB q6 = new DB("23.04.2015",3,"Regaib Kandili","Regaib Kandil","Laylat al-Ragha’ib");
        addHoliday(q6,TABLE);

        DB q7 = new DB("15.05.2015",4,"Mirac Kandili","Mirac Kandil","Laylat al-Mi'raj");
        addHoliday(q7,TABLE);

        DB q8 = new DB("19.05.2015",1,"Şaban Ayının başlangıcı","Scha'ban Monats Anfang","Beginning of Sha'ban");
        addHoliday(q8,TABLE);

        DB q9 = new DB("01.06.2015",0,"Berat Kandili","Berat Kandil","Laylat al-Bara’at");
        addHoliday(q9,TABLE);

        DB q10 = new DB("18.06.2015",3,"Ramazan Ayının başlangıcı","Ramadan Monats Anfang","Beginning of Ramadan");
        addHoliday(q10,TABLE);

        DB q11 = new DB("13.07.2015",0,"Kadir Gecesi","Kadir Nacht","Laylat al-Qadr");
        addHoliday(q11,TABLE);

        // Arefe appears twice in this method, once before each multi-day run of entries. A name is
        // therefore not unique within a table, and only id tells such rows apart.
        DB q12 = new DB("16.07.2015",3,"Arefe","Arafa","Arafah");
        addHoliday(q12,TABLE);

        // This row and the next two cover three consecutive days, with dayid 4, 5 and 6. Wherever
        // this file has runs of consecutive days, dayid steps up by one and wraps from 6 to 0, as
        // the 6, 0, 1 run in add2017 shows. A new row added inside such a run fits that pattern
        // only if its value is chosen to match.
        DB q13 = new DB("17.07.2015",4,"Ramazan Bayramı (1.Gün)","Zuckerfest (1.Tag)","Eid al-Fitr (1.Day)");
        addHoliday(q13,TABLE);

        DB q14 = new DB("18.07.2015",5,"Ramazan Bayramı (2.Gün)","Zuckerfest (2.Tag)","Eid al-Fitr (2.Day)");
        addHoliday(q14,TABLE);

        DB q15 = new DB("19.07.2015",6,"Ramazan Bayramı (3.Gün)","Zuckerfest (3.Tag)","Eid al-Fitr (3.Day)");
        addHoliday(q15,TABLE);

        DB q16 = new DB("16.08.2015",6,"Zilkade Ayının başlangıcı","Dhu-l-Qa'da Monats Anfang","Beginning of Dhu al-Qi'dah");
        addHoliday(q16,TABLE);

        DB q17 = new DB("15.09.2015",1,"Zilhicce Ayının başlangıcı","Dhu-l-Hiddscha Monats Anfang","Beginning of Dhu al-Hijjah");
        addHoliday(q17,TABLE);

        DB q18 = new DB("23.09.2015",2,"Arefe","Arafa","Arafah");
        addHoliday(q18,TABLE);

        DB q19 = new DB("24.09.2015",3,"Kurban Bayramı (1.Gün)","Opferfest (1.Tag)","Eid al-Adha (1.Day)");
        addHoliday(q19,TABLE);

        DB q20 = new DB("25.09.2015",4,"Kurban Bayramı (2.Gün)","Opferfest (2.Tag)","Eid al-Adha (2.Day)");
        addHoliday(q20,TABLE);

        DB q21 = new DB("26.09.2015",5,"Kurban Bayramı (3.Gün)","Opferfest (3.Tag)","Eid al-Adha (3.Day)");
        addHoliday(q21,TABLE);

        // This is the fourth day of the run that starts two rows up, so the run has four rows with
        // dayid 3 to 6, against three rows for the run that starts at q13.
        DB q22 = new DB("27.09.2015",6,"Kurban Bayramı (4.Gün)","Opferfest (4.Tag)","Eid al-Adha (4.Day)");
        addHoliday(q22,TABLE);

        DB q23 = new DB("14.10.2015",2,"Hicri Yılbaşı","Hidschr Neujahr","Hijri New Year");
        addHoliday(q23,TABLE);

        DB q24 = new DB("23.10.2015",4,"Aşure Günü","Aschura Tag","Day of Ashura");
        addHoliday(q24,TABLE);

        DB q25 = new DB("13.11.2015",4,"Safer Ayının başlangıcı","Safar Monats Anfang","Beginning of Safar");
        addHoliday(q25,TABLE);

        DB q26 = new DB("12.12.2015",5,"Rebiülevvel Ayının başlangıcı","Rabi-ul-Awwal Monats Anfang","Beginning of Rabi’ al-awwal");
        addHoliday(q26,TABLE);

        DB q27 = new DB("22.12.2015",1,"Mevlid Kandili","Mevlid Kandil","Mawlid al-Nabi");
        addHoliday(q27,TABLE);


    }

    /**
     * Follows the same scheme as add2015, again with 27 rows in ascending calendar order and every
     * day string in the year of t2016. The first and last rows carry the same name, because two
     * such month starts fall in this year, which is one reason the years hold 26 or 27 rows.
     */
    private void add2016(String TABLE){
        DB q1 = new DB("11.01.2016",0,"Rebiülahir Ayının başlangıcı","Rabi-ul-Achir Monats Anfang","Beginning of Rabi’ al-thani");
        addHoliday(q1,TABLE);

        DB q2 = new DB("10.02.2016",2,"Cemaziyelevvel Ayının başlangıcı","Dschumada al-Ula Monats Anfang","Beginning of Jumada al-awwal");
        addHoliday(q2,TABLE);

        DB q3 = new DB("10.03.2016",3,"Cemaziyelahir Ayının başlangıcı","Dschumada al-Achira Monats Anfang","Beginning of Jumada al-thani");
        addHoliday(q3,TABLE);

        // Here Regaib comes one day before the start of the three months, so the listed order
        // follows the day strings, not the order used in add2015.
        DB q4 = new DB("07.04.2016",3,"Regaib Kandili","Regaib Kandil","Laylat al-Ragha’ib");
        addHoliday(q4,TABLE);

        DB q5 = new DB("08.04.2016",4,"Üç Ayların başlangıcı","Beginn der Drei Monate","Beginning of the Three Moons");
        addHoliday(q5,TABLE);

        DB q6 = new DB("03.05.2016",1,"Mirac Kandili","Mirac Kandil","Laylat al-Mi'raj");
        addHoliday(q6,TABLE);

        DB q7 = new DB("08.05.2016",6,"Şaban Ayının başlangıcı","Scha'ban Monats Anfang","Beginning of Sha'ban");
        addHoliday(q7,TABLE);

        DB q8 = new DB("21.05.2016",5,"Berat Kandili","Berat Kandil","Laylat al-Bara’at");
        addHoliday(q8,TABLE);

        DB q9 = new DB("06.06.2016",0,"Ramazan Ayının başlangıcı","Ramadan Monats Anfang","Beginning of Ramadan");
        addHoliday(q9,TABLE);

        DB q10 = new DB("01.07.2016",4,"Kadir Gecesi","Kadir Nacht","Laylat al-Qadr");
        addHoliday(q10,TABLE);

        DB q11 = new DB("04.07.2016",0,"Arefe","Arafa","Arafah");
        addHoliday(q11,TABLE);

        DB q12 = new DB("05.07.2016",1,"Ramazan Bayramı (1.Gün)","Zuckerfest (1.Tag)","Eid al-Fitr (1.Day)");
        addHoliday(q12,TABLE);

        DB q13 = new DB("06.07.2016",2,"Ramazan Bayramı (2.Gün)","Zuckerfest (2.Tag)","Eid al-Fitr (2.Day)");
        addHoliday(q13,TABLE);

        DB q14 = new DB("07.07.2016",3,"Ramazan Bayramı (3.Gün)","Zuckerfest (3.Tag)","Eid al-Fitr (3.Day)");
        addHoliday(q14,TABLE);

        DB q15 = new DB("04.08.2016",3,"Zilkade Ayının başlangıcı","Dhu-l-Qa'da Monats Anfang","Beginning of Dhu al-Qi'dah");
        addHoliday(q15,TABLE);

        DB q16 = new DB("03.09.2016",5,"Zilhicce Ayının başlangıcı","Dhu-l-Hiddscha Monats Anfang","Beginning of Dhu al-Hijjah");
        addHoliday(q16,TABLE);

        DB q17 = new DB("11.09.2016",6,"Arefe","Arafa","Arafah");
        addHoliday(q17,TABLE);

        // A four-day run begins here with dayid 0, then 1, 2 and 3 on the following rows.
        DB q18 = new DB("12.09.2016",0,"Kurban Bayramı (1.Gün)","Opferfest (1.Tag)","Eid al-Adha (1.Day)");
        addHoliday(q18,TABLE);

        DB q19 = new DB("13.09.2016",1,"Kurban Bayramı (2.Gün)","Opferfest (2.Tag)","Eid al-Adha (2.Day)");
        addHoliday(q19,TABLE);

        DB q20 = new DB("14.09.2016",2,"Kurban Bayramı (3.Gün)","Opferfest (3.Tag)","Eid al-Adha (3.Day)");
        addHoliday(q20,TABLE);

        DB q21 = new DB("15.09.2016",3,"Kurban Bayramı (4.Gün)","Opferfest (4.Tag)","Eid al-Adha (4.Day)");
        addHoliday(q21,TABLE);

        DB q22 = new DB("02.10.2016",6,"Hicri Yılbaşı","Hidschr Neujahr","Hijri New Year");
        addHoliday(q22,TABLE);

        DB q23 = new DB("11.10.2016",1,"Aşure Günü","Aschura Tag","Day of Ashura");
        addHoliday(q23,TABLE);

        DB q24 = new DB("01.11.2016",1,"Safer Ayının başlangıcı","Safar Monats Anfang","Beginning of Safar");
        addHoliday(q24,TABLE);

        DB q25 = new DB("01.12.2016",3,"Rebiülevvel Ayının başlangıcı","Rabi-ul-Awwal Monats Anfang","Beginning of Rabi’ al-awwal");
        addHoliday(q25,TABLE);

        DB q26 = new DB("11.12.2016",6,"Mevlid Kandili","Mevlid Kandil","Mawlid al-Nabi");
        addHoliday(q26,TABLE);

        // This is the second row with this name in add2016, after the one that opens the method.
        // The table name alone therefore does not identify an entry.
        DB q27 = new DB("30.12.2016",4,"Rebiülahir Ayının başlangıcı","Rabi-ul-Achir Monats Anfang","Beginning of Rabi’ al-thani");
        addHoliday(q27,TABLE);

    }

    /**
     * Inserts 26 rows, one fewer than add2015 and add2016, again in ascending calendar order with
     * every day string in the year of t2017. The list that getAllHolidays returns therefore has a
     * length that depends on which table is read.
     */
    private void add2017(String TABLE){
        DB q1 = new DB("29.01.2017",6,"Cemaziyelevvel Ayının başlangıcı","Dschumada al-Ula Monats Anfang","Beginning of Jumada al-awwal");
        addHoliday(q1,TABLE);

        DB q2 = new DB("28.02.2017",1,"Cemaziyelahir Ayının başlangıcı","Dschumada al-Achira Monats Anfang","Beginning of Jumada al-thani");
        addHoliday(q2,TABLE);

        DB q3 = new DB("29.03.2017",2,"Üç Ayların başlangıcı","Beginn der Drei Monate","Beginning of the Three Moons");
        addHoliday(q3,TABLE);

        DB q4 = new DB("30.03.2017",3,"Regaib Kandili","Regaib Kandil","Laylat al-Ragha’ib");
        addHoliday(q4,TABLE);

        DB q5 = new DB("23.04.2017",6,"Mirac Kandili","Mirac Kandil","Laylat al-Mi'raj");
        addHoliday(q5,TABLE);

        DB q6 = new DB("27.04.2017",3,"Şaban Ayının başlangıcı","Scha'ban Monats Anfang","Beginning of Sha'ban");
        addHoliday(q6,TABLE);

        DB q7 = new DB("10.05.2017",2,"Berat Kandili","Berat Kandil","Laylat al-Bara’at");
        addHoliday(q7,TABLE);

        DB q8 = new DB("27.05.2017",5,"Ramazan Ayının başlangıcı","Ramadan Monats Anfang","Beginning of Ramadan");
        addHoliday(q8,TABLE);

        DB q9 = new DB("21.06.2017",2,"Kadir Gecesi","Kadir Nacht","Laylat al-Qadr");
        addHoliday(q9,TABLE);

        DB q10 = new DB("24.06.2017",5,"Arefe","Arafa","Arafah");
        addHoliday(q10,TABLE);

        DB q11 = new DB("25.06.2017",6,"Ramazan Bayramı (1.Gün)","Zuckerfest (1.Tag)","Eid al-Fitr (1.Day)");
        addHoliday(q11,TABLE);

        // dayid wraps here from 6 on the previous row to 0, then moves to 1 on the next, across
        // three consecutive days.
        DB q12 = new DB("26.06.2017",0,"Ramazan Bayramı (2.Gün)","Zuckerfest (2.Tag)","Eid al-Fitr (2.Day)");
        addHoliday(q12,TABLE);

        DB q13 = new DB("27.06.2017",1,"Ramazan Bayramı (3.Gün)","Zuckerfest (3.Tag)","Eid al-Fitr (3.Day)");
        addHoliday(q13,TABLE);

        DB q14 = new DB("24.07.2017",0,"Zilkade Ayının başlangıcı","Dhu-l-Qa'da Monats Anfang","Beginning of Dhu al-Qi'dah");
        addHoliday(q14,TABLE);

        DB q15 = new DB("23.08.2017",2,"Zilhicce Ayının başlangıcı","Dhu-l-Hiddscha Monats Anfang","Beginning of Dhu al-Hijjah");
        addHoliday(q15,TABLE);

        DB q16 = new DB("31.08.2017",3,"Arefe","Arafa","Arafah");
        addHoliday(q16,TABLE);

        DB q17 = new DB("01.09.2017",4,"Kurban Bayramı (1.Gün)","Opferfest (1.Tag)","Eid al-Adha (1.Day)");
        addHoliday(q17,TABLE);

        DB q18 = new DB("02.09.2017",5,"Kurban Bayramı (2.Gün)","Opferfest (2.Tag)","Eid al-Adha (2.Day)");
        addHoliday(q18,TABLE);

        DB q19 = new DB("03.09.2017",6,"Kurban Bayramı (3.Gün)","Opferfest (3.Tag)","Eid al-Adha (3.Day)");
        addHoliday(q19,TABLE);

        DB q20 = new DB("04.09.2017",0,"Kurban Bayramı (4.Gün)","Opferfest (4.Tag)","Eid al-Adha (4.Day)");
        addHoliday(q20,TABLE);

        DB q21 = new DB("21.09.2017",3,"Hicri Yılbaşı","Hidschr Neujahr","Hijri New Year");
        addHoliday(q21,TABLE);

        DB q22 = new DB("30.09.2017",5,"Aşure Günü","Aschura Tag","Day of Ashura");
        addHoliday(q22,TABLE);

        DB q23 = new DB("21.10.2017",5,"Safer Ayının başlangıcı","Safar Monats Anfang","Beginning of Safar");
        addHoliday(q23,TABLE);

        DB q24 = new DB("20.11.2017",0,"Rebiülevvel Ayının başlangıcı","Rabi-ul-Awwal Monats Anfang","Beginning of Rabi’ al-awwal");
        addHoliday(q24,TABLE);

        DB q25 = new DB("30.11.2017",3,"Mevlid Kandili","Mevlid Kandil","Mawlid al-Nabi");
        addHoliday(q25,TABLE);

        DB q26 = new DB("19.12.2017",1,"Rebiülahir Ayının başlangıcı","Rabi-ul-Achir Monats Anfang","Beginning of Rabi’ al-thani");
        addHoliday(q26,TABLE);

    }

    /**
     * Inserts 26 rows in ascending calendar order, and every day string ends in the year of t2018.
     * It keeps the same argument order as the other add methods: day string, dayid, then Turkish,
     * German and English text.
     */
    private void add2018(String TABLE){
        DB q1 = new DB("18.01.2018",3,"Cemaziyelevvel Ayının başlangıcı","Dschumada al-Ula Monats Anfang","Beginning of Jumada al-awwal");
        addHoliday(q1,TABLE);

        DB q2 = new DB("17.02.2018",5,"Cemaziyelahir Ayının başlangıcı","Dschumada al-Achira Monats Anfang","Beginning of Jumada al-thani");
        addHoliday(q2,TABLE);

        DB q3 = new DB("19.03.2018",0,"Üç Ayların başlangıcı","Beginn der Drei Monate","Beginning of the Three Moons");
        addHoliday(q3,TABLE);

        DB q4 = new DB("22.03.2018",3,"Regaib Kandili","Regaib Kandil","Laylat al-Ragha’ib");
        addHoliday(q4,TABLE);

        DB q5 = new DB("13.04.2018",4,"Mirac Kandili","Mirac Kandil","Laylat al-Mi'raj");
        addHoliday(q5,TABLE);

        DB q6 = new DB("17.04.2018",1,"Şaban Ayının başlangıcı","Scha'ban Monats Anfang","Beginning of Sha'ban");
        addHoliday(q6,TABLE);

        DB q7 = new DB("30.04.2018",0,"Berat Kandili","Berat Kandil","Laylat al-Bara’at");
        addHoliday(q7,TABLE);

        DB q8 = new DB("16.05.2018",2,"Ramazan Ayının başlangıcı","Ramadan Monats Anfang","Beginning of Ramadan");
        addHoliday(q8,TABLE);

        DB q9 = new DB("10.06.2018",6,"Kadir Gecesi","Kadir Nacht","Laylat al-Qadr");
        addHoliday(q9,TABLE);

        DB q10 = new DB("14.06.2018",3,"Arefe","Arafa","Arafah");
        addHoliday(q10,TABLE);

        DB q11 = new DB("15.06.2018",4,"Ramazan Bayramı (1.Gün)","Zuckerfest (1.Tag)","Eid al-Fitr (1.Day)");
        addHoliday(q11,TABLE);

        DB q12 = new DB("16.06.2018",5,"Ramazan Bayramı (2.Gün)","Zuckerfest (2.Tag)","Eid al-Fitr (2.Day)");
        addHoliday(q12,TABLE);

        DB q13 = new DB("17.06.2018",6,"Ramazan Bayramı (3.Gün)","Zuckerfest (3.Tag)","Eid al-Fitr (3.Day)");
        addHoliday(q13,TABLE);

        DB q14 = new DB("14.07.2018",5,"Zilkade Ayının başlangıcı","Dhu-l-Qa'da Monats Anfang","Beginning of Dhu al-Qi'dah");
        addHoliday(q14,TABLE);

        DB q15 = new DB("12.08.2018",6,"Zilhicce Ayının başlangıcı","Dhu-l-Hiddscha Monats Anfang","Beginning of Dhu al-Hijjah");
        addHoliday(q15,TABLE);

        // This Arefe row opens a five-row run of consecutive days, with dayid rising from 0 to 4.
        DB q16 = new DB("20.08.2018",0,"Arefe","Arafa","Arafah");
        addHoliday(q16,TABLE);

        DB q17 = new DB("21.08.2018",1,"Kurban Bayramı (1.Gün)","Opferfest (1.Tag)","Eid al-Adha (1.Day)");
        addHoliday(q17,TABLE);

        DB q18 = new DB("22.08.2018",2,"Kurban Bayramı (2.Gün)","Opferfest (2.Tag)","Eid al-Adha (2.Day)");
        addHoliday(q18,TABLE);

        DB q19 = new DB("23.08.2018",3,"Kurban Bayramı (3.Gün)","Opferfest (3.Tag)","Eid al-Adha (3.Day)");
        addHoliday(q19,TABLE);

        DB q20 = new DB("24.08.2018",4,"Kurban Bayramı (4.Gün)","Opferfest (4.Tag)","Eid al-Adha (4.Day)");
        addHoliday(q20,TABLE);

        DB q21 = new DB("11.09.2018",1,"Hicri Yılbaşı","Hidschr Neujahr","Hijri New Year");
        addHoliday(q21,TABLE);

        DB q22 = new DB("20.09.2018",3,"Aşure Günü","Aschura Tag","Day of Ashura");
        addHoliday(q22,TABLE);

        DB q23 = new DB("10.10.2018",2,"Safer Ayının başlangıcı","Safar Monats Anfang","Beginning of Safar");
        addHoliday(q23,TABLE);

        DB q24 = new DB("09.11.2018",4,"Rebiülevvel Ayının başlangıcı","Rabi-ul-Awwal Monats Anfang","Beginning of Rabi’ al-awwal");
        addHoliday(q24,TABLE);

        DB q25 = new DB("19.11.2018",0,"Mevlid Kandili","Mevlid Kandil","Mawlid al-Nabi");
        addHoliday(q25,TABLE);

        DB q26 = new DB("08.12.2018",5,"Rebiülahir Ayının başlangıcı","Rabi-ul-Achir Monats Anfang","Beginning of Rabi’ al-thani");
        addHoliday(q26,TABLE);

    }

    /**
     * Inserts 27 rows in ascending calendar order, and every day string ends in the year of t2019.
     * The first and last rows share a name, in the same way that add2016 repeats its first name at
     * the end.
     */
    private void add2019(String TABLE){
        DB q1 = new DB("07.01.2019",0,"Cemaziyelevvel Ayının başlangıcı","Dschumada al-Ula Monats Anfang","Beginning of Jumada al-awwal");
        addHoliday(q1,TABLE);

        DB q2 = new DB("06.02.2019",2,"Cemaziyelahir Ayının başlangıcı","Dschumada al-Achira Monats Anfang","Beginning of Jumada al-thani");
        addHoliday(q2,TABLE);

        DB q3 = new DB("07.03.2019",3,"Regaib Kandili","Regaib Kandil","Laylat al-Ragha’ib");
        addHoliday(q3,TABLE);

        // This row follows Regaib by one day, with dayid 4 after 3, the same order that add2016
        // uses.
        DB q4 = new DB("08.03.2019",4,"Üç Ayların başlangıcı","Beginn der Drei Monate","Beginning of the Three Moons");
        addHoliday(q4,TABLE);

        DB q5 = new DB("02.04.2019",1,"Mirac Kandili","Mirac Kandil","Laylat al-Mi'raj");
        addHoliday(q5,TABLE);

        DB q6 = new DB("06.04.2019",5,"Şaban Ayının başlangıcı","Scha'ban Monats Anfang","Beginning of Sha'ban");
        addHoliday(q6,TABLE);

        DB q7 = new DB("19.04.2019",4,"Berat Kandili","Berat Kandil","Laylat al-Bara’at");
        addHoliday(q7,TABLE);

        DB q8 = new DB("06.05.2019",0,"Ramazan Ayının başlangıcı","Ramadan Monats Anfang","Beginning of Ramadan");
        addHoliday(q8,TABLE);

        DB q9 = new DB("31.05.2019",4,"Kadir Gecesi","Kadir Nacht","Laylat al-Qadr");
        addHoliday(q9,TABLE);

        DB q10 = new DB("04.06.2019",1,"Arefe","Arafa","Arafah");
        addHoliday(q10,TABLE);

        DB q11 = new DB("05.06.2019",2,"Ramazan Bayramı (1.Gün)","Zuckerfest (1.Tag)","Eid al-Fitr (1.Day)");
        addHoliday(q11,TABLE);

        DB q12 = new DB("06.06.2019",3,"Ramazan Bayramı (2.Gün)","Zuckerfest (2.Tag)","Eid al-Fitr (2.Day)");
        addHoliday(q12,TABLE);

        DB q13 = new DB("07.06.2019",4,"Ramazan Bayramı (3.Gün)","Zuckerfest (3.Tag)","Eid al-Fitr (3.Day)");
        addHoliday(q13,TABLE);

        DB q14 = new DB("04.07.2019",3,"Zilkade Ayının başlangıcı","Dhu-l-Qa'da Monats Anfang","Beginning of Dhu al-Qi'dah");
        addHoliday(q14,TABLE);

        DB q15 = new DB("02.08.2019",4,"Zilhicce Ayının başlangıcı","Dhu-l-Hiddscha Monats Anfang","Beginning of Dhu al-Hijjah");
        addHoliday(q15,TABLE);

        DB q16 = new DB("10.08.2019",5,"Arefe","Arafa","Arafah");
        addHoliday(q16,TABLE);

        DB q17 = new DB("11.08.2019",6,"Kurban Bayramı (1.Gün)","Opferfest (1.Tag)","Eid al-Adha (1.Day)");
        addHoliday(q17,TABLE);

        // The run of consecutive days wraps here, from 6 on the row above to 0.
        DB q18 = new DB("12.08.2019",0,"Kurban Bayramı (2.Gün)","Opferfest (2.Tag)","Eid al-Adha (2.Day)");
        addHoliday(q18,TABLE);

        DB q19 = new DB("13.08.2019",1,"Kurban Bayramı (3.Gün)","Opferfest (3.Tag)","Eid al-Adha (3.Day)");
        addHoliday(q19,TABLE);

        DB q20 = new DB("14.08.2019",2,"Kurban Bayramı (4.Gün)","Opferfest (4.Tag)","Eid al-Adha (4.Day)");
        addHoliday(q20,TABLE);

        DB q21 = new DB("31.08.2019",5,"Hicri Yılbaşı","Hidschr Neujahr","Hijri New Year");
        addHoliday(q21,TABLE);

        DB q22 = new DB("09.09.2019",0,"Aşure Günü","Aschura Tag","Day of Ashura");
        addHoliday(q22,TABLE);

        DB q23 = new DB("30.09.2019",0,"Safer Ayının başlangıcı","Safar Monats Anfang","Beginning of Safar");
        addHoliday(q23,TABLE);

        DB q24 = new DB("29.10.2019",1,"Rebiülevvel Ayının başlangıcı","Rabi-ul-Awwal Monats Anfang","Beginning of Rabi’ al-awwal");
        addHoliday(q24,TABLE);

        DB q25 = new DB("08.11.2019",4,"Mevlid Kandili","Mevlid Kandil","Mawlid al-Nabi");
        addHoliday(q25,TABLE);

        DB q26 = new DB("28.11.2019",3,"Rebiülahir Ayının başlangıcı","Rabi-ul-Achir Monats Anfang","Beginning of Rabi’ al-thani");
        addHoliday(q26,TABLE);

        DB q27 = new DB("27.12.2019",4,"Cemaziyelevvel Ayının başlangıcı","Dschumada al-Ula Monats Anfang","Beginning of Jumada al-awwal");
        addHoliday(q27,TABLE);

    }

    /**
     * Inserts 26 rows in ascending calendar order, and every day string ends in the year of t2020.
     * Unlike add2019, this method starts with a different month name than its predecessor starts
     * with, so the set of names differs from year to year.
     */
    private void add2020(String TABLE){
        DB q1 = new DB("26.01.2020",6,"Cemaziyelahir Ayının başlangıcı","Dschumada al-Achira Monats Anfang","Beginning of Jumada al-thani");
        addHoliday(q1,TABLE);

        DB q2 = new DB("25.02.2020",1,"Üç Ayların başlangıcı","Beginn der Drei Monate","Beginning of the Three Moons");
        addHoliday(q2,TABLE);

        DB q3 = new DB("27.02.2020",3,"Regaib Kandili","Regaib Kandil","Laylat al-Ragha’ib");
        addHoliday(q3,TABLE);

        DB q4 = new DB("21.03.2020",5,"Mirac Kandili","Mirac Kandil","Laylat al-Mi'raj");
        addHoliday(q4,TABLE);

        DB q5 = new DB("25.03.2020",2,"Şaban Ayının başlangıcı","Scha'ban Monats Anfang","Beginning of Sha'ban");
        addHoliday(q5,TABLE);

        DB q6 = new DB("07.04.2020",1,"Berat Kandili","Berat Kandil","Laylat al-Bara’at");
        addHoliday(q6,TABLE);

        DB q7 = new DB("24.04.2020",4,"Ramazan Ayının başlangıcı","Ramadan Monats Anfang","Beginning of Ramadan");
        addHoliday(q7,TABLE);

        DB q8 = new DB("19.05.2020",1,"Kadir Gecesi","Kadir Nacht","Laylat al-Qadr");
        addHoliday(q8,TABLE);

        DB q9 = new DB("23.05.2020",5,"Arefe","Arafa","Arafah");
        addHoliday(q9,TABLE);

        DB q10 = new DB("24.05.2020",6,"Ramazan Bayramı (1.Gün)","Zuckerfest (1.Tag)","Eid al-Fitr (1.Day)");
        addHoliday(q10,TABLE);

        // dayid wraps from 6 to 0 between the first and second day of this three-row run.
        DB q11 = new DB("25.05.2020",0,"Ramazan Bayramı (2.Gün)","Zuckerfest (2.Tag)","Eid al-Fitr (2.Day)");
        addHoliday(q11,TABLE);

        DB q12 = new DB("26.05.2020",1,"Ramazan Bayramı (3.Gün)","Zuckerfest (3.Tag)","Eid al-Fitr (3.Day)");
        addHoliday(q12,TABLE);

        DB q13 = new DB("22.06.2020",0,"Zilkade Ayının başlangıcı","Dhu-l-Qa'da Monats Anfang","Beginning of Dhu al-Qi'dah");
        addHoliday(q13,TABLE);

        DB q14 = new DB("22.07.2020",2,"Zilhicce Ayının başlangıcı","Dhu-l-Hiddscha Monats Anfang","Beginning of Dhu al-Hijjah");
        addHoliday(q14,TABLE);

        DB q15 = new DB("30.07.2020",3,"Arefe","Arafa","Arafah");
        addHoliday(q15,TABLE);

        DB q16 = new DB("31.07.2020",4,"Kurban Bayramı (1.Gün)","Opferfest (1.Tag)","Eid al-Adha (1.Day)");
        addHoliday(q16,TABLE);

        DB q17 = new DB("01.08.2020",5,"Kurban Bayramı (2.Gün)","Opferfest (2.Tag)","Eid al-Adha (2.Day)");
        addHoliday(q17,TABLE);

        DB q18 = new DB("02.08.2020",6,"Kurban Bayramı (3.Gün)","Opferfest (3.Tag)","Eid al-Adha (3.Day)");
        addHoliday(q18,TABLE);

        DB q19 = new DB("03.08.2020",0,"Kurban Bayramı (4.Gün)","Opferfest (4.Tag)","Eid al-Adha (4.Day)");
        addHoliday(q19,TABLE);

        DB q20 = new DB("20.08.2020",3,"Hicri Yılbaşı","Hidschr Neujahr","Hijri New Year");
        addHoliday(q20,TABLE);

        DB q21 = new DB("29.08.2020",5,"Aşure Günü","Aschura Tag","Day of Ashura");
        addHoliday(q21,TABLE);

        DB q22 = new DB("18.09.2020",4,"Safer Ayının başlangıcı","Safar Monats Anfang","Beginning of Safar");
        addHoliday(q22,TABLE);

        DB q23 = new DB("18.10.2020",6,"Rebiülevvel Ayının başlangıcı","Rabi-ul-Awwal Monats Anfang","Beginning of Rabi’ al-awwal");
        addHoliday(q23,TABLE);

        DB q24 = new DB("28.10.2020",2,"Mevlid Kandili","Mevlid Kandil","Mawlid al-Nabi");
        addHoliday(q24,TABLE);

        DB q25 = new DB("16.11.2020",0,"Rebiülahir Ayının başlangıcı","Rabi-ul-Achir Monats Anfang","Beginning of Rabi’ al-thani");
        addHoliday(q25,TABLE);

        DB q26 = new DB("16.12.2020",2,"Cemaziyelevvel Ayının başlangıcı","Dschumada al-Ula Monats Anfang","Beginning of Jumada al-awwal");
        addHoliday(q26,TABLE);

    }

    /**
     * Inserts 26 rows in ascending calendar order, and every day string ends in the year of t2021.
     * The method is shaped like add2020, with one addHoliday call per row.
     */
    private void add2021(String TABLE){
        DB q1 = new DB("14.01.2021",3,"Cemaziyelahir Ayının başlangıcı","Dschumada al-Achira Monats Anfang","Beginning of Jumada al-thani");
        addHoliday(q1,TABLE);

        DB q2 = new DB("13.02.2021",5,"Üç Ayların başlangıcı","Beginn der Drei Monate","Beginning of the Three Moons");
        addHoliday(q2,TABLE);

        DB q3 = new DB("18.02.2021",3,"Regaib Kandili","Regaib Kandil","Laylat al-Ragha’ib");
        addHoliday(q3,TABLE);

        DB q4 = new DB("10.03.2021",2,"Mirac Kandili","Mirac Kandil","Laylat al-Mi'raj");
        addHoliday(q4,TABLE);

        DB q5 = new DB("14.03.2021",6,"Şaban Ayının başlangıcı","Scha'ban Monats Anfang","Beginning of Sha'ban");
        addHoliday(q5,TABLE);

        DB q6 = new DB("27.03.2021",5,"Berat Kandili","Berat Kandil","Laylat al-Bara’at");
        addHoliday(q6,TABLE);

        DB q7 = new DB("13.04.2021",1,"Ramazan Ayının başlangıcı","Ramadan Monats Anfang","Beginning of Ramadan");
        addHoliday(q7,TABLE);

        DB q8 = new DB("08.05.2021",5,"Kadir Gecesi","Kadir Nacht","Laylat al-Qadr");
        addHoliday(q8,TABLE);

        DB q9 = new DB("12.05.2021",2,"Arefe","Arafa","Arafah");
        addHoliday(q9,TABLE);

        DB q10 = new DB("13.05.2021",3,"Ramazan Bayramı (1.Gün)","Zuckerfest (1.Tag)","Eid al-Fitr (1.Day)");
        addHoliday(q10,TABLE);

        DB q11 = new DB("14.05.2021",4,"Ramazan Bayramı (2.Gün)","Zuckerfest (2.Tag)","Eid al-Fitr (2.Day)");
        addHoliday(q11,TABLE);

        DB q12 = new DB("15.05.2021",5,"Ramazan Bayramı (3.Gün)","Zuckerfest (3.Tag)","Eid al-Fitr (3.Day)");
        addHoliday(q12,TABLE);

        DB q13 = new DB("12.06.2021",5,"Zilkade Ayının başlangıcı","Dhu-l-Qa'da Monats Anfang","Beginning of Dhu al-Qi'dah");
        addHoliday(q13,TABLE);

        DB q14 = new DB("11.07.2021",6,"Zilhicce Ayının başlangıcı","Dhu-l-Hiddscha Monats Anfang","Beginning of Dhu al-Hijjah");
        addHoliday(q14,TABLE);

        // This Arefe row starts five consecutive entries, with dayid running from 0 to 4 across
        // this row and the four Kurban rows.
        DB q15 = new DB("19.07.2021",0,"Arefe","Arafa","Arafah");
        addHoliday(q15,TABLE);

        DB q16 = new DB("20.07.2021",1,"Kurban Bayramı (1.Gün)","Opferfest (1.Tag)","Eid al-Adha (1.Day)");
        addHoliday(q16,TABLE);

        DB q17 = new DB("21.07.2021",2,"Kurban Bayramı (2.Gün)","Opferfest (2.Tag)","Eid al-Adha (2.Day)");
        addHoliday(q17,TABLE);

        DB q18 = new DB("22.07.2021",3,"Kurban Bayramı (3.Gün)","Opferfest (3.Tag)","Eid al-Adha (3.Day)");
        addHoliday(q18,TABLE);

        DB q19 = new DB("23.07.2021",4,"Kurban Bayramı (4.Gün)","Opferfest (4.Tag)","Eid al-Adha (4.Day)");
        addHoliday(q19,TABLE);

        DB q20 = new DB("10.08.2021",1,"Hicri Yılbaşı","Hidschr Neujahr","Hijri New Year");
        addHoliday(q20,TABLE);

        DB q21 = new DB("19.08.2021",3,"Aşure Günü","Aschura Tag","Day of Ashura");
        addHoliday(q21,TABLE);

        DB q22 = new DB("08.09.2021",2,"Safer Ayının başlangıcı","Safar Monats Anfang","Beginning of Safar");
        addHoliday(q22,TABLE);

        DB q23 = new DB("07.10.2021",3,"Rebiülevvel Ayının başlangıcı","Rabi-ul-Awwal Monats Anfang","Beginning of Rabi’ al-awwal");
        addHoliday(q23,TABLE);

        DB q24 = new DB("17.10.2021",6,"Mevlid Kandili","Mevlid Kandil","Mawlid al-Nabi");
        addHoliday(q24,TABLE);

        DB q25 = new DB("06.11.2021",5,"Rebiülahir Ayının başlangıcı","Rabi-ul-Achir Monats Anfang","Beginning of Rabi’ al-thani");
        addHoliday(q25,TABLE);

        DB q26 = new DB("05.12.2021",6,"Cemaziyelevvel Ayının başlangıcı","Dschumada al-Ula Monats Anfang","Beginning of Jumada al-awwal");
        addHoliday(q26,TABLE);

    }

    /**
     * Inserts 27 rows in ascending calendar order, and every day string ends in the year of t2022.
     * The first and last rows share a name. This is the last seeding method that onCreate calls.
     */
    private void add2022(String TABLE){
        DB q1 = new DB("04.01.2022",1,"Cemaziyelahir Ayının başlangıcı","Dschumada al-Achira Monats Anfang","Beginning of Jumada al-thani");
        addHoliday(q1,TABLE);

        DB q2 = new DB("02.02.2022",2,"Üç Ayların başlangıcı","Beginn der Drei Monate","Beginning of the Three Moons");
        addHoliday(q2,TABLE);

        DB q3 = new DB("03.02.2022",3,"Regaib Kandili","Regaib Kandil","Laylat al-Ragha’ib");
        addHoliday(q3,TABLE);

        DB q4 = new DB("27.02.2022",6,"Mirac Kandili","Mirac Kandil","Laylat al-Mi'raj");
        addHoliday(q4,TABLE);

        DB q5 = new DB("04.03.2022",4,"Şaban Ayının başlangıcı","Scha'ban Monats Anfang","Beginning of Sha'ban");
        addHoliday(q5,TABLE);

        DB q6 = new DB("17.03.2022",3,"Berat Kandili","Berat Kandil","Laylat al-Bara’at");
        addHoliday(q6,TABLE);

        DB q7 = new DB("02.04.2022",5,"Ramazan Ayının başlangıcı","Ramadan Monats Anfang","Beginning of Ramadan");
        addHoliday(q7,TABLE);

        DB q8 = new DB("27.04.2022",2,"Kadir Gecesi","Kadir Nacht","Laylat al-Qadr");
        addHoliday(q8,TABLE);

        DB q9 = new DB("01.05.2022",6,"Arefe","Arafa","Arafah");
        addHoliday(q9,TABLE);

        // dayid wraps to 0 here, directly after 6 on the Arefe row above.
        DB q10 = new DB("02.05.2022",0,"Ramazan Bayramı (1.Gün)","Zuckerfest (1.Tag)","Eid al-Fitr (1.Day)");
        addHoliday(q10,TABLE);

        DB q11 = new DB("03.05.2022",1,"Ramazan Bayramı (2.Gün)","Zuckerfest (2.Tag)","Eid al-Fitr (2.Day)");
        addHoliday(q11,TABLE);

        DB q12 = new DB("04.05.2022",2,"Ramazan Bayramı (3.Gün)","Zuckerfest (3.Tag)","Eid al-Fitr (3.Day)");
        addHoliday(q12,TABLE);

        DB q13 = new DB("01.06.2022",2,"Zilkade Ayının başlangıcı","Dhu-l-Qa'da Monats Anfang","Beginning of Dhu al-Qi'dah");
        addHoliday(q13,TABLE);

        DB q14 = new DB("30.06.2022",3,"Zilhicce Ayının başlangıcı","Dhu-l-Hiddscha Monats Anfang","Beginning of Dhu al-Hijjah");
        addHoliday(q14,TABLE);

        DB q15 = new DB("08.07.2022",4,"Arefe","Arafa","Arafah");
        addHoliday(q15,TABLE);

        DB q16 = new DB("09.07.2022",5,"Kurban Bayramı (1.Gün)","Opferfest (1.Tag)","Eid al-Adha (1.Day)");
        addHoliday(q16,TABLE);

        DB q17 = new DB("10.07.2022",6,"Kurban Bayramı (2.Gün)","Opferfest (2.Tag)","Eid al-Adha (2.Day)");
        addHoliday(q17,TABLE);

        DB q18 = new DB("11.07.2022",0,"Kurban Bayramı (3.Gün)","Opferfest (3.Tag)","Eid al-Adha (3.Day)");
        addHoliday(q18,TABLE);

        DB q19 = new DB("12.07.2022",1,"Kurban Bayramı (4.Gün)","Opferfest (4.Tag)","Eid al-Adha (4.Day)");
        addHoliday(q19,TABLE);

        DB q20 = new DB("30.07.2022",5,"Hicri Yılbaşı","Hidschr Neujahr","Hijri New Year");
        addHoliday(q20,TABLE);

        DB q21 = new DB("08.08.2022",0,"Aşure Günü","Aschura Tag","Day of Ashura");
        addHoliday(q21,TABLE);

        DB q22 = new DB("28.08.2022",6,"Safer Ayının başlangıcı","Safar Monats Anfang","Beginning of Safar");
        addHoliday(q22,TABLE);

        DB q23 = new DB("27.09.2022",1,"Rebiülevvel Ayının başlangıcı","Rabi-ul-Awwal Monats Anfang","Beginning of Rabi’ al-awwal");
        addHoliday(q23,TABLE);

        DB q24 = new DB("07.10.2022",4,"Mevlid Kandili","Mevlid Kandil","Mawlid al-Nabi");
        addHoliday(q24,TABLE);

        DB q25 = new DB("27.10.2022",3,"Rebiülahir Ayının başlangıcı","Rabi-ul-Achir Monats Anfang","Beginning of Rabi’ al-thani");
        addHoliday(q25,TABLE);

        DB q26 = new DB("25.11.2022",4,"Cemaziyelevvel Ayının başlangıcı","Dschumada al-Ula Monats Anfang","Beginning of Jumada al-awwal");
        addHoliday(q26,TABLE);

        DB q27 = new DB("24.12.2022",5,"Cemaziyelahir Ayının başlangıcı","Dschumada al-Achira Monats Anfang","Beginning of Jumada al-thani");
        addHoliday(q27,TABLE);

    }

    /**
     * Ignores oldV and newV, so any version increase drops all eight year tables and rebuilds them
     * from the seed methods. Every row, including any added later through addHoliday, is replaced
     * by the seed data. Like onCreate, this runs inside the transaction that SQLiteOpenHelper
     * opened, so a thrown exception leaves the old tables in place.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {
        // Logged before the drops, so the device log shows the upgrade even if a later statement
        // fails.
        System.out.println("Performing upgrade!");
        // IF EXISTS lets each drop succeed even when that table is missing. A file where one year
        // table was never created therefore still upgrades.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_2015);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_2016);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_2017);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_2018);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_2019);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_2020);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_2021);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_2022);


        // Reusing onCreate recreates and reseeds the tables. It also points dbase at db again,
        // which addHoliday depends on.
        onCreate(db);
    }

    /**
     * Turns the values from the DB getters into one new row of the named table. It takes no
     * database argument and writes through the shared dbase field, which is valid during onCreate.
     * Before onCreate or getAllHolidays has run, dbase is null and the call throws
     * NullPointerException. The row id or -1 that insert returns is not passed back, so callers
     * get no signal of a failed write.
     */
    public void addHoliday(DB holiday,String table)
    {
        // id is not put, so SQLite assigns it. Five columns are always present, so the
        // null-column-hack argument of insert, passed as null, never comes into play.
        ContentValues values = new ContentValues();
        values.put(KEY_DAY,holiday.getDAY());
        values.put(KEY_DAYID,holiday.getDAYID());
        values.put(KEY_TR,holiday.getTR());
        values.put(KEY_DE,holiday.getDE());
        values.put(KEY_EN, holiday.getEN());
        // USE THIS TO ADD TO DATABASE
        dbase.insert(table, null, values);
    }

    /**
     * Reads every row of the named table into a new list, with one DB per row filled through its
     * setters. The table name is pasted into the SQL text, so it must be one of the eight table
     * names, and any other name makes rawQuery throw for a missing table. The query has no ORDER
     * BY, so it requests no particular order.
     */
    public List<DB> getAllHolidays(String table) {
        System.out.println("getAllHolidays");
        // Created before the query, so an empty table still yields an empty list rather than null.
        List<DB> holidayList = new ArrayList<DB>();
        // Select All Query
        String selectQuery = "SELECT  * FROM " + table;

        // If this is the first open of the file, onCreate or onUpgrade runs inside this call
        // before it returns, so the first read already sees the seeded rows. getReadableDatabase
        // normally returns the same database object the helper uses for writing, and this line
        // stores it in dbase.
        dbase = this.getReadableDatabase();
        // For table t2016 the query text is SELECT  * FROM t2016, and SQLite ignores the doubled
        // space. No selection arguments are passed, because the query has no placeholders.
        Cursor cursor = dbase.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            // moveToFirst returned true, so the cursor is already on a row. The do-while reads
            // that row before moving and stops when moveToNext finds no further row.
            do {
                // Each row gets a new DB instance. The list keeps these objects, not the cursor,
                // so they stay usable after the cursor and the database are closed below.
                DB holiday = new DB();
                // For the row that came from the first call in add2015, getInt(0) is 1 on a new
                // table, getInt(2) is 4, and getString(3) returns its Turkish text.
                holiday.setID(cursor.getInt(0));
                holiday.setDAY(cursor.getString(1));
                holiday.setDAYID(cursor.getInt(2));
                holiday.setTR(cursor.getString(3));
                holiday.setDE(cursor.getString(4));
                holiday.setEN(cursor.getString(5));
                // Adding entry to list
                holidayList.add(holiday);
            } while (cursor.moveToNext());
        }
        // Closed before the database, so the cursor does not outlive the connection it reads from.
        cursor.close();
        // This closes the database the helper holds, and the next getReadableDatabase reopens it.
        // Afterwards dbase still refers to the closed database, so addHoliday is only usable
        // after dbase is reassigned to an open database.
        dbase.close();
        // return holiday list
        return holidayList;
    }



}
