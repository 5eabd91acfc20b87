/*
 * Runs the app once and prints what its first screen shows: the header date, each tab's title and
 * colour, the open page's memo bodies or its empty-list text, and any dialog on show, then draws
 * the window into a PNG. The manifest's permissions are granted before MainActivity is built. The
 * main looper is drained after setup and before any view is read, so work posted during startup
 * has already run. Every value comes from the live view tree, the pager's current item and the
 * support fragment manager, which are the same objects the app itself uses.
 */
package jp.co.veltator.mujinote;

import android.app.AlertDialog;
import android.app.Application;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

import jp.co.veltator.mujinote.listview.ItemsDTO;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: runs the app under Robolectric, its Android host here, with `mvn test -Dtest=MujiNoteLauncher`.
 * It does the host's part only: grants the manifest's permissions as a device does at install and
 * starts MainActivity through the manifest. Then it prints the main screen and saves it as
 * target/main-screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MujiNoteLauncher {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // GET_PERMISSIONS fills requestedPermissions with the manifest's uses-permission entries,
        // so the grants hold during the activity's first lifecycle calls.
        String[] permissions = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(app).grantPermissions(permissions);

        // setup() carries the activity through create, start, postCreate, resume and visible, so
        // its views are laid out and sized.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs messages that startup posted to the main thread, so pages and dialogs created that
        // way exist before they are read below.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("== MujiNote ==");
        System.out.println("Date: " + ((TextView) activity.findViewById(R.id.logo)).getText());
        ViewGroup track = (ViewGroup) activity.findViewById(R.id.track);
        for (int i = 0; i < track.getChildCount(); i++) {
            View tab = track.getChildAt(i);
            // Each tab's colour strip must have a ColorDrawable background, or this cast throws.
            int color = ((ColorDrawable) tab.findViewById(R.id.tab_color).getBackground()).getColor();
            // The mask drops the alpha byte, so 0xFF413D65 prints as #413D65; the current pager
            // item gets the arrow.
            System.out.printf("Tab %d: %s (#%06X)%s%n", i, ((TextView) tab.findViewById(R.id.tab_tv)).getText(),
                    color & 0xFFFFFF, i == activity.mPager.getCurrentItem() ? "  <- shown" : "");
        }
        // The pager may keep several page fragments alive, and only the one whose
        // "fragment_position" argument equals the current item is printed; every fragment here is
        // expected to carry that argument.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getArguments().getInt("fragment_position") != activity.mPager.getCurrentItem()) {
                continue;
            }
            ListView list = (ListView) fragment.getView().findViewById(R.id.custom_listView);
            for (int i = 0; i < list.getAdapter().getCount(); i++) {
                System.out.println("  - " + ((ItemsDTO) list.getAdapter().getItem(i)).getBody());
            }
            TextView empty = (TextView) fragment.getView().findViewById(R.id.defaultBgText);
            // The empty-list text is printed only while visible, with its line breaks flattened
            // onto one line.
            if (empty.getVisibility() == View.VISIBLE) {
                System.out.println("  " + empty.getText().toString().replace("\n", " "));
            }
        }
        // The latest dialog may already have been dismissed, hence the isShowing check.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        if (dialog != null && dialog.isShowing()) {
            System.out.println("Dialog: " + shadowOf(dialog).getTitle() + " / " + shadowOf(dialog).getMessage());
        }

        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, which setup() has produced; a zero size
        // would make createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The relative path resolves against the working directory, the project root under Maven,
        // where target exists during a test run.
        try (FileOutputStream out = new FileOutputStream("target/main-screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved: target/main-screen.png");
    }
}
