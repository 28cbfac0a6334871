/*
 * Builds and refreshes the in-game heads-up display. The constructor looks up the tab, status and
 * button views and attaches listeners that toggle dialogs, send repair or Earth Jump requests, or
 * set static flags on GameSurfaceView for recentring, zooming and universe display. updateModeGame
 * then repaints the HUD from game state on each call: tab highlights, the sector label, resource
 * counts, cooldown texts, follow and attack lines, the jump button's icon and label, and a debug
 * line. The only state kept between calls is _lastFollowEntityId, which makes "Started Following"
 * and "Stopped Following" log once per change rather than on every refresh. The splash and
 * main-menu modes leave the HUD untouched.
 */
package mitetor.client;

import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import mitetor.library.Entity;
import mitetor.library.RequestEarthJump;
import mitetor.library.RequestRepairBlackDollar;
import mitetor.library.Settings;
import mitetor.library.Ship;
import mitetor.library.StringUtility;

public class UIManager extends GameManager
{
    /**
     * ID of the entity last announced as followed, with Integer.MIN_VALUE meaning none; this is
     * the same sentinel that Game.getFollowTargetID() is compared against.
     */
    private int _lastFollowEntityId;
    
    /**
     * Tab buttons along the HUD; each opens or toggles a dialog, and updateModeGame repaints their
     * backgrounds to show which ones are active.
     */
    private final View _tabChat;
    private final View _tabLeaderboard;
    private final View _tabAuctionHouse;
    private final View _tabScout;
    private final View _tabBlackDollars;
    private final View _tabHelp;

    /**
     * Status labels that updateModeGame rewrites on every refresh.
     */
    private final TextView _location;
    private final TextView _credits;
    private final TextView _blackDollars;
    private final TextView _attackTime;
    private final TextView _repairTime;
    private final TextView _harvestTime;
    private final TextView _organics;
    private final TextView _gas;
    private final TextView _metals;
    private final TextView _radioactives;
    private final TextView _darkmatter;
    private final TextView _hull;
    private final TextView _jumpStatus;
    private final TextView _jumpTime;
    private final TextView _actionStatus;
    private final TextView _debugStatus;
    private final TextView _buttonRepairBD;
    private final ImageView _buttonEarthJump;
    
    /**
     * Shown only in info (scout) mode, where it switches between the two universes.
     */
    private final ImageView _flipUniverse;
    
    public UIManager(GameActivity parent)
    {
        super(parent);

        // Starting at the sentinel means the first refresh with no follow target logs no "Stopped
        // Following".
        _lastFollowEntityId = Integer.MIN_VALUE;
        
        _tabChat = Parent.findViewById(R.id.tab_chat);
        _tabLeaderboard = Parent.findViewById(R.id.tab_leaderboard);
        _tabAuctionHouse = Parent.findViewById(R.id.tab_ah);
        _tabScout = Parent.findViewById(R.id.tab_scout);
        _tabBlackDollars = Parent.findViewById(R.id.tab_blackdollars);
        _tabHelp = Parent.findViewById(R.id.tab_help);

        _location = (TextView) Parent.findViewById(R.id.sectorlocation);
        _credits = (TextView) parent.findViewById(R.id.status_credits);
        _blackDollars = (TextView) parent.findViewById(R.id.status_blackdollars);
        _attackTime = (TextView) parent.findViewById(R.id.status_attacktime);
        _repairTime = (TextView) parent.findViewById(R.id.status_repairtime);
        _harvestTime = (TextView) parent.findViewById(R.id.status_harvesttime);
        _organics = (TextView) parent.findViewById(R.id.status_organics);
        _gas = (TextView) parent.findViewById(R.id.status_gas);
        _metals = (TextView) parent.findViewById(R.id.status_metals);
        _radioactives = (TextView) parent.findViewById(R.id.status_radioactives);
        _darkmatter = (TextView) parent.findViewById(R.id.status_darkmatter);
        _hull = (TextView) parent.findViewById(R.id.status_hull);
        _jumpStatus = (TextView) parent.findViewById(R.id.jump_status);
        _jumpTime = (TextView) parent.findViewById(R.id.jump_time);
        _actionStatus = (TextView) parent.findViewById(R.id.action_status);
        _debugStatus = (TextView) parent.findViewById(R.id.memorystatus);
        _buttonRepairBD = (TextView) parent.findViewById(R.id.button_repair_blackdollars);
        _buttonEarthJump = (ImageView) parent.findViewById(R.id.button_earthjump);
        
        _flipUniverse = (ImageView) parent.findViewById(R.id.flip_universe);
        _flipUniverse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Toggles between 0 and 1; any value other than 0 becomes 0.
                GameSurfaceView.DisplayUniverse = GameSurfaceView.DisplayUniverse == 0 ? 1 : 0;
                Sound.beep();
            }
        });

        _buttonRepairBD.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // While chat is open the tap does nothing but falls through to the alert sound.
                if(!Parent.Dialogs.Chat.isVisible())
                {
                    if(Game.RepairCooldownMS > 0)
                        Parent.addEvent("[y]BlackDollar Repair is on cooldown...", LogEventType.NONE);
                    else
                    {
                        if (Game.BlackDollars >= Settings.RepairBDCost)
                        {
                            Sound.info();
                            Parent.addEvent("[g]Repairing with BlackDollars...", LogEventType.EVENTS);
                            // The 3000 ms local cooldown is set before the request is sent, so a
                            // second tap within that window takes the cooldown branch instead of
                            // sending a duplicate request.
                            Game.RepairCooldownMS = 3000;
                            Game.Network.send(new RequestRepairBlackDollar());
                            // Returning here skips the alert, which every other path plays.
                            return;
                        }
                        else
                        {
                            Parent.addEvent("[y]BlackDollar Repair requires 2 BlackDollars", LogEventType.ALL_STICKY);
                            // Opens the purchases dialog so the player can buy the BlackDollars
                            // they lack.
                            Parent.Dialogs.togglePurchases();
                        }
                    }
                }

                Sound.alert();
            }
        });

        // A short tap only explains the gesture; the request is sent only by the long press below.
        _buttonEarthJump.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Sound.alert();
                Parent.addEvent("[y]Long-Press button to Earth Jump!", LogEventType.ALL_STICKY);
            }
        });
        
        _buttonEarthJump.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(final View v)
            {
                if(!Parent.Dialogs.Chat.isVisible())
                {
                    if (Game.BlackDollars < Settings.EarthJumpBDCost)
                    {
                        Parent.addEvent("[y]Earth Jump requires 2 BlackDollars!", LogEventType.ALL_STICKY);
                        Parent.Dialogs.togglePurchases();
                        Sound.alert();
                    }
                    else
                    {
                        Parent.addEvent("[g]Requesting Earth Jump...", LogEventType.EVENTS);
                        // The Earth Jump request goes out only when the balance reaches
                        // Settings.EarthJumpBDCost and chat is closed.
                        Game.Network.send(new RequestEarthJump(false));
                        Sound.info();
                    }
                }

                // Returning true consumes the long press even when nothing was sent, so the
                // short-tap hint does not also fire.
                return true;
            }
        });

        _tabChat.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Parent.Dialogs.toggleChat();
            }
        });

        _tabLeaderboard.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Parent.Dialogs.showPlayerStatPage(Game.getMyPlayer());
            }
        });

        _tabAuctionHouse.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Parent.Dialogs.toggleAuctionHouse();
            }
        });

        _tabScout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // Both branches hide open dialogs first and then set info mode to the opposite of
                // GameSurfaceView.InfoMode.
                if(GameSurfaceView.InfoMode)
                {
                    Parent.Dialogs.hideDialogs(null);
                    Parent.Dialogs.setInfoMode(false);
                }
                else
                {
                    Parent.Dialogs.hideDialogs(null);
                    Parent.Dialogs.setInfoMode(true);
                }
            }
        });

        _tabBlackDollars.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Parent.Dialogs.togglePurchases();
            }
        });

        _tabHelp.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                Parent.Dialogs.showHelp();
            }
        });
        
        Parent.findViewById(R.id.center).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                Sound.tic();
                // Requests recentring through a static flag on GameSurfaceView rather than a
                // direct call.
                GameSurfaceView.Center = true;
            }
        });

        Parent.findViewById(R.id.zoomin).setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Zoom is held for as long as the finger is down: ACTION_DOWN sets this direction
                // and clears the other, so both are never true at once, and ACTION_UP clears both.
                // Other actions, such as moves, are ignored.
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        GameSurfaceView.ZoomIn = true;
                        GameSurfaceView.ZoomOut = false;
                        Sound.tic();
                        break;
                    case MotionEvent.ACTION_UP:
                        GameSurfaceView.ZoomIn = false;
                        GameSurfaceView.ZoomOut = false;
                        break;
                }
        
                // Returning true keeps this view receiving the rest of the gesture, including the
                // ACTION_UP that stops the zoom.
                return true;
            }
        });

        Parent.findViewById(R.id.zoomout).setOnTouchListener(new View.OnTouchListener()
        {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Mirror of the zoom-in handler with the directions swapped.
                switch(event.getAction())
                {
                    case MotionEvent.ACTION_DOWN:
                        GameSurfaceView.ZoomOut = true;
                        GameSurfaceView.ZoomIn = false;
                        Sound.tic();
                        break;
                    case MotionEvent.ACTION_UP:
                        GameSurfaceView.ZoomOut = false;
                        GameSurfaceView.ZoomIn = false;
                        break;
                }
        
                return true;
            }
        });
        
        _jumpTime.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The button acts as a three-way switch. A running course is stopped. With no
                // course and no path being computed, the player gets a hint. Otherwise, when a
                // course exists or is still being plotted, the course is started.
                if(Game.State.CourseGo)
                {
                    Sound.beep();
                    Game.State.CourseGo = false;
                }
                else if(Game.State.getCourse().size() <= 0 && !PathFinder.WORKING)
                {
                    Parent.addEvent("[y]Select a sector to plot your course, then press GO!", LogEventType.ALL_STICKY);
                    Sound.alert();
                }
                else
                {
                    Sound.beep();
                    Game.State.CourseGo = true;
                }
            }
        });

        _jumpTime.setOnLongClickListener(new View.OnLongClickListener()
        {
            @Override
            public boolean onLongClick(View v)
            {
                // A long press opens the jump dialog after closing any others, and returning true
                // stops the short-tap toggle from running too.
                Parent.Dialogs.hideDialogs(null);
                Parent.Dialogs.Jump.show();
                
                return true;
            }
        });
    }

    /**
     * The HUD is not updated on the splash screen.
     */
    @Override
    public void updateModeSplash()
    {
    }

    /**
     * The HUD is not updated on the main menu.
     */
    @Override
    public void updateModeMainMenu()
    {
    }

    /**
     * Repaints every HUD element from current state on each call. mySector is used whenever no
     * info sector is selected, so it must be non-null then.
     */
    @Override
    public void updateModeGame(ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
    {
        // In info mode the flip button frame shows the universe (0 is blue, any other value red)
        // and the scout tab is highlighted.
        if(GameSurfaceView.InfoMode)
        {
            setViewVisibility(_flipUniverse, View.VISIBLE);
            setViewBackground(_flipUniverse, GameSurfaceView.DisplayUniverse == 0 ? R.drawable.frame_blue : R.drawable.frame_red);
            setViewBackground(_tabScout, R.drawable.frame_minor_grey_grey);
        }
        else
        {
            setViewVisibility(_flipUniverse, View.GONE);
            setViewBackground(_tabScout, R.drawable.frame_minor_black);
        }

        // A tab is greyed while its dialog is visible; help and leaderboard are always drawn
        // black.
        setViewBackground(_tabChat, Parent.Dialogs.Chat.isVisible() ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);
        setViewBackground(_tabAuctionHouse, Parent.Dialogs.AuctionHouse.isVisible() ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);
        setViewBackground(_tabBlackDollars, Parent.Dialogs.Purchase.isVisible() ? R.drawable.frame_minor_grey_grey : R.drawable.frame_minor_black);
        setViewBackground(_tabHelp, R.drawable.frame_minor_black);
        setViewBackground(_tabLeaderboard, R.drawable.frame_minor_black);

        // The label reads "[ sector ]", using the scouted sector when one is selected and the
        // ship's own sector otherwise.
        StringBuilder sectorName = new StringBuilder("[ ");

        if(GameSurfaceView.InfoSector != null)
            GameSurfaceView.InfoSector.toString(sectorName);
        else
            mySector.toString(sectorName);

        sectorName.append(" ]");
        setTextView(_location, sectorName.toString());

        setTextView(_credits, "$" + StringUtility.getCommas(Game.Credits));
        setTextView(_blackDollars, StringUtility.getCommas(Game.BlackDollars));
        // Resource fields are bytes, so counts range up to 127; a zero or negative count shows
        // blank instead of "0".
        setTextView(_organics, myShip.Organics <= 0 ? "" : Byte.toString(myShip.Organics));
        setTextView(_gas, myShip.Gas <= 0 ? "" : Byte.toString(myShip.Gas));
        setTextView(_metals, myShip.Metals <= 0 ? "" : Byte.toString(myShip.Metals));
        setTextView(_radioactives, myShip.Radioactives <= 0 ? "" : Byte.toString(myShip.Radioactives));
        setTextView(_darkmatter, myShip.DarkMatter <= 0 ? "" : Byte.toString(myShip.DarkMatter));
        setTextView(_hull, Short.toString(myShip.Hull));

        // The same repair cooldown text appears in the status bar and on the repair button.
        String message = Game.getRepairCooldownText();
        setTextView(_repairTime, message);
        setTextView(_buttonRepairBD, message);
        
        setTextView(_harvestTime, Game.getHarvestCooldownText());
        setTextView(_attackTime, Game.getAttackCooldownText());
        setTextView(_jumpTime, Game.getDriveCooldownText());

        // Collects one line each for follow, attack, plotting and course, in that order, for the
        // action status label.
        StringBuilder status = new StringBuilder(200);
        
        Entity followEntity = null;
        
        if(Game.getFollowTargetID() != Integer.MIN_VALUE)
        {
            followEntity = Game.State.getEntity(Game.getFollowTargetID());
            
            // If the followed ID is not found in State, no line is added and _lastFollowEntityId
            // keeps its old value, so no start or stop event is logged.
            if(followEntity != null)
            {
                status.append("Following ");
                
                switch(followEntity.Type)
                {
                    case Entity.SHIP:
                        // A ship is labelled by its owner's name, or "A " plus the ship name when
                        // the owner is not known locally.
                        final Ship ship = (Ship) followEntity;
                        final ClientPlayer player = Game.State.getPlayer(ship.PlayerID);
                        status.append(player == null ? "A " + ship.getName() : player.Name);
                        status.append("\n");
                        break;
                    default:
                        status.append(followEntity.getName());
                        status.append("\n");
                        break;
                }

                // Logs once per change of target. Following 5 and then 7 logs two "Started
                // Following" events, and later refreshes while still on 7 log nothing.
                if(_lastFollowEntityId != followEntity.ID)
                {
                    _lastFollowEntityId = followEntity.ID;
                    final StringBuilder sb = new StringBuilder("[y]Started Following ");
                    Game.appendTitle(sb, followEntity);
                    Parent.addEvent(sb.toString(), LogEventType.NONE);
                }
            }
        }
        else
        {
            // The stop event fires once, when the target ID returns to the sentinel after a target
            // had been announced.
            if(_lastFollowEntityId != Integer.MIN_VALUE)
            {
                _lastFollowEntityId = Integer.MIN_VALUE;
                Parent.addEvent("[y]Stopped Following", LogEventType.NONE);
            }
        }
        
        // Attack status uses the same naming rules as follow status but keeps no state and logs no
        // events.
        if(Game.getAttackTargetID() != Integer.MIN_VALUE)
        {
            Entity entity = Game.State.getEntity(Game.getAttackTargetID());
            
            if(entity != null)
            {
                status.append("Attacking ");

                if(entity.Type == Entity.SHIP)
                {
                    final Ship ship = (Ship) entity;
                    final ClientPlayer player = Game.State.getPlayer(ship.PlayerID);
                    status.append(player == null ? "A " + ship.getName() : player.Name);
                }
                else
                {
                    status.append(entity.getName());
                }
                
                status.append("\n");
            }
        }
        
        ArrayList<ClientSector> course = Game.State.getCourse();
        
        // The first matching case sets the jump icon, in this priority: pathfinding, following,
        // course running, course plotted, move cooldown, ready. For example, following with a
        // course already plotted shows the purple follow icon.
        if(PathFinder.WORKING)
        {
            setViewBackground(_jumpTime, R.drawable.icon_circle_red_off);
            // During a move cooldown the label is left blank so the cooldown text on _jumpTime is
            // not competing with it.
            setTextView(_jumpStatus, Game.MoveCooldownMS > 0 ? "" : "WORKING");
            status.append("** Plotting Course **\n");
        }
        else if(followEntity != null)
        {
            if(Game.MoveCooldownMS > 0)
            {
                setViewBackground(_jumpTime, R.drawable.icon_circle_purple_off);
                setTextView(_jumpStatus, "");
            }
            else
            {
                setViewBackground(_jumpTime, R.drawable.icon_circle_purple_on);
                setTextView(_jumpStatus, "FOLLOW\nMODE", Color.WHITE);
            }
        }
        else if(Game.State.CourseGo)
        {
            setViewBackground(_jumpTime, R.drawable.icon_circle_yellow_off);
            setTextView(_jumpStatus, "");
        }
        else if(!course.isEmpty())
        {
            setViewBackground(_jumpTime, R.drawable.icon_circle_yellow_on);
            setTextView(_jumpStatus, Game.MoveCooldownMS > 0 ? ""  : "GO!", Color.BLACK);
        }
        else if(Game.MoveCooldownMS > 0)
        {
            setViewBackground(_jumpTime, R.drawable.icon_circle_blue_off);
            setTextView(_jumpStatus, "");
        }
        else
        {
            setViewBackground(_jumpTime, R.drawable.icon_circle_blue_on);
            setTextView(_jumpStatus, "JUMP\nREADY", Color.WHITE);
        }

        // The destination is the last element. A size of 3 gives "3 Jumps to " plus the sector,
        // and a size of 1 gives the singular "1 Jump to ".
        if(!course.isEmpty())
        {
            final ClientSector target = course.get(course.size()-1);
            
            if(course.size() != 1)
            {
                status.append(Integer.toString(course.size()));
                status.append(" Jumps to ");
            }
            else
            {
                status.append("1 Jump to ");
            }
            
            target.toString(status);
            status.append("\n");
        }
        
        setTextView(_actionStatus, status.toString());
        
        StringBuilder debug = new StringBuilder(200);

        debug.append("FPS: ");
        debug.append(BasicGameThread.FPS);
        debug.append("\nPing: ");
        // The ping is boxed so both branches share the type Object for append; a negative ping
        // shows "?".
        debug.append(Game.Network.Ping < 0 ? "?" : Integer.valueOf(Game.Network.Ping));
        debug.append(" ms\n");
        // Ends with the wall-clock time in the format of Utility.now().
        debug.append(Utility.now());
        
        setTextView(_debugStatus, debug.toString());
    }
}
