/*
 * Drives MainActivity under Robolectric from the launcher intent and checks the cards its buttons
 * add to the list. Each test gets a fresh activity from launch. press clicks buttons and drains
 * the UI, and cards reads the list back by binding every adapter position into a new holder, so
 * checks don't depend on which rows are on screen. The effect table is read by reflection, so
 * expected texts follow it.
 */
package com.torvatec.mtgchaos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    /** Clicks the buttons in order, then lets MainActivity's scroll thread and the list run. */
    static void press(Activity activity, int... ids) throws InterruptedException {
        for (int id : ids) {
            // performClick returns true only when a click listener ran, so a button without one
            // fails here.
            assertTrue(activity.findViewById(id).performClick());
        }
        // A real sleep comes first so work started off the main thread can post back to the main
        // looper; idling it for a second then runs what was posted, including tasks delayed by up
        // to that long.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** Every card of the list, top to bottom, as {title, subtitle, body}, bound by the adapter. */
    static List<String[]> cards(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.container);
        RecycleViewerAdapter adapter = (RecycleViewerAdapter) list.getAdapter();
        List<String[]> cards = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // A fresh holder per position, view type 0, so the read works even for rows the view
            // has not laid out.
            RecycleViewerAdapter.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, i);
            cards.add(new String[]{holder.title.getText().toString(),
                    holder.subtitle.getText().toString(), holder.body.getText().toString()});
        }
        return cards;
    }

    private static String[] effects() throws ReflectiveOperationException {
        Field field = MainActivity.class.getDeclaredField("effects");
        field.setAccessible(true);
        // effects is a static field, hence the null receiver; tests index it to derive expected
        // card texts.
        return (String[]) field.get(null);
    }

    private static void assertRulesCard(String[] card) throws ReflectiveOperationException {
        assertEquals("Rules", card[0]);
        assertEquals("", card[1]);
        assertTrue(card[2].startsWith("The chaos phase occurs before the untap step"));
        // The rules text must quote the effect count, so it has to track the table's length.
        assertTrue(card[2].contains("This app has " + effects().length + " unique effects"));
    }

    /** The intent that Android's launcher sends, as the manifest declares it. */
    static Intent launcher() {
        // Built from the package's launcher entry, so a manifest without one fails here rather
        // than deep inside a test.
        Intent launcher = RuntimeEnvironment.getApplication()
                .getPackageManager().getLaunchIntentForPackage("com.torvatec.mtgchaos");
        assertNotNull(launcher);
        return launcher;
    }

    @Before
    public void launch() {
        Intent launcher = launcher();
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        // setup runs create, start and resume and makes the activity visible, as a real launch
        // would.
        controller = Robolectric.buildActivity(MainActivity.class, launcher).setup();
        activity = controller.get();
    }

    @Test
    public void launchShowsTheRulesCardAndLogsTheCheck() throws Exception {
        List<String[]> cards = cards(activity);
        assertEquals(1, cards.size());
        assertRulesCard(cards.get(0));
        // The first entry logged under tag Test is expected to be the check from onCreate.
        ShadowLog.LogItem check = ShadowLog.getLogsForTag("Test").get(0);
        assertEquals(Log.INFO, check.type);
        assertEquals("onCreate: true", check.msg);
    }

    @Test
    public void chaosAddsAnEffectOnTop() throws Exception {
        press(activity, R.id.ChaosButton);
        List<String[]> cards = cards(activity);
        assertEquals(2, cards.size());
        String[] card = cards.get(0);
        assertTrue(card[1], card[1].matches("\\(Effect \\d+\\)"));
        // Subtitle numbers are 1-based: for (Effect 7) the digits give 7, and title and body
        // joined by " - " must equal effects()[6].
        int number = Integer.parseInt(card[1].replaceAll("\\D", ""));
        assertEquals(effects()[number - 1], card[0] + " - " + card[2]);
        assertRulesCard(cards.get(1));
    }

    @Test
    public void rulesAddsAnotherRulesCard() throws Exception {
        press(activity, R.id.rules);
        List<String[]> cards = cards(activity);
        assertEquals(2, cards.size());
        assertRulesCard(cards.get(0));
        assertRulesCard(cards.get(1));
    }

    @Test
    public void coinGivesHeadsOrTails() throws Exception {
        press(activity, R.id.coin);
        String[] card = cards(activity).get(0);
        assertEquals(Arrays.asList("Flipped a Coin", ""), Arrays.asList(card[0], card[1]));
        assertTrue(card[2], card[2].equals("The result was Heads")
                || card[2].equals("The result was Tails"));
    }

    @Test
    public void eachDieRollsFromOneToItsSides() throws Exception {
        int[][] dice = {{R.id.d4, 4}, {R.id.d6, 6}, {R.id.d8, 8}, {R.id.d10, 10},
                {R.id.d12, 12}, {R.id.d20, 20}};
        for (int[] die : dice) {
            // Ten presses per die; since new cards go on top, the first ten cards are exactly this
            // die's, whatever earlier dice left below.
            int[] presses = new int[10];
            Arrays.fill(presses, die[0]);
            press(activity, presses);
            for (String[] card : cards(activity).subList(0, presses.length)) {
                assertEquals("Rolled a D" + die[1], card[0]);
                assertEquals("", card[1]);
                assertTrue(card[2], card[2].startsWith("The result was a "));
                // Parsing fails on anything but a plain integer, and the range check then keeps it
                // within 1 to the die's sides, e.g. 1 to 20 for a D20.
                int result = Integer.parseInt(card[2].substring("The result was a ".length()));
                assertTrue(card[2], result >= 1 && result <= die[1]);
            }
        }
    }

    @Test
    public void theNewestCardIsOnTopAndShown() throws Exception {
        RecyclerView list = activity.findViewById(R.id.container);
        List<Thread> scrolledOn = new ArrayList<>();
        // Replaces the layout manager to record the thread of each smooth scroll; five presses
        // should give five scrolls.
        list.setLayoutManager(new LinearLayoutManager(activity) {
            @Override
            public void smoothScrollToPosition(RecyclerView view, RecyclerView.State state, int at) {
                scrolledOn.add(Thread.currentThread());
                super.smoothScrollToPosition(view, state, at);
            }
        });
        press(activity, R.id.rules, R.id.coin, R.id.rules, R.id.rules, R.id.d20);
        // Views belong to the UI thread: every scroll is made there.
        assertEquals(Collections.nCopies(5, Looper.getMainLooper().getThread()), scrolledOn);
        // After the scrolls, position 0, the D20 roll pressed last, must be fully visible.
        assertEquals(0, ((LinearLayoutManager) list.getLayoutManager())
                .findFirstCompletelyVisibleItemPosition());
        RecycleViewerAdapter.ViewHolder shown =
                (RecycleViewerAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals("Rolled a D20", shown.title.getText().toString());
        // The on-screen holder must show the same random result the adapter binds.
        assertEquals(cards(activity).get(0)[2], shown.body.getText().toString());
    }

    @Test
    public void turningTheDeviceKeepsTheCardsAndTheActivity() throws Exception {
        press(activity, R.id.coin);
        Configuration turned = new Configuration(activity.getResources().getConfiguration());
        turned.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Swapping width and height in dp mimics a real rotation rather than only flipping the
        // orientation flag.
        turned.screenWidthDp = activity.getResources().getConfiguration().screenHeightDp;
        turned.screenHeightDp = activity.getResources().getConfiguration().screenWidthDp;
        controller.configurationChange(turned);
        // The same instance means the activity took the change itself instead of being recreated,
        // so the coin card is still listed.
        assertSame(activity, controller.get());
        assertEquals(Configuration.ORIENTATION_LANDSCAPE,
                activity.getResources().getConfiguration().orientation);
        List<String[]> cards = cards(activity);
        assertEquals(2, cards.size());
        assertEquals("Flipped a Coin", cards.get(0)[0]);
    }
}
