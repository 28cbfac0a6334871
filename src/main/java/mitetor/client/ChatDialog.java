/*
 * Keeps a chat log split into tabbed channels, sends typed text to the network as channel or
 * private messages, and fills a side list with player and header rows. Each incoming LogEvent goes
 * through append, which puts a ChatLine (a pooled TextView in the output list) at the front of
 * _lines, trims that event type back to _clip lines, and marks its tab as unread.
 * refreshCurrentView then shows the newest lines that match _mode and recolours the tabs. While a
 * finger is down on the scroll view, _haltScroll stops both trimming and auto-scroll. update
 * rebuilds the player list by reusing PlayerItem rows in order and hiding the rest. The recent
 * private-name list is static, so every instance shares it.
 */
package mitetor.client;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Vector;

import mitetor.library.ChatMessage;
import mitetor.library.Entity;
import mitetor.library.Settings;
import mitetor.library.Ship;

public class ChatDialog extends GameDialog {
    /**
     * Number of lines per event type that append keeps and the most that refreshCurrentView shows;
     * the constructor also pads each tab with this many blank lines.
     */
    private static final int _clip = 70;
    /**
     * Most recent private targets, newest first, deduplicated and capped at 10; _lastPrivateIndex
     * is the reply button's position in it, and -1 makes the next press start at index 0.
     */
    private static final Vector<String> _lastPrivates = new Vector<String>();
    private static int _lastPrivateIndex = -1;
    /**
     * Shared by chat lines and player rows: full parent width, height wrapping the text.
     */
    private static final ViewGroup.LayoutParams _params = new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    /**
     * Filter buttons shown while _filter is null; tapping one sets _filter, and the next update
     * lists only online players whose uppercased name starts with it.
     */
    private static final String[] _letters = new String[] {
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
            "S", "T", "U", "V", "W", "X", "Y", "Z", "0", "1", "2", "3", "4", "5", "6", "7", "8", "9"
    };

    /**
     * Removes every copy of the name, inserts it at the front, then drops the oldest entries
     * beyond 10, so [A, B, C] plus B gives [B, A, C]; also restarts reply cycling.
     */
    public static final void addPrivateName(String name) {
        _lastPrivateIndex = -1;
        while (_lastPrivates.contains(name))
            _lastPrivates.remove(name);
        _lastPrivates.add(0, name);
        while (_lastPrivates.size() > 10)
            _lastPrivates.remove(_lastPrivates.size() - 1);
    }


    /**
     * _scrolling is true while a scroll runnable is posted, so only one is queued at a time;
     * _haltScroll is true while the output is being touched, and both are read again inside that
     * runnable.
     */
    private volatile boolean _scrolling;
    private volatile boolean _haltScroll;
    /**
     * Unread flags: append sets the flag for the channel of each new line, and refreshCurrentView
     * clears the one for the active tab; a set flag paints that tab light blue.
     */
    private boolean _gotServer;
    private boolean _gotUniverse;
    private boolean _gotMarket;
    private boolean _gotSector;
    private boolean _gotCorp;
    private boolean _gotAlliance;
    private boolean _gotEvent;
    /**
     * Views released by ChatLine.recycle; a new ChatLine takes one from here before creating
     * another TextView.
     */
    private final ArrayList<TextView> _freeLineViews = new ArrayList<TextView>();
    /**
     * Newest line at index 0 because append inserts at the front, while the matching views are
     * added at the bottom of _outputList.
     */
    private final ArrayList<ChatLine> _lines = new ArrayList<ChatLine>(500);
    /**
     * Selected tab as a LogEventType; isEventVisible filters the lines by it and send picks the
     * outgoing channel from it.
     */
    private byte _mode = LogEventType.SERVER;
    /**
     * Null shows the letter buttons; otherwise it holds the one letter that online names are
     * filtered by.
     */
    private String _filter = null;
    /**
     * Row pool, grown by getPlayerItem and reused in index order by update.
     */
    private final ArrayList<PlayerItem> _playerItems = new ArrayList<PlayerItem>();

    private final TextView _tabUniverse = (TextView)Layout.findViewById(R.id.chat_universe);
    private final TextView _tabServer = (TextView)Layout.findViewById(R.id.chat_server);
    private final TextView _tabMarket = (TextView)Layout.findViewById(R.id.chat_market);
    private final TextView _tabSector = (TextView)Layout.findViewById(R.id.chat_sector);
    private final TextView _tabCorp = (TextView)Layout.findViewById(R.id.chat_corp);
    private final TextView _tabAlliance = (TextView)Layout.findViewById(R.id.chat_alliance);
    private final TextView _tabEvents = (TextView)Layout.findViewById(R.id.chat_events);
    private final ScrollView _outputScroll = (ScrollView)Layout.findViewById(R.id.outputscroll);
    private final EditText _input = (EditText)Layout.findViewById(R.id.input);
    private final LinearLayout _playerList = (LinearLayout)Layout.findViewById(R.id.playerlist);
    private final LinearLayout _outputList = (LinearLayout)Layout.findViewById(R.id.outputlist);

    public ChatDialog(GameActivity parent) {
        super(parent, R.id.chatdialog);

        // A press stops trimming and auto-scroll until release; returning false leaves the event
        // to the ScrollView so normal scrolling still works.
        _outputScroll.setOnTouchListener(new ScrollView.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        _haltScroll = true;
                        break;
                    case MotionEvent.ACTION_UP:
                        _haltScroll = false;
                        break;
                }

                return false;
            }
        });

        // Each press moves to the next recent name and wraps after the last; with three names the
        // presses give indexes 0, 1, 2, 0. It places "/NAME " in the input with the cursor at the
        // end, or alerts if the list is empty.
        Layout.findViewById(R.id.button_reply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (_lastPrivates.size() > 0) {
                    if (_lastPrivateIndex >= _lastPrivates.size() - 1)
                        _lastPrivateIndex = 0;
                    else
                        _lastPrivateIndex += 1;
                    final String text = "/" + _lastPrivates.get(_lastPrivateIndex) + " ";
                    _input.setText(text);
                    _input.requestFocus();
                    _input.setSelection(text.length());
                    Sound.beep();
                }
                else {
                    Sound.alert();
                }
            }
        });

        Layout.findViewById(R.id.button_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDialog.this.send();
            }
        });

        Layout.findViewById(R.id.button_help).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Parent.Dialogs.showHelp();
            }
        });

        // Sends for any editor action; returning false lets the default action handling run as
        // well.
        _input.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                ChatDialog.this.send();
                return false;
            }
        });

        // Each tab listener switches _mode, which beeps, refilters the lines and scrolls to the
        // bottom.
        _tabUniverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDialog.this.setMode(LogEventType.UNIVERSE);
            }
        });

        _tabServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDialog.this.setMode(LogEventType.SERVER);
            }
        });

        _tabMarket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDialog.this.setMode(LogEventType.MARKET);
            }
        });

        _tabSector.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDialog.this.setMode(LogEventType.SECTOR);
            }
        });

        _tabCorp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDialog.this.setMode(LogEventType.CORP);
            }
        });

        _tabAlliance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDialog.this.setMode(LogEventType.ALLIANCE);
            }
        });

        _tabEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChatDialog.this.setMode(LogEventType.EVENTS);
            }
        });

        // Seeds _clip blank lines for each of the seven tab types, so every tab starts with a full
        // column and real text shows at the bottom; append trims these blanks away as real events
        // of the same type arrive.
        for (int i = 0; i < _clip; i += 1) {
            append(new LogEvent("", LogEventType.UNIVERSE));
            append(new LogEvent("", LogEventType.SERVER));
            append(new LogEvent("", LogEventType.MARKET));
            append(new LogEvent("", LogEventType.SECTOR));
            append(new LogEvent("", LogEventType.CORP));
            append(new LogEvent("", LogEventType.ALLIANCE));
            append(new LogEvent("", LogEventType.EVENTS));
        }

        refreshCurrentView(true);
        // Added in this order, so the list becomes [-A, -ALLIANCE-, -F] and the first reply press
        // offers "/-A ".
        addPrivateName("-F");
        addPrivateName("-ALLIANCE-");
        addPrivateName("-A");
    }

    public final void requestInputFocus() {
        // Focus is requested only while the dialog is visible.
        if (this.isVisible())
            _input.requestFocus();
    }

    @Override
    public final void show() {
        super.show();
        _haltScroll = false;
        _scrolling = false;
        _lastPrivateIndex = -1;
        _input.setText("");
        refreshCurrentView(true);
    }

    @Override
    public final void hide() {
        // Clears both flags so that a release missed while hidden cannot leave scrolling blocked.
        super.hide();
        _haltScroll = false;
        _scrolling = false;
    }

    private final void setMode(byte eventType) {
        _mode = eventType;
        Sound.beep();
        refreshCurrentView(true);
    }

    /**
     * Fills the input and puts the cursor after the text; player rows use this to start a private
     * message.
     */
    public final void promptSend(String text) {
        _input.setText(text);
        _input.requestFocus();
        _input.setSelection(text.length());
    }

    /**
     * Counts lines of the same exact type from newest to oldest and recycles every one past the
     * 70th, then adds the new one; in steady state a type holds 71 lines, of which at most 70 are
     * shown. MARKET and MARKET_EVENT are counted apart. No trimming happens while the output is
     * touched, so the lines under the finger stay put, and the next append after release trims
     * back.
     */
    public final void append(LogEvent event) {
        if (!_haltScroll) {
            int count = 0;
            Iterator<ChatLine> iterator = _lines.iterator();

            while (iterator.hasNext()) {
                ChatLine line = iterator.next();

                if (line.Event == event.Event) {
                    count += 1;

                    if (count > _clip) {
                        // The line is removed from _lines before its view is recycled, because a
                        // recycled ChatLine has a null view and would fail on show or hide.
                        iterator.remove();
                        line.recycle();
                    }
                }
            }
        }

        _lines.add(0, new ChatLine(event));

        // MARKET_EVENT also marks the Market tab, and both ALL types mark only the Events tab.
        switch (event.Event) {
            case LogEventType.UNIVERSE:
                _gotUniverse = true;
                break;
            case LogEventType.SERVER:
                _gotServer = true;
                break;
            case LogEventType.MARKET:
            case LogEventType.MARKET_EVENT:
                _gotMarket = true;
                break;
            case LogEventType.SECTOR:
                _gotSector = true;
                break;
            case LogEventType.CORP:
                _gotCorp = true;
                break;
            case LogEventType.ALLIANCE:
                _gotAlliance = true;
                break;
            case LogEventType.ALL_STICKY:
            case LogEventType.ALL_UNSTICKY:
            case LogEventType.EVENTS:
                _gotEvent = true;
                break;
        }

        // Redraws whenever visible, but scrolls only if the new line belongs to the current tab.
        if (this.isVisible())
            refreshCurrentView(this.isEventVisible(event.Event));
    }

    /**
     * Filter table: the Market tab shows only MARKET and MARKET_EVENT. Every other tab also shows
     * ALL_STICKY and ALL_UNSTICKY, and the Server tab adds ALLIANCE, CORP and SECTOR. An unknown
     * mode shows nothing. The local `visible` is never changed, so each match returns true.
     */
    private final boolean isEventVisible(byte chatEventType) {
        boolean visible = true;

        switch (_mode) {
            case LogEventType.MARKET_EVENT:
            case LogEventType.MARKET:
                switch (chatEventType) {
                    case LogEventType.MARKET:
                    case LogEventType.MARKET_EVENT:
                        return visible;
                }

                break;
            case LogEventType.CORP:
                switch (chatEventType) {
                    case LogEventType.ALL_STICKY:
                    case LogEventType.ALL_UNSTICKY:
                    case LogEventType.CORP:
                        return visible;
                }

                break;
            case LogEventType.ALLIANCE:
                switch (chatEventType) {
                    case LogEventType.ALL_STICKY:
                    case LogEventType.ALL_UNSTICKY:
                    case LogEventType.ALLIANCE:
                        return visible;
                }

                break;
            case LogEventType.UNIVERSE:
                switch (chatEventType) {
                    case LogEventType.ALL_STICKY:
                    case LogEventType.ALL_UNSTICKY:
                    case LogEventType.UNIVERSE:
                        return visible;
                }

                break;
            case LogEventType.SERVER:
                switch (chatEventType) {
                    case LogEventType.ALL_STICKY:
                    case LogEventType.ALL_UNSTICKY:
                    case LogEventType.ALLIANCE:
                    case LogEventType.CORP:
                    case LogEventType.SERVER:
                    case LogEventType.SECTOR:
                        return visible;
                }

                break;
            case LogEventType.SECTOR:
                switch (chatEventType) {
                    case LogEventType.ALL_STICKY:
                    case LogEventType.ALL_UNSTICKY:
                    case LogEventType.SECTOR:
                        return visible;
                }

                break;
            case LogEventType.EVENTS:
                switch (chatEventType) {
                    case LogEventType.ALL_STICKY:
                    case LogEventType.ALL_UNSTICKY:
                    case LogEventType.EVENTS:
                        return visible;
                }

                break;
            default:
                return false;
        }

        return false;
    }

    /**
     * Walks _lines from newest to oldest, showing the first _clip lines that pass isEventVisible
     * and hiding every other line. Because the views sit oldest-on-top, the shown lines are the
     * newest ones at the bottom. It then clears the unread flag for the active tab and restyles
     * all seven tabs.
     */
    private final void refreshCurrentView(boolean forceScroll) {
        int count = 0;

        for (ChatLine line : _lines) {
            if (count < _clip) {
                if (this.isEventVisible(line.Event)) {
                    count++;
                    line.show();
                }
                else {
                    line.hide();
                }
            }
            else {
                line.hide();
            }
        }

        // A MARKET_EVENT mode clears the Market flag, matching how append sets it.
        switch (_mode) {
            case LogEventType.SERVER:
                _gotServer = false;
                break;
            case LogEventType.MARKET:
            case LogEventType.MARKET_EVENT:
                _gotMarket = false;
                break;
            case LogEventType.SECTOR:
                _gotSector = false;
                break;
            case LogEventType.CORP:
                _gotCorp = false;
                break;
            case LogEventType.ALLIANCE:
                _gotAlliance = false;
                break;
            case LogEventType.UNIVERSE:
                _gotUniverse = false;
                break;
            case LogEventType.EVENTS:
                _gotEvent = false;
                break;
        }

        // Tab text is white when active, light blue when unread, gray otherwise; Market counts as
        // active for either market mode.
        setTextView(_tabUniverse, "Universe", _mode == LogEventType.UNIVERSE ? Color.WHITE : (_gotUniverse ? Utility.LTBLUE : Color.GRAY));
        setTextView(_tabServer, "Server", _mode == LogEventType.SERVER ? Color.WHITE : (_gotServer ? Utility.LTBLUE : Color.GRAY));
        setTextView(_tabMarket, "Market", (_mode == LogEventType.MARKET || _mode == LogEventType.MARKET_EVENT ? Color.WHITE : (_gotMarket ? Utility.LTBLUE : Color.GRAY)));
        setTextView(_tabCorp, "Corp", _mode == LogEventType.CORP ? Color.WHITE : (_gotCorp ? Utility.LTBLUE : Color.GRAY));
        setTextView(_tabAlliance, "Alliance", _mode == LogEventType.ALLIANCE ? Color.WHITE : (_gotAlliance ? Utility.LTBLUE : Color.GRAY));
        setTextView(_tabSector, "Sector", _mode == LogEventType.SECTOR ? Color.WHITE : (_gotSector ? Utility.LTBLUE : Color.GRAY));
        setTextView(_tabEvents, "Events", _mode == LogEventType.EVENTS ? Color.WHITE : (_gotEvent ? Utility.LTBLUE : Color.GRAY));

        // The active tab gets the grey frame and the others the black frame, keyed the same way as
        // the colours above.
        setViewBackground(_tabUniverse, _mode == LogEventType.UNIVERSE ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);
        setViewBackground(_tabServer, _mode == LogEventType.SERVER ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);
        setViewBackground(_tabMarket, (_mode == LogEventType.MARKET || _mode == LogEventType.MARKET_EVENT ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black));
        setViewBackground(_tabCorp, _mode == LogEventType.CORP ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);
        setViewBackground(_tabAlliance, _mode == LogEventType.ALLIANCE ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);
        setViewBackground(_tabSector, _mode == LogEventType.SECTOR ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);
        setViewBackground(_tabEvents, _mode == LogEventType.EVENTS ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);

        if (forceScroll)
            scrollToBottom();
    }

    /**
     * The scroll is posted to the view's queue, so it runs after the newly shown lines are laid
     * out. _scrolling folds repeated requests into one post. _haltScroll is checked both before
     * posting and when the runnable runs, so a touch that begins in between cancels the scroll;
     * _scrolling is cleared either way.
     */
    private final void scrollToBottom() {
        if (!_scrolling && !_haltScroll) {
            _scrolling = true;
            _outputScroll.post(new Runnable() {
                @Override
                public void run() {
                    if (!_haltScroll) {
                        _outputScroll.fullScroll(View.FOCUS_DOWN);
                        _input.requestFocus();
                    }

                    _scrolling = false;
                }
            });
        }
    }

    /**
     * Normalises the input first: trim, Settings.stripStandard, collapse runs of spaces, then cut
     * to 120 characters. For example "hi    all" becomes "hi all". The result is routed as a colon
     * command, a slash private message or a plain channel message.
     */
    private final void send() {
        try {
            _lastPrivateIndex = -1;
            String message = _input.getText().toString().trim();
            message = Settings.stripStandard(message);

            while (message.contains("  "))
                message = message.replace("  ", " ");

            if (message.length() > 120)
                message = message.substring(0, 120);

            if (message.length() > 0) {
                // Commands are matched by the prefix of the lowercased first word, so ":lbx" also
                // opens the stats page. :friend and :ignore read words[1]; with no name after them
                // that read throws, and the catch below reports the failure. Any other colon text
                // goes to the Sector channel whatever the tab.
                if (message.startsWith(":")) {
                    final String[] words = message.toLowerCase().split(" ");

                    if (words[0].startsWith(":lb") || words[0].startsWith(":ach")) {
                        Parent.Dialogs.showPlayerStatPage(Game.getMyPlayer());
                    } else if (words[0].startsWith(":friend")) {
                        friend(words[1]);
                    } else if (words[0].startsWith(":ignore")) {
                        ignore(words[1]);
                    } else if (words[0].startsWith(":help")) {
                        Parent.Dialogs.showHelp();
                    } else {
                        Game.Network.send(new ChatMessage(ChatMessage.SECTOR, message));
                    }
                } else if (message.startsWith("/")) {
                    // msg is the trimmed text after the first space, or "" when there is none.
                    int spaceIndex = message.indexOf(" ");
                    final String msg = spaceIndex >= 0 ? message.substring(spaceIndex).trim() : "";

                    // Any target starting with "-F" sends msg separately to each online friend who
                    // is not a moderator; an empty msg shows a usage hint instead.
                    if (message.startsWith("/-F")) {
                        if (msg.length() > 0) {
                            for (final String friendName : GameSettings.Friend) {
                                if (!Settings.isModerator(friendName)) {
                                    final ClientPlayer friend = Game.State.getPlayer(friendName);

                                    if (friend != null && friend.Online)
                                        Game.Network.send(new ChatMessage(friend.Name, msg));
                                }
                            }
                        } else {
                            Parent.addEvent("[y]Message all online friends with /-F [MESSAGE]", LogEventType.ALL_STICKY);
                        }

                        addPrivateName("-F");
                    }
                    else if (message.length() >= 4 && spaceIndex >= 2) {
                        String target = message.substring(1, spaceIndex);
                        Game.Network.send(new ChatMessage(target, msg));
                    }
                    else {
                        Parent.addEvent("[y]Private messages use /[NAME] [MESSAGE]", LogEventType.ALL_STICKY);
                    }
                } else if (message.length() > 0) {
                    // The channel follows _mode, and the matching GameSettings switch must be on;
                    // Universe and Server are both gated by General.
                    switch (_mode) {
                        case LogEventType.SERVER:
                            if (GameSettings.General)
                                Game.Network.send(new ChatMessage(ChatMessage.SERVER, message));
                            else
                                Parent.addEvent("[y]Settings -> Chat Filters -> General is OFF", LogEventType.ALL_STICKY);

                            break;
                        case LogEventType.MARKET_EVENT:
                        case LogEventType.MARKET:
                            if (GameSettings.Market)
                                Game.Network.send(new ChatMessage(ChatMessage.MARKET, message));
                            else
                                Parent.addEvent("[y]Settings -> Chat Filters -> Market is OFF", LogEventType.ALL_STICKY);

                            break;
                        case LogEventType.SECTOR:
                            if (GameSettings.Sector)
                                Game.Network.send(new ChatMessage(ChatMessage.SECTOR, message));
                            else
                                Parent.addEvent("[y]Settings -> Chat Filters -> Sector is OFF", LogEventType.ALL_STICKY);

                            break;
                        case LogEventType.CORP:
                            if (GameSettings.Corp)
                                Game.Network.send(new ChatMessage(ChatMessage.CORP, message));
                            else
                                Parent.addEvent("[y]Settings -> Chat Filters -> Corporation is OFF", LogEventType.ALL_STICKY);

                            break;
                        case LogEventType.ALLIANCE:
                            if (GameSettings.Alliance)
                                Game.Network.send(new ChatMessage(ChatMessage.ALLIANCE, message));
                            else
                                Parent.addEvent("[y]Settings -> Chat Filters -> Alliance is OFF", LogEventType.ALL_STICKY);

                            break;
                        case LogEventType.UNIVERSE:
                            if (GameSettings.General)
                                Game.Network.send(new ChatMessage(ChatMessage.UNIVERSE, message));
                            else
                                Parent.addEvent("[y]Settings -> Chat Filters -> General is OFF", LogEventType.ALL_STICKY);

                            break;
                        // An unknown mode alerts and returns before the input is cleared, so the
                        // text stays for another try.
                        default:
                            Sound.alert();
                            return;
                    }
                }
            }

            // Reached by every other path, including the hint paths, which all beep and clear the
            // input.
            Sound.beep();
            _input.setText("");
            _input.requestFocus();
        }
        catch (Exception x) {
            x.printStackTrace();
            Sound.alert();
            Parent.addEvent("[y]Request Failed!", LogEventType.ALL_STICKY);
        }
    }

    /**
     * Uppercases and trims the name, then toggles it in GameSettings.Friend and sets
     * Game.QueueSave; an invalid name changes nothing and alerts.
     */
    private final void friend(String name) {
        name = name.toUpperCase().trim();

        if (!Settings.isNameValid(name)) {
            Parent.addEvent(name + " is not a valid name!", LogEventType.ALL_STICKY);
            Sound.alert();
        }
        else {
            if (GameSettings.Friend.contains(name)) {
                GameSettings.Friend.remove(name);
                Parent.addEvent("[g]Un-Friending " + name + "...", LogEventType.ALL_STICKY);
            }
            else {
                GameSettings.Friend.add(name);
                Parent.addEvent("[g]Friending " + name + "...", LogEventType.ALL_STICKY);
            }

            Sound.info();
            Game.QueueSave = true;
        }
    }

    /**
     * Same toggle as friend, applied to GameSettings.Ignore.
     */
    private final void ignore(String name) {
        name = name.toUpperCase().trim();

        if (!Settings.isNameValid(name)) {
            Parent.addEvent(name + " is not a valid name!", LogEventType.ALL_STICKY);
            Sound.alert();
        }
        else {
            if (GameSettings.Ignore.contains(name)) {
                GameSettings.Ignore.remove(name);
                Parent.addEvent("[g]Unignoring " + name + "...", LogEventType.ALL_STICKY);
            }
            else {
                GameSettings.Ignore.add(name);
                Parent.addEvent("[g]Ignoring " + name + "...", LogEventType.ALL_STICKY);
            }

            Sound.info();
            Game.QueueSave = true;
        }
    }


    /**
     * Grows the pool until index is valid; each new row is added at the end of _playerList, so row
     * order matches index order.
     */
    private final PlayerItem getPlayerItem(int index) {
        while (_playerItems.size() <= index)
            _playerItems.add(new PlayerItem());

        return _playerItems.get(index);
    }

    /**
     * index counts the rows written so far; each write increments it and fills row index-1. A
     * "-FRIENDS-" header and the names appear only when at least one friend is online, and the
     * section for the current mode follows. For example, two online friends in Sector mode with
     * one ship fill rows 0 to 4, and row 5 onward is hidden.
     */
    @Override
    public void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector) {
        int index = 0;
        boolean wroteFriends = false;

        for (String friendName : GameSettings.Friend) {
            final ClientPlayer p = Game.State.getPlayer(friendName);

            if (p != null && p.Online) {
                if (!wroteFriends) {
                    wroteFriends = true;
                    index++;
                    getPlayerItem(index - 1).setText("-FRIENDS-", false, Utility.LTVIOLET);
                }

                index++;
                getPlayerItem(index - 1).setText(p.Name, true, Color.WHITE);
            }
        }

        switch (_mode) {
            // The header is always written, but members are listed only if my player has a corp in
            // an alliance. Rank-5 players of the same alliance object come first in orange, then
            // all other members in white.
            case LogEventType.ALLIANCE:
                index++;
                getPlayerItem(index - 1).setText("-ALLIANCE-", false, Utility.LTBLUE);

                if (myPlayer.Corp != null && myPlayer.Corp.Alliance != null) {
                    final ArrayList<ClientPlayer> players = Game.State.getOnlinePlayers();

                    for (ClientPlayer p : players) {
                        if (p.CorpRank == 5 && p.Corp != null && p.Corp.Alliance == myPlayer.Corp.Alliance) {
                            index++;
                            getPlayerItem(index - 1).setText(p.Name, true, Utility.LTORANGE);
                        }
                    }

                    for (ClientPlayer p : players) {
                        if (p.Corp != null && p.Corp.Alliance == myPlayer.Corp.Alliance && p.CorpRank != 5) {
                            index++;
                            getPlayerItem(index - 1).setText(p.Name, true, Color.WHITE);
                        }
                    }
                }

                break;
            case LogEventType.SECTOR:
                // Lists the owner of each ship entity with a known player, coloured by
                // relationship to my player.
                index++;
                getPlayerItem(index - 1).setText("SECTOR", false, Utility.LTBLUE);

                for (Entity entity : Game.State.getEntityAL()) {
                    if (entity.Type == Entity.SHIP) {
                        final ClientPlayer p = Game.State.getPlayer((((Ship) entity).PlayerID));

                        if (p != null) {
                            index++;
                            getPlayerItem(index - 1).setText(p.Name, true, RelationshipType.getColor(p.getRelationship(myPlayer)));
                        }
                    }
                }

                break;
            case LogEventType.CORP:
                // Writes the headers for ranks 5 down to 1 even when a rank is empty; players with
                // any other rank are not listed.
                if (myPlayer.Corp != null) {
                    final ArrayList<ClientPlayer> playersAL = Game.State.getOnlinePlayers();
                    index++;
                    getPlayerItem(index - 1).setText("-LEADERS-", false, Utility.LTBLUE);
                    index = this.refreshCorpPlayers(playersAL, myPlayer.Corp, (byte) 5, index);

                    index++;
                    getPlayerItem(index - 1).setText("-SUPERS-", false, Utility.LTBLUE);
                    index = this.refreshCorpPlayers(playersAL, myPlayer.Corp, (byte) 4, index);

                    index++;
                    getPlayerItem(index - 1).setText("-OFFICERS-", false, Utility.LTBLUE);
                    index = this.refreshCorpPlayers(playersAL, myPlayer.Corp, (byte) 3, index);

                    index++;
                    getPlayerItem(index - 1).setText("-MEMBERS-", false, Utility.LTBLUE);
                    index = this.refreshCorpPlayers(playersAL, myPlayer.Corp, (byte) 2, index);

                    index++;
                    getPlayerItem(index - 1).setText("-RECRUITS-", false, Utility.LTBLUE);
                    index = this.refreshCorpPlayers(playersAL, myPlayer.Corp, (byte) 1, index);
                }

                break;
            // Universe, Server, Market and Events share this list: with no filter the letter
            // buttons, otherwise "<- BACK" and the online names matching _filter.
            default:
                index++;
                getPlayerItem(index - 1).setText("ONLINE", false, Utility.LTBLUE);

                if (_filter == null) {
                    for (final String letter : _letters) {
                        index++;
                        getPlayerItem(index - 1).setText(letter, false, Utility.LTGREEN);
                    }
                }
                else {
                    index++;
                    getPlayerItem(index - 1).setText("<- BACK", false, Utility.LTGREEN);

                    for (final ClientPlayer p : Game.State.getOnlinePlayers()) {
                        if (p.Name.toUpperCase().startsWith(_filter)) {
                            index++;
                            getPlayerItem(index - 1).setText(p.Name, true, RelationshipType.getColor(p.getRelationship(myPlayer)));
                        }
                    }
                }

                break;
        }

        // Hides the pooled rows left over from a longer earlier list.
        for (; index < _playerItems.size(); index += 1)
            _playerItems.get(index).hide();
    }

    /**
     * Appends the players in the same corp object with the exact rank and returns the advanced
     * index for the caller to continue from.
     */
    private final int refreshCorpPlayers(ArrayList<ClientPlayer> playersAL, ClientCorp corp, byte rank, int index) {
        for (final ClientPlayer p : playersAL) {
            if (p.Corp == corp && p.CorpRank == rank) {
                index++;
                getPlayerItem(index - 1).setText(p.Name, true, Color.WHITE);
            }
        }

        return index;
    }


    /**
     * Owns one TextView in _outputList, reusing a pooled view when one is free or making a new
     * 12-size one. Each view is appended to the bottom of the list. recycle detaches and blanks
     * the view, returns it to the pool and nulls the reference, so the line must not be used after
     * that.
     */
    private class ChatLine {
        public final byte Event;
        private TextView _view;

        public ChatLine(LogEvent event) {
            Event = event.Event;

            if (_freeLineViews.isEmpty()) {
                _view = new TextView(Parent);
                _view.setTextSize(12);
            }
            else {
                _view = _freeLineViews.remove(0);
            }

            _view.setText(event.Span);
            _outputList.addView(_view, _params);
        }

        public final void show() {
            if (_view.getVisibility() != View.VISIBLE)
                _view.setVisibility(View.VISIBLE);
        }

        public final void hide() {
            if (_view.getVisibility() != View.GONE)
                _view.setVisibility(View.GONE);
        }

        public final void recycle() {
            _outputList.removeView(_view);
            _view.setText(null);
            _freeLineViews.add(_view);
            _view = null;
        }
    }

    /**
     * One row of the player list, either a clickable name or a header or letter button. It caches
     * the last text and colour so repeated update calls skip view changes that would not alter
     * anything. _lastColor starts at Integer.MIN_VALUE so that the first setText applies its
     * colour unless that exact value is passed.
     */
    private class PlayerItem
    {
        private int _lastColor = Integer.MIN_VALUE;
        private boolean _isName;
        private String _lastText;
        private final TextView _view;

        public PlayerItem() {
            _view = new TextView(Parent);
            _view.setLines(1);
            _view.setMaxLines(1);
            _view.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            _view.setHeight(40);
            _playerList.addView(_view, _params);

            // A single-letter button with no filter sets _filter. "<- BACK" or "ONLINE" while
            // filtered clears it, and either change shows on the next update. Text starting with
            // "-" or any non-empty name starts a private message "/TEXT ". Anything else alerts.
            _view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!_isName && _filter == null && _lastText != null && _lastText.length() == 1) {
                        _filter = _lastText;
                        Sound.beep();
                    }
                    else if (!_isName && _filter != null && _lastText != null && (_lastText.equals("<- BACK") || _lastText.equals("ONLINE"))) {
                        _filter = null;
                        Sound.beep();
                    }
                    else if (_lastText != null && (_lastText.startsWith("-") || (_isName && _lastText.length() > 0))) {
                        promptSend("/" + _lastText + " ");
                        Sound.beep();
                    }
                    else {
                        Sound.alert();
                    }
                }
            });

            // Opens the stats page only for name rows; returning true consumes the long press so
            // the click action does not also fire.
            _view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (_isName && _lastText != null && _lastText.length() > 0)
                        Parent.Dialogs.showPlayerStatPage(_lastText);
                    else
                        Sound.alert();

                    return true;
                }
            });

            // _isName starts false and setText restyles only on change, so name styling is applied
            // here directly.
            this.setIsName(true);
        }

        public final void show() {
            if (_view.getVisibility() != View.VISIBLE)
                _view.setVisibility(View.VISIBLE);
        }

        public final void hide() {
            if (_view.getVisibility() != View.GONE)
                _view.setVisibility(View.GONE);
        }

        /**
         * Writing a row also makes it visible again after an earlier hide.
         */
        public final void setText(String text, boolean isName, int color) {
            this.show();

            if (_lastText == null || !text.equals(_lastText)) {
                _lastText = text;
                _view.setText(text);
            }

            if (_lastColor != color) {
                _lastColor = color;
                _view.setTextColor(color);
            }

            if (_isName != isName)
                this.setIsName(isName);
        }

        /**
         * Name rows get a transparent background and size 10 text; header rows get dark gray and
         * size 12.
         */
        private final void setIsName(boolean isName) {
            _isName = isName;

            if (_isName) {
                _view.setBackgroundColor(Color.TRANSPARENT);
                _view.setTextSize(10);
            }
            else {
                _view.setBackgroundColor(Color.DKGRAY);
                _view.setTextSize(12);
            }
        }
    }
}
