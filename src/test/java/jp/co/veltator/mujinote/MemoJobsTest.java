/*
 * Exercises the memo jobs from MainActivity: the launch screen, taking over memos kept in old
 * preferences, per-tab lists ordered newest-updated first, adding through EditMemoActivity, the
 * prompts after an add, and the row pop-up with copy, edit and delete. Memos are seeded with
 * ListManager.addMemo, then MainActivity is launched again so its lists are built after the
 * writes. Results are read from the list adapters or straight from QueryManger. Short sleeps
 * between writes keep update times distinct, which fixes the order the lists show.
 */
package jp.co.veltator.mujinote;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import jp.co.veltator.mujinote.db.QueryManger;
import jp.co.veltator.mujinote.listview.ItemsDTO;
import jp.co.veltator.mujinote.listview.ListManager;

import static jp.co.veltator.mujinote.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Launch, add, read, edit and delete memos, each from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MemoJobsTest {

    /**
     * Default preferences of the application, the same store the activities read; used here to
     * seed old-format memo keys.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /**
     * Reads bodies in adapter order, which is the order shown on screen.
     */
    private static List<String> bodies(ListView list) {
        List<String> bodies = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            bodies.add(((ItemsDTO) list.getAdapter().getItem(i)).getBody());
        }
        return bodies;
    }

    private static boolean emptyMessageShown(MainActivity activity, int tab) {
        return page(activity, tab).findViewById(R.id.defaultBgText).getVisibility() == View.VISIBLE;
    }

    /** Adds memos to a tab as the editor does, then starts MainActivity afresh. */
    private MainActivity launchWith(int tab, String... memos) throws InterruptedException {
        // A first launch before writing lets ListManager run against the app's storage.
        MainActivity activity = launch();
        for (String memo : memos) {
            new ListManager(activity, tab).addMemo(memo);
            // Five milliseconds between adds gives each memo a distinct update time, so
            // newest-first order is fixed.
            Thread.sleep(5);
        }
        return launch();
    }

    private AlertDialog popUp(MainActivity activity, int tab, int row) {
        ListView list = list(activity, tab);
        // Clicks the row with its child view, position and id, as a touch would; the row must
        // already be laid out, and idle() lets the pop-up appear.
        list.performItemClick(list.getChildAt(row), row, list.getItemIdAtPosition(row));
        idle();
        return dialog();
    }

    @Test
    public void launchShowsDateTabsEmptyMessageAndUpdateDialogOnce() {
        MainActivity activity = launch();

        // Two-digit month and day, each followed by the literal 月 or 日.
        String today = new SimpleDateFormat("MM'月'dd'日'").format(new Date());
        assertEquals(today, ((TextView) activity.findViewById(R.id.logo)).getText().toString());
        ViewGroup track = (ViewGroup) activity.findViewById(R.id.track);
        String[] titles = {"日記", "学校", "アイデア", "その他"};
        for (int i = 0; i < 4; i++) {
            assertEquals(titles[i], ((TextView) track.getChildAt(i).findViewById(R.id.tab_tv)).getText().toString());
        }
        assertTrue(emptyMessageShown(activity, 0));

        // The update dialog is shown on launch, and its positive answer opens EditTitleActivity.
        AlertDialog update = dialog();
        assertTrue(update.isShowing());
        press(update, AlertDialog.BUTTON_POSITIVE);
        assertEquals(EditTitleActivity.class.getName(), nextStarted(activity).getComponent().getClassName());

        // After a second launch the latest dialog is still the same one, so the dialog appears
        // only once.
        launch();
        assertSame(update, dialog());
    }

    @Test
    public void firstCreatedDatabaseTakesOverMemosFromOldPreferences() {
        // Keys read as key_memos, then the tab digit, then the index digit: 00 and 01 fill tab 0,
        // 10 fills tab 1, and 03 is dropped because index 02 is missing; the quotes in the second
        // body come through unchanged.
        prefs.edit().putString("key_memos00", "old first").putString("key_memos01", "old 'second'")
                .putString("key_memos03", "after a gap").putString("key_memos10", "other tab").commit();

        // The takeover happens when the database is first created, which is during this launch.
        MainActivity activity = launch();

        assertEquals(Arrays.asList("old first", "old 'second'"), bodies(list(activity, 0)));
        assertEquals(Arrays.asList("other tab"), bodies(list(activity, 1)));
        assertFalse(emptyMessageShown(activity, 0));
    }

    @Test
    public void tabListsHoldOnlyTheirOwnMemosNewestUpdatedFirst() throws InterruptedException {
        MainActivity activity = launchWith(0, "oldest", "middle", "newest");
        QueryManger query = new QueryManger(activity);
        // A memo in tab 1 must not show up in tab 0's list.
        new ListManager(activity, 1).addMemo("elsewhere");

        assertEquals(Arrays.asList("newest", "middle", "oldest"), bodies(list(launch(), 0)));
        // getMemos returns newest first, so index 2 of three is "oldest".
        int oldest = query.getMemos(0).get(2).get_id();
        // The pause puts the edit's update time after that of "newest".
        Thread.sleep(5);
        // Updating keeps the row count at three but moves the row to the front, so an edit changes
        // the row in place and does not insert one.
        query.updateItem(oldest, "oldest, edited");
        List<ItemsDTO> memos = query.getMemos(0);
        assertEquals("oldest, edited", memos.get(0).getBody());
        assertEquals(3, memos.size());
        assertEquals(1, query.getMemos(1).size());
    }

    @Test
    public void addButtonSavesMemoUnderCurrentTabAndReturnsThere() {
        MainActivity activity = launch();
        // The page shown when add is tapped decides the memo's tab; here tab 1, whose title is 学校.
        activity.mPager.setCurrentItem(1);
        tap(activity, R.id.addButton);

        Intent toEditor = nextStarted(activity);
        EditMemoActivity editor = start(EditMemoActivity.class, toEditor);
        assertEquals("学校", ((TextView) editor.findViewById(R.id.title)).getText().toString());
        ((EditText) editor.findViewById(R.id.edit_text)).setText("buy milk");
        tap(editor, R.id.save_memo);
        // The toast is the body followed by を追加しました。
        assertEquals("buy milkを追加しました。", ShadowToast.getTextOfLatestToast());

        // After saving, the editor starts MainActivity with an intent that brings back page 1.
        Intent back = nextStarted(editor);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        MainActivity main = start(MainActivity.class, back);
        assertEquals(1, main.mPager.getCurrentItem());
        assertEquals(Arrays.asList("buy milk"), bodies(list(main, 1)));
        // Tab 0 stays empty, so the memo went only to tab 1.
        assertTrue(emptyMessageShown(main, 0));
    }

    @Test
    public void emptyBodyIsRefusedAndAddsNoRow() {
        MainActivity activity = launch();
        tap(activity, R.id.addButton);
        EditMemoActivity editor = start(EditMemoActivity.class, nextStarted(activity));

        // With the text left empty, saving shows a prompt and writes nothing.
        tap(editor, R.id.save_memo);

        assertEquals("メモを入力してください。", ShadowToast.getTextOfLatestToast());
        assertTrue(new QueryManger(editor).getMemos(0).isEmpty());
    }

    @Test
    public void afterAnAddLaunchCountPicksInterstitialOrReviewPrompt() {
        launch();
        Intent added = new Intent().putExtra("new_memo_added", true);

        // Each start with the extra counts one launch after an add, and comparing dialog()
        // identities shows whether a new dialog appeared.
        AlertDialog before = dialog();
        start(MainActivity.class, added);          // count 1: the review prompt
        AlertDialog review = dialog();
        assertNotSame(before, review);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.review_dialog_title),
                org.robolectric.Shadows.shadowOf(review).getTitle());

        start(MainActivity.class, added);          // count 2: nothing
        start(MainActivity.class, added);          // count 3: the i-mobile interstitial (no ad here)
        // Still the review dialog: count 2 shows nothing, and the count 3 interstitial loads no ad
        // and opens no dialog here.
        assertSame(review, dialog());
    }

    @Test
    public void tappingRowPopsBodyWithTabTitleAndColourAndCopiesIt() throws InterruptedException {
        MainActivity activity = launchWith(1, "see https://example.com today");
        AlertDialog popUp = popUp(activity, 1, 0);

        TextView body = (TextView) popUp.findViewById(R.id.memo_body);
        assertEquals("see https://example.com today", body.getText().toString());
        // The URL in the body is linked, giving exactly one URLSpan.
        assertEquals(1, ((Spanned) body.getText()).getSpans(0, body.length(), URLSpan.class).length);
        assertEquals("学校", ((TextView) popUp.findViewById(R.id.title_view)).getText().toString());
        // The pop-up header takes tab 1's colour, 0xFF413D65.
        assertEquals(0xFF413D65, ((ColorDrawable) popUp.findViewById(R.id.header_color).getBackground()).getColor());

        // Tapping the body copies it to the clipboard; the toast is the body, a line break, then
        // をコピーしました。
        tap(popUp.findViewById(R.id.memo_body_layout));
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("see https://example.com today", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("see https://example.com today\nをコピーしました。", ShadowToast.getTextOfLatestToast());

        tap(popUp.findViewById(R.id.close_btn));
        assertFalse(popUp.isShowing());
    }

    @Test
    public void editLoadsBodyWithCursorAtEndAndSavedRowComesFirst() throws InterruptedException {
        MainActivity activity = launchWith(0, "first", "second");
        // Newest first, so row 0 is "second" and row 1 is "first".
        AlertDialog popUp = popUp(activity, 0, 1);
        tap(popUp.findViewById(R.id.edit_btn));
        assertFalse(popUp.isShowing());

        EditMemoActivity editor = start(EditMemoActivity.class, nextStarted(activity));
        EditText text = (EditText) editor.findViewById(R.id.edit_text);
        assertEquals("first", text.getText().toString());
        // 5 is the length of "first", so the cursor is at the end of the text.
        assertEquals(5, text.getSelectionStart());
        text.append(" again");
        tap(editor, R.id.save_memo);

        MainActivity main = start(MainActivity.class, nextStarted(editor));
        // The edited memo now has the newest update time, so it moves ahead of "second".
        assertEquals(Arrays.asList("first again", "second"), bodies(list(main, 0)));
    }

    @Test
    public void deleteAsksFirstCancelKeepsAndOkRemovesRow() throws InterruptedException {
        MainActivity activity = launchWith(0, "to delete");
        AlertDialog popUp = popUp(activity, 0, 0);

        tap(popUp.findViewById(R.id.delete_btn));
        // Cancelling keeps both the pop-up and the row.
        press(dialog(), AlertDialog.BUTTON_NEGATIVE);
        assertTrue(popUp.isShowing());
        assertEquals(1, list(activity, 0).getAdapter().getCount());

        tap(popUp.findViewById(R.id.delete_btn));
        // Confirming dismisses the pop-up and removes the row from the adapter straight away.
        press(dialog(), AlertDialog.BUTTON_POSITIVE);
        assertFalse(popUp.isShowing());
        assertEquals(0, list(activity, 0).getAdapter().getCount());

        tap(page(activity, 0));
        assertTrue(emptyMessageShown(activity, 0));
        // The deleted memo had id 1, as the only row in a fresh database; getItem still returns an
        // object, but its body is null.
        assertNull(new QueryManger(activity).getItem(1).getBody());
    }
}
