/*
 * Shows a rolling log of game events as one-row text views inside a scroll view, holding at most
 * _clip entries. Each append wraps the event in an EventLine, whose constructor places its
 * TextView in the list, and then trims the oldest entries so their views return to a free pool for
 * reuse. An event with a positive Sticky counter is pinned as the bottom row, and refresh counts
 * those counters down. Touching the log expands it until release, and each change scrolls it to
 * the bottom.
 */
package mitetor.client;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

public class EventLogManager
{
    private class EventLine
    {
        public final LogEvent Event;
        private TextView _view;
        
        public EventLine(LogEvent event)
        {
            Event = event;

            // Reuses a pooled view when one exists. After the initial fill, each append builds one
            // entry and recycles one, so the pool holds about one view between appends.
            if (_freeLineViews.isEmpty())
            {
                _view = new TextView(_parent);
                _view.setTextSize(12);
                _view.setLines(1);
                _view.setMaxLines(1);
            }
            else _view = _freeLineViews.remove(0);

            _view.setText(event.Span);

            int childCount = _eventList.getChildCount();

            // a sticky line stays at the bottom until a newer line of equal or longer stickiness replaces it
            if (_sticky!=null)
            {
                // The pinned row is the last child, so a non-sticky event, or one with fewer
                // remaining ticks, is inserted at childCount-1, just above it. Example: with
                // Sticky 3 pinned, a new Sticky 5 event takes the bottom, while a new Sticky 2
                // event slots in above.
                if (event.Sticky<=0 || _sticky.Event.Sticky>event.Sticky)
                    _eventList.addView(_view,childCount>0?childCount-1:0,_params);
                else
                {
                    _sticky = this;
                    _eventList.addView(_view,_params);
                }
            }
            else
            {
                _eventList.addView(_view,_params);
                if (event.Sticky>0)
                    _sticky=this;
            }
        }

        /**
         * Detaches the view, clears its text and pools it; the entry must not be used afterwards,
         * because _view is null.
         */
        public final void recycle()
        {
            _eventList.removeView(_view);
            _view.setText(null);
            _freeLineViews.add(_view);
            _view=null;
        }
    }
    
    private final static int _clip = 50;
    private final static ViewGroup.LayoutParams _params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
    private final GameActivity _parent;
    private final ArrayList<TextView> _freeLineViews;
    private final ArrayList<EventLine> _lines;
    private final ScrollView _eventScroll;
    private final LinearLayout _eventList;
    /**
     * Set while a scroll runnable is pending, so repeated requests made before it runs produce a
     * single scroll.
     */
    private volatile boolean _scrolling;
    private EventLine _sticky;
    
    public EventLogManager(GameActivity parent)
    {
        _freeLineViews = new ArrayList<TextView>();
        _lines = new ArrayList<EventLine>(500);
        _sticky = null;
        _parent = parent;
        _eventScroll = (ScrollView)parent.findViewById(R.id.eventlogscroll);
        _eventList = (LinearLayout)parent.findViewById(R.id.eventloglist);
        
        // Keeps the layout's original params so ACTION_UP can restore the collapsed size after
        // ACTION_DOWN swaps in fullP, which fills the space below the stats layout.
        final ViewGroup.LayoutParams collapseP = _eventScroll.getLayoutParams();
        final RelativeLayout.LayoutParams fullP = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        fullP.addRule(RelativeLayout.BELOW,R.id.statslayout);
        
        _eventScroll.setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                switch (event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                    {
                        _parent.Dialogs.hideDialogs(null);
                        _eventScroll.setBackgroundColor(Color.BLACK);
                        _eventScroll.setLayoutParams(fullP);
                        scrollToBottom();
                    } break;
                    case MotionEvent.ACTION_UP:
                        _eventScroll.setBackgroundColor(Utility.A_BLACK);
                        _eventScroll.setLayoutParams(collapseP);
                        scrollToBottom();
                        break;
                }
                // Returning true consumes every touch, so the ScrollView's own drag scrolling does
                // not run; the view is only resized and pinned to the bottom.
                return true;
            }
        });
        
        // Seeds _clip blank entries so the log starts full. Each later append then evicts exactly
        // one entry, the oldest, which stays a placeholder until fifty real events have arrived.
        for (int i=0; i<_clip; i++)
            _lines.add(0,new EventLine(new LogEvent("",LogEventType.NONE)));
        
        _eventScroll.setBackgroundColor(Utility.A_BLACK);
        _eventScroll.setFocusable(false);
    }

    public final void append(LogEvent event)
    {
        _lines.add(0,new EventLine(event));
        int count=0;
        Iterator<EventLine> i = _lines.iterator();
        while (i.hasNext())
        {
            EventLine line = i.next();
            count++;

            // The newest entries sit at index 0, so positions past _clip hold the oldest; with 51
            // entries, only the last one is removed.
            if (count>_clip)
            {
                i.remove();
                // Drops the sticky reference before recycling, so later inserts never compare
                // against an entry whose view has left the list.
                if (line == _sticky)
                    _sticky = null;
                line.recycle();
            }
        }

        scrollToBottom();
    }

    public final void refresh()
    {
        // Decrements each Sticky value that is at or above zero, so a counter stops at -1.
        // Example: Sticky 2 reaches 0 after two calls, which releases the pin below.
        for (EventLine line : _lines)
            if (line.Event.Sticky>=0)
                line.Event.Sticky--;

        if (_sticky != null && _sticky.Event.Sticky <= 0)
            _sticky = null;
    }
    
    private final void scrollToBottom()
    {
        // Posting defers the scroll to the UI thread's queue. The runnable also returns focus to
        // chat input, then clears the flag so the next request can post again.
        if (!_scrolling)
        {
            _scrolling = true;
            _eventScroll.post(new Runnable()
            {
                @Override
                public void run()
                {
                    _eventScroll.fullScroll(ScrollView.FOCUS_DOWN);
                    _parent.Dialogs.Chat.requestInputFocus();
                    _scrolling=false;
                }
            });
        }
    }
}
