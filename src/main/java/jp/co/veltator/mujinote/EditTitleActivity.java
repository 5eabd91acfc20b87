/*
 * Lists every tab with its saved title and colour for editing, and writes edited titles back into
 * the default SharedPreferences. The row count comes from key_tab_size, with 4 when it is unset.
 * Tab i's title is read from "key_titles" followed by i, and its colour comes from
 * ColorThemeManager by position. Saving writes the rows that are currently on screen, then returns
 * to MainActivity with CLEAR_TOP.
 */
package jp.co.veltator.mujinote;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;

import java.util.ArrayList;

import jp.co.veltator.mujinote.listview.TabItemsDTO;
import jp.co.veltator.mujinote.listview.TabListAdapter;
import jp.co.veltator.mujinote.manager.ColorThemeManager;
import jp.co.veltator.util.anim.IntentAnimation;

public class EditTitleActivity extends AppCompatActivity implements View.OnClickListener {


    private SharedPreferences mPref;
    private ArrayList<View> tab_colors = new ArrayList<>();
    private ListView mTabListView;
    /**
     * Row count used when key_tab_size has never been stored.
     */
    private static int DEFAULT_TAB_SIZE = 4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // レイアウトファイルからレイアウトを作成する
        setContentView(R.layout.activity_edit_title);
        // 共有プリファレンスを取得する
        mPref = PreferenceManager.getDefaultSharedPreferences(this);
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_white)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // 保存ボタンにリスナーを設定
        ImageButton save = (ImageButton) findViewById(R.id.save_title);
        save.setOnClickListener(this);

        mTabListView = (ListView) findViewById(R.id.edit_title_list);
        updateListView(mTabListView);

    }

    /**
     * ListViewを更新
     *
     * @param listView
     */
    private void updateListView(ListView listView) {
        // With no stored size this gives 4 rows, for tab positions 0 to 3.
        int tabItemSize = mPref.getInt("key_tab_size", DEFAULT_TAB_SIZE);

        ArrayList<TabItemsDTO> itemsList = new ArrayList<>();
        // ListViewアイテムのリストを生成
        for (int i = 0; i < tabItemSize; i++) {
            // Title and colour are looked up by the same index i, so row i always describes tab i.
            itemsList.add(createItem(getSavedTitle(i), getSavedColor(i)));
        }

        TabListAdapter adapter = new TabListAdapter(this, R.layout.tab_list_item, itemsList);

        // ListViewにアダプタを設定
        listView.setAdapter(adapter);
    }

    /**
     * ListViewのアイテムを生成・設定を行う
     *
     * @param title 設定するタイトル
     * @param color 設定する色情報
     * @return itemのDTO
     */
    private TabItemsDTO createItem(String title, int color) {
        TabItemsDTO item = new TabItemsDTO();
        item.setTabTitle(title);
        item.setTabColor(color);
        return item;
    }


    /**
     * 選択されている色を取得する
     *
     * @param position タブの位置情報
     * @return 色情報
     */
    private int getSavedColor(int position) {
        // The colour comes from ColorThemeManager rather than from mPref, and the save button
        // writes no colours back.
        ColorThemeManager colorManager = new ColorThemeManager();
        return colorManager.getTabColor(position);
    }

    /**
     * 保存済のタイトルを取得する
     *
     * @param position タブの位置情報
     * @return タブのタイトル
     */
    private String getSavedTitle(int position) {
        // A tab with no saved title shows an empty string, for example key "key_titles2" for the
        // third tab.
        return mPref.getString("key_titles" + position, "");

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                IntentAnimation intentAnimation = new IntentAnimation(this);
                intentAnimation.finishActivity(IntentAnimation.ANIMATION_SLIDE_OUT_RIGHT);
                // Returns true after finishing, so super never handles the up button here.
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_title:
                // Row i is stored under "key_titles" plus i, the same key getSavedTitle reads
                // back. Child views start at the first visible row; a row off screen keeps its old
                // title.
                for (int i = 0; i < mTabListView.getAdapter().getCount(); i++) {
                    // Converts adapter index to child index; with the first visible position at 2,
                    // index 2 maps to child 0 and index 0 maps to -2, for which getChildAt gives
                    // null.
                    View row = mTabListView.getChildAt(i - mTabListView.getFirstVisiblePosition());
                    EditText editText = row == null ? null : (EditText) row.findViewById(R.id.tab_title);
                    if (editText != null) {
                        String sText = String.valueOf(editText.getText());
                        // Each title is saved with its own apply, so rows read before a failing
                        // one are still stored.
                        mPref.edit().putString("key_titles" + i, sText).apply();
                    }

                }

                IntentAnimation intentAnimation = new IntentAnimation(this);
                Intent intent = new Intent(this, MainActivity.class);
                // CLEAR_TOP finishes this screen and anything above MainActivity in the task, so
                // MainActivity shows the new titles without this editor left behind.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentAnimation.startIntent(intent, IntentAnimation.ANIMATION_FADE);
                break;

        }
    }
}
