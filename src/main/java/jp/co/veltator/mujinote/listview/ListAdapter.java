/*
 * Plain ArrayAdapter that puts each memo's body text into a recycled row view, with no animation.
 */
package jp.co.veltator.mujinote.listview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import jp.co.veltator.mujinote.R;

public class ListAdapter extends ArrayAdapter<ItemsDTO> {

    private int resource;

    public ListAdapter(Context context, int resource, List<ItemsDTO> objects) {
        super(context, resource, objects);
        // The layout resource is kept so getView can inflate the same row layout the superclass
        // was given.
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ItemsDTO item = this.getItem(position);
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; otherwise the cached holder
        // avoids another findViewById.
        if (convertView == null) {
            convertView = View.inflate(this.getContext(), resource, null);
            holder = new ViewHolder();

            holder.memoBody = (TextView) convertView.findViewById(R.id.memoTextView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        
        // The body is set on every call, so a recycled row never keeps the text of a previous
        // memo.
        holder.memoBody.setText(item.getBody());

        return convertView;
    }


    static class ViewHolder {
        TextView memoBody;
    }
}
