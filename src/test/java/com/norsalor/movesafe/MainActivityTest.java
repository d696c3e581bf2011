/*
 * Runs MainActivity under Robolectric and checks what a user sees and causes: the form, the SMS
 * intent, validation toasts, the information screen, logo links and the language dialog. Each test
 * gets its own activity, built and set up in the field initialisers, because JUnit makes a new
 * test instance per method. Tests act through views, menu items and dialog items, then read the
 * results from the shadows: started intents, the latest toast or dialog, and the static
 * preferences. After each menu click or dialog choice, the main looper is idled so that posted
 * work, such as a screen change or recreation, has finished before assertions run.
 */
package com.norsalor.movesafe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.URLSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so its views can be looked up
     * at once; the controller is kept to see whether the activity is recreated.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    private final MainActivity activity = controller.get();

    /** Builds and prepares the options menu as the window does. */
    private Menu optionsMenu() {
        Menu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        // Preparing after creating follows the window's order, so size checks see the menu as
        // finally shown and not only as inflated.
        activity.onPreparePanel(Window.FEATURE_OPTIONS_PANEL, null, menu);
        return menu;
    }

    private String text(MainActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private void fill(String identity, String postalCode, int reason) {
        ((TextView) activity.findViewById(R.id.txtIdentity)).setText(identity);
        ((TextView) activity.findViewById(R.id.txtPostalCode)).setText(postalCode);
        // A reason of 0 leaves the radio group as it is, because valid resource ids are never 0;
        // this is how a case with no reason is built.
        if (reason != 0) ((RadioButton) activity.findViewById(reason)).setChecked(true);
        activity.findViewById(R.id.btnSendSMS).performClick();
    }

    @Test
    public void startShowsFormWithReasonsOfTodayAndMenu() {
        assertNotNull(activity.findViewById(R.id.txtIdentity));
        assertNotNull(activity.findViewById(R.id.txtPostalCode));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn9).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.vw9).getVisibility());
        assertEquals(activity.getString(R.string.Reason5_1), text(activity, R.id.btn5));
        assertEquals(activity.getString(R.string.Reason7_1), text(activity, R.id.btn7));
        Menu menu = optionsMenu();
        assertEquals(2, menu.size());
        assertNotNull(menu.findItem(R.id.action_information));
        assertNotNull(menu.findItem(R.id.action_language));
    }

    @Test
    public void sendOpensSmsDraft() {
        fill("AB123456", "1234", R.id.btn7);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, intent.getAction());
        assertEquals("smsto:8998", intent.getDataString());
        // The body is the reason number, identity and postal code joined by spaces: btn7,
        // "AB123456" and "1234" give "7 AB123456 1234".
        assertEquals("7 AB123456 1234", intent.getStringExtra("sms_body"));
    }

    @Test
    public void invalidFormShowsToastAndSendsNothing() {
        Object[][] cases = {
                {"", "1234", R.id.btn7, R.string.You_need_to_fill_ID_PostalCode_and_choose_one_reason},
                {"AB123", "1234", R.id.btn7, R.string.Your_identity_no_must_be_over_6_characters},
                {"AB123456", "123", R.id.btn7, R.string.Your_postal_code_must_be_4_digits},
                {"AB123456", "1234", 0, R.string.You_need_to_fill_ID_PostalCode_and_choose_one_reason},
        };
        for (Object[] c : cases) {
            ((RadioGroup) activity.findViewById(R.id.radioReason)).clearCheck();
            fill((String) c[0], (String) c[1], (int) c[2]);
            assertEquals(activity.getString((int) c[3]), ShadowToast.getTextOfLatestToast());
            // getNextStartedActivity removes the intent it returns, so null here shows that this
            // invalid case started nothing.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void informationShowsLinksWithoutUnderlineAndNoMenu() {
        shadowOf(activity).clickMenuItem(R.id.action_information);
        // The menu click only posts the change of screen; idling runs it before the information
        // text is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Spanned textWithLinks = (Spanned) ((TextView) activity.findViewById(R.id.editTextTextMultiLine)).getText();
        URLSpan[] links = textWithLinks.getSpans(0, textWithLinks.length(), URLSpan.class);
        assertTrue(links.length >= 2);
        for (URLSpan link : links) {
            TextPaint paint = new TextPaint();
            // updateDrawState applies the span's style to the paint, which shows whether the link
            // would be drawn underlined.
            link.updateDrawState(paint);
            assertFalse(paint.isUnderlineText());
        }
        // On the information screen the menu ends up empty, and back must return to the form with
        // its identity field.
        assertEquals(0, optionsMenu().size());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.findViewById(R.id.txtIdentity));
    }

    /** Touches a view down and up, as a tap does. */
    private void tap(int id) {
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            // obtain takes down time, event time, action, x, y and meta state; a down followed by
            // an up at the same point counts as a tap.
            activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, action, 0, 0, 0));
        }
    }

    @Test
    public void logoTapOpensItsPageOnce() {
        tap(R.id.imgNIPD);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://partner.example", intent.getDataString());
        // Although the tap sends two events, only one intent may be queued.
        assertNull(shadowOf(activity).getNextStartedActivity());
        shadowOf(activity).clickMenuItem(R.id.action_information);
        shadowOf(Looper.getMainLooper()).idle();
        tap(R.id.imgPegasos);
        assertEquals("https://studio.example", shadowOf(activity).getNextStartedActivity().getDataString());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void choosingGreekStoresItAndRecreatesInGreek() {
        shadowOf(activity).clickMenuItem(R.id.action_language);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.choose_language), shadowOf(dialog).getTitle());
        // The item for the language in use starts checked, which on a fresh start is position 0.
        assertEquals(0, dialog.getListView().getCheckedItemPosition());
        shadowOf(dialog).clickOnItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("el", MainActivity.sharedpreferences.getString("lang", null));
        // Choosing another language stores it and recreates the activity, so the controller now
        // holds a new instance whose context was built with the stored locale.
        assertNotSame(activity, controller.get());
        assertEquals("Αποστολή SMS", text(controller.get(), R.id.btnSendSMS));
    }

    @Test
    public void choosingCurrentLanguageOnlyClosesDialog() {
        shadowOf(activity).clickMenuItem(R.id.action_language);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(dialog).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        // Choosing the language already in use closes the dialog without recreating, so the same
        // instance remains.
        assertSame(activity, controller.get());
    }
}
