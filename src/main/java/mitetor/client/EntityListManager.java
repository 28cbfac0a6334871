/*
 * Keeps two on-screen columns of entity rows, a friend column and an enemy column, in step with
 * the entities of the current sector. On a game-mode update the outer class sets column
 * visibility. It then either rebuilds both columns from the entity list or, when a sector is under
 * inspection, empties them. Each column is driven by an inner manager whose calls must run in the
 * order beginUpdate, then a series of typed getNext requests, then endUpdate. Existing rows are
 * reused in place by type, missing rows come from a per-column pool or are created, and rows whose
 * Updated flag is still false at endUpdate are detached into the pool. Damage and heal events are
 * routed by entity ID to whichever column holds a matching row.
 */
package mitetor.client;

import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;

public class EntityListManager extends GameManager
{
    /**
     * Layout sizes for rows. _minorParams is for compact rows; _majorParams is for the taller
     * garrison, planet and ship rows. Both fields are static, so every instance shares them, and
     * the values set by the most recently run constructor are the ones used for rows added
     * afterwards.
     */
    private static final LinearLayout.LayoutParams _minorParams;
    private static final LinearLayout.LayoutParams _majorParams;
    
    static
    {
        // Starting sizes plus a 1-pixel bottom gap between rows. The constructor later replaces
        // width and height with density-scaled pixel values but leaves these margins unscaled.
        _minorParams = new LinearLayout.LayoutParams(130, 30);
        _majorParams = new LinearLayout.LayoutParams(130, 40);

        _minorParams.setMargins(0, 0, 0, 1);
        _majorParams.setMargins(0, 0, 0, 1);
    }

    /**
     * One manager per column. Each wraps a LinearLayout looked up in the activity's view tree and
     * owns that column's pool of detached rows.
     */
    private final ListItemManager _friendList;
    private final ListItemManager _enemyList;

    public EntityListManager(GameActivity parent)
    {
        super(parent);

        // Get density in order to convert list item dimensions into pixels
        float scale = parent.getResources().getDisplayMetrics().density;

        // Converts dp to pixels with round-half-up before truncation. At density 2.0 the width is
        // 130*2+0.5 = 260.5, which truncates to 260, and the height is 40*2+0.5 = 80.5, giving 80.
        // At density 1.5 the height is 60.5, giving 60. This replaces the 30 set in the static
        // block.
        _minorParams.width = (int)((130 * scale) + 0.5f);
        _minorParams.height = (int)((40 * scale) + 0.5f);

        // Major rows use 55 dp, not the 40 from the static block. At density 1.5 that is 82.5+0.5
        // = 83.0, so 83 pixels.
        _majorParams.width = (int)((130 * scale) + 0.5f);
        _majorParams.height = (int)((55 * scale) + 0.5f);

        // The casts require friendlist and enemylist to be LinearLayouts in the activity's current
        // layout. A null lookup would not fail here but at the first ListItemManager call that
        // touches its list.
        _friendList = new ListItemManager((LinearLayout)parent.findViewById(R.id.friendlist));
        _enemyList = new ListItemManager((LinearLayout)parent.findViewById(R.id.enemylist));
    }

    /**
     * The friend column is searched first, and the enemy column only when the friend column has no
     * row with that ID. A friend-column match that is not a combat row still counts as found, so
     * nothing is shown and the enemy column is not tried.
     */
    public final void showDamaged(int entityID, int amount)
    {
        if (!_friendList.showDamaged(entityID, amount))
        {
            _enemyList.showDamaged(entityID, amount);
        }
    }
    /**
     * Same routing as showDamaged: the search ends at the first column that holds the ID.
     */
    public final void showHealed(int entityID, int amount)
    {
        if (!_friendList.showHealed(entityID, amount))
        {
            _enemyList.showHealed(entityID, amount);
        }
    }

    /**
     * Only game mode drives the columns; the splash and main-menu updates leave them untouched.
     */
    @Override
    public void updateModeSplash() { }
    @Override
    public void updateModeMainMenu() { }
    @Override
    public void updateModeGame(ClientPlayer myPlayer, mitetor.library.Ship myShip, ClientSector mySector)
    {
        // Columns are visible unless the UI is hidden, and ShowUIScroll keeps them visible even
        // then. The rebuild below runs either way, so hidden columns stay current.
        if (!GameSurfaceView.HideUI || GameSettings.ShowUIScroll)
        {
            _friendList.show();
            _enemyList.show();
        }
        else
        {
            _friendList.hide();
            _enemyList.hide();
        }

        // With no sector under inspection, the columns list the player's own sector. When
        // InfoSector is set, both columns are emptied instead. The update path reads
        // sector.Status, so mySector must not be null when InfoSector is null.
        if (GameSurfaceView.InfoSector == null)
            update(myShip, mySector, Game.State.getEntityAL());
        else
            updateScan(GameSurfaceView.InfoSector);
    }

    /**
     * Calls beginUpdate and endUpdate back to back with no row requested in between. Every row
     * therefore keeps the false Updated flag that beginUpdate gave it, and endUpdate detaches all
     * rows of both columns into their pools.
     */
    private final void updateScan(ClientSector sector)
    {
        _friendList.beginUpdate();
        _friendList.endUpdate();
        _enemyList.beginUpdate();
        _enemyList.endUpdate();
    }
    /**
     * Rebuilds both columns through a fixed sequence of typed passes over entities, requesting one
     * row per matching entity. Rows are reused by scanning forward for the requested type, so
     * keeping this order stable between calls lets each request find its row at the cursor;
     * changing the order makes requests pass over rows of other types. Own fighters and repair
     * drones, and allied ships, go to exactly one column. They go to the friend column when
     * ForceTwoColumn is on or the sector is ENGAGED or PRE_ENGAGE, and to the enemy column
     * otherwise.
     */
    private final void update(mitetor.library.Ship myShip, ClientSector sector, ArrayList<mitetor.library.Entity> entities)
    {
        // Always show the player's ship in the friend list
        _friendList.beginUpdate();
        {
            // The player's ship takes the first row of the friend column on every rebuild, even
            // when entities is empty.
            _friendList.getNextShipListItem().show(myShip);

            // Show starports at the top of the list
            for (mitetor.library.Entity e : entities)
            {
                // Starports get a pass of their own, so they form one block right after the
                // player's ship instead of interleaving with other types.
                switch (e.Type)
                {
                    case mitetor.library.Entity.STARPORT:
                        _friendList.getNextStarPortListItem().show((mitetor.library.StarPort)e);
                        break;
                }
            }
            // Show own combat units in the friend list if two columns are forced or the sector is engaged or about to be
            if (GameSettings.ForceTwoColumn || (sector.Status == mitetor.library.SectorStatus.ENGAGED) || (sector.Status == mitetor.library.SectorStatus.PRE_ENGAGE))
            {
                for (mitetor.library.Entity e : entities)
                {
                    // Relationship is tested before Type, so only SELF fighters and repair drones
                    // get rows. Fighters and drones with any other relationship appear in neither
                    // column.
                    switch (e.Relationship)
                    {
                        case RelationshipType.SELF:
                            switch (e.Type)
                            {
                                case mitetor.library.Entity.FIGHTER:
                                    _friendList.getNextFighterListItem().show((mitetor.library.Fighter)e);
                                    break;
                                case mitetor.library.Entity.REPAIR_DRONE:
                                    _friendList.getNextRepairDroneListItem().show((mitetor.library.RepairDrone)e);
                                    break;
                            }
                            break;
                    }
                }
            }
            // Show all resource nodes and cargo
            for (mitetor.library.Entity e : entities)
            {
                // Resource nodes and all three cargo kinds are listed whatever their Relationship,
                // in one pass, so these rows follow entity-list order rather than being grouped by
                // type.
                switch (e.Type)
                {
                    case mitetor.library.Entity.RESOURCE_NODE:
                        _friendList.getNextResourceNodeListItem().show((mitetor.library.ResourceNode)e);
                        break;
                    case mitetor.library.Entity.CARGO_MONEY:
                        _friendList.getNextCargoMoneyListItem().show((mitetor.library.CargoMoney)e);
                        break;
                    case mitetor.library.Entity.CARGO_ITEM:
                        _friendList.getNextCargoItemListItem().show((mitetor.library.CargoItem)e);
                        break;
                    case mitetor.library.Entity.CARGO_RESOURCE:
                        _friendList.getNextCargoResourceListItem().show((mitetor.library.CargoResource)e);
                        break;
                }
            }
            // Show allied ships in the friend list if two columns are forced or the sector is engaged or about to be
            if (!GameSettings.HideAlly)
            {
                // Uses the same test as the own-unit pass above, so allied ships join the friend
                // column in exactly the cases where own combat units do.
                if (GameSettings.ForceTwoColumn || (sector.Status == mitetor.library.SectorStatus.ENGAGED) || (sector.Status == mitetor.library.SectorStatus.PRE_ENGAGE))
                {
                    for (mitetor.library.Entity e : entities)
                    {
                        switch (e.Relationship)
                        {
                            case RelationshipType.ALLY:
                                switch (e.Type)
                                {
                                    case mitetor.library.Entity.SHIP:
                                        _friendList.getNextShipListItem().show((mitetor.library.Ship)e);
                                        break;
                                }
                                break;
                        }
                    }
                }
            }
        }
        // Friend rows whose Updated flag is still false are detached here, before any enemy-column
        // row is requested.
        _friendList.endUpdate();

        _enemyList.beginUpdate();
        {
            // Otherwise show own combat units at the top of the enemy list
            if (!GameSettings.ForceTwoColumn && (sector.Status != mitetor.library.SectorStatus.ENGAGED) && (sector.Status != mitetor.library.SectorStatus.PRE_ENGAGE))
            {
                for (mitetor.library.Entity e : entities)
                {
                    switch (e.Relationship)
                    {
                        case RelationshipType.SELF:
                            switch (e.Type)
                            {
                                case mitetor.library.Entity.FIGHTER:
                                    _enemyList.getNextFighterListItem().show((mitetor.library.Fighter)e);
                                    break;
                                case mitetor.library.Entity.REPAIR_DRONE:
                                    _enemyList.getNextRepairDroneListItem().show((mitetor.library.RepairDrone)e);
                                    break;
                            }
                            break;
                    }
                }
            }
            // Mines, planets, garrisons, intradictors, defense platforms and NPCs each get a
            // separate pass that ignores Relationship. This gives one block per type, in this
            // order.
            for (mitetor.library.Entity e : entities)
            {
                switch (e.Type)
                {
                    case mitetor.library.Entity.MINES:
                        _enemyList.getNextMinesListItem().show((mitetor.library.Mines)e);
                        break;
                }
            }
            // Show planets in the enemy list
            for (mitetor.library.Entity e : entities)
            {
                switch (e.Type)
                {
                    case mitetor.library.Entity.PLANET:
                        // Planet and garrison rows are taller, since their getNext methods add
                        // them with _majorParams.
                        _enemyList.getNextPlanetListItem().show((mitetor.library.Planet)e);
                        break;
                }
            }
            for (mitetor.library.Entity e : entities)
            {
                switch (e.Type)
                {
                    case mitetor.library.Entity.GARRISON:
                        _enemyList.getNextGarrisonListItem().show((mitetor.library.Garrison)e);
                        break;
                }
            }
            // Show intradictors
            for (mitetor.library.Entity e : entities)
            {
                switch (e.Type)
                {
                    case mitetor.library.Entity.INTRADICTOR:
                        _enemyList.getNextIntradictorListItem().show((mitetor.library.Intradictor)e);
                        break;
                }
            }
            for (mitetor.library.Entity e : entities)
            {
                switch (e.Type)
                {
                    case mitetor.library.Entity.DEFENSE_PLATFORM:
                        _enemyList.getNextDefensePlatformListItem().show((mitetor.library.DefensePlatform)e);
                        break;
                }
            }
            // Show NPCs
            for (mitetor.library.Entity e : entities)
            {
                switch (e.Type)
                {
                    case mitetor.library.Entity.NPC:
                        _enemyList.getNextNpcListItem().show((mitetor.library.NPC)e);
                        break;
                }
            }
            // Show enemy ships in the enemy list
            if (!GameSettings.HideEnemy)
            {
                // HideEnemy removes only ENEMY ships. The NPC, planet and other structure blocks
                // above are still listed.
                for (mitetor.library.Entity e : entities)
                {
                    switch (e.Relationship)
                    {
                        case RelationshipType.ENEMY:
                            switch (e.Type)
                            {
                                case mitetor.library.Entity.SHIP:
                                    _enemyList.getNextShipListItem().show((mitetor.library.Ship)e);
                                    break;
                            }
                            break;
                    }
                }
            }
            // Show allied ships in the enemy list unless two columns are forced or the sector is engaged or about to be
            if (!GameSettings.HideAlly)
            {
                // Combined with the matching friend-column check, this puts each allied ship in
                // exactly one column, or in none when HideAlly is set.
                if (!GameSettings.ForceTwoColumn && (sector.Status != mitetor.library.SectorStatus.ENGAGED) && (sector.Status != mitetor.library.SectorStatus.PRE_ENGAGE))
                {
                    for (mitetor.library.Entity e : entities)
                    {
                        switch (e.Relationship)
                        {
                            case RelationshipType.ALLY:
                                switch (e.Type)
                                {
                                    case mitetor.library.Entity.SHIP:
                                        _enemyList.getNextShipListItem().show((mitetor.library.Ship)e);
                                        break;
                                }
                                break;
                        }
                    }
                }
            }
            // Show all other ships in the enemy list
            for (mitetor.library.Entity e : entities)
            {
                switch (e.Relationship)
                {
                    // Only NEUTRAL is matched here. A Ship entity whose Relationship is not
                    // NEUTRAL, ALLY or ENEMY gets no row in either column.
                    case RelationshipType.NEUTRAL:
                        switch (e.Type)
                        {
                            case mitetor.library.Entity.SHIP:
                                _enemyList.getNextShipListItem().show((mitetor.library.Ship)e);
                                break;
                        }
                        break;
                }
            }
        }
        // Enemy rows left with Updated false are detached into this column's pool.
        _enemyList.endUpdate();
    }

    /**
     * Manages one column's rows with two pieces of state. A cursor, _index, walks the layout's
     * children during a rebuild, and a pool, _freeItems, holds rows taken out of the layout. As an
     * inner class it reads Parent and the outer class's shared layout params when it builds and
     * adds rows. A row is reached from its View through the view's tag, so every child of the list
     * must carry a ListItem tag; a null tag would fail at the first field access.
     */
    class ListItemManager
    {
        /**
         * Detached rows kept for reuse. endUpdate adds to it, and a getNext method removes the
         * first entry of its own type when it takes that row back into the layout.
         */
        private final ArrayList<ListItem> _freeItems;
        private final LinearLayout _list;

        /**
         * Index of the next child a getNext request will examine. beginUpdate resets it to 0, and
         * it advances past every row that is returned or passed over.
         */
        private int _index;

        public ListItemManager(LinearLayout list)
        {
            _freeItems = new ArrayList<ListItem>();
            _list = list;
        }

        public final void hide()
        {
            // Checks before setting, so repeated calls leave the view alone unless the state
            // actually changes.
            if (_list.getVisibility() != View.GONE)
                _list.setVisibility(View.GONE);
        }
        public final void show()
        {
            if (_list.getVisibility() != View.VISIBLE)
                _list.setVisibility(View.VISIBLE);
        }

        public final boolean showDamaged(int entityID, int amount)
        {
            // Walks children from last to first and stops at the first matching EntityID, so if
            // two rows share an ID, the later one gets the effect. It returns true on any ID
            // match, which tells the caller the entity was found even if no damage was shown.
            for (int i = _list.getChildCount() - 1; i >= 0; i--)
            {
                final View v = _list.getChildAt(i);
                ListItem item = (ListItem)v.getTag();
                if (item.EntityID == entityID)
                {
                    if (item instanceof CombatEntityListItem)
                        ((CombatEntityListItem)item).showDamaged(amount);
                    return true;
                }
            }
            return false;
        }
        public final boolean showHealed(int entityID, int amount)
        {
            // Same reverse search as showDamaged, applying the heal amount instead.
            for (int i = _list.getChildCount() - 1; i >= 0; i--)
            {
                final View v = _list.getChildAt(i);
                ListItem item = (ListItem)v.getTag();
                if (item.EntityID == entityID)
                {
                    if (item instanceof CombatEntityListItem)
                        ((CombatEntityListItem)item).showHealed(amount);
                    return true;
                }
            }
            return false;
        }

        /**
         * Starts a rebuild: the cursor returns to the first child and every current row is marked
         * not updated. Any row whose flag is still false when endUpdate runs is dropped from the
         * layout.
         */
        public final void beginUpdate()
        {
            _index = 0;
            for (int i = _list.getChildCount() - 1; i >= 0; i--)
            {
                final View v = _list.getChildAt(i);
                ListItem item = (ListItem)v.getTag();
                item.Updated = false;
            }
        }
        public final void endUpdate()
        {
            // Only adds to the pool. Rows detached on earlier rebuilds are no longer children, so
            // they are not scanned again here.
            for (int i = _list.getChildCount() - 1; i >= 0; i--)
            {
                final View v = _list.getChildAt(i);
                ListItem item = (ListItem)v.getTag();
                if (!item.Updated)
                    _freeItems.add(item);
            }

            for (ListItem item : _freeItems)
            {
                // The pool also holds rows detached on earlier rebuilds, whose parent is already
                // null. The check skips those, so only rows newly added by this endUpdate are
                // removed from the list.
                if (item.Layout.getParent() != null)
                {
                    _list.removeView(item.Layout);
                    if (Game.DEBUG) Log.i("MiteTor.ViewManager", "REMOVED " + item.getClass().getSimpleName() + " from LinearLayout");
                }
            }
        }

        /**
         * Returns the row at the cursor and advances it. Once the cursor is past the last child,
         * getChildAt gives null, and the method returns null without advancing.
         */
        private final ListItem getNextListItem()
        {
            final View v = _list.getChildAt(_index);
            if (v == null)
                return null;
            // Because the cursor moves on, a row passed over by a typed request is not examined
            // again during this rebuild.
            _index++;
            return (ListItem)v.getTag();
        }

        /**
         * Pattern shared by every getNext method: scan forward from the cursor for a row of the
         * wanted type, passing over other types. If the scan reaches the end, take the first
         * pooled row of that type, or build a new one, and append it. Example: children are Ship,
         * Planet, Ship, the cursor is 1, and a ship is requested. The Planet at 1 is passed over,
         * the Ship at 2 is returned, and the cursor becomes 3.
         */
        public final StarPortListItem getNextStarPortListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof StarPortListItem))
                item = getNextListItem();

            if (item == null)
            {
                // Removal goes through the iterator so the pool can shrink while it is walked. The
                // loop stops at the first match or when the pool runs out.
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof StarPortListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new StarPortListItem(Parent);

                // The failed scan left the cursor equal to the child count, so the row is appended
                // at that position. Incrementing the cursor then moves it past the new row, ready
                // for the next request.
                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD StarPortListItem to LinearLayout");
            }

            return (StarPortListItem)item;
        }
        /**
         * Same lookup as getNextStarPortListItem, for resource node rows, added with the compact
         * _minorParams.
         */
        public final ResourceNodeListItem getNextResourceNodeListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof ResourceNodeListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof ResourceNodeListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new ResourceNodeListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD ResourceNodeListItem to LinearLayout");
            }

            return (ResourceNodeListItem)item;
        }

        /**
         * Same lookup, for fighter rows. Fighter rows may be requested by either column, depending
         * on the sector status test in update.
         */
        public final FighterListItem getNextFighterListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof FighterListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof FighterListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new FighterListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD FighterListItem to LinearLayout");
            }

            return (FighterListItem)item;
        }
        /**
         * Same lookup, for repair drone rows, compact size.
         */
        public final RepairDroneListItem getNextRepairDroneListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof RepairDroneListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof RepairDroneListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new RepairDroneListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD RepairDroneListItem to LinearLayout");
            }

            return (RepairDroneListItem)item;
        }

        /**
         * Same lookup, for garrison rows, which are added with the taller _majorParams.
         */
        public final GarrisonListItem getNextGarrisonListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof GarrisonListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof GarrisonListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new GarrisonListItem(Parent);

                _list.addView(item.Layout, _majorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD GarrisonListItem to LinearLayout");
            }

            return (GarrisonListItem)item;
        }
        /**
         * Same lookup, for mines rows, compact size.
         */
        public final MinesListItem getNextMinesListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof MinesListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof MinesListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new MinesListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD MinesListItem to LinearLayout");
            }

            return (MinesListItem)item;
        }
        /**
         * Same lookup, for planet rows, taller size.
         */
        public final PlanetListItem getNextPlanetListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof PlanetListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof PlanetListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new PlanetListItem(Parent);

                _list.addView(item.Layout, _majorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD PlanetListItem to LinearLayout");
            }

            return (PlanetListItem)item;
        }
        /**
         * Used for the player's own ship and for allied, enemy and neutral ships, so one column
         * can hold ship rows in several separate blocks. A request passes over any rows of other
         * types between those blocks to reach the next ship row.
         */
        public final ShipListItem getNextShipListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof ShipListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof ShipListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new ShipListItem(Parent);

                _list.addView(item.Layout, _majorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD ShipListItem to LinearLayout");
            }

            return (ShipListItem)item;
        }

        /**
         * Same lookup, for money cargo rows, compact size.
         */
        public final CargoMoneyListItem getNextCargoMoneyListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof CargoMoneyListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof CargoMoneyListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new CargoMoneyListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD CargoMoneyListItem to LinearLayout");
            }

            return (CargoMoneyListItem)item;
        }
        /**
         * Same lookup, for item cargo rows, compact size.
         */
        public final CargoItemListItem getNextCargoItemListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof CargoItemListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof CargoItemListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new CargoItemListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD CargoItemListItem to LinearLayout");
            }

            return (CargoItemListItem)item;
        }
        /**
         * Same lookup, for resource cargo rows, compact size.
         */
        public final CargoResourceListItem getNextCargoResourceListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof CargoResourceListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof CargoResourceListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new CargoResourceListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD CargoResourceListItem to LinearLayout");
            }

            return (CargoResourceListItem)item;
        }

        /**
         * Same lookup, for intradictor rows, compact size.
         */
        public final IntradictorListItem getNextIntradictorListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof IntradictorListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof IntradictorListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new IntradictorListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD IntradictorListItem to LinearLayout");
            }

            return (IntradictorListItem)item;
        }

        /**
         * Same lookup, for defense platform rows, compact size.
         */
        public final DefensePlatformListItem getNextDefensePlatformListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof DefensePlatformListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof DefensePlatformListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new DefensePlatformListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD DefensePlatformListItem to LinearLayout");
            }

            return (DefensePlatformListItem)item;
        }
        /**
         * Same lookup, for NPC rows, compact size. These rows are requested only by the enemy
         * column.
         */
        public final NpcListItem getNextNpcListItem()
        {
            ListItem item = getNextListItem();
            while (item != null && !(item instanceof NpcListItem))
                item = getNextListItem();

            if (item == null)
            {
                java.util.Iterator<ListItem> i = _freeItems.iterator();
                do
                {
                    if (!i.hasNext())
                        break;
                    ListItem curItem = i.next();
                    if (curItem instanceof NpcListItem)
                    {
                        item = curItem;
                        i.remove();
                    }
                } while (item == null);

                if (item == null)
                    item = new NpcListItem(Parent);

                _list.addView(item.Layout, _minorParams);
                _index++;
                if (Game.DEBUG) Log.i("MiteTor.ViewManager", "ADD NpcListItem to LinearLayout");
            }

            return (NpcListItem)item;
        }
    }
}
