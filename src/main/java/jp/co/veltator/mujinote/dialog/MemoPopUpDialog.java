/*
 * Shows one memo in a custom AlertDialog and lets the user copy, delete or edit it. The header
 * takes the color and title of the memo's tab, URLs in the body become links, and a native ad is
 * shown on some openings. Tapping the body copies the text to the clipboard. Delete asks for
 * confirmation, removes the memo through ListManager and reloads the ListView passed to the
 * constructor. Edit opens EditMemoActivity for this memo. The Context must be an Activity, because
 * pop casts it to get the layout inflater.
 */
package jp.co.veltator.mujinote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

import jp.co.veltator.mujinote.EditMemoActivity;
import jp.co.veltator.mujinote.R;
import jp.co.veltator.mujinote.ads.AdManager;
import jp.co.veltator.mujinote.listview.ItemsDTO;
import jp.co.veltator.mujinote.listview.ListManager;
import jp.co.veltator.mujinote.manager.ColorThemeManager;
import jp.co.veltator.mujinote.manager.TabManager;
import jp.co.veltator.util.anim.IntentAnimation;

/**
 * メモ表示ダイアログクラス
 *
 */
public class MemoPopUpDialog {
    
    //インスタンス
    public static Toast mToast;
    
    //オブジェクト
    private Context mContext;
    /**
     * After a confirmed delete this list is given a fresh adapter, so the removed row disappears
     * without the caller doing anything.
     */
    private ListView mListview;
    private ItemsDTO mItem;
    

    /**
     * Holds references only; nothing is inflated or shown until pop is called.
     */
    public MemoPopUpDialog( Context context, ListView listView, ItemsDTO item) {

        this.mContext = context;
        this.mListview = listView;
        this.mItem = item;
        
    }
    
    
    /**
     * Builds the view, wires every button to the one AlertDialog and shows it. listPosition is
     * only forwarded to the edit screen.
     */
    public void pop(final int listPosition) {

        //ViewInflate利用によるinflater生成
        LayoutInflater inflater = ((Activity)mContext).getLayoutInflater();
        //Viewにinflaterでxmlを読み込み
        View v = inflater.inflate(R.layout.memo_dialog_body, null);

        // Declared final so the copy listener can read the text as displayed, after Linkify has
        // run on it.
        final TextView tv = (TextView)v.findViewById(R.id.memo_body);
        tv.setText(mItem.getBody());
        
        View titleBg = v.findViewById(R.id.header_color);
        ColorThemeManager manager = new ColorThemeManager();
        // Both the header color and the title are looked up by the memo's fragment id, so they
        // match the tab the memo belongs to.
        titleBg.setBackgroundColor(manager.getTabColor(mItem.getFragmentId()));
        
        TextView title = (TextView)v.findViewById(R.id.title_view);
        TabManager tabManager = new TabManager(mContext);
        title.setText(tabManager.getTabTitle(mItem.getFragmentId()));
        
        //本文中のURLをリンク化
        Linkify.addLinks(tv, Linkify.WEB_URLS);
        
        // The click target for copying is the whole body layout, not just the TextView.
        final LinearLayout bodyLayout = (LinearLayout)v.findViewById(R.id.memo_body_layout);
        
        //広告
        AdManager adManager = new AdManager();
        adManager.init(mContext);
        
        
        RelativeLayout icon = (RelativeLayout) v.findViewById(R.id.nend_icon_layout);

        View native_ad = v.findViewById(R.id.nend_native_layout);
        
        Random rand = new Random();
        // nextInt(3) gives 0 to 2, so the sum is 1 to 3. Only 3 leaves remainder 0, which gives a
        // one-in-three chance that the native ad is shown.
        if((rand.nextInt(3)+1)%3 == 0){
            adManager.showNendNativeAd(native_ad);
        }

        
        //Clipboard管理
        final ClipboardManager clipboard = (ClipboardManager)mContext.getSystemService(Context.CLIPBOARD_SERVICE);
        
        //メモ領域をクリックされたときのリスナ
        bodyLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                //トースト生成
                if(mToast != null){
                    // mToast is static and shared by every dialog instance. Cancelling the
                    // previous toast stops repeated taps from queueing a long line of toasts.
                    mToast.cancel();
                }
                mToast = Toast.makeText(mContext, tv.getText().toString() + "\nをコピーしました。", Toast.LENGTH_SHORT);
                mToast.show();
                
                //Clipboard操作
                ClipData cd = ClipData.newPlainText("simple text", tv.getText().toString());
                // Replaces whatever the clipboard held with the memo's plain text.
                clipboard.setPrimaryClip(cd);
                
            }
        });
        

        // Created before the buttons are wired so that each of their listeners can dismiss this
        // same dialog.
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        
        //カスタムviewをダイアログに渡す
        alertDialog.setView(v);

        View deleBtn = v.findViewById(R.id.delete_btn);
        deleBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // A second, separate confirmation dialog. Cancel has a null listener, so it only
                // closes the confirmation and leaves the memo dialog open.
                AlertDialog deleteDiag = new AlertDialog.Builder(mContext)
                .setTitle(mContext.getString(R.string.delete_dialog_title))
                .setMessage(mContext.getString(R.string.delete_dialog_msg))
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Uses a new ListManager for the memo's own tab. It deletes by _id,
                        // reloads the list, then closes the memo dialog; the reload must come
                        // after the delete or the row would still be shown.
                        ListManager listManager = new ListManager(mContext, mItem.getFragmentId());
                        listManager.deleteMemo(mItem.get_id());
                        listManager.updateListView(mListview);
                        alertDialog.dismiss();
                        

                    }
                }).setNegativeButton("Cancel", null).show();
            } 
        });  
        
        
        View editBtn = v.findViewById(R.id.edit_btn);
        editBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                IntentAnimation intentAnim = new IntentAnimation(mContext);
                Intent intent = new Intent(mContext, EditMemoActivity.class);
                // EditMemoActivity reads these keys; is_new_memo set to false marks this as
                // editing an existing memo.
                intent.putExtra("fragment_position", mItem.getFragmentId());
                intent.putExtra("memo_id", mItem.get_id());
                intent.putExtra("is_new_memo", false);
                intent.putExtra("list_position", listPosition);
                intentAnim.startIntent(intent, IntentAnimation.ANIMATION_SLIDE_IN_TOP);
                // Dismissed after starting the activity, so the dialog is not left open when the
                // user returns.
                alertDialog.dismiss();
            }
        });
        
        
        
        View closeBtn = v.findViewById(R.id.close_btn);
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                
                alertDialog.dismiss();
            }
        });
        
        // Shown last, once every listener is attached.
        alertDialog.show();
    }
    
}
