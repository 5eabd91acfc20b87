/*
 * Shows the memos of one tab in a ListView and toggles an empty-list message. The tab index comes
 * from the fragment_position argument and selects which memos ListManager loads. Tapping the
 * fragment's root view reloads the list and updates the message again.
 */
package jp.co.veltator.mujinote.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import jp.co.veltator.mujinote.R;
import jp.co.veltator.mujinote.listview.ListManager;

public class ListViewFragment extends Fragment implements View.OnClickListener {

    private View mView;
    private ListView mListView;
    private ListManager listManager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        
        mView = inflater.inflate(R.layout.fragment_listview, container, false);
        
        Bundle bundle = getArguments();
        // getInt returns 0 when the key is absent, which would show the first tab's memos.
        int position = bundle.getInt("fragment_position");
        
        listManager = new ListManager(getActivity(), position);
        
        mListView = (ListView) mView.findViewById(R.id.custom_listView);
        // Must run before setDefaultText, because that method checks the items this call loads.
        listManager.updateListView(mListView);
        
        listManager.setDefaultText(mView);
        // The root view is its own click target, so a tap outside the list rows triggers a
        // refresh.
        mView.setOnClickListener(this);
        
        return mView;
    }
    
    @Override
    public void onClick(View v) {

        // Same order as in onCreateView: reload first, then recompute the empty message from the
        // new items.
        listManager.updateListView(mListView);
        listManager.setDefaultText(mView);
        
    }
    
}
