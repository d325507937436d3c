package de.zalvenia.kerim.islam_applite.database;

/**
 * Plain holder for one row of text in Turkish, German and English with a day name and day number.
 * Only the field order is kept here; no database code is shown for it.
 */
public class DB {
    // private variables
    private int ID;
    private String DAY;
    private int DAYID;
    private String TR;
    private String DE;
    private String EN;

    // Empty constructor
    public DB(){
        ID = 0;
        DAY = "";
        DAYID = 0;
        TR = "";
        DE = "";
        EN = "";
    }
    // constructor
    public DB(String day, int dayid, String tr, String de, String en){
        // ID is not set here and stays 0, the int default.
        this.DAY = day;
        this.DAYID = dayid;
        this.TR = tr;
        this.DE = de;
        this.EN = en;
    }

    // getting ID
    public int getID() {
        return this.ID;
    }

    // getting Day
    public String getDAY() {
        return this.DAY;
    }

    public int getDAYID() {
        return this.DAYID;
    }

    // getting TR text
    public String getTR() {
        return this.TR;
    }

    // getting DE text
    public String getDE() {
        return this.DE;
    }
    // getting EN text
    public String getEN() {
        return this.EN;
    }
    // setting id
    public void setID(int id) {
        this.ID = id;
    }

    // setting DAY text
    public void setDAY(String day) {
        this.DAY = day;
    }

    // setting DAY id
    public void setDAYID(int dayid) {
        this.DAYID = dayid;
    }
    // setting TR text
    public void setTR(String tr) {
        this.TR = tr;
    }
    // setting DE text
    public void setDE(String de) {
        this.DE = de;
    }

    // setting EN text
    public void setEN(String en) {
        this.EN = en;
    }
}
