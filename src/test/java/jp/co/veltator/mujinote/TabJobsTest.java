/*
 * Robolectric tests of the main screen's tab strip, the tab title editor and the tab colour
 * picker, driven through the Screens helpers. Each test launches MainActivity, taps views or
 * fake-drags the pager, lets the main looper run, and opens later screens by starting the intent
 * the previous activity recorded. Saved titles and colours are then checked on a fresh
 * MainActivity started from the editor's intent. assertFollows holds the shared checks of which
 * tab is selected and which colour the screen has taken.
 */
package jp.co.veltator.mujinote;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.support.design.widget.FloatingActionButton;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import jp.co.veltator.mujinote.listview.ListManager;
import jp.co.veltator.mujinote.manager.ColorThemeManager;

import static jp.co.veltator.mujinote.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Switching tabs, editing tab titles and picking tab colours. */
@RunWith(RobolectricTestRunner.class)
public class TabJobsTest {

    /**
     * Works only where the background is a ColorDrawable; any other drawable throws
     * ClassCastException and fails the test.
     */
    private static int color(View view) {
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    /**
     * The children of R.id.track are the tab views in tab order, so child i is tab i.
     */
    private static View tab(MainActivity activity, int i) {
        return ((ViewGroup) activity.findViewById(R.id.track)).getChildAt(i);
    }

    private static String tabTitle(MainActivity activity, int i) {
        return ((TextView) tab(activity, i).findViewById(R.id.tab_tv)).getText().toString();
    }

    /**
     * The indicator's left margin must equal the selected tab's left edge, and its width is
     * compared only for tabs after the first. Indicator, add button and logo must all carry the
     * tab colour, and of the four tab backgrounds only the selected one is grey (0xFFE0E0E0) while
     * the rest stay white.
     */
    private static void assertFollows(MainActivity activity, int selected, int tabColor) {
        assertEquals(selected, activity.mPager.getCurrentItem());
        View indicator = activity.findViewById(R.id.indicator);
        assertEquals(tab(activity, selected).getLeft(), ((ViewGroup.MarginLayoutParams) indicator.getLayoutParams()).leftMargin);
        if (selected > 0) {
            assertEquals(tab(activity, selected).getWidth(), indicator.getLayoutParams().width);
        }
        assertEquals(tabColor, color(indicator));
        assertEquals(tabColor, ((FloatingActionButton) activity.findViewById(R.id.addButton)).getBackgroundTintList().getDefaultColor());
        assertEquals(tabColor, ((TextView) activity.findViewById(R.id.logo)).getCurrentTextColor());
        for (int i = 0; i < 4; i++) {
            assertEquals(i == selected ? 0xFFE0E0E0 : 0xFFFFFFFF, color(tab(activity, i).findViewById(R.id.tab_bg)));
        }
    }

    /** Opens the title editor from the drawer's entry. */
    private static EditTitleActivity openTitleEditor(MainActivity activity) {
        tap(activity, R.id.edit_title);
        // Tapping the drawer entry only records an intent; the editor exists once start builds it
        // from that intent.
        return start(EditTitleActivity.class, nextStarted(activity));
    }

    private static EditText titleRow(EditTitleActivity editor, int row) {
        // The row index is a visible child index, not an adapter position, so it shifts once the
        // list scrolls.
        return (EditText) ((ListView) editor.findViewById(R.id.edit_title_list)).getChildAt(row).findViewById(R.id.tab_title);
    }

    @Test
    public void tappingOrSwipingTabsMovesPagerAndRepaintsIndicatorButtonDateAndTabs() {
        MainActivity activity = launch();
        assertFollows(activity, 0, 0xFF2B1F31);

        tap(tab(activity, 2));
        assertFollows(activity, 2, 0xFF5FB9B0);

        // Dragging left by 60% of the pager's width from tab 2 passes the halfway point, so the
        // pager settles on tab 3; frames lets that settle run to its end before the check.
        activity.mPager.beginFakeDrag();
        activity.mPager.fakeDragBy(-activity.mPager.getWidth() * 0.6f);
        activity.mPager.endFakeDrag();
        frames(activity.getWindow().getDecorView());
        assertFollows(activity, 3, 0xFFBEF992);
    }

    @Test
    public void savedTitlesShowEverywhereAndAnEmptiedTitleFallsBackToItsDefault() {
        MainActivity activity = launch();
        // A memo is added first so that tab 0's list has a row to click later.
        new ListManager(activity, 0).addMemo("memo");
        EditTitleActivity editor = openTitleEditor(activity);

        EditText first = titleRow(editor, 0);
        // An unsaved title is empty text with the default name shown as its hint.
        assertEquals("", first.getText().toString());
        assertEquals("日記", first.getHint().toString());
        assertEquals("その他", titleRow(editor, 3).getHint().toString());
        first.setText("買い物");
        titleRow(editor, 2).setText("仕事");
        tap(editor, R.id.save_title);

        MainActivity main = start(MainActivity.class, nextStarted(editor));
        assertEquals("買い物", tabTitle(main, 0));
        assertEquals("学校", tabTitle(main, 1));
        assertEquals("仕事", tabTitle(main, 2));
        tap(main, R.id.addButton);
        EditMemoActivity memoEditor = start(EditMemoActivity.class, nextStarted(main));
        assertEquals("買い物", ((TextView) memoEditor.findViewById(R.id.title)).getText().toString());
        ListView list = list(main, 0);
        // Clicking the memo row opens a dialog whose header shows the tab's current title.
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals("買い物", ((TextView) dialog().findViewById(R.id.title_view)).getText().toString());

        editor = openTitleEditor(main);
        assertEquals("買い物", titleRow(editor, 0).getText().toString());
        // Emptying a title brings back the default for that tab only; tab 2 keeps "仕事".
        titleRow(editor, 0).setText("");
        tap(editor, R.id.save_title);
        main = start(MainActivity.class, nextStarted(editor));
        assertEquals("日記", tabTitle(main, 0));
        assertEquals("仕事", tabTitle(main, 2));
    }

    /**
     * At 200dp high the editor cannot show all four rows, so setSelection(3) scrolls and the first
     * visible position becomes greater than 0. With first = 2, adapter row 3 is child 1, which is
     * why the child index is 3 - first.
     */
    @Test
    @Config(qualifiers = "w320dp-h200dp")
    public void titlesOfRowsScrolledIntoViewAreSavedUnderTheirOwnTabs() {
        EditTitleActivity editor = openTitleEditor(launch());
        ListView rows = (ListView) editor.findViewById(R.id.edit_title_list);
        rows.setSelection(3);
        frames(rows.getRootView());
        int first = rows.getFirstVisiblePosition();
        assertTrue(first > 0);
        titleRow(editor, 3 - first).setText("旅行");
        tap(editor, R.id.save_title);

        MainActivity main = start(MainActivity.class, nextStarted(editor));
        assertEquals("旅行", tabTitle(main, 3));
        assertEquals("日記", tabTitle(main, 0));
    }

    @Test
    public void pickedColourIsSavedForThatTabAndUsedByMainScreenAndPopUp() throws InterruptedException {
        // Dry run is set before launch so the analytics hit is logged under the GAv4 tag rather
        // than sent.
        analyticsDryRun();
        MainActivity activity = launch();
        new ListManager(activity, 1).addMemo("memo");
        EditTitleActivity editor = openTitleEditor(activity);
        // Row 1's swatch starts with tab 1's default colour.
        View swatch = ((ListView) editor.findViewById(R.id.edit_title_list)).getChildAt(1).findViewById(R.id.tab_color);
        assertEquals(0xFF413D65, color(swatch));

        tap(swatch);
        AlertDialog colours = dialog();
        // Swatch ids run color0 to color19, and swatch i must match entry i of the colour list.
        for (int i = 0; i < 20; i++) {
            int id = RuntimeEnvironment.getApplication().getResources().getIdentifier("color" + i, "id", "jp.co.veltator.mujinote");
            assertEquals(Color.parseColor(new ColorThemeManager().getColorList()[i]),
                    color(colours.findViewById(id)));
        }
        tap(colours.findViewById(R.id.color12));

        // Picking a colour closes the dialog, logs a SaveColor event, repaints the swatch and
        // writes key_tab_color1 before save_title is ever tapped.
        assertFalse(colours.isShowing());
        assertHitSent("t=event", "ec=EditTitle", "ea=SaveColor", "el=#FF7676");
        assertEquals(0xFFFF7676, color(swatch));
        assertEquals("#FF7676", PreferenceManager.getDefaultSharedPreferences(editor).getString("key_tab_color1", null));

        tap(editor, R.id.save_title);
        // The fragment_position extra opens the main screen on tab 1 so assertFollows can check
        // the new colour.
        MainActivity main = start(MainActivity.class, new Intent().putExtra("fragment_position", 1));
        assertFollows(main, 1, 0xFFFF7676);
        assertEquals(0xFFFF7676, color(tab(main, 1).findViewById(R.id.tab_color)));
        // Tab 0 keeps its own colour, showing the pick is stored per tab.
        assertEquals(0xFF2B1F31, color(tab(main, 0).findViewById(R.id.tab_color)));
        ListView list = list(main, 1);
        list.performItemClick(list.getChildAt(0), 0, 0);
        idle();
        assertEquals(0xFFFF7676, color(dialog().findViewById(R.id.header_color)));
    }
}
