/*
 * Shows a time picker and a message box for creating an alarm, and hands the chosen hour, minute
 * and message to whichever app handles the system set-alarm intent. onCreateView sizes the message
 * text from measured view sizes through findNewScale, which relies on the measure calls made just
 * before it. A second button moves the host MainActivity's ViewPager one page to the right.
 */
package com.alvivik.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.provider.AlarmClock;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alvivik.R;
import com.alvivik.activities.MainActivity;
import com.alvivik.helpers.UniversalHelper;

import java.util.Calendar;

public class AlarmSectionFragment extends Fragment {

  private EditText alarmEditText;
  private TimePicker tp;
  private LinearLayout alarmContainer;

  @Override
  public View onCreateView(
          LayoutInflater inflater, ViewGroup container,
          Bundle savedInstanceState) {
    View rootView = inflater.inflate(
            R.layout.fragment_alarm, container, false
    );

    //Setup Timepicker
    tp= rootView.findViewById(R.id.alarmTimePicker);
    // Follows the device's 12/24-hour setting for display only; getCurrentHour still returns 0 to
    // 23, which is the range EXTRA_HOUR takes.
    tp.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
    Calendar calendar = Calendar.getInstance();
    int hour = calendar.get(Calendar.HOUR_OF_DAY);

    tp.setCurrentHour(hour);

    //Setup the EditText
    alarmEditText = rootView.findViewById(R.id.alarmEditText);
    // measure(0, 0) passes an UNSPECIFIED spec, so each view reports its natural size;
    // findNewScale reads these measured sizes, so these calls must come before it.
    alarmEditText.measure(0, 0);
    alarmContainer =  rootView.findViewById(R.id.alarmTimePickerContainer);
    alarmContainer.measure(0, 0);

    //calculate new scale
    tp.measure(0, 0);
    float newScale = findNewScale();

    //resize edit text content
    float newTextSize = (alarmEditText.getTextSize() *newScale)/ UniversalHelper.getScale();
    alarmEditText.setTextSize(newTextSize);

    // The picker and the text are read when the button is tapped, not when the listener is made.
    rootView.findViewById(R.id.alarmBtn).setOnClickListener((v)->SetAlarm(tp.getCurrentHour(),tp.getCurrentMinute(), alarmEditText.getText().toString()));
    rootView.findViewById(R.id.goRightButton).setOnClickListener((v)-> moveToRightTab());
    return rootView;
  }

  private void moveToRightTab(){
    if(getActivity()!=null){
      ViewPager mViewPager = ((MainActivity)getActivity()).mViewPager;
      int currentItem =  mViewPager.getCurrentItem() + 1;
      // Clamps to the last page, so tapping on the final page keeps it there; with no adapter the
      // index is passed on unclamped.
      if(mViewPager.getAdapter()!=null && currentItem>=mViewPager.getAdapter().getCount()){
        currentItem = mViewPager.getAdapter().getCount()-1;
      }
      mViewPager.setCurrentItem(currentItem,true);
    }
  }

  /**
   * aspectRatio is the container's longer side over its shorter, always >= 1. Example: container
   * 300x600 and screenWidth 1080 give ratio 2, r = 540, scale1 = 3.6, scale2 = 0.9, result 0.9 *
   * 0.8 = 0.72.
   */
  private float findNewScale(){
    float aspectRatio = Math.max(((float) alarmContainer.getMeasuredWidth() / alarmContainer.getMeasuredHeight()),
            (float) alarmContainer.getMeasuredHeight() / alarmContainer.getMeasuredWidth());
    float r = UniversalHelper.screenWidth/aspectRatio;
    float scale1 = UniversalHelper.screenWidth/(float)alarmContainer.getMeasuredWidth();
    float scale2 = r/alarmContainer.getMeasuredHeight();
    return  Math.min(scale1,scale2)*0.8f;
  }

  void SetAlarm(int Hour,int Minutes,String delatails){
    Intent intent = new Intent(AlarmClock.ACTION_SET_ALARM);

    intent.putExtra(AlarmClock.EXTRA_MESSAGE, delatails);
    intent.putExtra(AlarmClock.EXTRA_HOUR, Hour);
    intent.putExtra(AlarmClock.EXTRA_MINUTES, Minutes );

    startActivity(intent);
  }
}
