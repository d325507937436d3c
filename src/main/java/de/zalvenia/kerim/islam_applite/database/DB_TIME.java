/*
 * Holds one row of the time table: a text key, a date text and seven further text fields, all kept
 * as strings. DbHelper_NM's AddTime builds one with the long constructor and insertTime writes it.
 * getTIME, getSELECTEDTIME and getIDS create empty instances and fill them through the setters in
 * column order.
 */
package de.zalvenia.kerim.islam_applite.database;

public class DB_TIME {
    private int ID;
    /**
     * Stored in the time table's column named "city", the column that deleteTime and
     * getSELECTEDTIME match on.
     */
    private String IDF;
    private String TARIH;
    private String IMSAK;
    private String GUNES;
    private String OGLE;
    private String IKINDI;
    private String AKSAM;
    private String YATSI;
    private String KIBLE;

    // empty constructor
    public DB_TIME() {
        // The empty-string defaults matter for getIDS, which sets only ID and IDF, so the other
        // fields of its results read "" instead of null.
        ID = 0;
        IDF = "";
        TARIH = "";
        IMSAK = "";
        GUNES = "";
        OGLE = "";
        IKINDI = "";
        AKSAM = "";
        YATSI = "";
        KIBLE = "";
    }

    /**
     * ID keeps its default 0 here; insertTime never writes it, and SQLite assigns the id on
     * insert.
     */
    public DB_TIME(String idf,String tar,String ims,String gun,String ogl,String iki,String aks,String yat,String kib){
        this.IDF = idf;
        this.TARIH = tar;
        this.IMSAK = ims;
        this.GUNES = gun;
        this.OGLE = ogl;
        this.IKINDI = iki;
        this.AKSAM = aks;
        this.YATSI = yat;
        this.KIBLE = kib;
    }
    public int getID() {
        return this.ID;
    }

    public String getIDF() {
        return this.IDF;
    }

    public String getTARIH() {
        return this.TARIH;
    }

    public String getIMSAK() {
        return this.IMSAK;
    }

    public String getGUNES() {
        return this.GUNES;
    }

    public String getOGLE() {
        return this.OGLE;
    }

    public String getIKINDI() {
        return this.IKINDI;
    }

    public String getAKSAM() {
        return this.AKSAM;
    }

    public String getYATSI() {
        return this.YATSI;
    }

    public String getKIBLE() {
        return this.KIBLE;
    }

    public void setID(int id) {
        this.ID = id;
    }

    public void setTARIH(String tarih) {
        this.TARIH = tarih;
    }

    public void setIDF(String idf) {
        this.IDF = idf;
    }

    public void setIMSAK(String imsak) {
        this.IMSAK = imsak;
    }

    public void setGUNES(String gunes) {
        this.GUNES = gunes;
    }

    public void setOGLE(String ogle) {
        this.OGLE = ogle;
    }

    public void setIKINDI(String ikindi) {
        this.IKINDI = ikindi;
    }

    public void setAKSAM(String aksam) {
        this.AKSAM = aksam;
    }

    public void setYATSI(String yatsi) {
        this.YATSI = yatsi;
    }

    public void setKIBLE(String kible) {
        this.KIBLE = kible;
    }
}
