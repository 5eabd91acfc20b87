/*
 * Loads, adds, updates and deletes the memos of one tab through QueryManger. updateListView
 * replaces the cached items, binds them to a ListView with CustomListAdapter and opens
 * MemoPopUpDialog on a row tap. setDefaultText reads the same cached items, so it reflects only
 * the last load.
 */
package jp.co.veltator.mujinote.listview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import jp.co.veltator.mujinote.R;
import jp.co.veltator.mujinote.db.QueryManger;
import jp.co.veltator.mujinote.dialog.MemoPopUpDialog;

public class ListManager {
    
    public Context mContext;
    /**
     * Replaced by each updateListView call; until the first call it is empty, so setDefaultText
     * would show the empty message.
     */
    private ArrayList<ItemsDTO> mItems = new ArrayList<ItemsDTO>();
    private int mFragmentId;
    
    //DbQuery
    private QueryManger mQuery;
    
    public ListManager(Context context, int fragmentId) {
        this.mContext = context;
        this.mFragmentId = fragmentId;
        // Every query this manager makes is scoped by mFragmentId, which is fixed at construction.
        mQuery = new QueryManger(mContext);
    }
    
    
    //メモ表示用リスト
    public void updateListView(final ListView listView){
        
        //Read
        mItems = mQuery.getMemos(mFragmentId);
        
        //Custom Array Adapter
        CustomListAdapter adapter = new CustomListAdapter(mContext, R.layout.custom_list_item, mItems);

        // A new adapter is created on every update instead of refreshing the old one.
        listView.setAdapter(adapter);
        
        //リスト内のアイテムをタッチした場合
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                
                // Reads the field at tap time, so the row maps to the item list from the most
                // recent updateListView on this manager.
                final ItemsDTO item = mItems.get(position);

                //メモポップアップダイアログ
                new MemoPopUpDialog(mContext, listView, item).pop(position);
            
            }});
        
    }


    public void setDefaultText(View view){
        
        TextView defaultMsg = (TextView) view.findViewById(R.id.defaultBgText);
        // Visibility is only changed when it differs from the target state; GONE, not INVISIBLE,
        // is used to hide the message.
        if(mItems.isEmpty()){
            if(defaultMsg.getVisibility() == View.GONE ){
                defaultMsg.setVisibility(View.VISIBLE);
            }
        }else{
            if(defaultMsg.getVisibility() == View.VISIBLE ){
                defaultMsg.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Adds a non-empty memo to this tab and shows a toast. It does not reload any list, so the
     * caller must call updateListView to see the new row.
     */
    public void addMemo(String item){

        //空文字以外
        if(item != null && !item.equals("")){
            
            mQuery.addItem(item, mFragmentId);

            //トースト生成
            Toast toast = Toast.makeText(mContext, item + "を追加しました。", Toast.LENGTH_SHORT);
            // Anchored at the top and centered, then shifted 600 pixels down.
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 600);
            toast.show();
            
        }else{
            //トースト生成
            Toast toast = Toast.makeText(mContext, "メモを入力してください。", Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, 600);
            toast.show();
            return;
        }
    
    }


    public void updateMemo(int _id, String body){
        // The update and delete calls go by the memo's database _id, not its list position.
        mQuery.updateItem(_id, body);
    }


    public void deleteMemo(int _id){
        mQuery.deleteItem(_id);
    }


    public String getMemoBody(int _id){
        // Fetches a single memo by _id and returns only its body.
        return mQuery.getItem(_id).getBody();
    }

}
