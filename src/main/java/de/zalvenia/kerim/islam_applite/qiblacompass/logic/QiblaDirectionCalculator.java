package de.zalvenia.kerim.islam_applite.qiblacompass.logic;

/**
 * Bearing from a position to the Kaaba in degrees from north. atan only yields -90..90, so the
 * branches below move the result into the right half-plane, giving values from -90 to 270.
 */
public class QiblaDirectionCalculator {

    /**
     * Mitte der Kaaba, Breitengrad in Bogenmaß umgerechnet
     */
    public final static double QIBLA_LATITUDE = Math.toRadians(21.42252);
 
    /**
     * Mitte der Kaaba, Längengrad in Bogenmaß umgerechnet
     */
    public final static double QIBLA_LONGITUDE = Math.toRadians(39.826165);

    /**
     *
     * @param degLatitude Breitengrad der aktuellen Position des Handys in Grad
     * @param degLongitude Längengrad der aktuellen Position des Handys in Grad
     * @return Richtung der Qibla in Grad, von Norden aus gemessen
     */
    public static double getQiblaDirectionFromNorth(double degLatitude, double degLongitude) {

        double latitude = Math.toRadians(degLatitude);
        double longitude = Math.toRadians(degLongitude);

        double soorat = Math.sin(QIBLA_LONGITUDE - longitude);
        double makhraj = Math.cos(latitude) * Math.tan(QIBLA_LATITUDE) - Math.sin(latitude) * Math.cos(QIBLA_LONGITUDE - longitude);
        // If makhraj is zero, the division gives plus or minus Infinity, atan returns plus or
        // minus 90, and no exception is thrown.
        double returnValue = Math.toDegrees(Math.atan(soorat / makhraj));

        // These are two separate ifs. At exactly QIBLA_LATITUDE neither runs, and the raw atan
        // value is returned.
        if(latitude > QIBLA_LATITUDE){
            // This longitude test is true east of the Kaaba meridian or west of -180 plus its
            // longitude. Adding 180 flips a raw angle that points into the wrong half-plane.
            if((longitude > QIBLA_LONGITUDE || longitude < Math.toRadians(-180) + QIBLA_LONGITUDE) && (returnValue > 0 && returnValue <= 90)){
                returnValue += 180;
            } else if((longitude > QIBLA_LONGITUDE || longitude < Math.toRadians(-180) + QIBLA_LONGITUDE) == false && (returnValue > -90 && returnValue < 0)){
                returnValue += 180;
            }
        } if(latitude < QIBLA_LATITUDE){
            if((longitude > QIBLA_LONGITUDE || longitude < Math.toRadians(-180) + QIBLA_LONGITUDE) && (returnValue > 0 && returnValue < 90)){
                returnValue += 180;
            } if((longitude > QIBLA_LONGITUDE || longitude < Math.toRadians(-180) + QIBLA_LONGITUDE) == false && (returnValue > -90 && returnValue <= 0)){
                returnValue += 180;
            }
        }

        returnValue = returnValue - 0;

        return returnValue;
    }

}
