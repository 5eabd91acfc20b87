/*
 * Runs a four-digit passcode screen. Keypad clicks build mInputPasscode and hide one indicator per
 * digit, and the fourth digit disables the keypad and posts executeLogin after DELAY ms. Without
 * the is_register extra, executeLogin compares the entry with the saved code and opens
 * MainActivity on a match. With it, executeLogin steps mStep through three steps: check the
 * current code, take a new code, then confirm it. The title and step changes are posted later
 * through executeRegister or executeFail. All runnables share one Handler and the mInputPasscode,
 * mStep and mNewPass fields, and they are created in onCreate, so onClick relies on onCreate
 * having run.
 */
package jp.co.veltator.mujinote;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Arrays;

import jp.co.veltator.mujinote.manager.PasscodeManager;
import jp.co.veltator.util.LogUtil;
import jp.co.veltator.util.anim.IntentAnimation;

public class PasscodeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Values held in mStep while registering: CURRENT checks the old code, NEWPASS takes the new
     * one and CONFIRM takes it again.
     */
    private static final int CURRENT = 0;
    private static final int NEWPASS = 1;
    private static final int CONFIRM = 2;
    /**
     * Milliseconds before executeRegister or executeFail runs after a check; DELAY is the pause
     * between the fourth digit and executeLogin.
     */
    private static final int FLASH_LENGTH = 100;
    private static final int DELAY = 300;
    private Handler mHandler = new Handler();
    /**
     * Digits entered so far, at most four; onClick starts a check when the length reaches 4, and
     * executeLogin resets it to empty.
     */
    private String mInputPasscode = "";
    private TextView titleView;
    private int mStep = CURRENT;
    /**
     * New code taken at NEWPASS and compared with the CONFIRM entry; it is saved only when the two
     * match.
     */
    private String mNewPass = "";
    private Runnable executeLogin;
    private Runnable executeRegister;
    private Runnable executeFail;
    private SharedPreferences mSharedPref;
    private PasscodeManager mPasscodeManager;
    /**
     * Set from the is_register intent extra. True switches executeLogin to the change-passcode
     * steps and makes cancel and back return to MainActivity instead of just finishing.
     */
    boolean isRegister; //パスコードを変更する場合

    /*
        各ボタンのIDs
     */
    private Integer[] passcodeBtns = new Integer[]{
            R.id.passcode0,
            R.id.passcode1,
            R.id.passcode2,
            R.id.passcode3,
            R.id.passcode4,
            R.id.passcode5,
            R.id.passcode6,
            R.id.passcode7,
            R.id.passcode8,
            R.id.passcode9,
            R.id.delete_btn,
            R.id.cancel_btn,
    };

    /*
        パスコード入力時のインディケータ
     */
    private Integer[] indicators = new Integer[]{
            R.id.indicator1,
            R.id.indicator2,
            R.id.indicator3,
            R.id.indicator4
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_passcode);

        mSharedPref = PreferenceManager.getDefaultSharedPreferences(this);
        mPasscodeManager = new PasscodeManager(this);
        isRegister = getIntent().getBooleanExtra("is_register", false);

        //各ボタンのListener登録
        for(Integer btnId : passcodeBtns){
            findViewById(btnId).setOnClickListener(this);
        }

        titleView = (TextView) findViewById(R.id.title);

        //パスコードの再設定のとき
        if(isRegister){
            titleView.setText(R.string.passcode_current);
        }

        // 新しいパスコードを設定する場合
        if(mPasscodeManager.getSavedPasscode().equals("")){
            titleView.setText(R.string.passcode_new);
            mStep = NEWPASS;
        }

        final Vibrator vibrator= (Vibrator)getSystemService(Context.VIBRATOR_SERVICE);

        // The title is blanked at the end of each run. The next prompt is written by a runnable
        // posted FLASH_LENGTH ms later, so the blank title shows as a short flash between prompts.
        executeLogin = new Runnable() {
            @Override
            public void run() {

                //パスの新規登録
                if(isRegister){

                    switch(mStep){
                        case CURRENT:

                            //成功
                            if(tryLogin(mInputPasscode)){
                                // executeRegister still sees mStep as CURRENT when it runs, so it
                                // moves on to NEWPASS.
                                mHandler.postDelayed(executeRegister, FLASH_LENGTH);

                                //失敗
                            } else{
                                showToast(getString(R.string.login_failed));
                                vibrator.vibrate(getResources().getInteger(R.integer.vibrate_length));
                                mHandler.postDelayed(executeFail, FLASH_LENGTH);
                            }
                            break;

                        case NEWPASS:
                            // Setting mNewPass after the post is still in time, because the posted
                            // runnable runs later on the same thread; it then moves mStep to
                            // CONFIRM.
                            mHandler.postDelayed(executeRegister, FLASH_LENGTH);

                            // 一時的に確定
                            mNewPass = mInputPasscode;
                            break;

                        case CONFIRM:

                            // Example: new code 1234 and confirmation 1243 do not match, so
                            // executeRegister sees CONFIRM and returns to NEWPASS for a fresh new
                            // code.
                            if(mInputPasscode.equals(mNewPass)){
                                // Writes directly to the default preferences under the key
                                // "passcode", not through mPasscodeManager.
                                savePasscode(mInputPasscode);

                                showToast(getString(R.string.passcode_saved));
                                // finishRegister finishes the activity, but the reset steps after
                                // the switch still run in this same call.
                                finishRegister(IntentAnimation.ANIMATION_FADE);
                            } else{
                                //再入力のリトライ
                                mHandler.postDelayed(executeRegister, FLASH_LENGTH);
                                showToast(getString(R.string.confirm_failed));
                                vibrator.vibrate(getResources().getInteger(R.integer.vibrate_length));
                            }
                            break;
                    }

                    //ログイン成功かどうか
                } else{
                    // Outside change mode, a match opens MainActivity and a miss leaves the screen
                    // open for another try.
                    if(tryLogin(mInputPasscode)){
                        goMainActivity(IntentAnimation.ANIMATION_FADE_SLOW);
                    } else{
                        showToast(getString(R.string.login_failed));
                        vibrator.vibrate(getResources().getInteger(R.integer.vibrate_length));
                        mHandler.postDelayed(executeFail, FLASH_LENGTH);
                    }
                }

                // The reset runs on every path, so the next four clicks start a fresh entry and
                // all indicators reappear.
                mInputPasscode = ""; //入力をリセット
                titleView.setText("");

                // Drops any still-queued posts of this runnable; the current run has already left
                // the queue.
                mHandler.removeCallbacks(executeLogin);

                clearIndicator();
                // Re-enables the keypad that onClick disabled when the fourth digit arrived.
                setAllBtnClickable(true);

            }
        };

        // Restores the prompt after a wrong code. mStep is unchanged, so the same step is tried
        // again.
        executeFail = new Runnable() {
            @Override
            public void run() {
                if(isRegister) {
                    titleView.setText(R.string.passcode_current); //「現在のパスコード」をリセット

                } else{
                    titleView.setText(R.string.passcode_title);
                }

                mHandler.removeCallbacks(executeLogin); //ハンドラを終了させる
            }
        };

        // Moves mStep from CURRENT to NEWPASS after the old code matches, from NEWPASS to CONFIRM,
        // and from CONFIRM back to NEWPASS after a mismatch.
        executeRegister = new Runnable() {
            @Override
            public void run() {

                switch(mStep){
                    case CURRENT: //認証成功後、新パスコードの入力へ
                        titleView.setText(getText(R.string.passcode_new)); //New pass
                        mStep = NEWPASS;
                        break;
                    case NEWPASS: //仮の新パスコード確定
                        titleView.setText(getText(R.string.passcode_confirm));

                        mStep = CONFIRM;
                        break;
                    case CONFIRM: //確認失敗時は新パスコードの入力からやり直し
                        titleView.setText(getText(R.string.passcode_new));
                        mStep = NEWPASS;
                        break;
                }
                mHandler.removeCallbacks(executeRegister);
            }
        };

    }

    @Override
    public void onClick(View v) {

        //押されたボタンの位置
        int i = Arrays.asList(passcodeBtns).indexOf(v.getId());

        //数字 0~9
        if(i >= 0 && i < 10) {
            // indicatorON must come before inputNumber because it indexes by the current length.
            // With two digits entered it hides indicator3, and the new digit then makes the length
            // 3.
            indicatorON();
            inputNumber(i);
            LogUtil.d(i+"");
        } else if(i==10){
            // An empty entry ignores delete, which also keeps indicatorOFF and deleteNumber off
            // index -1. indicatorOFF uses the length before removal: with three digits it shows
            // indicator3 again.
            if(mInputPasscode.length()>=1){
                indicatorOFF();
                deleteNumber();
                LogUtil.d(mInputPasscode+"");
            }
        } else if(i==11){
            if(isRegister){
                goMainActivity(IntentAnimation.ANIMATION_FADE);
            }else {
                finish();
            }
        } else {
            LogUtil.e("ERROR!");
        }

        //フラッシュ
        if(mInputPasscode.length()==4){
            LogUtil.d(mInputPasscode+"");
            setAllBtnClickable(false);
            mHandler.postDelayed(executeLogin, DELAY);
        }
    }

    private void inputNumber(int number) {
        mInputPasscode = mInputPasscode + number;
    }

    private void deleteNumber() {
        // onClick calls this only when the length is at least 1, so len is never negative.
        int len = mInputPasscode.length()-1;
        mInputPasscode = mInputPasscode.substring(0,len);
    }

    private boolean tryLogin(String tmpPasscode) {
        return tmpPasscode.equals(mPasscodeManager.getSavedPasscode());
    }

    private void savePasscode(String passcode){
        mSharedPref.edit().putString("passcode", passcode).apply();
    }

    private void indicatorON() {
        // Hides the slot the next digit fills, which is the indicator at the current length.
        findViewById(indicators[mInputPasscode.length()]).setVisibility(View.INVISIBLE);
    }

    private void indicatorOFF() {
        findViewById(indicators[mInputPasscode.length() - 1]).setVisibility(View.VISIBLE);
    }

    private void clearIndicator() {
        for(int i : indicators){
            findViewById(i).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used to block all twelve keys, cancel and delete included, between the fourth digit and the
     * end of executeLogin.
     */
    private void setAllBtnClickable(boolean clickable){
        for(int i : passcodeBtns){
            findViewById(i).setClickable(clickable);
        }
    }

    /*
        戻るキーの処理
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back mirrors cancel. Returning true consumes the key so the default back handling does
        // not also run; other keys return false.
        if((keyCode == KeyEvent.KEYCODE_BACK)){
            if(isRegister){
                goMainActivity(IntentAnimation.ANIMATION_FADE);
            }else {
                finish();
            }
            return true;
        }
        return false;
    }

    /**
     * Also reached by cancel and back while registering, so is_succeeded is true on those paths
     * too; only the animation differs. CLEAR_TOP removes activities above an existing MainActivity.
     */
    private void goMainActivity(int animationType){
        IntentAnimation ia = new IntentAnimation(PasscodeActivity.this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_succeeded", true);

        ia.startIntent(intent, animationType);
        finish();
    }

    /**
     * Sends the same intent as goMainActivity plus registered=true, which is what sets a completed
     * change apart from a cancel.
     */
    private void finishRegister(int animationType) {
        IntentAnimation ia = new IntentAnimation(PasscodeActivity.this);
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("is_succeeded", true);
        intent.putExtra("registered", true);
        ia.startIntent(intent, animationType);
        finish();
    }

    private void showToast(String text){
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }
}
