/*
 * Edits one memo, either a new one or an existing one picked out by Intent extras. onCreate reads
 * memo_id, fragment_position and is_new_memo. For an existing memo it loads the body through
 * ListManager for that tab and puts the cursor at the end. The toolbar shows the tab's title. The
 * save button adds or updates the memo, hides the keyboard and returns to MainActivity with the
 * body, the tab position and, for a new memo, the new_memo_added flag.
 */
package jp.co.veltator.mujinote;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import jp.co.veltator.mujinote.listview.ListManager;
import jp.co.veltator.mujinote.manager.TabManager;
import jp.co.veltator.util.activity.BaseActivity;
import jp.co.veltator.util.anim.IntentAnimation;

public class EditMemoActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Default for a missing memo_id or list_position; an update is skipped when mId still equals
     * it.
     */
    private final int ERROR = -1;
    private boolean isNewMemo;
    private int mListPosition;
    private int mId;
    private int mFragmentId;
    private EditText mMemoBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // レイアウトファイルからViewを生成する
        setContentView(R.layout.activity_edit_memo);
        // ActionBarの設定
        Toolbar toolbar = (Toolbar) findViewById(R.id.tool_bar);
        toolbar.setContentInsetsAbsolute(0, 0);
        setSupportActionBar(toolbar);
        ImageButton save = (ImageButton) findViewById(R.id.save_memo);
        save.setOnClickListener(this);
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.app_white)));
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Intentからメモ位置情報を取得
        Intent intent = getIntent();
        mId = intent.getIntExtra("memo_id", ERROR);
        // A missing tab position falls back to 0, so the memo is read from and saved to the first
        // tab.
        mFragmentId = intent.getIntExtra("fragment_position", 0);
        isNewMemo = intent.getBooleanExtra("is_new_memo", false);

        // EditTextを変数にアサイン
        mMemoBody = (EditText) findViewById(R.id.edit_text);

        if (!isNewMemo) {
            // 新規メモ以外の場合、位置情報を取得してメモの情報を取得
            mListPosition = intent.getIntExtra("list_position", ERROR);
            // The ListManager is scoped to one tab, so mId is looked up only within mFragmentId.
            ListManager listManager = new ListManager(this, mFragmentId);

            // メモの情報を取得
            String memoBody = listManager.getMemoBody(mId);
            // メモの情報をセット。
            mMemoBody.setText(memoBody);
            // カーソルを末尾に設定
            mMemoBody.setSelection(memoBody.length());
        }
        // フォーカスをセット
        mMemoBody.requestFocus();

        TextView title = (TextView) findViewById(R.id.title);
        TabManager tabManager = new TabManager(this);
        // The title comes from the tab position, so a new memo also shows the tab it will be saved
        // into.
        title.setText(tabManager.getTabTitle(mFragmentId));
        // windowSoftInputModeをセットする
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);


    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_edit_memo, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                // The up button finishes with a slide-out-top animation, then breaks rather than
                // returning, so super still gets the item.
                IntentAnimation intentAnimation = new IntentAnimation(this);
                intentAnimation.finishActivity(IntentAnimation.ANIMATION_SLIDE_OUT_TOP);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.save_memo:
                String body = mMemoBody.getText().toString();
                IntentAnimation intentAnimation = new IntentAnimation(this);
                Intent intent = new Intent(this, MainActivity.class);
                // メモを保存する
                ListManager listManager = new ListManager(this, mFragmentId);
                // A new memo is appended to the tab, and MainActivity is told through
                // new_memo_added.
                if (isNewMemo) {
                    listManager.addMemo(body);

                    intent.putExtra("new_memo_added", true);
                } else {
                    // An existing memo opened without memo_id is not written, but the screen still
                    // returns to MainActivity with the typed body.
                    if (mId != ERROR) {
                        listManager.updateMemo(mId, body);

                    }

                }
                // The soft keyboard is hidden before leaving, since onCreate asked for it to be
                // visible.
                InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                manager.hideSoftInputFromWindow(mMemoBody.getWindowToken(), 0);

                intent.putExtra("memo_body", body);
                intent.putExtra("fragment_position", mFragmentId);
                // If MainActivity is already in the task, CLEAR_TOP finishes the activities above
                // it, this editor included, so back does not return here.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intentAnimation.startIntent(intent, IntentAnimation.ANIMATION_FADE);
                break;
        }

    }
}
