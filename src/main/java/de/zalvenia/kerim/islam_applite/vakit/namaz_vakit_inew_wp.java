package de.zalvenia.kerim.islam_applite.vakit;

/**
 * One row of the country, city or district lists: the server's id and the name shown.
 */
public class namaz_vakit_inew_wp {
    private String RANK, COUNTRY;

    public namaz_vakit_inew_wp(String rank, String country) {
        this.RANK = rank;
        this.COUNTRY = country;
    }

    public String getRank() {
        return RANK;
    }

    public String getCountry() {
        return COUNTRY;
    }
}
