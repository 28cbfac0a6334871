/*
 * Base for a dialog whose root view is found by resource id in the activity's layout; show and
 * hide switch it between VISIBLE and GONE.
 */
package mitetor.client;

import android.view.View;

import mitetor.library.Ship;

public abstract class GameDialog extends ViewManager
   {
   public final View Layout;

   protected GameDialog(GameActivity master, int resid)
      {
      super(master);
      // Needs the activity's content view to be set already, or no view is found.
      Layout = master.findViewById(resid);
      }

   public abstract void update(ClientPlayer ply, Ship ship, ClientSector sector);

   public void show()
      {
      setViewVisibility(Layout, View.VISIBLE);
      }

   public void hide()
      {
      setViewVisibility(Layout, View.GONE);
      }

   public final boolean isVisible()
      {
      return(Layout.getVisibility() == View.VISIBLE);
      }
   }
