/*
 * ArrayAdapter for memo rows that shows each memo body and plays an entry animation when a row
 * appears below the one drawn last. The animation chosen depends on the row index, so the first
 * three rows each get their own. Rows reuse their views through a ViewHolder stored in the view
 * tag.
 */
package jp.co.veltator.mujinote.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import jp.co.veltator.mujinote.R;

public class CustomListAdapter extends ArrayAdapter<ItemsDTO> {

    /**
     * Starts at -1, so position 0 counts as below it and the first row animates.
     */
    private int mAnimatedPosition = -1;
    private int resource;
    private Context mContext;

    public CustomListAdapter(Context context, int resource, List<ItemsDTO> objects) {
        super(context, resource, objects);
        
        this.resource = resource;
        this.mContext = context;
        
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ItemsDTO item = this.getItem(position);
        ViewHolder holder;
        // A null convertView means no recycled row exists, so one is inflated and its holder is
        // stored in the tag for later reuse.
        if (convertView == null) {
            convertView = View.inflate(this.getContext(), resource, null);
            holder = new ViewHolder();

            holder.memoBody = (TextView) convertView.findViewById(R.id.memoTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        holder.memoBody.setText(item.getBody());
        // The row view's id is set to the memo's database _id, not its list position.
        convertView.setId(item.get_id());
        
        //前回より下の位置が表示されるときのみアニメーションさせる
        if(mAnimatedPosition < position){
            
            // 位置によって読み込むアニメーションを変える
            Animation blinkAnimation;
            // Rows 0, 1 and 2 each get their own animation resource, and every later row shares
            // the default one.
            if (position == 0) {
                blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.list_motion_fade);
            } else if (position == 1) {
                blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.list_motion_small);
            } else if (position == 2) {
                blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.list_motion_midium);
            } else {
                blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.list_motion);
            }
            
            //リストアップされるとき
            convertView.startAnimation(blinkAnimation);
        }
        
        // Updated on every call, animated or not, so the comparison is always against the last
        // drawn position.
        mAnimatedPosition = position;
        
        return convertView;
    }
    
    private String shortenMemo(String memo){
        if(memo.length() > 30){
            return memo.substring(0, 30) + "...";
        }else{
            return memo;
        }
    }


    static class ViewHolder {
        TextView memoBody;
        ImageButton deleteBtn;
    }
}
