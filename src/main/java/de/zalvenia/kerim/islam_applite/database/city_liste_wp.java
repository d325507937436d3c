/*
 * Immutable row for the saved-locations list: seven strings set in the constructor and read
 * through getters. city_ListViewAdapter shows six of them and filters on four. With no equals
 * override, the adapter's indexOf matches rows by reference.
 */
package de.zalvenia.kerim.islam_applite.database;

public class city_liste_wp {
    private String RANK, UNAME, CNAME, PNAME, SAPMA, LABEL, LAST;

    public city_liste_wp(String rank, String uname, String cname, String pname, String sapma,
                         String label, String last) {
        this.RANK = rank;
        this.UNAME = uname;
        this.CNAME = cname;
        this.PNAME = pname;
        this.SAPMA = sapma;
        this.LABEL = label;
        this.LAST = last;
    }

    public String getRANK() {
        return RANK;
    }

    public String getUNAME() {
        return UNAME;
    }

    public String getCNAME() {
        return CNAME;
    }

    public String getPNAME() {
        return PNAME;
    }

    public String getSAPMA() {
        return SAPMA;
    }

    public String getLABEL() {
        return LABEL;
    }

    public String getLAST() {
        return LAST;
    }
}
