/*
 * Robolectric tests for the monthly table, the Hijri calendar and the religious-days screens. Each
 * screen is opened through the drawer with AppDriver.main, and its fragment is read from
 * content_frame after the main looper idles. The tests check the rows shown, the colours of marked
 * rows, search filtering through the fragment's query listener, and the weekday index stored for
 * every seeded holiday. The language is saved before each activity starts, so the texts match the
 * expected strings.
 */
package de.zalvenia.kerim.islam_applite;

import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.DatePicker;
import android.widget.Spinner;

import com.github.msarhan.ummalqura.calendar.UmmalquraCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import de.zalvenia.kerim.islam_applite.database.DB;
import de.zalvenia.kerim.islam_applite.database.DbHelper;

import static de.zalvenia.kerim.islam_applite.AppDriver.row;
import static de.zalvenia.kerim.islam_applite.AppDriver.text;
import static org.junit.Assert.assertEquals;

/**
 * Jobs 6 to 8: the monthly table, the Hijri calendar and the religious days.
 */
@RunWith(RobolectricTestRunner.class)
public class CalendarScreensTest {

    private static Fragment open(ActivityController<MainActivity> main) {
        // The fragment commit is asynchronous; idling runs the pending transaction, so
        // findFragmentById sees the new fragment.
        ShadowLooper.idleMainLooper();
        return main.get().getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static int colour(View row) {
        // The row background must be a ColorDrawable, or the cast fails with ClassCastException.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    @Test
    public void imsakiyeShowsTheHomeMonthWithTodayMarked() {
        AppDriver.language(2);
        AppDriver.saveLocation("Fatih", "05:00", "07:00", "13:00", "15:30", "17:00", "19:00", "11:00");
        // Home, the first screen, makes the saved location the home location
        AppDriver.main(0);
        Fragment imsakiye = open(AppDriver.main(1));

        assertEquals("Fatih", text(imsakiye.getView(), R.id.ulke));
        RecyclerView month = imsakiye.getView().findViewById(R.id.listview);
        // saveLocation stores 30 days starting today, so the month shows exactly 30 rows with
        // today first.
        assertEquals(30, month.getAdapter().getItemCount());
        Date today = new Date();
        // A row's date reads as the weekday abbreviation, a tab, a space and the dd.MM.yyyy date.
        assertEquals(new SimpleDateFormat("EEE").format(today) + "\t "
                + new SimpleDateFormat("dd.MM.yyyy").format(today), text(row(month, 0), R.id.tarih));
        assertEquals(imsakiye.getResources().getColor(R.color.aylik_color), colour(row(month, 0)));

        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DATE, 1);
        ((SearchView.OnQueryTextListener) imsakiye).onQueryTextChange(
                new SimpleDateFormat("dd.MM.yyyy").format(tomorrow.getTime()));
        assertEquals(1, month.getAdapter().getItemCount());
    }

    @Test
    public void hijriCalendarConvertsThePickedDate() {
        AppDriver.language(0);
        View calendar = open(AppDriver.main(2)).getView();
        String[] months = calendar.getResources().getStringArray(R.array.ummalqura);
        UmmalquraCalendar today = new UmmalquraCalendar();
        // The month name comes from the ummalqura array by the Hijri month index, in Turkish
        // because language 0 was saved.
        assertEquals(today.get(Calendar.DAY_OF_MONTH) + "." + months[today.get(Calendar.MONTH)]
                + "." + today.get(Calendar.YEAR), text(calendar, R.id.tvDate));

        DatePicker picker = calendar.findViewById(R.id.dpResult);
        picker.updateDate(2015, Calendar.MARCH, 21);
        // A date beyond the range the converter covers shows the Turkish "not available" text
        // instead of a date.
        assertEquals("1.Cemaziyelahir.1436", text(calendar, R.id.tvDate));
        picker.updateDate(2078, Calendar.JANUARY, 1);
        assertEquals("Tarih Mevcut Değil", text(calendar, R.id.tvDate));
    }

    @Test
    public void holidaysListTheYearWithWeekdaysAndPastRowsColoured() {
        AppDriver.language(2);
        Fragment holidays = open(AppDriver.main(3));
        Spinner years = holidays.getView().findViewById(R.id.spinner);
        RecyclerView list = holidays.getView().findViewById(R.id.listview);
        // this year is after 2022, the last year the tables hold
        assertEquals("2022", years.getSelectedItem());
        int rows = new DbHelper(holidays.getContext()).getAllHolidays("t2022").size();
        assertEquals(rows, list.getAdapter().getItemCount());
        // The fragment also records the row count under HOL_ID in APP_DATA.
        assertEquals(rows, holidays.getContext().getSharedPreferences("APP_DATA", 0).getInt("HOL_ID", -1));
        // Every 2022 day lies before today, so the first row carries the colour for past days.
        assertEquals(holidays.getResources().getColor(R.color.holiday), colour(row(list, 0)));

        // The spinner's second year is the one whose table holds the 2016 date searched next.
        years.setSelection(1);
        ShadowLooper.idleMainLooper();
        ((SearchView.OnQueryTextListener) holidays).onQueryTextChange("21. May 2016");
        assertEquals(1, list.getAdapter().getItemCount());
        View berat = row(list, 0);
        assertEquals("Saturday", text(berat, R.id.dayname));
        assertEquals("14. Shaban 1437", text(berat, R.id.dayh));
        assertEquals("21. May 2016", text(berat, R.id.day));
    }

    @Test
    public void everySeededDayHasTheWeekdayOfItsDate() throws Exception {
        DbHelper db = new DbHelper(RuntimeEnvironment.getApplication());
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy");
        Calendar date = Calendar.getInstance();
        for (int year = 2015; year <= 2022; year++) {
            for (DB day : db.getAllHolidays("t" + year)) {
                // Worked mapping: Calendar numbers Sunday 1 to Saturday 7, so Monday gives (2+5)%7
                // = 0 and Sunday gives (1+5)%7 = 6; the date string is the assertion message, so a
                // failure names the day.
                date.setTime(format.parse(day.getDAY()));
                // 0 = Monday ... 6 = Sunday
                assertEquals(day.getDAY(), (date.get(Calendar.DAY_OF_WEEK) + 5) % 7, day.getDAYID());
            }
        }
    }
}
