/*
 * Drives several app screens under Robolectric and checks what each one does: each test opens a
 * screen from its generated intent builder, clicks views or reads them, then checks the intents
 * started, the page loaded or the values saved. Preferences are cleared before every test, so
 * first-run notices and saved details start empty. Started intents are read from the activity
 * shadow's queue, and each getNextStartedActivity call takes the next one in order. Dialogs are
 * reached through ShadowAlertDialog's record of the latest dialog shown.
 */
package uk.co.weldevan.ractraffic.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import racTravel.app.R;
import uk.co.weldevan.ractraffic.AppTestSupport;
import uk.co.weldevan.ractraffic.common.Constants;
import uk.co.weldevan.ractraffic.utils.PreferencesHelper;
import uk.co.weldevan.ractraffic.widget.MenuViewHolder_;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Used to build intents and to resolve string resources for comparison with screen text.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Without this reset, details saved by one test would fill the fields and suppress the
        // notice in another.
        AppTestSupport.resetPreferences();
    }

    /**
     * Creates, starts and resumes the screen through setup(), so its views exist and its started
     * intents are recorded before the test touches it.
     */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void hadAnAccidentCallsAfterConfirmingAndEmails() {
        Activity screen = open(ActivityHadAnAccident_.class, ActivityHadAnAccident_.intent(app).get());
        screen.findViewById(R.id.activity_had_an_accident_call_button).performClick();
        // The call button alone starts nothing; a confirmation dialog must be accepted first.
        assertNull(shadowOf(screen).getNextStartedActivity());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs work posted to the main looper, so the intent started by the dialog's handler is
        // queued before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent call = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + Constants.TELEPHONE_ACCIDENT_MANAGEMENT, call.getData().toString());

        // The email button needs no confirmation, and its recipient array must hold exactly the
        // one accident address.
        screen.findViewById(R.id.activity_had_an_accident_email_button).performClick();
        assertArrayEquals(new String[]{Constants.EMAIL_ACCIDENT_MANAGEMENT},
                shadowOf(screen).getNextStartedActivity().getStringArrayExtra(Intent.EXTRA_EMAIL));
    }

    @Test
    public void insuranceListsProductsAndOpensTheTappedOne() {
        Activity screen = open(ActivityInsurance_.class, ActivityInsurance_.intent(app).get());
        ListView list = screen.findViewById(android.R.id.list);
        // Expected product order: list position i must open urls[i] and show titles[i], and both
        // arrays have 14 entries.
        String[] urls = {Constants.INSURANCE_URL_CAR, Constants.INSURANCE_URL_VAN, Constants.INSURANCE_URL_MOTORBIKE,
                Constants.INSURANCE_URL_CLASSIC_CAR, Constants.INSURANCE_URL_COMMERCIAL, Constants.INSURANCE_URL_DAY,
                Constants.INSURANCE_URL_BUSINESS, Constants.INSURANCE_URL_HOME, Constants.INSURANCE_URL_CARAVAN,
                Constants.INSURANCE_URL_MOTORHOME, Constants.INSURANCE_URL_LEGAL_EXPENSES,
                Constants.INSURANCE_URL_TRAVEL, Constants.INSURANCE_URL_LIFE, Constants.INSURANCE_URL_PET};
        int[] titles = {R.string.insurance_car, R.string.insurance_van, R.string.insurance_motorbike,
                R.string.insurance_classic_car, R.string.insurance_commercial, R.string.insurance_day,
                R.string.insurance_business, R.string.insurance_home, R.string.insurance_caravan,
                R.string.insurance_motorhome, R.string.insurance_legal_expenses, R.string.insurance_travel,
                R.string.insurance_life, R.string.insurance_pet};
        // An added or dropped product changes the count and fails here, before any row is checked.
        assertEquals(urls.length, list.getAdapter().getCount());
        for (int i = 0; i < urls.length; i++) {
            // Passing no recycled view makes the adapter build a fresh row, and the cast fails
            // unless every row is a MenuViewHolder_.
            MenuViewHolder_ row = (MenuViewHolder_) list.getAdapter().getView(i, null, list);
            // Each click starts exactly one web screen, and reading it at once keeps the intent
            // queue in step with i.
            shadowOf(list).performItemClick(i);
            Intent web = shadowOf(screen).getNextStartedActivity();
            assertEquals(ActivityWebView_.class.getName(), web.getComponent().getClassName());
            assertEquals(urls[i], web.getStringExtra("url"));
            assertEquals(app.getString(titles[i]), ((TextView) row.findViewById(R.id.row_menu_title)).getText().toString());
            // The title travels as a string resource id, not as text; 0 is the default if the
            // extra is missing.
            assertEquals(titles[i], web.getIntExtra("title", 0));
        }
    }

    @Test
    public void joinLoadsTheBreakdownPage() {
        Activity screen = open(ActivityJoinRAC_.class, ActivityJoinRAC_.intent(app).get());
        WebView web = screen.findViewById(R.id.activity_join_rac_web_view);
        // Only the last URL loaded is checked, so any later load would replace it.
        assertEquals(Constants.PRODUCTS_UK_BREAKDOWN, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void memberBenefitsLoadsUrlUnderItsTitle() {
        String url = "https://www.memberperks.example/";
        ActivityWebView_ screen = open(ActivityWebView_.class,
                ActivityWebView_.intent(app).url(url).title(R.string.pt_member_benefits).get());
        assertEquals(url, shadowOf((WebView) screen.findViewById(R.id.activity_web_view_web_view)).getLastLoadedUrl());
        // The action bar shows the text of the resource id passed through title().
        assertEquals(app.getString(R.string.pt_member_benefits), screen.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void myDetailsSaveAndLoadWithANoticeOnlyTheFirstTime() {
        // Fields and values are paired by index.
        int[] fields = {R.id.activity_my_details_membership_number, R.id.activity_my_details_first_name,
                R.id.activity_my_details_last_name, R.id.activity_my_details_email, R.id.activity_my_details_mobile_no};
        String[] values = {"12345678", "Ann", "Smith", "ann@mail.example", "07700 900123"};
        Activity first = open(ActivityMyDetails_.class, ActivityMyDetails_.intent(app).get());
        // After the reset this is the first opening, so the notice dialog must be showing.
        AlertDialog notice = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(notice.isShowing());
        for (int i = 0; i < fields.length; i++) {
            ((EditText) first.findViewById(fields[i])).setText(values[i]);
        }
        first.findViewById(R.id.activity_my_details_save_button).performClick();
        // Saving closes the screen and stores the membership number where PreferencesHelper reads
        // it back.
        assertTrue(first.isFinishing());
        assertEquals("12345678", PreferencesHelper.getMembershipNumber(app));

        Activity second = open(ActivityMyDetails_.class, ActivityMyDetails_.intent(app).get());
        // The same dialog object is still the latest, so no notice was shown on the second
        // opening.
        assertSame(notice, ShadowAlertDialog.getLatestAlertDialog());
        for (int i = 0; i < fields.length; i++) {
            // Every saved value is loaded back into its field.
            assertEquals(values[i], ((EditText) second.findViewById(fields[i])).getText().toString());
        }
    }

    @Test
    public void termsShowsTheTermsText() {
        Activity screen = open(ActivityTerms_.class, ActivityTerms_.intent(app).get());
        assertEquals(app.getString(R.string.terms_text),
                ((TextView) screen.findViewById(R.id.activity_terms_text)).getText().toString());
    }
}
