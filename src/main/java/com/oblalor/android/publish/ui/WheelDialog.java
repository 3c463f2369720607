/*
 * Shows a dialog with up to three numeric wheels, each set up from a comma-separated spec, and
 * reports the picked values joined by dashes. The constructor inflates the layout and wires the
 * buttons through initView. setData then stores the specs and calls prepareShowData, which fills
 * each wheel and records its start value. On OK, each wheel's current index is added back to its
 * start value, and the resulting string goes to the pick listener together with the key passed to
 * setData. setData must run before show, and a pick listener must be set before OK is pressed.
 */
package com.oblalor.android.publish.ui;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.WheelView;

/**
 * dialog that picks up to three numbers with wheels
 */
public class WheelDialog extends Dialog {
    /**
     * Must be set through setOnPickListener before OK is pressed, because the OK handler calls it
     * without a null check.
     */
    OnMyOnPickListener mOnPickListener;

    // title left text
    private TextView mLeftTitleText;
    // title right text
    private TextView mRightTitleText;
    // cancel button
    private TextView mCancelBtn;

    private LinearLayout yearLayout;
    private LinearLayout monthLayout;
    private LinearLayout dayLayout;

    private TextView yeartext;
    private TextView monthtext;
    private TextView daytext;
    private String firstdata;
    private String seconddata;
    private String thirddata;
    private String lable;
    /**
     * Handed back unchanged with the picked value, and also chooses the zero-padding format in
     * prepareShowData.
     */
    String key;

    WheelView wv_year;
    WheelView wv_month;
    WheelView wv_day;
    /**
     * Lowest value of each wheel's range, which the OK handler adds to the wheel's index to
     * recover the shown number. secondNum and thirdNum stay -1 until their spec is applied, and -1
     * makes the OK handler leave that wheel out.
     */
    int startNum = -1;
    int secondNum = -1;
    int thirdNum = -1;


    public void setOnPickListener(
            OnMyOnPickListener onPickListener) {
        this.mOnPickListener = onPickListener;
    }

    private LayoutInflater inflater;
    private View convertView;

    /**
     * construt
     *
     * @param context
     * @param theme
     */
    public WheelDialog(Context context, int theme) {
        super(context, theme);
        inflater = LayoutInflater.from(context);
        // Inflated with no parent and set as the whole content; initView finds every child view
        // from this root, so it has to run after this.
        convertView = inflater.inflate(LayoutIds.wheelDialog, null);
        setContentView(convertView);
        initView();

    }

    /**
     * construt
     *
     * @param context
     */
    public WheelDialog(Context context) {
        this(context, StyleIds.dialogTheme);
    }

    /**
     * Each spec has exactly five comma-separated fields: label text, first value, last value,
     * whether the wheel wraps (parsed as a boolean), and the index to select first. For example,
     * "Hour,1,12,true,2" labels the wheel "Hour", shows 1 to 12 cyclically and opens on 3. A null
     * spec leaves that wheel's layout untouched.
     */
    public void setData(String key, String lable, String firstdata, String seconddata, String thirddata) {
        this.firstdata = firstdata;
        this.seconddata = seconddata;
        this.thirddata = thirddata;
        this.lable = lable;
        this.key = key;
        prepareShowData();
    }

    /**
     * init dialog view
     */

    private void initView() {
        mLeftTitleText = (TextView) convertView.findViewById(ViewIds.leftTitleText);
        mRightTitleText = (TextView) convertView.findViewById(ViewIds.rightTitleText);
        yearLayout = (LinearLayout) convertView.findViewById(ViewIds.yearLayout);
        yeartext = (TextView) yearLayout.findViewById(ViewIds.yearText);
        wv_year = (WheelView) yearLayout.findViewById(ViewIds.yearWheel);
        monthLayout = (LinearLayout) convertView.findViewById(ViewIds.monthLayout);
        monthtext = (TextView) monthLayout.findViewById(ViewIds.monthText);
        wv_month = (WheelView) monthLayout.findViewById(ViewIds.monthWheel);
        dayLayout = (LinearLayout) convertView.findViewById(ViewIds.dayLayout);
        daytext = (TextView) dayLayout.findViewById(ViewIds.dayText);
        wv_day = (WheelView) dayLayout.findViewById(ViewIds.dayWheel);


        mCancelBtn = (TextView) convertView.findViewById(ViewIds.cancelButton);
        mCancelBtn.setText("取消");
        mCancelBtn.setVisibility(View.VISIBLE);
        // init listener
        mCancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        Button mOkBtn = (Button) convertView.findViewById(ViewIds.okButton);
        Button mOkCloseBtn = (Button) convertView.findViewById(ViewIds.closeButton);
        mOkBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index counts from the range start, so the value is index plus start. For
                // example, start 2000 at index 5 gives "2005", and a second wheel starting at 1 at
                // index 2 makes it "2005-3".
                String data = String.valueOf(wv_year.getCurrentItem() + startNum);
                if (secondNum != -1) {
                    data += "-" + String.valueOf(wv_month.getCurrentItem() + secondNum);
                }
                if (thirdNum != -1) {
                    data += "-" + String.valueOf(wv_day.getCurrentItem() + thirdNum);
                }
                mOnPickListener.onPickData(key, data);
                dismiss();
            }
        });
        mOkCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
    }

    /**
     * Configures the wheels in order. A spec that does not split into exactly five fields ends the
     * method there, so later wheels are not set up either and keep their -1 start. Non-numeric
     * fields make parseInt throw NumberFormatException.
     */
    private void prepareShowData() {
        mLeftTitleText.setText(lable);
        if (firstdata != null) {
            String[] data = firstdata.split(",");
            if (data!=null && data.length!=5){
                return;
            }
            yearLayout.setVisibility(View.VISIBLE);
            yeartext.setText(data[0]);
            startNum = Integer.parseInt(data[1]);
            // For the key "ping_che_hour_mins" the adapter is also given the "%02d" format.
            if (TextUtils.equals(key,"ping_che_hour_mins")){
                wv_year.setAdapter(new NumericWheelAdapter(startNum, Integer.parseInt(data[2]),"%02d"));
            }else{
                wv_year.setAdapter(new NumericWheelAdapter(startNum, Integer.parseInt(data[2])));
            }
            wv_year.setCyclic(Boolean.parseBoolean(data[3]));
            wv_year.addScrollingListener(new OnMyWheelScrollListener(this));
            // setCurrentItem takes an index from the start of the range, not a value: with start 1
            // and a last field of 2, the wheel opens on 3.
            wv_year.setCurrentItem(Integer.parseInt(data[4]));
        }
        if (seconddata != null) {
            String[] data = seconddata.split(",");
            if (data!=null && data.length!=5){
                return;
            }
            monthLayout.setVisibility(View.VISIBLE);
            monthtext.setText(data[0]);
            secondNum = Integer.parseInt(data[1]);
            if (TextUtils.equals(key,"ping_che_hour_mins")){
                wv_month.setAdapter(new NumericWheelAdapter(Integer.parseInt(data[1]), Integer.parseInt(data[2]),"%02d",100));
            }else{
                wv_month.setAdapter(new NumericWheelAdapter(Integer.parseInt(data[1]), Integer.parseInt(data[2])));
            }
            wv_month.setCyclic(Boolean.parseBoolean(data[3]));
            wv_month.addScrollingListener(new OnMyWheelScrollListener(this));
            wv_month.setCurrentItem(Integer.parseInt(data[4]));
        }
        if (thirddata != null) {
            String[] data = thirddata.split(",");
            if (data!=null && data.length!=5){
                return;
            }
            dayLayout.setVisibility(View.VISIBLE);
            daytext.setText(data[0]);
            thirdNum = Integer.parseInt(data[1]);
            // The third wheel gets no special format, whatever the key.
            wv_day.setAdapter(new NumericWheelAdapter(Integer.parseInt(data[1]), Integer.parseInt(data[2])));
            wv_day.setCyclic(Boolean.parseBoolean(data[3]));
            wv_day.addScrollingListener(new OnMyWheelScrollListener(this));
            wv_day.setCurrentItem(Integer.parseInt(data[4]));
        }
    }

    @Override
    public void show() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // MATCH_PARENT makes the dialog span the screen width. It is set before super.show()
        // so it applies when the window is first laid out.
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        super.show();
    }

    /**
     * Receives the key given to setData and the dash-joined values; the OK handler calls it just
     * before the dialog closes.
     */
    public interface OnMyOnPickListener {
        public void onPickData(String key,String value);
    }
}
