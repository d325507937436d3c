/*
 * Holds one row as strings: a rank, a date and seven time values, stored once in the constructor
 * and only read through getters.
 */
package de.zalvenia.kerim.islam_applite.vakit;

public class namaz_aylik_ana_liste_wp {

    // All variables
    private String TARIH,
            COUNT,
    imsak,
    sunrise,
    dhuhr,
    asr,
    maghrib,
    isha,
    qiblaTime;


    // Constructor
    public namaz_aylik_ana_liste_wp(String count, String tarih,
                                    String  ims, String  gun, String  ogl, String  iki, String  aks, String  yat, String  kis ) {
        // Arguments map by position, from ims to imsak through kis to qiblaTime. The getters
        // return them under the short names, so argument order decides which column each value
        // shows in.
        this.COUNT= count;
        this.TARIH = tarih;
        this.imsak = ims;
        this.sunrise = gun;
        this.dhuhr = ogl;
        this.asr = iki;
        this.maghrib = aks;
        this.isha = yat;
        this.qiblaTime = kis;
    }

    /**
     * The rank is the COUNT string, which the monthly adapter compares as text and parses as an
     * int.
     */
    public String getRank() {
        return this.COUNT;
    }



    public String getTARIH() {
        return this.TARIH;
    }


    public String getIMS() {
        return this.imsak;
    }

    public String getGUN() {
        return this.sunrise;
    }

    public String getOGL() {
        return this.dhuhr;
    }

    public String getIKI() {
        return this.asr;
    }


    public String getAKS() {
        return this.maghrib;
    }


    public String getYAT() {
        return this.isha;
    }

    public String getKIS() {
        return this.qiblaTime;
    }
}
