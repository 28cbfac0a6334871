/*
 * Runs one ten-button settings dialog in two modes, chat filtering and entity list/event log
 * options, chosen by the byte passed to show. Each button handler beeps, switches on the current
 * mode to flip or cycle a value in GameSettings or ProfanityFilter, and then sets Game.QueueSave.
 * No handler touches the button text. Instead, update rewrites all ten labels from the same
 * settings, so a tap shows up in the labels only when update next runs.
 */
package mitetor.client;

import android.view.View;
import android.widget.Button;

import mitetor.library.Ship;

public class FilterDialog extends GameDialog
{
    /**
     * Mode values stored in _mode; every button handler and update branch on them.
     */
    public final static byte CHAT_FILTER = 0;
    public final static byte ENTITY_LIST_FILTER = 1;
    private final Button _b0;
    private final Button _b1;
    private final Button _b2;
    private final Button _b3;
    private final Button _b4;
    private final Button _b5;
    private final Button _b6;
    private final Button _b7;
    private final Button _b8;
    private final Button _b9;
    /**
     * The current mode. As a byte field it starts at 0, CHAT_FILTER, until show(byte) sets it.
     */
    private byte _mode;
    
    public FilterDialog(GameActivity parent) 
    {
        super(parent, R.id.filterdialog);
        _b0 = (Button)Layout.findViewById(R.id.button_0);
        _b1 = (Button)Layout.findViewById(R.id.button_1);
        _b2 = (Button)Layout.findViewById(R.id.button_2);
        _b3 = (Button)Layout.findViewById(R.id.button_3);
        _b4 = (Button)Layout.findViewById(R.id.button_4);
        _b5 = (Button)Layout.findViewById(R.id.button_5);
        _b6 = (Button)Layout.findViewById(R.id.button_6);
        _b7 = (Button)Layout.findViewById(R.id.button_7);
        _b8 = (Button)Layout.findViewById(R.id.button_8);
        _b9 = (Button)Layout.findViewById(R.id.button_9);
        
        _b0.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case CHAT_FILTER: GameSettings.General=!GameSettings.General; break;
                    case ENTITY_LIST_FILTER: GameSettings.ForceTwoColumn=!GameSettings.ForceTwoColumn; break;
                }
                
                // Set even when the current mode matches no case, so every tap sets QueueSave.
                Game.QueueSave=true;
            }
        });

        _b1.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case CHAT_FILTER: GameSettings.Corp=!GameSettings.Corp; break;
                    case ENTITY_LIST_FILTER:
                    {
                        // Flipping the orientation setting shuts down and finishes the activity.
                        // The handler still sets QueueSave afterwards.
                        GameSettings.PortraitView=!GameSettings.PortraitView;
                        Parent.shutdown();
                        Parent.finish();
                    } break;
                }
                
                Game.QueueSave=true;
            }
        });
        
        _b2.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case CHAT_FILTER: GameSettings.Alliance=!GameSettings.Alliance; break;
                    case ENTITY_LIST_FILTER: GameSettings.HideAlly=!GameSettings.HideAlly; break;
                }
                
                Game.QueueSave=true;
            }
        });
        
        _b3.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case CHAT_FILTER: GameSettings.Sector=!GameSettings.Sector; break;
                    case ENTITY_LIST_FILTER: GameSettings.HideEnemy=!GameSettings.HideEnemy; break;
                }
                
                Game.QueueSave=true;
            }
        });
        
        _b4.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case CHAT_FILTER: GameSettings.MarketEvents=!GameSettings.MarketEvents; break;
                    case ENTITY_LIST_FILTER: GameSettings.ShowUIScroll=!GameSettings.ShowUIScroll; break;
                }
                
                Game.QueueSave=true;
            }
        });
        
        _b5.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case CHAT_FILTER: GameSettings.Market=!GameSettings.Market; break;
                    case ENTITY_LIST_FILTER: GameSettings.TapToRepair=!GameSettings.TapToRepair; break;
                }
                
                Game.QueueSave=true;
            }
        });
        
        _b6.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case CHAT_FILTER: GameSettings.Private=!GameSettings.Private; break;
                    case ENTITY_LIST_FILTER:
                    {
                        // Steps the movement log setting up by one per tap; at NONE or any higher
                        // value, the next tap wraps it back to ALL.
                        if (GameSettings.EventLog_Movement>=EventLogBehavior.NONE)
                            GameSettings.EventLog_Movement=EventLogBehavior.ALL;
                        else GameSettings.EventLog_Movement++;
                    } break;
                }
                
                Game.QueueSave=true;
            }
        });
        
        _b7.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case CHAT_FILTER: 
                    {
                        // Cycles the level downward from 2 to 1 to 0, then back to 2; any value
                        // below 0 also resets to 2. Example: starting at 0, taps give HI, then LO,
                        // then OFF in update's labels.
                        if (ProfanityFilter.FilterLevel<=0) ProfanityFilter.FilterLevel=2;
                        else ProfanityFilter.FilterLevel--;
                    } break;
                    case ENTITY_LIST_FILTER:
                    {
                        // Uses the same wrap-to-ALL cycle as the movement log setting, applied to
                        // attack events.
                        if (GameSettings.EventLog_Attack>=EventLogBehavior.NONE)
                            GameSettings.EventLog_Attack=EventLogBehavior.ALL;
                        else GameSettings.EventLog_Attack++;
                    } break;
                }
                
                Game.QueueSave=true;
            }
        });
        
        _b8.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case CHAT_FILTER: GameSettings.ChatAlertSound=!GameSettings.ChatAlertSound; break;
                    case ENTITY_LIST_FILTER:
                    {
                        // Uses the same wrap-to-ALL cycle, applied to loot events.
                        if (GameSettings.EventLog_Loot>=EventLogBehavior.NONE)
                            GameSettings.EventLog_Loot=EventLogBehavior.ALL;
                        else GameSettings.EventLog_Loot++;
                    } break;
                }
                
                Game.QueueSave=true;
            }
        });
        
        // In chat mode no case matches, so a tap only beeps and sets QueueSave, and update leaves
        // this button's label empty.
        _b9.setOnClickListener(new View.OnClickListener() 
        {
            @Override
            public void onClick(View v)
            {
                Sound.beep();
                switch (_mode)
                {
                    case ENTITY_LIST_FILTER:
                    {
                        // Reset restores six entity-list settings; PortraitView, ShowUIScroll and
                        // TapToRepair keep their current values.
                        GameSettings.ForceTwoColumn=false;
                        GameSettings.HideAlly=false;
                        GameSettings.HideEnemy=false;
                        GameSettings.EventLog_Attack = EventLogBehavior.ALL;
                        GameSettings.EventLog_Loot = EventLogBehavior.ALL;
                        GameSettings.EventLog_Movement = EventLogBehavior.ALL;
                    } break;
                }
                
                Game.QueueSave=true;
            }
        });
    }

    /**
     * Shows the dialog first, then stores the mode that later update calls and button taps read.
     */
    public final void show(byte mode)
    {
        super.show();
        _mode = mode;
    }
    
    /**
     * Overwrites all ten labels for the current mode. A mode value other than the two constants
     * matches no case and leaves the labels as they were.
     */
    @Override
    public void update(ClientPlayer myPlayer, Ship myShip, ClientSector mySector)
    {
        switch (_mode)
        {
            case CHAT_FILTER:
            {
                setTextView(_b0,GameSettings.General?"General: ON":"General: OFF");
                setTextView(_b1,GameSettings.Corp?"Corporation: ON":"Corporation: OFF");
                setTextView(_b2,GameSettings.Alliance?"Alliance: ON":"Alliance: OFF");
                setTextView(_b3,GameSettings.Sector?"Sector: ON":"Sector: OFF");
                setTextView(_b4,GameSettings.MarketEvents?"Market Events: ON":"Market Events: OFF");
                setTextView(_b5,GameSettings.Market?"Market Chat: ON":"Market Chat: OFF");
                setTextView(_b6,GameSettings.Private?"Private: ON":"Private: OFF");
                switch (ProfanityFilter.FilterLevel)
                {
                    // Only levels 1 and 2 have names; 0 or any other value shows OFF, matching the
                    // 2, 1, 0 cycle in the _b7 handler.
                    case 1: setTextView(_b7,"Profanity Filter: LO"); break;
                    case 2: setTextView(_b7,"Profanity Filter: HI"); break;
                    default: setTextView(_b7,"Profanity Filter: OFF"); break;
                }
                setTextView(_b8,GameSettings.ChatAlertSound?"Chat Sounds: ON":"Chat Sounds: OFF");
                // Blanks the tenth label in chat mode, where its button has no action.
                setTextView(_b9,"");
            } break;
            case ENTITY_LIST_FILTER:
            {
                setTextView(_b0,GameSettings.ForceTwoColumn?"Two Columns: ON":"Two Columns: OFF");
                // The label names the view a tap switches to: with PortraitView on, it reads
                // Landscape View.
                setTextView(_b1,GameSettings.PortraitView?"Landscape View":"Portrait View");
                setTextView(_b2,GameSettings.HideAlly?"Hide Allies: ON":"Hide Allies: OFF");
                setTextView(_b3,GameSettings.HideEnemy?"Hide Enemies: ON":"Hide Enemies: OFF");
                setTextView(_b4,GameSettings.ShowUIScroll?"Show UI On Scroll: ON":"Show UI On Scroll: OFF");
                setTextView(_b5,GameSettings.TapToRepair?"Tap to Repair: ON":"Tap to Repair: OFF");
                // getName turns each stored log behavior value into the text shown after its
                // prefix.
                setTextView(_b6,"Log Moves: "+EventLogBehavior.getName(GameSettings.EventLog_Movement));
                setTextView(_b7,"Log Attacks: "+EventLogBehavior.getName(GameSettings.EventLog_Attack));
                setTextView(_b8,"Log Loot: "+EventLogBehavior.getName(GameSettings.EventLog_Loot));
                setTextView(_b9,"Reset Defaults");
            } break;
        }
    }
}
