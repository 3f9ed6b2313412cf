/*
 * Lets the user pick a relation name from one grid and a photo from a nine-cell grid, then reports
 * both positions. Selection state lives in two SparseIntArrays that map each cell position to the
 * background drawable its adapter draws. The chosen name cell gets the highlighted drawable and
 * the chosen photo cell a red background. Item clicks rewrite these maps, record the index and
 * refresh the adapter. OK dismisses and passes photoIndex and nameIdIndex to the listener; Cancel
 * dismisses and calls cancelClick.
 */
package com.teldalia.kt.ui;

import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldalia.kt.R;
import com.teldalia.kt.beens.RelationBean;
import com.teldalia.kt.utils.Utils;

public class RelationDialog extends Dialog implements View.OnClickListener{
    private static String TAG = "RelationDialog";
    Context context;
    /**
     * The names shown in the first grid, taken from the RelationBean.
     */
    String[] relationArray;
    /**
     * Maps each name cell's position to its background drawable.
     */
    SparseIntArray relationSparse;
    RelationBean relation;
    GridView gridview;
    GridView gridview2;
    /**
     * The selected photo position, which starts as the bean's photo id.
     */
    int photoIndex;
    /**
     * Maps each of the nine photo cells to its background; 0 means no background.
     */
    SparseIntArray photoSparse;
    ImageView[] ivs;
    /**
     * Text of the selected name cell, starting from the bean's getNameByNameId().
     */
    String textIndex = "";
    /**
     * The selected name position, which is reported to okClick.
     */
    int nameIdIndex;

    public RelationDialog(Context context, RelationBean relation) {
        super(context, R.style.CustomProgressDialog);
        setCancelable(true);
  
		// The two literals differ, so this comparison is false and the second layout is used.
		if ("ktwangK".equals("Mongolia")) {
			setContentView(R.layout.diao_show_family_member_photo_mongolia);
		} else {
			setContentView(R.layout.diao_show_family_member_photo);
		}
        WindowManager.LayoutParams lay = getWindow().getAttributes();
        Utils.setParams(lay, context, 0.8, 0.8);

        this.context = context;
        this.relation = relation;
        relationArray = relation.getRelationArray();
        nameIdIndex = relation.getNameId();
        textIndex = relation.getNameByNameId();
        photoIndex = relation.getPhotoId();
        Log.i(TAG, "photoIndex>>>>" + photoIndex);
        relationSparse = new SparseIntArray();

        for (int index = 0; index < relationArray.length; index++) {
            // Every name cell gets the plain background except the one at the bean's name id. A
            // name id outside the array leaves no cell highlighted.
            if (index != nameIdIndex) {
                relationSparse.append(index, R.drawable.add_child_bg_translation);
            } else {
                relationSparse.append(index, R.drawable.btn_create_group_normal);
            }

        }

        photoSparse = new SparseIntArray();
        // Nine photo cells, where the one at photoIndex gets bg_red. A photoIndex outside 0–8,
        // such as -1, leaves none highlighted.
        for (int i = 0; i < 9; i++) {
            if (photoIndex == i) {
                photoSparse.append(i, R.drawable.bg_red);
            } else {
                photoSparse.append(i, 0);
            }

        }

        gridview = (GridView) findViewById(R.id.gv_diao_show_family_member);
        gridview.setAdapter(nameAdapter);
        gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // For each child view of the grid, only the clicked position gets the highlight.
                // append on a key that already exists falls back to put, so the old value is
                // replaced.
                for (int i = 0; i < gridview.getChildCount(); i++) {
                    if (position == i) {
                        relationSparse.append(i, R.drawable.btn_create_group_normal);
                    } else {
                        relationSparse.append(i, R.drawable.add_child_bg_translation);
                    }
                }
                // Reads the label by casting the clicked cell to TextView.
                textIndex = "" + ((TextView) view).getText();
                nameIdIndex = position;
                nameAdapter.notifyDataSetChanged();

            }
        });

        gridview2 = (GridView) findViewById(R.id.gv_diao_show_family_member_img);
        gridview2.setAdapter(imgAdapter);

        gridview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same scheme as the name grid: the clicked photo cell gets bg_red, and every
                // other cell gets 0, which clears its background.
                for (int i = 0; i < gridview2.getChildCount(); i++) {
                    if (position == i) {
                        photoSparse.append(i, R.drawable.bg_red);
                    } else {
                        photoSparse.append(i, 0);
                    }
                }

                photoIndex = position;
                Log.i(TAG, "photoIndex>>" + photoIndex);
                imgAdapter.notifyDataSetChanged();
            }
        });

        findViewById(R.id.btn_diao_show_fam_cancel).setOnClickListener(this);
        findViewById(R.id.btn_diao_show_fam_yes).setOnClickListener(this);

    }// RelationDialog

    /**
     * Inflates a fresh cell on every call without reusing convertView. Text and background come
     * from relationArray and relationSparse at the same position.
     */
    BaseAdapter nameAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_grid_dialog, null);
            TextView tv = (TextView) view.findViewById(R.id.tv_gridview_dialog);
            tv.setText(relationArray[position]);
            // SparseIntArray.get returns 0 for a missing key, and a resource of 0 clears the
            // background.
            tv.setBackgroundResource(relationSparse.get(position));

            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            return relationArray[position];
        }

        @Override
        public int getCount() {
            return relationArray.length;
        }
    };

    /**
     * Each photo cell layers a selection background from photoSparse with a relation photo from
     * Utils.getRelationPhotoIds(). The count is photoSparse.size(), which is nine, so that id
     * array must hold at least nine entries.
     */
    BaseAdapter imgAdapter = new BaseAdapter() {

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_diao_photo, null);
            ImageView ivBg = (ImageView) view.findViewById(R.id.iv_diao_photo_bg);
            ImageView ivRel = (ImageView) view.findViewById(R.id.iv_diao_photo_relation);
            ivBg.setBackgroundResource(photoSparse.get(position));
            ivRel.setBackgroundResource(Utils.getRelationPhotoIds()[position]);
            return view;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public Object getItem(int position) {
            // The item is the cell's background drawable id, not a photo id.
            return photoSparse.get(position);
        }

        @Override
        public int getCount() {
            return photoSparse.size();
        }
    };

    /**
     * Null until addRelationDialogDismissListener is called. Until then, both buttons only dismiss
     * the dialog.
     */
    IDialogDismiss iDialogDismiss = null;

    /**
     * Replaces any earlier listener, since only one is kept.
     */
    public void addRelationDialogDismissListener(IDialogDismiss idDismiss) {
        iDialogDismiss = idDismiss;
    }

    @Override
    public void onClick(View v) {

        // Both buttons dismiss the dialog first, then notify the listener if one is set.
        switch (v.getId()) {
            case R.id.btn_diao_show_fam_cancel:// 取消
                dismiss();
                if (this != null) {
                    if (iDialogDismiss != null) {
                        iDialogDismiss.cancelClick();
                    }
                }
                break;
            case R.id.btn_diao_show_fam_yes:// 确定
                dismiss();
                if (iDialogDismiss != null) {
                    // Reports the current selections, which are still the bean's ids if the user
                    // clicked nothing.
                    iDialogDismiss.okClick(photoIndex, nameIdIndex);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Callback for the two buttons. okClick receives the photo position first, then the name
     * position.
     */
    public interface IDialogDismiss {
        void cancelClick();

        void okClick(int photoId, int nameId);
    }

}
