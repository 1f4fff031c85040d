// Stand-in for Android-PickerView (com.bigkoo.pickerview.OptionsPickerView): a bottom dialog with
// three linked NumberPicker wheels, a title, 取消 and 确定. 确定 reports the three
// selected indexes to the OnOptionsSelectListener.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.bigkoo.pickerview.model.IPickerViewData;

import java.util.ArrayList;
import java.util.List;

import pickerview.utils.PickerViewAnimateUtil;

public class OptionsPickerView {
    private Context mContext;
    private Dialog mDialog;
    private LinearLayout mContentView;
    private TextView mTitleTxt;
    private NumberPicker mPicker1;
    private NumberPicker mPicker2;
    private NumberPicker mPicker3;
    private ArrayList mOptions1Items;
    private ArrayList<ArrayList> mOptions2Items;
    private ArrayList<ArrayList<ArrayList>> mOptions3Items;
    private OnOptionsSelectListener mListener;

    public OptionsPickerView(Context context) {
        mContext = context;
        mContentView = new LinearLayout(context);
        mContentView.setOrientation(LinearLayout.VERTICAL);
        mContentView.setBackgroundColor(0xFFFFFFFF);
        LinearLayout titleRow = new LinearLayout(context);
        TextView cancelTxt = newText("取消");
        mTitleTxt = newText("");
        TextView submitTxt = newText("确定");
        titleRow.addView(cancelTxt);
        titleRow.addView(mTitleTxt, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        titleRow.addView(submitTxt);
        mContentView.addView(titleRow);
        LinearLayout wheels = new LinearLayout(context);
        mPicker1 = newPicker(wheels);
        mPicker2 = newPicker(wheels);
        mPicker3 = newPicker(wheels);
        mContentView.addView(wheels);

        mPicker1.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLevel2(newVal, 0);
                fillLevel3(newVal, 0, 0);
            }
        });
        mPicker2.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fillLevel3(mPicker1.getValue(), newVal, 0);
            }
        });
        cancelTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submitTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (mListener != null) {
                    mListener.onOptionsSelect(mPicker1.getValue(), mPicker2.getValue(), mPicker3.getValue());
                }
            }
        });
    }

    /**
     * The linkage argument is ignored here, so the second and third wheels always refill from the
     * wheels before them; in the library, false stops that refilling. Both options2Items and
     * options3Items must be non-null here, because fillLevel2 and fillLevel3 index into them at
     * once; the library accepts a null third list and hides that wheel instead.
     */
    public void setPicker(ArrayList options1Items, ArrayList options2Items, ArrayList options3Items, boolean linkage) {
        mOptions1Items = options1Items;
        mOptions2Items = options2Items;
        mOptions3Items = options3Items;
        setValues(mPicker1, mOptions1Items, 0);
        fillLevel2(0, 0);
        fillLevel3(0, 0, 0);
    }

    public void setTitle(String title) {
        mTitleTxt.setText(title);
    }

    public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
        mPicker1.setWrapSelectorWheel(cyclic1);
        mPicker2.setWrapSelectorWheel(cyclic2);
        mPicker3.setWrapSelectorWheel(cyclic3);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
        mListener = listener;
    }

    public void setSelectOptions(int option1, int option2, int option3) {
        setValues(mPicker1, mOptions1Items, option1);
        fillLevel2(option1, option2);
        fillLevel3(option1, option2, option3);
    }

    public void show() {
        if (mDialog == null) {
            mDialog = new Dialog(mContext);
            mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            mDialog.setContentView(mContentView);
        }
        mDialog.show();
        Window window = mDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContentView.startAnimation(AnimationUtils.loadAnimation(mContext,
                PickerViewAnimateUtil.getAnimationResource(Gravity.BOTTOM, true)));
    }

    private void dismiss() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void fillLevel2(int option1, int option2) {
        setValues(mPicker2, mOptions2Items.get(option1), option2);
    }

    private void fillLevel3(int option1, int option2, int option3) {
        setValues(mPicker3, mOptions3Items.get(option1).get(option2), option3);
    }

    private void setValues(NumberPicker picker, List items, int selected) {
        String[] values = new String[Math.max(1, items.size())];
        values[0] = "";
        for (int i = 0; i < items.size(); i++) {
            Object item = items.get(i);
            values[i] = item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item);
        }
        picker.setDisplayedValues(null);
        picker.setMinValue(0);
        picker.setMaxValue(values.length - 1);
        picker.setDisplayedValues(values);
        picker.setValue(Math.max(0, Math.min(selected, values.length - 1)));
    }

    private TextView newText(String text) {
        TextView textView = new TextView(mContext);
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        int padding = (int) (12 * mContext.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        return textView;
    }

    private NumberPicker newPicker(LinearLayout parent) {
        NumberPicker picker = new NumberPicker(mContext);
        picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
