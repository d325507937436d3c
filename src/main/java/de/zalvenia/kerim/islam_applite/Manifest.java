/*
 * Holds the app's custom maps-receive permission name as a constant.
 */
package de.zalvenia.kerim.islam_applite;

public final class Manifest {
    public static final class permission {
        public static final String MAPS_RECEIVE = "de.zalvenia.kerim.islam_applite.permission.MAPS_RECEIVE";
    }
}
