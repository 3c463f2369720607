/*
 * Sets up a screen for scheduling timed refreshes of one post. onCreate requires non-empty post
 * and subcategory ids from the intent, wires the title buttons, two spinners, three grids and a
 * check box to listener objects that hold this activity, and then sends a request whose result
 * goes to requestCallback. The static helpers take the activity as their first argument and work
 * on its package-private fields, so those listener objects can read and change its state. Times
 * live in three Vectors of TimeSlot, each shown through its own TimeRangeAdapter.
 * showTimePickerDialog builds an hour and minute wheel dialog whose scroll events come back
 * through the OnWheelScrollListener methods.
 */
package com.oblalor.android.control;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.oblalor.android.AnimResources;
import com.oblalor.android.DimenIds;
import com.oblalor.android.DrawableIds;
import com.oblalor.android.LayoutIds;
import com.oblalor.android.StyleIds;
import com.oblalor.android.ViewIds;
import com.oblalor.android.api.RequestSender;
import com.oblalor.android.lib.http.CompletionListener;
import com.oblalor.android.lib.ui.TextAdapter;
import com.oblalor.android.lib.debug.DisplayUtil;
import com.oblalor.android.lib.debug.GridViewUtil;
import com.oblalor.android.ui.CustomSpinner;
import com.oblalor.android.ui.TimeSlot;
import com.oblalor.android.ui.TimeRangeAdapter;
import com.oblalor.android.wheelview.NumericWheelAdapter;
import com.oblalor.android.wheelview.OnWheelScrollListener;
import com.oblalor.android.wheelview.WheelView;

import java.util.Vector;

public class PrecontractRefreshActivity extends GJLifeActivity implements OnWheelScrollListener {
    /**
     * startHour and startMinute are the base that buildGeneratedTimes counts from and that
     * refreshTimeViews displays; the constructor leaves them at Java's default of 0.
     */
    int startHour;
    int startMinute;
    int stepHour;
    int stepMinute;
    /**
     * buildGeneratedTimes uses intervalMinutes as the step between entries and slotCount as the
     * upper bound on how many it makes.
     */
    int intervalMinutes;
    int slotCount;
    /**
     * These raw Vectors hold TimeSlot elements, and each read casts them. onCreate creates them,
     * so no static helper may run before onCreate.
     */
    Vector selectedTimes;
    Vector availableTimes;
    Vector generatedTimes;
    TimeRangeAdapter selectedAdapter;
    TimeRangeAdapter availableAdapter;
    TimeRangeAdapter generatedAdapter;
    String postId;
    String subcategoryId;
    /**
     * Both come from int intent extras and are 0 when the extra is absent.
     */
    int refreshableTotal;
    int currentItemRefreshableCount;
    int unusedCountA;
    int unusedCountB;
    TextView titleView;
    TextView cancelView;
    ImageView backImage;
    TextView submitView;
    Dialog timePickerDialog;
    TextView hourText;
    TextView minuteText;
    WheelView hourWheel;
    WheelView minuteWheel;
    LinearLayout timeRowLayout;
    LinearLayout bottomLayout;
    LinearLayout extraLayout;
    TextView startTimeText;
    CustomSpinner intervalSpinner;
    CustomSpinner countSpinner;
    private Button addTimeButton;
    private Button clearButton;
    private Button nextButton;
    private ScrollView contentScroll;
    LinearLayout selectedLayout;
    LinearLayout availableLayout;
    GridView selectedGrid;
    GridView availableGrid;
    GridView generatedGrid;
    LinearLayout footerLayout;
    CheckBox autoRefreshBox;
    /**
     * These values match the type argument of showTimePickerDialog: 1 picks a selectedTimes entry,
     * 2 a generatedTimes entry, and anything else the start time.
     */
    private final int TYPE_NONE;
    private final int TYPE_SELECTED;
    private final int TYPE_GENERATED;
    /**
     * When this is 1, refreshTimeViews checks autoRefreshBox; any other value unchecks it. It
     * starts at 1.
     */
    int autoRefreshMode;
    Vector pendingTimes;
    private CompletionListener requestCallback;
    CompletionListener refreshCallback;
    Handler handler;

    /**
     * The final TYPE fields have no initializers, so they must be assigned here. Both callbacks
     * are created here too, before onCreate sends its request.
     */
    public PrecontractRefreshActivity() {
        TYPE_NONE = 0;
        TYPE_SELECTED = 1;
        TYPE_GENERATED = 2;
        autoRefreshMode = 1;
        pendingTimes = new Vector<>();
        requestCallback = new PrecontractTimesCallback(this);
        refreshCallback = new PrecontractSubmitCallback(this);
        handler = new Handler();
    }

    static void refreshTimeViews(PrecontractRefreshActivity activity) {
        // The start time is zero-padded to two digits, so 8 and 5 show as 08 and 05 around the
        // hour and minute labels.
        activity.startTimeText.setText(String.format("%02d", activity.startHour) + "时-"
                + String.format("%02d", activity.startMinute) + "分");
        activity.availableAdapter.notifyDataSetChanged();
        activity.selectedAdapter.notifyDataSetChanged();
        // The grids are resized only after both adapters are notified. The available grid passes 3
        // and the selected grid passes 2, each with 10 dp of spacing.
        GridViewUtil.setGridViewHeightWithSpacing(activity.availableGrid, 3, DisplayUtil.dipToPx(10.0F));
        GridViewUtil.setGridViewHeightWithSpacing(activity.selectedGrid, 2, DisplayUtil.dipToPx(10.0F));
        // A section is hidden when its list is empty and shown otherwise.
        if (activity.selectedTimes.size() > 0) {
            activity.selectedLayout.setVisibility(View.VISIBLE);
        } else {
            activity.selectedLayout.setVisibility(View.GONE);
        }
        if (activity.availableTimes.size() > 0) {
            activity.availableLayout.setVisibility(View.VISIBLE);
        } else {
            activity.availableLayout.setVisibility(View.GONE);
        }
        // setChecked fires the RepeatCheckedListener attached in onCreate whenever the checked
        // state actually changes.
        if (activity.autoRefreshMode == 1) {
            activity.autoRefreshBox.setChecked(true);
        } else {
            activity.autoRefreshBox.setChecked(false);
        }
    }

    // type 1 edits an entry of selectedTimes, type 2 one of generatedTimes, anything else the start time
    static void showTimePickerDialog(PrecontractRefreshActivity activity, int type, int index) {
        // Each call makes a new Dialog and reassigns the wheel and label fields. The scroll
        // callbacks therefore always read the wheels of the most recently opened dialog.
        activity.timePickerDialog = new Dialog(activity);
        Window window = activity.timePickerDialog.getWindow();
        // Feature 1 is Window.FEATURE_NO_TITLE. A window feature must be requested before
        // setContentView, and this order keeps that.
        window.requestFeature(1);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        activity.timePickerDialog.setContentView(LayoutIds.timePickerDialog);
        window.setWindowAnimations(StyleIds.dialogAnim);
        // A width of -1 is MATCH_PARENT, so the dialog spans the full width of the window.
        window.getAttributes().width = -1;
        int itemHeight = (int) activity.getResources().getDimension(DimenIds.wheelItemHeight);
        activity.hourText = (TextView) activity.timePickerDialog.findViewById(ViewIds.hourText);
        activity.minuteText = (TextView) activity.timePickerDialog.findViewById(ViewIds.minuteText);
        LinearLayout hourLabelLayout = (LinearLayout) activity.timePickerDialog.findViewById(ViewIds.hourLabelLayout);
        TextView hourLabel = (TextView) hourLabelLayout.findViewById(ViewIds.hourLabel);
        LinearLayout minuteLabelLayout = (LinearLayout) activity.timePickerDialog.findViewById(ViewIds.minuteLabelLayout);
        TextView minuteLabel = (TextView) minuteLabelLayout.findViewById(ViewIds.minuteLabel);
        activity.hourWheel = (WheelView) activity.timePickerDialog.findViewById(ViewIds.hourWheel);
        // Cyclic wheels wrap around, so scrolling past 23 returns to 00 and past 59 returns to 00.
        activity.hourWheel.setCyclic(true);
        activity.hourWheel.addScrollingListener(activity);
        activity.minuteWheel = (WheelView) activity.timePickerDialog.findViewById(ViewIds.minuteWheel);
        activity.minuteWheel.setCyclic(true);
        activity.minuteWheel.addScrollingListener(activity);
        // Both wheels share the item height read from the dimension resource above.
        activity.minuteWheel.itemHeight = itemHeight;
        activity.hourWheel.itemHeight = itemHeight;
        activity.hourText.setVisibility(View.VISIBLE);
        activity.minuteText.setVisibility(View.VISIBLE);
        hourLabelLayout.setVisibility(View.VISIBLE);
        minuteLabelLayout.setVisibility(View.VISIBLE);
        hourLabel.setText("时");
        minuteLabel.setText("分");
        // Both ranges start at 0. That is what lets the code below pass an hour or minute straight
        // to setCurrentItem and read getCurrentItem back as the value.
        activity.hourWheel.setAdapter(new NumericWheelAdapter(0, 23, "%02d"));
        activity.minuteWheel.setAdapter(new NumericWheelAdapter(0, 59, "%02d"));
        if (type == 1) {
            // index must be valid for the chosen Vector, or get throws
            // ArrayIndexOutOfBoundsException before the dialog is shown.
            activity.hourWheel.setCurrentItem(((TimeSlot) activity.selectedTimes.get(index)).hour);
            activity.minuteWheel.setCurrentItem(((TimeSlot) activity.selectedTimes.get(index)).minute);
        } else if (type == 2) {
            activity.hourWheel.setCurrentItem(((TimeSlot) activity.generatedTimes.get(index)).hour);
            activity.minuteWheel.setCurrentItem(((TimeSlot) activity.generatedTimes.get(index)).minute);
        } else {
            activity.hourWheel.setCurrentItem(activity.startHour);
            activity.minuteWheel.setCurrentItem(activity.startMinute);
        }
        activity.hourText.setText(String.format("%02d", activity.hourWheel.getCurrentItem()) + "时");
        activity.minuteText.setText("- " + String.format("%02d", activity.minuteWheel.getCurrentItem()) + "分");
        Button confirmButton = (Button) activity.timePickerDialog.findViewById(ViewIds.confirmButton);
        Button cancelButton = (Button) activity.timePickerDialog.findViewById(ViewIds.cancelButton);
        // The confirm handler gets the same type and index that set the wheels' starting
        // positions.
        confirmButton.setOnClickListener(new TimePickerConfirmListener(activity, type, index));
        cancelButton.setOnClickListener(new PrecontractDismissClickListener(activity));
        activity.timePickerDialog.show();
    }

    /**
     * Two slots match when their hour and minute are equal, whatever the object identity; a new
     * TimeSlot(8, 30) matches a stored 08:30. A null list or item gives false.
     */
    static boolean containsTime(PrecontractRefreshActivity activity, Vector times, TimeSlot item) {
        if (times != null && item != null) {
            for (int i = 0; i < times.size(); i++) {
                TimeSlot current = (TimeSlot) times.get(i);
                if (current.hour == item.hour && current.minute == item.minute) {
                    return true;
                }
            }
        }
        return false;
    }

    static int addFiveMinutes(PrecontractRefreshActivity activity, int value) {
        // This adds 5 to startMinute and returns the new value, so 10 becomes 15.
        return activity.startMinute += 5;
    }

    // fills generatedTimes with slotCount times spaced by intervalMinutes, stopping at the end of the day
    static void buildGeneratedTimes(PrecontractRefreshActivity activity) {
        // The list is cleared first, so repeated calls replace the list instead of adding to it.
        activity.generatedTimes.removeAllElements();
        for (int i = 0; i < activity.slotCount; i++) {
            int minute;
            int hour;
            // Worked example: start 23:40, interval 10, count 5. Entry 0 has total 40, giving
            // 23:40; entry 1 has 50, giving 23:50; entry 2 has 60, giving minute 0 and hour 24,
            // which stops the loop. Only two entries are made. An interval of 0 gives slotCount
            // copies of the start time.
            int totalMinutes = activity.startMinute + activity.intervalMinutes * i;
            if (totalMinutes < 60) {
                minute = totalMinutes;
                hour = activity.startHour;
            } else {
                minute = totalMinutes % 60;
                hour = activity.startHour + totalMinutes / 60;
            }
            // The loop breaks at the first hour past 23, so the list may hold fewer than slotCount
            // entries.
            if (hour > 23) {
                break;
            }
            activity.generatedTimes.add(new TimeSlot(hour, minute));
        }
    }

    @Override
    protected void onCreate(Bundle bundle) {
        mDefaultOpenAnimationIn = AnimResources.openIn;
        super.onCreate(bundle);
        // If the superclass flags an unexpected stop, the method returns before any view or extra
        // is touched.
        if (mApplicationStopedUnexpectedly) {
            return;
        }
        postId = getIntent().getStringExtra("postId");
        // A missing or empty id finishes the activity before any layout is set.
        if (TextUtils.isEmpty(postId)) {
            finish();
            return;
        }
        subcategoryId = getIntent().getStringExtra("subcategoryId");
        if (TextUtils.isEmpty(subcategoryId)) {
            finish();
            return;
        }
        refreshableTotal = getIntent().getIntExtra("refreshableTotal", 0);
        currentItemRefreshableCount = getIntent().getIntExtra("currentItemRefreshableCount", 0);
        setContentView(LayoutIds.precontractRefresh);
        titleView = (TextView) findViewById(ViewIds.titleText);
        titleView.setText("预约刷新");
        cancelView = (TextView) findViewById(ViewIds.titleLeftButton);
        cancelView.setVisibility(View.VISIBLE);
        cancelView.setText("取消");
        cancelView.setOnClickListener(new PrecontractBackClickListener(this));
        backImage = (ImageView) findViewById(ViewIds.titleImage);
        backImage.setBackgroundResource(DrawableIds.titleButtonBackground);
        backImage.setImageDrawable(getResources().getDrawable(DrawableIds.titleButtonIcon));
        submitView = (TextView) findViewById(ViewIds.titleRightButton);
        submitView.setVisibility(View.VISIBLE);
        submitView.setText("提交");
        submitView.setOnClickListener(new PrecontractSubmitClickListener(this));
        contentScroll = (ScrollView) findViewById(ViewIds.precontractScroll);
        timeRowLayout = (LinearLayout) findViewById(ViewIds.timeRowLayout);
        selectedLayout = (LinearLayout) findViewById(ViewIds.selectedTimesLayout);
        availableLayout = (LinearLayout) findViewById(ViewIds.availableTimesLayout);
        bottomLayout = (LinearLayout) findViewById(ViewIds.settingsLayout);
        extraLayout = (LinearLayout) findViewById(ViewIds.extraLayout);
        startTimeText = (TextView) findViewById(ViewIds.startTimeText);
        intervalSpinner = (CustomSpinner) findViewById(ViewIds.intervalSpinner);
        countSpinner = (CustomSpinner) findViewById(ViewIds.countSpinner);
        // The same label arrays are handed to the spinner listeners, which get the chosen label
        // along with its position.
        String[] durations = {"0分钟", "5分钟", "10分钟", "20分钟",
                "30分钟", "60分钟"};
        TextAdapter textAdapter = new TextAdapter(this, durations);
        intervalSpinner.setAdapter(textAdapter);
        intervalSpinner.setPrompt("时间间隔");
        // This builds 31 count labels, for 0 through 30, each followed by the same unit character.
        String[] counts = new String[31];
        for (int i_ = 0; i_ < counts.length; i_++) {
            counts[i_] = i_ + "次";
        }
        TextAdapter textAdapter2 = new TextAdapter(this, counts);
        countSpinner.setAdapter(textAdapter2);
        countSpinner.setPrompt("预约次数");
        intervalSpinner.setOnItemSelectedListener(new RefreshIntervalSelectListener(this, durations));
        countSpinner.setOnItemSelectedListener(new RepeatCountSelectListener(this, counts));
        startTimeText.setOnClickListener(new RefreshOnClickListener(this));
        selectedGrid = (GridView) findViewById(ViewIds.selectedTimesGrid);
        availableGrid = (GridView) findViewById(ViewIds.availableTimesGrid);
        generatedGrid = (GridView) findViewById(ViewIds.generatedTimesGrid);
        footerLayout = (LinearLayout) findViewById(ViewIds.footerLayout);
        autoRefreshBox = (CheckBox) findViewById(ViewIds.autoRefreshCheckBox);
        autoRefreshBox.setOnCheckedChangeListener(new RepeatCheckedListener(this));
        addTimeButton = (Button) findViewById(ViewIds.addTimeButton);
        clearButton = (Button) findViewById(ViewIds.clearButton);
        generatedTimes = new Vector<>();
        // The third adapter argument is true for the generated and selected grids and false for
        // the available grid.
        generatedAdapter = new TimeRangeAdapter(mContext, generatedTimes, true);
        generatedGrid.setAdapter(generatedAdapter);
        addTimeButton.setOnClickListener(new SubmitRefreshClickListener(this));
        clearButton.setOnClickListener(new ClearListClickListener(this));
        nextButton = (Button) findViewById(ViewIds.nextButton);
        nextButton.setOnClickListener(new AddSelectedClickListener(this));
        // Only the selected and generated grids get item click listeners; taps on the available
        // grid are not handled here.
        selectedGrid.setOnItemClickListener(new PrecontractFirstTimeClickListener(this));
        generatedGrid.setOnItemClickListener(new PrecontractSecondTimeClickListener(this));
        selectedTimes = new Vector<>();
        availableTimes = new Vector<>();
        availableAdapter = new TimeRangeAdapter(mContext, availableTimes, false);
        availableGrid.setAdapter(availableAdapter);
        selectedAdapter = new TimeRangeAdapter(mContext, selectedTimes, true);
        selectedGrid.setAdapter(selectedAdapter);
        RequestSender.getInstance();
        // The request is sent last, after every view, Vector and adapter above exists, because
        // requestCallback holds this activity.
        RequestSender.sendHousingRefresh(this.requestCallback, 1, this.subcategoryId, this.postId);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume hides backImage again. onKeyDown uses backImage's visibility to decide
        // whether Back should reset the views.
        this.backImage.setVisibility(View.GONE);
        this.backImage.setOnClickListener(new PrecontractRetryClickListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // When backImage is visible, Back restores the main layout and consumes the event.
        // Otherwise the default handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.backImage.getVisibility() == View.VISIBLE) {
            this.resetViews();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * This returns the title, the title buttons and the settings and footer sections to their
     * initial state and hides the extra section and backImage.
     */
    final void resetViews() {
        this.titleView.setText("预约刷新");
        this.backImage.setVisibility(View.GONE);
        this.cancelView.setVisibility(View.VISIBLE);
        this.submitView.setVisibility(View.VISIBLE);
        this.extraLayout.setVisibility(View.GONE);
        this.bottomLayout.setVisibility(View.VISIBLE);
        this.footerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onScrollingStarted(WheelView view) {
    }

    @Override
    public void onScrollingFinished(WheelView view) {
        // The labels are rebuilt from both wheels, whichever one moved. Values are written without
        // padding here, so 7 shows as 7, not 07. These callbacks rely on showTimePickerDialog
        // having set the wheel fields.
        hourText.setText(hourWheel.getCurrentItem() + "时");
        minuteText.setText("- " + minuteWheel.getCurrentItem() + "分");
    }

    @Override
    public void onScrolling(WheelView view) {
        // This keeps the labels in step while a wheel is still moving, not only when it stops.
        hourText.setText(hourWheel.getCurrentItem() + "时");
        minuteText.setText("- " + minuteWheel.getCurrentItem() + "分");
    }
}
