/*
 * Computes the Qibla bearing for a device location off the UI thread and returns it through a
 * Handler. doInBackground turns the first Location's latitude and longitude into degrees from
 * north. onPostExecute runs on the UI thread and sends that value in a Message with what = 3,
 * under the key "deviceLocation".
 */
package de.zalvenia.kerim.islam_applite.qiblacompass.logic;

import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

public class LocationChangedAsyncTask extends AsyncTask<Location, Void, Double> {

    private final Handler mHandler;

    public LocationChangedAsyncTask(Handler handler) {
        this.mHandler = handler;
    }

    @Override
    protected Double doInBackground(final Location... params) {
        assert params[0] != null;
        final double northDirection = QiblaDirectionCalculator.getQiblaDirectionFromNorth(
                params[0].getLatitude(), params[0].getLongitude()
        );
        return new Double(northDirection);
    }

    @Override
    protected void onPostExecute(final Double result) {
        Message message = mHandler.obtainMessage();
        message.what = 3;

        Bundle data = new Bundle();
        data.putDouble("deviceLocation", result);

        message.setData(data);
        mHandler.sendMessage(message);
    }
}
