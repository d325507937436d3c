/*
 * Holds one row of the city table as plain fields, so DbHelper_NM can move rows between Java
 * objects and SQLite. Before an insert or update, the helper builds one with the long constructor
 * and reads every field except ID through the getters. When reading rows back, it builds one with
 * the empty constructor and fills each field through the setters from cursor columns 0 to 14. The
 * field order here follows the table's column order, which those index-based reads depend on.
 */
package de.zalvenia.kerim.islam_applite.database;

public class DB_NM {
    /**
     * Row id from the AUTOINCREMENT id column; it is only set when a row is read back, because
     * inserts and updates never send it.
     */
    private int ID;
    private String UID;
    private String CID;
    private String PID;
    private String UNAME;
    private String CNAME;
    private String PNAME;
    private int SAPMA;
    private int SAPMA_PRO;
    private int UZUNLUK;
    private String ENSON_S;
    private String ENSON_T;
    private String VAKIT_DB;
    private int UPDATER;
    /**
     * Value the helper uses to find rows: updates, deletes and selected-city lookups all match on
     * the label column.
     */
    private String LABEL;

    // empty constructor
    public DB_NM(){
        // Every String starts as "" rather than null, so reading a field before its setter runs
        // gives empty text.
        ID = 0;
        UID = "";
        CID = "";
        PID = "";
        UNAME = "";
        CNAME = "";
        PNAME = "";
        SAPMA = 0;
        SAPMA_PRO = 0;
        UZUNLUK = 0;
        ENSON_S = "";
        ENSON_T = "";
        VAKIT_DB = "";
        UPDATER = 0;
        LABEL = "";
    }
    /**
     * ID is not assigned here and keeps Java's default of 0, a value that insertCity and
     * updateCity never read.
     */
    public DB_NM(String uid, String cid, String pid, String uname, String cname, String pname, int sapma, int sapma_pro,int uzunluk, String enson_s, String enson_t, String vakitdb, int updater, String label){
        this.UID = uid;
        this.CID = cid;
        this.PID = pid;
        this.UNAME = uname;
        this.CNAME = cname;
        this.PNAME = pname;
        this.SAPMA = sapma;
        this.SAPMA_PRO = sapma_pro;
        this.UZUNLUK = uzunluk;
        this.ENSON_S = enson_s;
        this.ENSON_T = enson_t;
        this.VAKIT_DB = vakitdb;
        this.UPDATER = updater;
        this.LABEL = label;
    }

    public int getID() {
        return this.ID;
    }
    public String getUID() {
        return this.UID;
    }
    public String getCID() {
        return this.CID;
    }
    public String getPID() {
        return this.PID;
    }

    public String getUNAME() {
        return this.UNAME;
    }
    public String getCNAME() {
        return this.CNAME;
    }
    public String getPNAME() {
        return this.PNAME;
    }
    public int getSAPMA() {
        return this.SAPMA;
    }
    public int getSAPMA_PRO() {
        return this.SAPMA_PRO;
    }
    public int getUZUNLUK() {
        return this.UZUNLUK;
    }
    public String getENSON_S() {
        return this.ENSON_S;
    }
    public String getENSON_T() {
        return this.ENSON_T;
    }
    public String getVAKIT_DB() {
        return this.VAKIT_DB;
    }
    public int getUPDATER() {
        return this.UPDATER;
    }
    public String getLABEL() {
        return this.LABEL;
    }

    public void setID(int id) {
        this.ID = id;
    }
    public void setUID(String uid) {
        this.UID = uid;
    }

    public void setCID(String cid) {
        this.CID = cid;
    }

    public void setPID(String pid) {
        this.PID = pid;
    }

    public void setUNAME(String uname) {
        this.UNAME = uname;
    }

    public void setCNAME(String cname) {
        this.CNAME = cname;
    }

    public void setPNAME(String pname) {
        this.PNAME = pname;
    }

    public void setSAPMA(int SAPMA) {
        this.SAPMA = SAPMA;
    }

    public void setSAPMA_PRO(int SAPMA_PRO) {
        this.SAPMA_PRO = SAPMA_PRO;
    }

    public void setUZUNLUK(int UZUNLUK) {
        this.UZUNLUK = UZUNLUK;
    }

    public void setENSON_S(String ENSON_S) {
        this.ENSON_S = ENSON_S;
    }

    public void setENSON_T(String ENSON_T) {
        this.ENSON_T = ENSON_T;
    }

    public void setVAKIT_DB(String VAKIT_DB) {
        this.VAKIT_DB = VAKIT_DB;
    }

    public void setUPDATER(int UPDATER) {
        this.UPDATER = UPDATER;
    }

    public void setLABEL(String LABEL) {
        this.LABEL = LABEL;
    }
}
