/*
 * Runs the game screen as an Android activity: onCreate loads settings and builds the view
 * managers, and a 200 ms loop in update drives them according to the current Mode. startup, run on
 * every resume, asks Mode to switch to SPLASH; only if that is accepted does it start sound and
 * the network connection and make the first update call. Each update tick passes the current
 * player, ship and sector to the managers in GAME mode, then drains a bounded batch of queued
 * commands, log events and damage or heal notices from Game. Pause, stop and destroy all call
 * shutdown, which saves settings, asks Mode to switch to CLOSE and unregisters ActivityIdentity.
 * update and addEvent do nothing unless Mode.canProcessEvents accepts this instance's identity.
 */
package mitetor.client;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;

import mitetor.library.AHItem;
import mitetor.library.AHItemRemove;
import mitetor.library.AHManager;
import mitetor.library.Command;
import mitetor.library.EventAllianceInvite;
import mitetor.library.EventCorpInvite;
import mitetor.library.RNG;
import mitetor.library.RequestAllianceAcceptInvite;
import mitetor.library.RequestAllianceRejectInvite;
import mitetor.library.RequestCancelTrade;
import mitetor.library.RequestCorpAcceptInvite;
import mitetor.library.RequestCorpRejectInvite;
import mitetor.library.RequestTrade;
import mitetor.library.Ship;

public class GameActivity extends Activity
   {
   public static final String TAG = "MiteTor.GameActivity";

   public ImageManager Images;
   public UIManager UI;
   public DialogManager Dialogs;
   public EventLogManager EventLog;
   public EntityListManager EntityList;
   public LayoutInflater Inflater;
   public final AHManager AuctionHouse = new AHManager();

   /**
    * Random per-instance value passed to every Mode call, so that Mode can tell instances of this
    * activity apart.
    */
   public final int ActivityIdentity = RNG.R.nextInt();
   /**
    * Count consecutive one-minute checks in which the follow or attack target was set but absent
    * from Game.State.
    */
   private int _followMissingCount, _attackMissingCount;
   /**
    * Set once GAME mode has loaded its sounds; cleared in MAIN_MENU so the next game session loads
    * them again.
    */
   private boolean _loadedGameSounds;

   // *** Class events
   @Override
   public void onCreate(Bundle savedInstanceState)
      {
      super.onCreate(savedInstanceState);
      Log.i(TAG, "onCreate");

      setContentView(R.layout.game);

      Inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

      // Settings must be loaded before PortraitView is read below.
      GameSettings.load(this);

      Images = new ImageManager(this);
      Dialogs = new DialogManager(this);
      UI = new UIManager(this);
      EventLog = new EventLogManager(this);
      EntityList = new EntityListManager(this);
      if(GameSettings.PortraitView)
         {
         setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
         }
      }

   @Override
   public void onConfigurationChanged(Configuration newConfig)
      {
      // Exceptions from the framework callback are only printed, so a configuration change cannot
      // end the activity.
      try
         {
         super.onConfigurationChanged(newConfig);
         Log.i(TAG, "** onConfigurationChanged -- Hardware Keyboard Change?");
         }
      catch(Exception e)
         {
         e.printStackTrace();
         }
      }

   @Override
   public void onResume()
      {
      super.onResume();
      Log.i(TAG, "onResume");

      // Runs on every resume; Mode.setMode decides whether anything is actually started.
      startup();
      }

   @Override
   public void onStop()
      {
      super.onStop();
      Log.i(TAG, "onStop");

      // shutdown can run several times in a row (pause, then stop, then destroy); the teardown
      // inside it is gated by the CLOSE mode switch.
      shutdown();
      }

   @Override
   public void onPause()
      {
      super.onPause();
      Log.i(TAG, "onPause");

      shutdown();
      }

   @Override
   public void onDestroy()
      {
      super.onDestroy();
      Log.i(TAG, "onDestroy");

      // Images is assigned only in onCreate, hence the null check; it is recycled before the final
      // shutdown call.
      if(Images != null)
         {
         Images.recycle();
         }

      shutdown();
      }

   @Override
   public final void onBackPressed()
      {
      if(Dialogs != null)
         {
         // A false result from hideDialogs is taken to mean nothing was closed, so Back opens or
         // closes settings instead.
         if(!Dialogs.hideDialogs(null))
            {
            Dialogs.toggleSettings();
            }
         }
      }

   @Override
   public boolean onPrepareOptionsMenu(Menu menu)
      {
      Sound.beep();
      if(Dialogs != null)
         Dialogs.toggleSettings();
      // Returning false keeps the system options menu from appearing; the menu key only beeps and
      // toggles settings.
      return false;
      }

   public final void addEvent(String text, byte chatEventType)
      {
      addEvent(new LogEvent(text, chatEventType));
      }

   public final void addEvent(LogEvent e)
      {
      try
         {
         // Events that arrive while this instance may not process them are silently dropped.
         if(Mode.canProcessEvents(ActivityIdentity))
            {
            switch(Mode.getMode())
               {
               // Outside GAME mode, such as on the splash screen or main menu, the text replaces
               // the network status line instead of reaching chat or the event log.
               default:
                  Game.Network.Status = e.Text;
                  break;

               case Mode.GAME:
                  // NONE events go only to the event log, not to chat.
                  if((e.Event != LogEventType.NONE))
                     Dialogs.Chat.append(e);
                  EventLog.append(e);
                  break;
               }
            }
         }
      catch(Exception exx)
         {
         exx.printStackTrace();
         }
      }

   public final void startup()
      {
      try
         {
         // Only when Mode accepts the switch to SPLASH for this identity are sound, jump and
         // centering flags, dialogs and the connection reset and started.
         if(Mode.setMode(Mode.SPLASH, ActivityIdentity))
            {
            Sound.loadUI(this);
            Sound.playMusic(this);
            NetworkManager.DefendSector = false;
            GameSurfaceView.DoJump = true;
            GameSurfaceView.Center = true;
            this.Dialogs.hideDialogs(null);
            Game.Network.connect();
            // First tick; from here update reposts itself every 200 ms.
            update();
            }
         }
      catch(Exception e)
         {
         e.printStackTrace();
         }
      }

   public final void shutdown()
      {
      try
         {
         // Settings are saved on every call, even when Mode refuses the CLOSE switch.
         GameSettings.save(this);
         if(Mode.setMode(Mode.CLOSE, ActivityIdentity))
            {
            Game.clear();
            Sound.stopMusic();
            AuctionHouse.clear();
            Game.Network.shutdown();
            }
         }
      catch(Exception e)
         {
         e.printStackTrace();
         }
      finally
         {
         // In finally so the identity is unregistered even if saving or teardown throws.
         Mode.unregisterActivity(ActivityIdentity);
         }
      }

   // *** Update logic
   private final Handler _handler = new Handler();
   /**
    * Posted on _handler to re-enter update on the thread that created the handler.
    */
   private final Runnable _runnable = new Runnable()
   {
   public void run()
      {
      update();
      }
   };

   /**
    * Does nothing, and does not repost itself, once this identity may no longer process events,
    * which ends the loop.
    */
   private final void update()
      {
      if(Mode.canProcessEvents(ActivityIdentity))
         {
         try
            {
            final ClientPlayer myPlayer;
            final Ship myShip;
            final ClientSector mySector;

            switch(Mode.getMode())
               {
               case Mode.SPLASH:
                  Dialogs.updateModeSplash();
                  UI.updateModeSplash();
                  EntityList.updateModeSplash();
                  // Listings are cleared outside GAME mode so none carry into the next session.
                  AuctionHouse.clear();
                  consumeEvents();
                  break;

               case Mode.MAIN_MENU:
                  _loadedGameSounds = false;
                  Dialogs.updateModeMainMenu();
                  UI.updateModeMainMenu();
                  EntityList.updateModeMainMenu();
                  AuctionHouse.clear();
                  consumeEvents();
                  break;

               case Mode.GAME:
                  if(!_loadedGameSounds)
                     {
                     _loadedGameSounds = true;
                     Sound.loadGame(this);
                     }

                  mySector = Game.MySector;
                  myShip = Game.getMyShip();
                  myPlayer = Game.getMyPlayer();
                  // Until sector, ship and player are all known, the manager updates and account
                  // sync are skipped, but queued events are still consumed.
                  if(mySector != null && myShip != null && myPlayer != null)
                     {
                     this.Dialogs.updateModeGame(myPlayer, myShip, mySector);
                     this.UI.updateModeGame(myPlayer, myShip, mySector);
                     this.EntityList.updateModeGame(myPlayer, myShip, mySector);

                     Account acc = AccountManager.getLastAccount();
                     // The saved account is updated only when its name matches the player
                     // case-insensitively; the values are stored under the last server, and a
                     // player with no corporation is recorded as "<Privateer>".
                     if(acc != null && acc.Name.equalsIgnoreCase(myPlayer.Name))
                        {
                        acc.setLevel(MainMenuDialog.LastServer, myShip.getLevel());
                        acc.setShip(MainMenuDialog.LastServer, myShip.Class);
                        acc.setCorporation(MainMenuDialog.LastServer, (myPlayer.Corp == null) ? "<Privateer>" : myPlayer.Corp.Name);
                        }
                     }
                  consumeEvents();
                  break;
               }

            Sound.playSounds(this);
            }
         catch(Exception e)
            {
            e.printStackTrace();
            }

         // Removing pending callbacks before posting keeps only one run scheduled, even when
         // update is also called directly from startup.
         _handler.removeCallbacks(_runnable);
         _handler.postDelayed(_runnable, 200);
         }
      }

   /**
    * Handles at most 16 items per call, shared across four queues in this order: UI commands, log
    * events, damage notices, heal notices. i starts at 0 and each loop continues while i <= 15.
    * With 20 queued UI commands, 16 are handled and the rest, plus all the other queues, wait for
    * the next tick 200 ms later.
    */
   private final void consumeEvents()
      {
      int i = 0;
      Command c;

      while(i <= 15 && !Game.UICommands.isEmpty())
         {
         i++;
         c = Game.UICommands.remove(0);

         switch(c.Type)
            {
            case Command.REQUEST_TRADE:
               // With trades turned off, the offer is refused by sending a cancel request and
               // logging a notice.
               if(!GameSettings.Trades)
                  {
                  addEvent("[y]Trade Offer Auto-Rejected", LogEventType.EVENTS);
                  Game.Network.send(new RequestCancelTrade());
                  }
               else
                  {
                  // Other dialogs are closed before the trade prompt is shown.
                  Dialogs.hideDialogs(null);
                  Dialogs.Trade.prompt((RequestTrade) c);
                  }
               break;

            case Command.AH_ITEM:
               AHItem item = (AHItem) c;
               // AH_ITEM both inserts new listings and updates existing ones, matched by ID.
               AHItem existing = AuctionHouse.getItem(item.ID);
               if(existing == null)
                  AuctionHouse.addItem(item);
               else
                  existing.update(item);

               // MIN_VALUE marks an unknown own player ID; testing it first keeps an item whose
               // LastBidderID is also MIN_VALUE off the watch list.
               if((Game.MyPlayerID != Integer.MIN_VALUE) && (item.LastBidderID == Game.MyPlayerID))
                  {
                  GameSettings.addWatchListItem(MainMenuDialog.LastServer, item.ID);
                  }
               break;

            case Command.AH_ITEM_REMOVE:
               AHItemRemove ir = (AHItemRemove) c;
               AuctionHouse.removeItem(ir.ID);
               // A removed listing is also dropped from the watch list for the last server.
               GameSettings.removeWatchListItem(MainMenuDialog.LastServer, ir.ID);
               break;

            case Command.EVENT_CORP_INVITE:
               // With invites turned off, the invite is rejected at once, so no dialog is shown.
               if(!GameSettings.Invites)
                  {
                  addEvent("[y]Corporation Invite Auto-Rejected", LogEventType.EVENTS);
                  Game.Network.send(new RequestCorpRejectInvite());
                  }
               else
                  process((EventCorpInvite) c);
               break;

            case Command.EVENT_ALLIANCE_INVITE:
               if(!GameSettings.Invites)
                  {
                  addEvent("[y]Alliance Invite Auto-Rejected", LogEventType.EVENTS);
                  Game.Network.send(new RequestAllianceRejectInvite());
                  }
               else
                  process((EventAllianceInvite) c);
               break;
            }
         }

      while(i <= 15 && !Game.Events.isEmpty())
         {
         i++;
         addEvent(Game.Events.remove(0));
         }

      while(i <= 15 && !Game.DamageNotice.isEmpty())
         {
         i++;
         EntityList.showDamaged(Game.DamageNotice.remove(0), 0);
         }

      while(i <= 15 && !Game.HealNotice.isEmpty())
         {
         i++;
         EntityList.showHealed(Game.HealNotice.remove(0), 0);
         }

      // Runs once each time MinuteTimerMS reaches zero or below, then rearms it to 60000 ms.
      if(Game.MinuteTimerMS <= 0)
         {
         Game.MinuteTimerMS = 60000;
         AuctionHouse.updateOneMinute(false);
         GameSettings.postOrders();

         // A missing target is reset only on the second consecutive check, so a single miss is
         // tolerated; if the target is present or none is set, the counter restarts at zero.
         if((Game.getFollowTargetID() != Integer.MIN_VALUE) && (Game.State.getEntity(Game.getFollowTargetID()) == null))
            {
            if(++_followMissingCount >= 2) // Must be true two times in a row
               Game.resetFollow();
            }
         else
            _followMissingCount = 0;

         if((Game.getAttackTargetID() != Integer.MIN_VALUE) && (Game.State.getEntity(Game.getAttackTargetID()) == null))
            {
            if(++_attackMissingCount >= 2) // Must be true two times in a row
               Game.resetAttack();
            }
         else
            _attackMissingCount = 0;
         }

      EventLog.refresh();

      // Save requests are collected through the QueueSave flag and written on this tick.
      if(Game.QueueSave)
         {
         Game.QueueSave = false;
         GameSettings.save(this);
         }
      }

   // Handy overloads of the various Game output handlers...
   private final void process(EventCorpInvite eci)
      {
      // If the corporation is not known in Game.State, the text falls back to "A Corporation".
      ClientCorp corp = Game.State.getCorp(eci.CorpID);
      StringBuilder sb = new StringBuilder((corp == null) ? "A Corporation" : corp.Name);
      sb.append(" invited you to join!");
      // The dialog is given both an accept request and a reject request; no reference to it is
      // kept here.
      new AcceptDeclineCommandDialog(this, sb.toString(), new RequestCorpAcceptInvite(), new RequestCorpRejectInvite());
      }

   private final void process(EventAllianceInvite eai)
      {
      ClientCorp corp = Game.State.getCorp(eai.CorpID);
      StringBuilder sb = new StringBuilder((corp == null) ? "A Corporation" : corp.Name);
      sb.append(" invited you to an Alliance!");
      new AcceptDeclineCommandDialog(this, sb.toString(), new RequestAllianceAcceptInvite(), new RequestAllianceRejectInvite());
      }
   }
