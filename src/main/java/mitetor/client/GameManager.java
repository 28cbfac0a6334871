/*
 * Base for managers that GameActivity.update calls once per tick, using the method for the current
 * mode.
 */
package mitetor.client;

import mitetor.library.Ship;

public abstract class GameManager extends ViewManager
   {
   public GameManager(GameActivity a)
      {
      super(a);
      }

   public abstract void updateModeSplash();
   public abstract void updateModeMainMenu();
   public abstract void updateModeGame(ClientPlayer ply, Ship ship, ClientSector sector);
   }
