/*
 * Builds the cells of a one-month grid: seven weekday headers, placeholder Days before the first
 * date, then Days for the dates, each holding the events whose Julian day matches its own. The
 * constructor moves the given Calendar to day 1, fills the weekday names from the locale's short
 * names (falling back to US names), and builds the cells with refreshDays. getCount reads days and
 * getView reads dayList, so after cal or events change, refreshDays must run before the grid is
 * redrawn. getView inflates a header cell or a date cell and tints the date marker with the first
 * event's colour.
 */
package com.selririx.text2voice.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.format.Time;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selririx.text2voice.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

public class CalendarAdapter extends BaseAdapter {
	static final int FIRST_DAY_OF_WEEK = 0;
	Calendar cal;
	public String[] days;
	Context context;
	String[] days_name = new String[7];
	public ArrayList<Event> events = new ArrayList<Event>();
	ArrayList<Day> dayList = new ArrayList<Day>();
	public CalendarAdapter(Context context, Calendar monthCalendar) {
		cal = monthCalendar;
		this.context = context;
		// cal is the caller's own Calendar object, so moving it to day 1 also changes the caller's
		// instance; refreshDays relies on this day-1 position.
		cal.set(Calendar.DAY_OF_MONTH, 1);
		final Map<String, Integer> displayNames=cal.getDisplayNames(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
		final Map<String, Integer> displayNames_US;
		Map<String, Integer> names;
		if (displayNames == null) {
			displayNames_US = cal.getDisplayNames(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.US);
			names = displayNames_US;
		} else names = displayNames;
		// getDisplayNames maps names to DAY_OF_WEEK values 1–7, so value − 1 puts Sunday at index
		// 0, matching grid positions 0–6.
		for (Map.Entry<String, Integer> entry : names.entrySet()) {
			days_name[entry.getValue() - 1] = entry.getKey().toUpperCase();
		}
		refreshDays();
	}
	@Override
	public int getCount() {
		return days.length;
	}
	@Override
	public Object getItem(int position) {
		return dayList.get(position);
	}
	@Override
	public long getItemId(int position) {
		// Every item reports id 0.
		return 0;
	}
	public int getPrevMonth() {
		// When the month is January this also moves cal back one year before the previous month
		// index (11) is returned.
		if (cal.get(Calendar.MONTH)== cal.getActualMinimum(Calendar.MONTH)) {
			cal.set(Calendar.YEAR, cal.get(Calendar.YEAR) - 1);
		}
		return (cal.get(Calendar.MONTH) == 0)?11:(cal.get(Calendar.MONTH)-1);
	}
	public int getMonth() {
		return cal.get(Calendar.MONTH);
	}
	public int getYear() {
		return cal.get(Calendar.YEAR);
	}
	/**
	 * create a new view for each item referenced by the Adapter
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View row = null;
		if(position >= 0 && position < 7)
		{
			row = layoutInflater.inflate(R.layout.calendar_day_of_week, null);

			TextView txtView = (TextView) row.findViewById(R.id.textView1);
			
			txtView.setText(days_name[position]);
		}
		else
		{			
			row = layoutInflater.inflate(R.layout.calendar_day_view, null);
			
		    FrameLayout frameLayout_boxview = (FrameLayout) row.findViewById(R.id.today_frame);
		    
		    Calendar calendar = Calendar.getInstance(TimeZone.getDefault(),Locale.getDefault());
			Day day = dayList.get(position);
		    TextView txtView = (TextView) row.findViewById(R.id.textView1);
			// The marker box is shown only for days with events, coloured by the first event's
			// getColor.
			if (day.getEvents().size() == 0) {
				frameLayout_boxview.setVisibility(View.GONE);
			} else if (day.getEvents().size() > 0) {
				GradientDrawable backgroundGradient = (GradientDrawable) frameLayout_boxview.getBackground();
				int color = ((Event) day.getEvents().get(0)).getColor();
				backgroundGradient.setColor(color);
				frameLayout_boxview.setVisibility(View.VISIBLE);
				txtView.setTextColor(Color.WHITE);

			} else if (day.getYear() == calendar.get(Calendar.YEAR)
					&& day.getMonth() == calendar.get(Calendar.MONTH)
					&& day.getDay() == calendar.get(Calendar.DAY_OF_MONTH)) {
				frameLayout_boxview.setVisibility(View.VISIBLE);
				txtView.setTextColor(Color.WHITE);
			} else
				frameLayout_boxview.setVisibility(View.GONE);		    	
		    
		    
			RelativeLayout rl = (RelativeLayout) row.findViewById(R.id.rl);

			ImageView img1 = (ImageView) row.findViewById(R.id.imageView1);
			ImageView img2 = (ImageView) row.findViewById(R.id.imageView2);
			ImageView img3 = (ImageView) row.findViewById(R.id.imageView3);
			ImageView img4 = (ImageView) row.findViewById(R.id.imageView4);
			ImageView img5 = (ImageView) row.findViewById(R.id.imageView5);
			ImageView img6 = (ImageView) row.findViewById(R.id.imageView6);


			img5.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img6.setVisibility(View.VISIBLE);
			img2.setVisibility(View.VISIBLE);
			img4.setVisibility(View.VISIBLE);
			img3.setVisibility(View.VISIBLE);
			img1.setVisibility(View.VISIBLE);


			txtView.setVisibility(View.VISIBLE);
			rl.setVisibility(View.VISIBLE);
			Day day1 = dayList.get(position);
			if (day1.getNumOfEvenets() > 1) 
			{
				day1.getColors();
				img1.setVisibility(View.INVISIBLE);
				img5.setVisibility(View.INVISIBLE);
				img2.setVisibility(View.INVISIBLE);
				img6.setVisibility(View.INVISIBLE);
				img4.setVisibility(View.INVISIBLE);
				img3.setVisibility(View.INVISIBLE);

			
					
				
			} else {
				
				img1.setVisibility(View.INVISIBLE);
				img5.setVisibility(View.INVISIBLE);
				img2.setVisibility(View.INVISIBLE);
				img6.setVisibility(View.INVISIBLE);

				img2.setVisibility(View.INVISIBLE);
				img4.setVisibility(View.INVISIBLE);
				img3.setVisibility(View.INVISIBLE);

							}
			
			
			// A Day built with day 0 is a header or placeholder, so its date layout is hidden.
			if (day1.getDay() == 0) {
				
				rl.setVisibility(View.GONE);
				
			} else {
				txtView.setVisibility(View.VISIBLE);
				txtView.setText(String.valueOf(day1.getDay()));
			}
		}
		return row;
	}
	public void refreshDays() {

		dayList.clear();
		int lastDay = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Weekday of the month's first day (1 = Sunday), which depends on cal sitting at day 1.
		int firstDay = cal.get(Calendar.DAY_OF_WEEK);
		int numOfBoxes;
		

		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);

		final TimeZone timeZone = TimeZone.getDefault();
		
		// Seven header cells plus the dates, plus firstDay − 1 leading blanks; a 31-day month
		// starting on Wednesday (4) gives 31 + 7 + 3 = 41 cells.
		numOfBoxes = lastDay+7;

		if (firstDay == Calendar.SUNDAY) {
			days = new String[numOfBoxes + FIRST_DAY_OF_WEEK];
		} else {
			days = new String[numOfBoxes + firstDay - 1];
		}

		int j;

		// In that Wednesday case the loop adds 11 placeholders and leaves j at 11.
		if (firstDay > 1) {

			// week-day header cells plus the blank cells before the first day
			for (j = 0; j < firstDay + FIRST_DAY_OF_WEEK + 7; j++) {
				days[j] = "";
				Day day = new Day(context,0, 0, 0);
				dayList.add(day);

				
			}

		} else {
			for (int i = 0; i < 7; i++) {
				days[i] = "";
				Day day = new Day(context,0, 0, 0);
				dayList.add(day);

			}
			j = 1;
		}

		// Dropping one placeholder leaves firstDay + 6 of them (10 in the example), so dates start
		// at index j − 1 and dayList ends the same length as days.
		if (j > 0 && dayList.size() > 0) {
			if(j!=1)
			dayList.remove(j - 1);
		}

		int day = 0;
		for (int i = j - 1; i < days.length; i++) {
			days[i] = "" + ++day;

			Day day_after = new Day(context,day, year, month);

			final Calendar calendar = Calendar.getInstance();
			calendar.set(year, month, day);

			// The Julian day is taken at the local UTC offset, converted to seconds, and events
			// are matched to it by exact equality.
			final int julianDay = Time.getJulianDay(
					calendar.getTimeInMillis(),
					TimeUnit.MILLISECONDS.toSeconds(timeZone.getOffset(calendar
							.getTimeInMillis())));

			day_after.setAdapter(this);

			day_after.setStartDay(julianDay);

			// Every event is checked against every date, so events must be filled before
			// refreshDays; an event is added to each Day whose Julian day it matches.
			for (int k = 0; k < events.size(); k++) {

				if (events.get(k).getJulianDay() == day_after.getStartDay()) {
					day_after.addEvent(events.get(k));
				}

				
			}

			dayList.add(day_after);
			

			
		}
		

	}
}
