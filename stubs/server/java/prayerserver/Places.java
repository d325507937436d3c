// Stand-in for the prayer-time servers the app asks, written for tests and the README's start
// command: the places table (resource places.tsv) and the computed times of a place.
package prayerserver;

import com.batoulapps.adhan.CalculationParameters;
import com.batoulapps.adhan.Coordinates;
import com.batoulapps.adhan.PrayerTimes;
import com.batoulapps.adhan.Qibla;
import com.batoulapps.adhan.data.DateComponents;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** The cities and districts of places.tsv, and the daily times computed for them. */
final class Places {

    /** One line of places.tsv. parent is a country id for a city, a city id for a district. */
    static final class Place {
        final String id, parent, name;
        final double lat, lon;
        final ZoneId zone;
        final boolean district;
        final List<Place> districts = new ArrayList<Place>();

        Place(String[] f, boolean district) {
            id = f[0];
            parent = f[1];
            name = f[2];
            lat = Double.parseDouble(f[3]);
            lon = Double.parseDouble(f[4]);
            zone = ZoneId.of(f[5]);
            this.district = district;
        }
    }

    /** Every place by id, in file order. */
    final Map<String, Place> byId = new LinkedHashMap<String, Place>();

    static Places load() throws IOException {
        InputStream in = Places.class.getResourceAsStream("/places.tsv");
        if (in == null) {
            throw new IOException("places.tsv not on the classpath (stubs/server/resources)");
        }
        Places p = new Places();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            int no = 0;
            while ((line = r.readLine()) != null) {
                no++;
                if (line.trim().isEmpty() || line.startsWith("#")) continue;
                String[] f = line.split("\t");
                if (f.length != 6 || p.byId.containsKey(f[0])) {
                    throw new IOException("places.tsv line " + no + ": need 6 columns and a new id");
                }
                Place city = p.byId.get(f[1]);
                if (city != null && city.district) {
                    throw new IOException("places.tsv line " + no + ": parent is a district");
                }
                Place place = new Place(f, city != null);
                p.byId.put(place.id, place);
                if (city != null) city.districts.add(place);
            }
        }
        return p;
    }

    /** The cities of a country, in file order; empty when the country is unknown. */
    List<Place> cities(String countryId) {
        List<Place> out = new ArrayList<Place>();
        for (Place p : byId.values()) {
            if (!p.district && p.parent.equals(countryId)) out.add(p);
        }
        return out;
    }

    /** A city by id, or null. */
    Place city(String id) {
        Place p = id == null ? null : byId.get(id);
        return p == null || p.district ? null : p;
    }

    /**
     * Rows for {@code days} days from today on this machine, times in the place's zone: Tarih, Imsak, Gunes, Ogle,
     * Ikindi, Aksam, Yatsi, Kible, each a string ("dd.MM.yyyy" or "HH:mm").
     */
    static List<String[]> times(Place place, int days) {
        DateTimeFormatter dateF = DateTimeFormatter.ofPattern("dd.MM.yyyy");
        DateTimeFormatter timeF = DateTimeFormatter.ofPattern("HH:mm").withZone(place.zone);
        Coordinates c = new Coordinates(place.lat, place.lon);
        CalculationParameters params = new CalculationParameters(18.0, 17.0);
        double qibla = new Qibla(c).direction;
        LocalDate day = LocalDate.now();
        List<String[]> rows = new ArrayList<String[]>();
        for (int i = 0; i < days; i++, day = day.plusDays(1)) {
            PrayerTimes t = new PrayerTimes(c,
                    new DateComponents(day.getYear(), day.getMonthValue(), day.getDayOfMonth()), params);
            Instant kible = qiblaMinute(place.lat, place.lon, qibla, t.sunrise, t.maghrib);
            rows.add(new String[]{
                    dateF.format(day),
                    timeF.format(t.fajr.toInstant()),
                    timeF.format(t.sunrise.toInstant()),
                    timeF.format(t.dhuhr.toInstant()),
                    timeF.format(t.asr.toInstant()),
                    timeF.format(t.maghrib.toInstant()),
                    timeF.format(t.isha.toInstant()),
                    timeF.format(kible)});
        }
        return rows;
    }

    /** The whole minute between sunrise and sunset when the sun's azimuth is nearest the qibla. */
    static Instant qiblaMinute(double lat, double lon, double qibla, Date sunrise, Date sunset) {
        long from = sunrise.getTime() / 60000L, to = sunset.getTime() / 60000L;
        long best = from;
        double bestDiff = Double.MAX_VALUE;
        for (long m = from; m <= to; m++) {
            double diff = Math.abs(((sunAzimuth(lat, lon, m * 60000L) - qibla) % 360 + 540) % 360 - 180);
            if (diff < bestDiff) {
                bestDiff = diff;
                best = m;
            }
        }
        return Instant.ofEpochMilli(best * 60000L);
    }

    /**
     * Sun azimuth in degrees from north, clockwise, at the given epoch milliseconds (NOAA's
     * general solar position formulas: fractional year, equation of time, declination, hour
     * angle).
     */
    static double sunAzimuth(double lat, double lon, long epochMillis) {
        java.time.ZonedDateTime utc = Instant.ofEpochMilli(epochMillis).atZone(java.time.ZoneOffset.UTC);
        double minutes = utc.getHour() * 60 + utc.getMinute() + utc.getSecond() / 60.0;
        int daysInYear = utc.toLocalDate().isLeapYear() ? 366 : 365;
        double g = 2 * Math.PI / daysInYear * (utc.getDayOfYear() - 1 + (minutes / 60 - 12) / 24);
        double eqTime = 229.18 * (0.000075 + 0.001868 * Math.cos(g) - 0.032077 * Math.sin(g)
                - 0.014615 * Math.cos(2 * g) - 0.040849 * Math.sin(2 * g));
        double decl = 0.006918 - 0.399912 * Math.cos(g) + 0.070257 * Math.sin(g)
                - 0.006758 * Math.cos(2 * g) + 0.000907 * Math.sin(2 * g)
                - 0.002697 * Math.cos(3 * g) + 0.00148 * Math.sin(3 * g);
        double trueSolar = minutes + eqTime + 4 * lon;          // minutes
        double ha = Math.toRadians(trueSolar / 4 - 180);         // hour angle, 0 at solar noon
        double phi = Math.toRadians(lat);
        // measured from south towards west, then turned to north-based clockwise
        double fromSouth = Math.atan2(Math.sin(ha),
                Math.cos(ha) * Math.sin(phi) - Math.tan(decl) * Math.cos(phi));
        return (Math.toDegrees(fromSouth) + 180 + 360) % 360;
    }
}
