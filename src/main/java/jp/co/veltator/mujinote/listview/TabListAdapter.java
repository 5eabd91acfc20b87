/*
 * Adapter for editing tab settings, where each row holds an editable title and a color swatch.
 * Rows for tabs that still have their default title show an empty field with that default as the
 * hint. Tapping a swatch opens SelectColorDialog for that tab, and the dialog repaints the swatch.
 */
package jp.co.veltator.mujinote.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;

import java.util.List;

import jp.co.veltator.mujinote.R;
import jp.co.veltator.mujinote.dialog.SelectColorDialog;
import jp.co.veltator.util.LogUtil;

public class TabListAdapter extends ArrayAdapter<TabItemsDTO> {

    private int mResource;
    private Context mContext;
    

    public TabListAdapter(Context context, int resource, List<TabItemsDTO> objects) {
        super(context, resource, objects);
        
        this.mResource = resource;
        this.mContext = context;
        
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        TabItemsDTO item = this.getItem(position);
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(this.getContext(), mResource, null);
            holder = new ViewHolder();

            holder.tabTitle = (EditText) convertView.findViewById(R.id.tab_title);
            holder.tabColor = convertView.findViewById(R.id.tab_color);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // Indexed by row position, so this adapter supports at most four rows; a fifth would throw
        // ArrayIndexOutOfBoundsException.
        final String[] defaultTabTitleList = new String[]{
                mContext.getString(R.string.default_tab_title_sample0),
                mContext.getString(R.string.default_tab_title_sample1),
                mContext.getString(R.string.default_tab_title2),
                mContext.getString(R.string.default_tab_title3)
        };
        
        // The hint is always the default title for this row.
        holder.tabTitle.setHint(defaultTabTitleList[position]);
        
        //デフォルトのものをセットされていたら空を文字をセットしておく（hintが出ているので）
        if(item.getTabTitle().equals(defaultTabTitleList[position])){
            // A title equal to the default is shown as empty text so that only the hint is
            // visible.
            holder.tabTitle.setText("");
        }else{
            holder.tabTitle.setText(item.getTabTitle());
        }
        
        // getTabColor gives an int here, unlike the string list that SelectColorDialog parses.
        holder.tabColor.setBackgroundColor(item.getTabColor());
        
        
        // Final copy of the holder so the listener can reach this row's swatch view.
        final ViewHolder viewHolder = holder;
        holder.tabColor.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                
                LogUtil.d("ID: " + viewHolder.tabColor);
                // The row position is passed as the tab position, and the swatch is passed as the
                // view to repaint after a color is chosen.
                SelectColorDialog dialog = new SelectColorDialog(mContext, position, viewHolder.tabColor);
                dialog.pop();
                
            }
        });
        
        return convertView;
    }


    static class ViewHolder {
        EditText tabTitle;
        View tabColor;
    }
}
