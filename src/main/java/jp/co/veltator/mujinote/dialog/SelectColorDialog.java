/*
 * Lets the user pick a tab color from a grid of twenty buttons. Button i is painted with entry i
 * of ColorThemeManager's color list, so that list needs at least twenty parseable color strings. A
 * tap sends an analytics event, saves the color for the tab, repaints the preview view if one was
 * given, and closes the dialog.
 */
package jp.co.veltator.mujinote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;

import jp.co.veltator.mujinote.R;
import jp.co.veltator.mujinote.manager.ColorThemeManager;
import jp.co.veltator.util.AnalyticsUtil;

public class SelectColorDialog {
    
    private Context mContext;
    /**
     * Passed to saveTabColor as the tab whose color is changed.
     */
    private int mTabPosition;
    /**
     * Preview view repainted with the chosen color; it may be null, in which case only the saved
     * color changes.
     */
    private View colorView;
    
    public SelectColorDialog(Context context, int fragmentPosition, View view) {

        this.mContext = context;
        this.mTabPosition = fragmentPosition;
        this.colorView = view;
        
    }
    
    
    public void pop() {

        //Viewにinflaterでxmlを読み込み
        View v = ((Activity)mContext).getLayoutInflater().inflate(R.layout.select_color_dialog, null);
        
        // Order matters: the index in this list is the index into the color list used for both the
        // paint and the saved value.
        final ArrayList<Button> btns = new ArrayList<Button>();
        btns.add((Button) v.findViewById(R.id.color0));
        btns.add((Button) v.findViewById(R.id.color1));
        btns.add((Button) v.findViewById(R.id.color2));
        btns.add((Button) v.findViewById(R.id.color3));
        btns.add((Button) v.findViewById(R.id.color4));
        btns.add((Button) v.findViewById(R.id.color5));
        btns.add((Button) v.findViewById(R.id.color6));
        btns.add((Button) v.findViewById(R.id.color7));
        btns.add((Button) v.findViewById(R.id.color8));
        btns.add((Button) v.findViewById(R.id.color9));
        
        btns.add((Button) v.findViewById(R.id.color10));
        btns.add((Button) v.findViewById(R.id.color11));
        btns.add((Button) v.findViewById(R.id.color12));
        btns.add((Button) v.findViewById(R.id.color13));
        btns.add((Button) v.findViewById(R.id.color14));
        btns.add((Button) v.findViewById(R.id.color15));
        btns.add((Button) v.findViewById(R.id.color16));
        btns.add((Button) v.findViewById(R.id.color17));
        btns.add((Button) v.findViewById(R.id.color18));
        btns.add((Button) v.findViewById(R.id.color19));
        
        final AlertDialog alertDialog = new AlertDialog.Builder(mContext).create();
        
        //カスタムviewをダイアログに渡す
        alertDialog.setView(v);
        
        

        final ColorThemeManager colors = new ColorThemeManager();
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so one bad
        // entry stops the dialog from opening.
        for(int i = 0; i<btns.size(); i++){

            // Copy of the loop index so each listener keeps its own button's index.
            final int position = i;
            
            btns.get(i).setBackgroundColor(Color.parseColor(colors.getColorList()[i]));
            
            btns.get(i).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //Analytics送信
                    AnalyticsUtil.sendEventAnalytics(((Activity) mContext), R.string.analytics_edit_title, R.string.analytics_save_color, colors.getColorList()[position]);
                    // The color string, not the parsed int, is what gets saved.
                    colors.saveTabColor(mTabPosition, colors.getColorList()[position]);
                    // Without this check, a dialog opened with no preview view would throw on a
                    // tap.
                    if(colorView != null){
                        colorView.setBackgroundColor(Color.parseColor(colors.getColorList()[position]));
                    }
                    

                    // One tap both saves and closes; there is no separate confirm step.
                    alertDialog.dismiss();
                    
                }
            });
        }

        
        
        alertDialog.show();
    
    }

}
