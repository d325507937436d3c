/*
 * Immutable holiday row of six strings read through getters. holiday_ListViewAdapter shows and
 * filters on DAY, DAYH, DAYNAME and TEXT, and parses RANK as an integer.
 */
package de.zalvenia.kerim.islam_applite.database;

public class holiday_liste_wp {
    private String RANK, DAYNAME, DAYH, DAY, VGL, TEXT;

    /**
     * The argument order (rank, vgl, day, dayh, dayname, text) differs from the field declaration
     * order, so callers must follow this signature.
     */
    public holiday_liste_wp(String rank , String vgl, String day, String dayh, String dayname, String text) {
        this.RANK = rank;
        this.VGL = vgl;
        this.DAY = day;
        this.DAYH = dayh;
        this.DAYNAME = dayname;
        this.TEXT = text;
    }

    public String getRANK() {
        return RANK;
    }
    public String getVGL() {
        return VGL;
    }

    public String getDAY() {
        return DAY;
    }
    public String getDAYH() {
        return DAYH;
    }

    public String getDAYNAME() {
        return DAYNAME;
    }

    public String getTEXT() {
        return TEXT;
    }
}
