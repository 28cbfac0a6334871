/*
 * Keeps the client's preferences, chat and social lists, jump points, per-server AH watch lists
 * and pending purchase order IDs in static fields, and persists them as binary files through
 * Utility.read and Utility.write. load fills the fields in a fixed byte order and save writes them
 * back in the same order, so the two must change together. Each file is handled in its own try
 * block, so one bad file leaves the others intact. startBilling registers a completion handler
 * that queues the order ID of a purchased item, and postOrders sends each queued ID to a payment
 * service, dropping those the server accepts.
 */
package mitetor.client;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.vending.billing.BillingHelper;
import com.android.vending.billing.BillingService;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URL;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

import mitetor.library.Command;
import mitetor.library.Settings;

public final class GameSettings {

	/**
	 * Sets how many AH watch-list slots exist; load and save both loop over exactly this many
	 * slots, so changing it changes the layout of the saved watch-list file.
	 */
	public static final Integer SERVER_COUNT =  4;
	
	/**
	 * Each name is passed to Utility.read in load and to Utility.write in save, so the two must
	 * keep using the same constant.
	 */
	public static final String AHWatchListFile = "ahwatchlist605";
	public static final String AccountsFile = "accounts6";
	public static final String OptionsFile = "options599803";
	public static final String OrderFile = "order6";
	public static final String IgnoreFile = "ignore32";
	public static final String FriendFile = "friend595";
	public static final String JumpsFile = "jumps32";
	
	/**
	 * Set once startBilling has registered its handler, so later calls do nothing for the rest of
	 * the process.
	 */
	public static boolean BillingStarted = false;
	
	/**
	 * Each of these flags is stored as one byte, 127 for true and -128 for false.
	 */
	public static boolean General = true;
	public static boolean Corp = true;
	public static boolean Alliance = true;
	public static boolean Sector = true;
	public static boolean Private = true;
	public static boolean Market = true;
	public static boolean MarketEvents = true;
	public static boolean ChatAlertSound = true;
	public static boolean ForceTwoColumn = false;
	public static boolean PortraitView = false;
	public static boolean HideAlly = false;
	public static boolean HideEnemy = false;
	public static boolean ShowUIScroll = true;
	public static boolean TapToRepair = false;
	/**
	 * Kept as raw bytes and copied to and from the options file unchanged.
	 */
	public static byte EventLog_Movement = 0;
	public static byte EventLog_Attack = 0;
	public static byte EventLog_Loot = 0;
	/**
	 * volatile, so a change made on one thread is visible to other threads without locking.
	 */
	public static volatile boolean Visuals = true;
	public static boolean Trades = true;
	public static boolean Invites = true;
	
	/**
	 * Order IDs of purchases the payment service has not yet accepted; the billing handler
	 * appends, postOrders removes, and save persists whatever remains.
	 */
	public static final Vector<String> OrderIDs = new Vector<String>();
	public static final Vector<String> Ignore = new Vector<String>();
	public static final Vector<String> Friend = new Vector<String>();
	public static final Vector<JumpPoint> JumpPoints = new Vector<JumpPoint>();
	
	/**
	 * Maps a server slot from 0 to SERVER_COUNT-1 to its item IDs; getAhWatchList fills it lazily
	 * and load replaces whole slots.
	 */
	private static final Hashtable<Byte, Vector<Integer>> _ahWatchList = new Hashtable<Byte, Vector<Integer>>();
	
	 
	public static final synchronized void load(Context context) {		
		if (context == null) { return; }
		
		// load accounts
		AccountManager.load(context);
		
		ByteBuffer buf = null;
		try {
			// load options
			buf = Utility.read(context, OptionsFile);
			// Any byte other than 127 loads as false. If the file is shorter than what save
			// writes, buf.get throws partway, the catch ends this section, and fields not yet
			// reached keep their current values.
			if (buf != null) {
				Sound.setMUSIC(buf.get());
				Sound.setSOUND(buf.get());
				Visuals = buf.get() == 127;
				General = buf.get() == 127;
				Corp = buf.get() == 127;
				Alliance = buf.get() == 127;
				Sector = buf.get() == 127;
				Private = buf.get() == 127;
				Market = buf.get() == 127;
				MarketEvents = buf.get() == 127;
				ForceTwoColumn = buf.get() == 127;
				buf.get(); // unused option byte
				HideAlly = buf.get() == 127;
				HideEnemy = buf.get() == 127;
				EventLog_Movement = buf.get();
				EventLog_Attack = buf.get();
				EventLog_Loot = buf.get();
				GameSurfaceView.BackgroundImg = buf.getInt();
				Trades = buf.get() == 127;
				Invites = buf.get() == 127;
				ProfanityFilter.FilterLevel = buf.get();
				ChatAlertSound = buf.get() == 127;
				ShowUIScroll = buf.get() == 127;
				TapToRepair = buf.get() == 127;
				PortraitView = buf.get() == 127;
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		try {
			// load jumps
			buf = Utility.read(context, JumpsFile);
			if (buf != null) {
				// Cleared only once the file has been read, so a missing file keeps the current
				// list; a failure partway through the loop keeps only the points read so far.
				JumpPoints.clear();
				for (int i = 0, jc = buf.getInt(); i < jc; i++) {
					JumpPoints.add(new JumpPoint(buf));
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		try {
			// load order IDs
			buf = Utility.read(context, OrderFile);
			if (buf != null) {
				OrderIDs.clear();
				for (int i = 0, oc = buf.getInt(); i < oc; i++) {
					OrderIDs.add(Command.readString(buf));
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		try {
			// load 'ignore' list
			buf = Utility.read(context, IgnoreFile);
			if (buf != null) {
				Ignore.clear();
				for (int i = 0, ic = buf.getInt(); i < ic; i++) {
					Ignore.add(Command.readString(buf));
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		try {
			// load 'friend' list
			buf = Utility.read(context, FriendFile);
			if (buf != null) {
				Friend.clear();
				for (int i = 0, fc = buf.getInt(); i < fc; i++) {
					Friend.add(Command.readString(buf));
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		try {
			// load AH watch lists
			buf = Utility.read(context, AHWatchListFile);
			// The layout is, for each slot in order, an int count followed by that many int item
			// IDs. Each slot is replaced with put, so a truncated file updates the earlier slots
			// and leaves the later ones unchanged.
			if (buf != null) {
				Vector<Integer> list;
				for (byte j = 0; j < SERVER_COUNT; j++) {
					list = new Vector<Integer>();
					for (int itemCount = buf.getInt(), i = 0; i < itemCount; i++) {
						list.add(buf.getInt());
					}
					_ahWatchList.put(j, list);
				}
			}
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		// make sure the jump point list isn't empty
		if (JumpPoints.isEmpty()) {
			// Runs after the file sections, so Earth is added only when no jump point was loaded
			// or already present.
			JumpPoints.add(new JumpPoint("Earth", (byte)Settings.SolX, (byte)Settings.SolY)); // set Earth as the 'home' jump point
		}
		
		// add moderators to friend list
		String temp;
		// Names are upper-cased before the contains check, so repeated loads add no duplicates;
		// they are then saved along with the rest of the friend list.
		for (int i = 0; i < Settings.ModeratorList.length; i++) {
			temp = Settings.ModeratorList[i].toUpperCase();
			if (!Friend.contains(temp)) {
				Friend.add(temp);
			}
		}
	}
	
	/**
	 * A section whose data outgrows its fixed buffer throws BufferOverflowException, which is
	 * caught, so that one file is not written while the others still are.
	 */
	public static final synchronized void save(Context context) {
		if (context == null) { return; }
		
		// save accounts
		AccountManager.save(context);
		
		// save options
		try {
			// If the two sound values are single bytes, as load reads them, the record uses 28 of
			// these bytes: 14 single bytes, 3 log bytes, a 4-byte background int and 7 more bytes.
			ByteBuffer buf = ByteBuffer.allocate(200);
			buf.put(Sound.getMUSIC());
			buf.put(Sound.getSOUND());
			buf.put(Visuals ? (byte)127 : (byte)-128);
			buf.put(General ? (byte)127 : (byte)-128);
			buf.put(Corp ? (byte)127 : (byte)-128);
			buf.put(Alliance ? (byte)127 : (byte)-128);
			buf.put(Sector ? (byte)127 : (byte)-128);
			buf.put(Private ? (byte)127 : (byte)-128);
			buf.put(Market ? (byte)127 : (byte)-128);
			buf.put(MarketEvents ? (byte)127 : (byte)-128);
			buf.put(ForceTwoColumn ? (byte)127 : (byte)-128);
			buf.put((byte)-128); // unused option byte
			buf.put(HideAlly ? (byte)127 : (byte)-128);
			buf.put(HideEnemy ? (byte)127 : (byte)-128);
			buf.put(EventLog_Movement);
			buf.put(EventLog_Attack);
			buf.put(EventLog_Loot);
			buf.putInt(GameSurfaceView.BackgroundImg);
			buf.put(Trades ? (byte)127 : (byte)-128);
			buf.put(Invites ? (byte)127 : (byte)-128);
			buf.put(ProfanityFilter.FilterLevel);
			buf.put(ChatAlertSound ? (byte)127 : (byte)-128);
			buf.put(ShowUIScroll ? (byte)127 : (byte)-128);
			buf.put(TapToRepair ? (byte)127 : (byte)-128);
			buf.put(PortraitView ? (byte)127 : (byte)-128);
			Utility.write(context, buf, OptionsFile);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		// save order IDs
		try {
			ByteBuffer buf = ByteBuffer.allocate(10000);
			// Each list is a 4-byte count followed by entries from Command.writeString, which load
			// reads back with Command.readString.
			buf.putInt(OrderIDs.size());
			for (String s : OrderIDs) {
				Command.writeString(buf, s);
			}
			Utility.write(context, buf, OrderFile);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		// save 'ignore' list
		try {
			ByteBuffer buf = ByteBuffer.allocate(10000);
			buf.putInt(Ignore.size());
			for (String s : Ignore) {
				Command.writeString(buf, s);
			}
			Utility.write(context, buf, IgnoreFile);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		// save 'friend' list
		try {
			ByteBuffer buf = ByteBuffer.allocate(10000);
			buf.putInt(Friend.size());
			for (String s : Friend) {
				Command.writeString(buf, s);
			}
			Utility.write(context, buf, FriendFile);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		// save jump list
		try {
			ByteBuffer buf = ByteBuffer.allocate(10000);
			buf.putInt(JumpPoints.size());
			for (JumpPoint j : JumpPoints) {
				j.write(buf);
			}
			Utility.write(context, buf, JumpsFile);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
		// save AH watch lists
		try {
			ByteBuffer buf = ByteBuffer.allocate(10000);
			Vector<Integer> list;
			for (byte j = 0; j < SERVER_COUNT; j++) {
				// getAhWatchList is called for every slot, so untouched slots are written with a
				// count of 0 and the file always holds SERVER_COUNT entries for load.
				list = getAhWatchList(j);
				buf.putInt(list.size());
				for (int i = 0; i < list.size(); i++) {
					buf.putInt(list.get(i));
				}
			}
			Utility.write(context, buf, AHWatchListFile);
		} catch (Exception e) { 
			e.printStackTrace();
		}
		
	}
	
	public static final boolean hasWatchListItem(byte serverID, int itemID) {
		if (serverID >= 0 && serverID < SERVER_COUNT) {
			Vector<Integer> list = getAhWatchList(serverID);
			for (int i = 0; i < list.size(); i++) {
				// Each Integer is unboxed here, so values are compared, not references; an
				// out-of-range serverID skips the scan and gives false.
				if (list.get(i) == itemID) {
					return true;
				}
			}
		}
		return false;
	}
	
	public static final boolean removeWatchListItem(byte serverID, int itemID) {
		boolean removed = false;
		if (serverID >= 0 && serverID < SERVER_COUNT) {
			Vector<Integer> list = getAhWatchList(serverID);
			Iterator<Integer> it = list.iterator();
			// Removes every matching entry through the iterator, not just the first, and returns
			// true if any was removed; the stored list is changed in place.
			while(it.hasNext()) {
				if (it.next() == itemID) {
					it.remove();
					removed = true;
				}
			}
		}
		return removed;
	}
	
	public static final void addWatchListItem(byte serverID, int itemID) {
		// IDs already present are skipped via hasWatchListItem; otherwise the ID is appended to
		// whatever list getAhWatchList returns for serverID.
		if ((serverID < 0 && serverID >= SERVER_COUNT) || hasWatchListItem(serverID, itemID)) { return; }
		
		Vector<Integer> list = getAhWatchList(serverID);
		list.add(itemID);
	}
	
	public static final Vector<Integer> getAhWatchList(byte serverID) {
		// A valid slot gets an empty list created and stored on first use, so callers can add to
		// it in place; any other serverID gets a new unstored list, and changes to it are not
		// kept.
		if (serverID >= 0 && serverID < SERVER_COUNT) {
			Vector<Integer> list =  _ahWatchList.get(serverID);
			if (list == null) {
				list = new Vector<Integer>();
				_ahWatchList.put(serverID, list);
			}
			return list;
		}
		return new Vector<Integer>();
	}
	
	public static final void postOrders() {
		try {
			Account acc = AccountManager.getLastAccount();
			// Uses the last account for every post. Removals happen in memory only, so save must
			// run before they reach the order file.
			if (acc == null || OrderIDs.isEmpty()) { return; }
			final String prefix = "Processing OrderID '";
			String key, tag = "TIB.PostOrders";
			for (int i = 0; i < OrderIDs.size(); i++) {
				key = OrderIDs.get(i);
				Log.i(tag, prefix + key + "'...");
				// Example: with [A, B, C] and A accepted, the list becomes [B, C] and i drops to
				// -1, so the next pass reads B at index 0.
				if (postOrder(acc, key)) {
					OrderIDs.remove(key);
					i--; // the next order ID has shifted into this slot
					Log.i(tag, "SUCCESS! Removing OrderID " + key);
				} else  {
					Log.i(tag, "FAILED! Saving OrderID " + key);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static final boolean postOrder(Account acc, String key) {
		OutputStreamWriter wr = null;
		BufferedReader rd = null;
		try {
			URL url = new URL("http://www.gameservice.example/TIBService/PaymentService.svc/_request");
			// With key K and name N the body is "%K%,%N%," followed by a fixed source tag.
			String data = "%" + key + "%," + "%" + acc.Name + "%," + "%GoogleInApp%";
			
			// Send data
			URLConnection conn = url.openConnection();
			conn.setDoOutput(true);
			wr = new OutputStreamWriter(conn.getOutputStream());
			
			wr.write(data);
			wr.flush();
			
			// Get the response
			rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line = null;
			while((line = rd.readLine()) != null) {
				// Any response line containing "ok" in any case counts as accepted; no such line,
				// or any exception, gives false.
				if (line.toLowerCase().contains("ok")) {
					return true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Both streams are closed here on every path, and errors from close are ignored.
			if (wr != null) {
				try {
					wr.close();
				} catch (Exception ex) { }
			}
			if (rd != null) {
				try {
					rd.close();
				} catch (Exception ex) { }
			}
		}
		return false;
	}
	
	// BILLING
	public static final void startBilling(Context context) {
		// Setup runs only when Game.Distribution is 0 and billing has not started. The no-argument
		// Handler binds to the calling thread's Looper, so without one its constructor throws; the
		// catch swallows that, BillingStarted stays false, and a later call can retry.
		try {
			if (Game.Distribution == 0 && !BillingStarted) {
				context.startService(new Intent(context, BillingService.class));
				
				Handler hh = new Handler() {
					@Override
					public void handleMessage(Message msg) {
						try {
							// The handler ignores the message and reads
							// BillingHelper.LatestPurchase instead.
							if (BillingHelper.LatestPurchase != null) {
								StringBuilder sb = new StringBuilder("Transaction Complete");
								sb.append("\nTransaction status: " + BillingHelper.LatestPurchase.purchaseState);
			                    sb.append("\nItem Purchase: " + BillingHelper.LatestPurchase.productId);
			                    sb.append("\nOrderID: " + BillingHelper.LatestPurchase.orderId);
								if (BillingHelper.LatestPurchase.isPurchased()) {
									sb.append("\nSUCCESS!!");
									
									// queue the order ID for posting
									String oid = BillingHelper.LatestPurchase.orderId;
									// The ID is queued only if, after Settings.stripStandard and
									// removing spaces, it has 10 to 50 characters; the unmodified
									// orderId is what gets added.
									oid = Settings.stripStandard(oid).replace(" ", "");
									if (oid.length() >= 10 && oid.length() <= 50)
										GameSettings.OrderIDs.add(BillingHelper.LatestPurchase.orderId);
								} else {
									sb.append("\nFAILED!!");
								}
								Log.i("PurchaseActivity", sb.toString());
							} else {
								Log.i("PurchaseActivity", "FAILED: Latest purchase not found!");
							}
		                } catch (Exception e) {
		                	e.printStackTrace();
		                }
						// Runs whether or not this purchase succeeded, so IDs left over from
						// earlier failed posts get another attempt.
						GameSettings.postOrders();
					}
				};
				
				BillingHelper.setCompletedHandler(hh);
				BillingStarted = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
}
