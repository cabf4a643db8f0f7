/*
 * Shows recorded events in a RecyclerView, with a filter that switches between all events and
 * three subsets picked by event id suffix: _ck, _sw, or anything else. Each incoming event is
 * wrapped once, and the same wrapper goes into the all-events list and into one subset, so a
 * checkbox selection made under one filter is seen under the others. Taps on a row's detail and
 * upload views are passed to the EventItemClicker given at construction.
 */
package com.garvilix.prism.tool.realtime.model;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import com.didichuxing.omega.sdk.common.record.Event;
import com.garvilix.prism.tool.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class EventAdapter extends RecyclerView.Adapter<EventHolder> {

  private EventItemClicker clicker;

  public static final int ALL_EVENTS = 0;
  public static final int CK_EVENTS = 1;
  public static final int SW_EVENTS = 2;
  public static final int OTHER_EVENTS = 3;

  /**
   * Current filter, one of the four constants; getEventsList maps it to the backing list.
   */
  private int status_event = 0;

  private List<EventItem> all_events = new ArrayList<>();
  private List<EventItem> ck_events = new ArrayList<>();
  private List<EventItem> sw_events = new ArrayList<>();
  private List<EventItem> other_events = new ArrayList<>();

  private boolean isTestModel;

  public EventAdapter(EventItemClicker clicker) {
    this.clicker = clicker;
  }

  public void setTestModel() {
    this.isTestModel = true;
  }

  @Override
  public EventHolder onCreateViewHolder(ViewGroup parent, int type) {
    LayoutInflater inflater = LayoutInflater.from(parent.getContext());
    View itemView = inflater.inflate(R.layout.prism_realtime_item_event_new, parent, false);
    return new EventHolder(itemView, isTestModel);
  }

  @Override
  public void onBindViewHolder(final EventHolder holder, int index) {
    List<EventItem> mList = getEventsList();
    final EventItem event = mList.get(index);

    // Numbering starts at 1 within the currently filtered list.
    holder.indexView.setText(String.format(Locale.getDefault(), "%d.", index + 1));
    holder.textView.setText(event.mEvent.getEventId());
    // The listener is replaced before setChecked runs; on a recycled holder the reverse order
    // would fire the previous row's listener and write this row's checked value into that other
    // event.
    holder.checkBoxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        event.mIsSelected = isChecked;
      }
    });

    holder.checkBoxView.setChecked(event.mIsSelected);

    holder.detailView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (clicker != null) {
          clicker.onClickDetail(event.mEvent);
        }
      }
    });

    holder.dchatView.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        if (clicker != null) {
          clicker.onClickDChat(event.mEvent);
        }
      }
    });
  }

  @Override
  public int getItemCount() {
    List<EventItem> mList = getEventsList();
    return mList == null ? 0 : mList.size();
  }

  /**
   * Unknown status values fall back to the all-events list.
   */
  private List<EventItem> getEventsList() {
    if (status_event == ALL_EVENTS)
      return all_events;
    else if (CK_EVENTS == status_event)
      return ck_events;
    else if (SW_EVENTS == status_event)
      return sw_events;
    else if (OTHER_EVENTS == status_event)
      return other_events;
    else
      return all_events;
  }

  /**
   * 选中的事件
   */
  public List<Event> getSelectedEventsList() {
    // Only rows visible under the current filter are examined, so a selected event hidden by the
    // filter is not returned.
    List<EventItem> mList = getEventsList();
    List<Event> mSelectedList = new ArrayList<Event>();
    for (EventItem item : mList) {
      if (item.mIsSelected) {
        mSelectedList.add(item.mEvent);
      }
    }
    return mSelectedList;
  }

  /**
   * 设置事件状态
   */
  public void setEventStatus(int status) {
    // Out-of-range values reset the filter to all events and return without calling
    // notifyDataSetChanged.
    if (status < ALL_EVENTS || status > OTHER_EVENTS) {
      status_event = ALL_EVENTS;
      return;
    }
    status_event = status;
    try {
      notifyDataSetChanged();
    } catch (Exception e) {
      Log.e("SEE_THIS", "insert item failed . ", e);
    }

  }

  /**
   * 追加数据
   */
  public void updateItem(Event event) {
    EventItem item = new EventItem();
    item.mEvent = event;
    all_events.add(item);
    // The suffix checks are case-sensitive and _ck is tested first, so each event lands in exactly
    // one subset besides the all-events list.
    if (event.getEventId().endsWith("_ck")) {
      ck_events.add(item);
    } else if (event.getEventId().endsWith("_sw")) {
      sw_events.add(item);
    } else {
      other_events.add(item);
    }

    try {
      notifyDataSetChanged();
    } catch (Exception e) {
      Log.e("SEE_THIS", "insert item failed . ", e);
    }
  }

  public void clear() {
    all_events.clear();
    ck_events.clear();
    sw_events.clear();
    this.other_events.clear();
    notifyDataSetChanged();
  }

  public void clearClickEvent() {
    // Removal goes through the iterator so the list can shrink while it is traversed without a
    // ConcurrentModificationException.
    Iterator<EventItem> iterator = all_events.iterator();
    while (iterator.hasNext()) {
      EventItem item = iterator.next();
      if (item.mEvent.getEventId().endsWith("_ck")) {
        iterator.remove();
      }
    }
    notifyDataSetChanged();
  }

  public void clearShowEvent() {
    Iterator<EventItem> iterator = all_events.iterator();
    while (iterator.hasNext()) {
      EventItem item = iterator.next();
      if (item.mEvent.getEventId().endsWith("_sw")) {
        iterator.remove();
      }
    }
    notifyDataSetChanged();
  }

  /**
   * Pairs an event with its selection flag; one instance is shared between all_events and a subset
   * list.
   */
  private static class EventItem {

    Event   mEvent;
    boolean mIsSelected;
  }
}
