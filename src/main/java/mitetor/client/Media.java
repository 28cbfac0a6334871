/*
 * Maps game-library values to Android resource ids: item, NPC, resource-node, planet,
 * resource-class and ship values become drawable icon ids or raw model ids. Every method is a
 * static switch lookup with no shared state, so they can be called in any order. Equipment goes
 * through a dispatcher that reads item.Type, casts to the concrete subclass and calls the matching
 * overload, which then chooses by Class and/or Rarity. Each lookup ends in a fallback id when
 * nothing matches, so an unlisted value yields a generic icon or model rather than an exception.
 */
package mitetor.client;

import mitetor.library.ArmorItem;
import mitetor.library.ComputerItem;
import mitetor.library.EngineItem;
import mitetor.library.EquipmentItem;
import mitetor.library.HarvesterItem;
import mitetor.library.ItemRarity;
import mitetor.library.NpcClass;
import mitetor.library.PlanetClass;
import mitetor.library.ResourceClass;
import mitetor.library.ResourceNode;
import mitetor.library.ShipClass;
import mitetor.library.SpecialItem;
import mitetor.library.StorageItem;
import mitetor.library.WeaponItem;

/**
 * Holds only static lookup methods and no fields.
 */
public class Media 
{	
	// Item Icons
	//==========================================	
		public static final int getItemIconId(EquipmentItem item)
		{
			// The cast is what selects the specific overload at compile time; without it the call
			// would resolve back to this EquipmentItem method and recurse. Each cast trusts that
			// item.Type agrees with the runtime class, so a mismatched Type throws
			// ClassCastException, and a null item throws NullPointerException here.
			switch (item.Type)
			{
				case EquipmentItem.ARMOR: return getItemIconId((ArmorItem)item);
				case EquipmentItem.WEAPON: return getItemIconId((WeaponItem)item);
				case EquipmentItem.COMPUTER: return getItemIconId((ComputerItem)item);
				case EquipmentItem.ENGINE: return getItemIconId((EngineItem)item);
				case EquipmentItem.HARVESTER: return getItemIconId((HarvesterItem)item);
				case EquipmentItem.SPECIAL: return getItemIconId((SpecialItem)item);
				case EquipmentItem.STORAGE: return getItemIconId((StorageItem)item);
				// Any Type value not listed falls back to the generic cargo icon.
				default: return R.drawable.icon_cargo;
			}
		}
		/**
		 * Two-level lookup: Class picks the icon family letter and Rarity picks the suffix, e.g.
		 * AUTOCANNON with RARE gives icon_item_weapon_b_r and PULVERIZER with ULTIMATE gives
		 * icon_item_weapon_a_ult.
		 */
		public static final int getItemIconId(WeaponItem item)
		{
			switch (item.Class)
			{
				case WeaponItem.AUTOCANNON:
					switch (item.Rarity)
					{
						case ItemRarity.COMMON: return R.drawable.icon_item_weapon_b_c;
						case ItemRarity.UNCOMMON: return R.drawable.icon_item_weapon_b_uc;
						case ItemRarity.RARE: return R.drawable.icon_item_weapon_b_r;
						case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_weapon_b_ur;
						case ItemRarity.LEGENDARY: return R.drawable.icon_item_weapon_b_l;
						case ItemRarity.PRECURSOR: return R.drawable.icon_item_weapon_b_p;
						case ItemRarity.ULTIMATE: return R.drawable.icon_item_weapon_b_ult;
					}
					// Reached only when Rarity matches none of the seven values; the break leaves
					// the outer switch so control arrives at the cargo fallback below.
					break;
					
				case WeaponItem.MASSDRIVER:
					switch (item.Rarity)
					{
						case ItemRarity.COMMON: return R.drawable.icon_item_weapon_d_c;
						case ItemRarity.UNCOMMON: return R.drawable.icon_item_weapon_d_uc;
						case ItemRarity.RARE: return R.drawable.icon_item_weapon_d_r;
						case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_weapon_d_ur;
						case ItemRarity.LEGENDARY: return R.drawable.icon_item_weapon_d_l;
						case ItemRarity.PRECURSOR: return R.drawable.icon_item_weapon_d_p;
						case ItemRarity.ULTIMATE: return R.drawable.icon_item_weapon_d_ult;
					}
					break;
					
				case WeaponItem.LEVIATHAN:
					switch (item.Rarity)
					{
						case ItemRarity.COMMON: return R.drawable.icon_item_weapon_c_c;
						case ItemRarity.UNCOMMON: return R.drawable.icon_item_weapon_c_uc;
						case ItemRarity.RARE: return R.drawable.icon_item_weapon_c_r;
						case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_weapon_c_ur;
						case ItemRarity.LEGENDARY: return R.drawable.icon_item_weapon_c_l;
						case ItemRarity.PRECURSOR: return R.drawable.icon_item_weapon_c_p;
						case ItemRarity.ULTIMATE: return R.drawable.icon_item_weapon_c_ult;
					}
					break;
					
				case WeaponItem.PULVERIZER:
					switch (item.Rarity)
					{
						case ItemRarity.COMMON: return R.drawable.icon_item_weapon_a_c;
						case ItemRarity.UNCOMMON: return R.drawable.icon_item_weapon_a_uc;
						case ItemRarity.RARE: return R.drawable.icon_item_weapon_a_r;
						case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_weapon_a_ur;
						case ItemRarity.LEGENDARY: return R.drawable.icon_item_weapon_a_l;
						case ItemRarity.PRECURSOR: return R.drawable.icon_item_weapon_a_p;
						case ItemRarity.ULTIMATE: return R.drawable.icon_item_weapon_a_ult;
					}
					break;
					
				// All three Wyrd weapon classes share the e icon family, so on screen they differ
				// only by rarity suffix.
				case WeaponItem.WYRD_RIPPER:
				case WeaponItem.WYRD_SCREAMER:
				case WeaponItem.WYRD_HELLCANNON:
					switch (item.Rarity)
					{
						case ItemRarity.COMMON: return R.drawable.icon_item_weapon_e_c;
						case ItemRarity.UNCOMMON: return R.drawable.icon_item_weapon_e_uc;
						case ItemRarity.RARE: return R.drawable.icon_item_weapon_e_r;
						case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_weapon_e_ur;
						case ItemRarity.LEGENDARY: return R.drawable.icon_item_weapon_e_l;
						case ItemRarity.PRECURSOR: return R.drawable.icon_item_weapon_e_p;
						case ItemRarity.ULTIMATE: return R.drawable.icon_item_weapon_e_ult;
					}
					break;
			}
			
			// Returned for a Class outside the listed cases, or for a listed Class whose Rarity is
			// unlisted.
			return R.drawable.icon_cargo;
		}
		/**
		 * Armor icons depend on Rarity alone; no Class field is read.
		 */
		public static final int getItemIconId(ArmorItem item)
		{
			switch (item.Rarity)
			{
				case ItemRarity.COMMON: return R.drawable.icon_item_armor_c;
				case ItemRarity.UNCOMMON: return R.drawable.icon_item_armor_uc;
				case ItemRarity.RARE: return R.drawable.icon_item_armor_r;
				case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_armor_ur;
				case ItemRarity.LEGENDARY: return R.drawable.icon_item_armor_l;
				case ItemRarity.PRECURSOR: return R.drawable.icon_item_armor_p;
				case ItemRarity.ULTIMATE: return R.drawable.icon_item_armor_ult;
			}			
			
			return R.drawable.icon_cargo;
		}
		/**
		 * Storage icons also depend only on Rarity, with the same seven-value suffix scheme and
		 * cargo fallback.
		 */
		public static final int getItemIconId(StorageItem item)
		{
			switch (item.Rarity)
			{
				case ItemRarity.COMMON: return R.drawable.icon_item_storage_c;
				case ItemRarity.UNCOMMON: return R.drawable.icon_item_storage_uc;
				case ItemRarity.RARE: return R.drawable.icon_item_storage_r;
				case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_storage_ur;
				case ItemRarity.LEGENDARY: return R.drawable.icon_item_storage_l;
				case ItemRarity.PRECURSOR: return R.drawable.icon_item_storage_p;
				case ItemRarity.ULTIMATE: return R.drawable.icon_item_storage_ult;
			}
			
			return R.drawable.icon_cargo;
		}
		/**
		 * Same Class-then-Rarity pattern as weapons, e.g. HEAVY_EXCAVATOR with LEGENDARY gives
		 * icon_item_harvester_c_l; an unlisted class or rarity reaches the cargo icon.
		 */
		public static final int getItemIconId(HarvesterItem item)
		{
			switch (item.Class)
			{
				case HarvesterItem.LIGHT_CORE_DRILL:
					switch (item.Rarity)
					{
						case ItemRarity.COMMON: return R.drawable.icon_item_harvester_b_c;
						case ItemRarity.UNCOMMON: return R.drawable.icon_item_harvester_b_uc;
						case ItemRarity.RARE: return R.drawable.icon_item_harvester_b_r;
						case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_harvester_b_ur;
						case ItemRarity.LEGENDARY: return R.drawable.icon_item_harvester_b_l;
						case ItemRarity.PRECURSOR: return R.drawable.icon_item_harvester_b_p;
						case ItemRarity.ULTIMATE: return R.drawable.icon_item_harvester_b_ult;
					}
					break;
			
				case HarvesterItem.HEAVY_EXCAVATOR:
					switch (item.Rarity)
					{
						case ItemRarity.COMMON: return R.drawable.icon_item_harvester_c_c;
						case ItemRarity.UNCOMMON: return R.drawable.icon_item_harvester_c_uc;
						case ItemRarity.RARE: return R.drawable.icon_item_harvester_c_r;
						case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_harvester_c_ur;
						case ItemRarity.LEGENDARY: return R.drawable.icon_item_harvester_c_l;
						case ItemRarity.PRECURSOR: return R.drawable.icon_item_harvester_c_p;
						case ItemRarity.ULTIMATE: return R.drawable.icon_item_harvester_c_ult;
					}
					break;
			
				case HarvesterItem.WYRD_PROPAGATOR:
					switch (item.Rarity)
					{
						case ItemRarity.COMMON: return R.drawable.icon_item_harvester_d_c;
						case ItemRarity.UNCOMMON: return R.drawable.icon_item_harvester_d_uc;
						case ItemRarity.RARE: return R.drawable.icon_item_harvester_d_r;
						case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_harvester_d_ur;
						case ItemRarity.LEGENDARY: return R.drawable.icon_item_harvester_d_l;
						case ItemRarity.PRECURSOR: return R.drawable.icon_item_harvester_d_p;
						case ItemRarity.ULTIMATE: return R.drawable.icon_item_harvester_d_ult;
					}
					break;
					
				case HarvesterItem.DEEP_CORE_DRILL:
					switch (item.Rarity)
					{
						case ItemRarity.COMMON: return R.drawable.icon_item_harvester_a_c;
						case ItemRarity.UNCOMMON: return R.drawable.icon_item_harvester_a_uc;
						case ItemRarity.RARE: return R.drawable.icon_item_harvester_a_r;
						case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_harvester_a_ur;
						case ItemRarity.LEGENDARY: return R.drawable.icon_item_harvester_a_l;
						case ItemRarity.PRECURSOR: return R.drawable.icon_item_harvester_a_p;
						case ItemRarity.ULTIMATE: return R.drawable.icon_item_harvester_a_ult;
					}
					break;
			}
		
			return R.drawable.icon_cargo;
		}
		/**
		 * Only Rarity is read here, so every engine uses the b icon family whatever else differs
		 * between engines.
		 */
		public static final int getItemIconId(EngineItem item)
		{
			switch (item.Rarity)
			{
				case ItemRarity.COMMON: return R.drawable.icon_item_engine_b_c;
				case ItemRarity.UNCOMMON: return R.drawable.icon_item_engine_b_uc;
				case ItemRarity.RARE: return R.drawable.icon_item_engine_b_r;
				case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_engine_b_ur;
				case ItemRarity.LEGENDARY: return R.drawable.icon_item_engine_b_l;
				case ItemRarity.PRECURSOR: return R.drawable.icon_item_engine_b_p;
				case ItemRarity.ULTIMATE: return R.drawable.icon_item_engine_b_ult;
			}
				
			return R.drawable.icon_cargo;
		}
		/**
		 * Only Rarity is read, so every computer uses the a icon family.
		 */
		public static final int getItemIconId(ComputerItem item)
		{
			switch (item.Rarity)
			{
				case ItemRarity.COMMON: return R.drawable.icon_item_computer_a_c;
				case ItemRarity.UNCOMMON: return R.drawable.icon_item_computer_a_uc;
				case ItemRarity.RARE: return R.drawable.icon_item_computer_a_r;
				case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_computer_a_ur;
				case ItemRarity.LEGENDARY: return R.drawable.icon_item_computer_a_l;
				case ItemRarity.PRECURSOR: return R.drawable.icon_item_computer_a_p;
				case ItemRarity.ULTIMATE: return R.drawable.icon_item_computer_a_ult;
			}			
		
			return R.drawable.icon_cargo;
		}
		/**
		 * Only Rarity is read; the special icons have no family letter.
		 */
		public static final int getItemIconId(SpecialItem item)
		{
			switch (item.Rarity)
			{
				case ItemRarity.COMMON: return R.drawable.icon_item_special_c;
				case ItemRarity.UNCOMMON: return R.drawable.icon_item_special_uc;
				case ItemRarity.RARE: return R.drawable.icon_item_special_r;
				case ItemRarity.ULTRA_RARE: return R.drawable.icon_item_special_ur;
				case ItemRarity.LEGENDARY: return R.drawable.icon_item_special_l;
				case ItemRarity.PRECURSOR: return R.drawable.icon_item_special_p;
				case ItemRarity.ULTIMATE: return R.drawable.icon_item_special_ult;
			}			
			
			return R.drawable.icon_cargo;
		}
	//==========================================	
	
	// NPC Icons
	//==========================================	
		public static final int getNpcIconId(byte npcClass)
		{
			// Heteroclite classes have their own icons, garrison classes reuse numbered ship icons
			// except Stronghold, and Wyrd classes use Wyrd icons or the Wyrd planet icon; the
			// switch compares the raw byte, so the NpcClass constants must be byte-compatible
			// values.
			switch (npcClass)
			{
				// Heterocites
				//------------------
					case NpcClass.Drone: return R.drawable.icon_heteroclite_drone;
					case NpcClass.Warrior: return R.drawable.icon_heteroclite_warrior;
					case NpcClass.Defender: return R.drawable.icon_heteroclite_defender;
					case NpcClass.Predator: return R.drawable.icon_heteroclite_predator;		
					
					case NpcClass.Hive: return R.drawable.icon_heteroclite_hive;
					case NpcClass.Queen: return R.drawable.icon_heteroclite_queen;
					case NpcClass.King: return R.drawable.icon_heteroclite_king;					
				//------------------
					
				// Garrison
				//------------------
					case NpcClass.Bandit: return R.drawable.icon_ship_12;
					// Garrison ships borrow the same numbered drawables used for player ship
					// classes in getShipProfileIconId, e.g. Outlaw shows icon_ship_11 like a
					// Destroyer.
					case NpcClass.Outlaw: return R.drawable.icon_ship_11;
					case NpcClass.Hijacker: return R.drawable.icon_ship_2;
					case NpcClass.Brigand: return R.drawable.icon_ship_4;		
					
					case NpcClass.Prowler: return R.drawable.icon_ship_6;
					case NpcClass.Marauder: return R.drawable.icon_ship_8;
					case NpcClass.Corsair: return R.drawable.icon_ship_3;
					
					case NpcClass.Enforcer: return R.drawable.icon_ship_1;					
					// Stronghold is the one garrison class drawn with the garrison icon instead of
					// a ship icon.
					case NpcClass.Stronghold: return R.drawable.icon_garrison;
				//------------------				
				
				// Wyrd
				//------------------
					case NpcClass.Colonizer:
					// Colonizer has no body and falls through, so Colonizer and Wayfarer return
					// the same icon.
					case NpcClass.Wayfarer: return R.drawable.icon_wyrd_invader;
					case NpcClass.SeedWorld: return R.drawable.icon_planet_wyrd;					
					case NpcClass.Invader: return R.drawable.icon_wyrd_reaper;					
					case NpcClass.Assassin: return R.drawable.icon_wyrd_assassin;
						
					case NpcClass.Reaper: return R.drawable.icon_wyrd_terminus; 
				//------------------			
			}			

			// Unlisted NPC classes get icon_ship_13, the same drawable getShipProfileIconId
			// returns for an unknown ship class.
			return R.drawable.icon_ship_13;
		}
	
	//==========================================	
	
	// Resource Node Models
	//==========================================		
		public static final int getResourceNodeId(byte resourceNodeClass)
		{
			// Node size is ignored: the four size variants of each material collapse to one large
			// asteroid model, so only the material decides the result.
			switch (resourceNodeClass)
			{
				case ResourceNode.SMALL_METAL:
				case ResourceNode.MEDIUM_METAL:
				case ResourceNode.LARGE_METAL:
				case ResourceNode.VERYLARGE_METAL:
					// For example MEDIUM_METAL and VERYLARGE_METAL both return this model.
					return R.raw.large_asteroid_metal;

				case ResourceNode.SMALL_RADIOACTIVE:
				case ResourceNode.MEDIUM_RADIOACTIVE:
				case ResourceNode.LARGE_RADIOACTIVE:
				case ResourceNode.VERYLARGE_RADIOACTIVE:
					return R.raw.large_asteroid_radioactive;

				case ResourceNode.SMALL_ICE:
				case ResourceNode.MEDIUM_ICE:
				case ResourceNode.LARGE_ICE: 
				case ResourceNode.VERYLARGE_ICE:
					return R.raw.large_asteroid_ice;			

				case ResourceNode.SMALL_DARKMATTER:
				case ResourceNode.MEDIUM_DARKMATTER:
				case ResourceNode.LARGE_DARKMATTER: 
				case ResourceNode.VERYLARGE_DARKMATTER:
					return R.raw.large_asteroid_darkmatter;			
			}
			
			// Any class not in the four material groups, including unlisted sizes or materials, is
			// shown as a rock asteroid.
			return R.raw.large_asteroid_rock;
		}
		/**
		 * Mirrors getResourceNodeId case for case but returns drawable icons; both switches must
		 * list the same node classes so a node's icon and model agree.
		 */
		public static final int getResourceNodeIconId(byte resourceNodeClass)
		{
			switch (resourceNodeClass)
			{
				case ResourceNode.SMALL_METAL:
				case ResourceNode.MEDIUM_METAL:
				case ResourceNode.LARGE_METAL:
				case ResourceNode.VERYLARGE_METAL:
					return R.drawable.icon_asteroid_metal;

				case ResourceNode.SMALL_RADIOACTIVE:
				case ResourceNode.MEDIUM_RADIOACTIVE:
				case ResourceNode.LARGE_RADIOACTIVE:
				case ResourceNode.VERYLARGE_RADIOACTIVE:
					return R.drawable.icon_asteroid_radioactive;

				case ResourceNode.SMALL_ICE:
				case ResourceNode.MEDIUM_ICE:
				case ResourceNode.LARGE_ICE: 
				case ResourceNode.VERYLARGE_ICE:
					return R.drawable.icon_asteroid_ice;			

				case ResourceNode.SMALL_DARKMATTER:
				case ResourceNode.MEDIUM_DARKMATTER:
				case ResourceNode.LARGE_DARKMATTER: 
				case ResourceNode.VERYLARGE_DARKMATTER:
					return R.drawable.icon_asteroid_darkmatter;			
			}
			
			// Unmatched classes get the rock icon, matching the rock model fallback above.
			return R.drawable.icon_asteroid_rock;
		}
	//==========================================	
	
	// Planet Models
	//==========================================		
		public static final int getPlanetId(byte planetClass) 
		{
			// The first six classes are matched by PlanetClass constants and the rest by literal
			// byte values, with several values sharing one model.
			switch (planetClass)
			{
				case PlanetClass.Airless: return R.raw.large_planet_airless;
				case PlanetClass.Metallic: return R.raw.large_planet_metallic;
				case PlanetClass.Ice: return R.raw.large_planet_ice;
				
				case PlanetClass.Barren: return R.raw.large_planet_barren;
				
				case PlanetClass.Desert: return R.raw.large_planet_desert;
				
				case PlanetClass.Arid: return R.raw.large_planet_arid;
				
				// These cases compare against literals rather than PlanetClass constants, so
				// renumbering PlanetClass would change which classes land here; 7 through 10 all
				// give the primordial model.
				case 7:
				case 8:
				case 9:
				case 10: return R.raw.large_planet_primordial;
				
				// Values 11 and 12 share the terrestrial model.
				case 11:
				case 12: return R.raw.large_planet_terrestrial;
				
				// Values 13 and 14 share the fertile model.
				case 13:
				case 14: return R.raw.large_planet_fertile;
			}
			
			// Any value not listed, including negatives or values above 14, gives the dead planet
			// model; e.g. 12 yields terrestrial and 15 yields dead.
			return R.raw.large_planet_dead;
		}		
		
		/**
		 * Same value ranges as getPlanetId but returning icons; keep both switches aligned so a
		 * planet's icon and model describe the same kind.
		 */
		public static final int getPlanetIconId(byte planetClass) 
		{
			switch (planetClass)
			{
				case PlanetClass.Airless: return R.drawable.icon_planet_airless;
				case PlanetClass.Metallic: return R.drawable.icon_planet_metallic;
				case PlanetClass.Ice: return R.drawable.icon_planet_ice;
				
				case PlanetClass.Barren: return R.drawable.icon_planet_barren;
				
				case PlanetClass.Desert: return R.drawable.icon_planet_desert;
				
				case PlanetClass.Arid: return R.drawable.icon_planet_arid;
				
				case 7:
				case 8:
				case 9:
				case 10: return R.drawable.icon_planet_primordial;
				
				case 11:
				case 12: return R.drawable.icon_planet_terrestrial;
				
				case 13:
				case 14: return R.drawable.icon_planet_fertile;
			}
			
			// Unlisted planet classes get the dead planet icon, matching the model fallback.
			return R.drawable.icon_planet_dead;
		}	
	//==========================================			
		
	// Resource Class Icons
	//==========================================		
		public static final int getResourceClassIconId(byte resourceClass) {
			// Five resource classes have their own icon; any other value shows the generic cargo
			// icon.
			switch (resourceClass) {
				case ResourceClass.ORGANIC: return R.drawable.icon_organics;
				case ResourceClass.METAL: return R.drawable.icon_metals;
				case ResourceClass.GAS: return R.drawable.icon_gas;
				case ResourceClass.RADIOACTIVE: return R.drawable.icon_radioactives;
				case ResourceClass.DARKMATTER: return R.drawable.icon_darkmatter;
			}
			
			// Same cargo fallback as unknown item types, so unrecognised resources and items look
			// alike.
			return R.drawable.icon_cargo;
		}
	//==========================================	
	
	// Ship Models
	//==========================================		
		public static final int getShipBackId(byte shipClass)
		{
			// Each ship class maps to one numbered model set; the number is shared by the back,
			// profile and side views and, for non-Wyrd classes, by the profile icon, e.g. Cruiser
			// uses ship_2_back, ship_2_profile, ship_2_side and icon_ship_2.
			switch (shipClass)
			{
				case ShipClass.Corvette: return R.raw.ship_10_back;
				case ShipClass.Frigate: return R.raw.ship_12_back;
				case ShipClass.Destroyer: return R.raw.ship_11_back;
				case ShipClass.Cruiser: return R.raw.ship_2_back;
				case ShipClass.Battleship: return R.raw.ship_4_back;
				case ShipClass.Dreadnought: return R.raw.ship_6_back;
				case ShipClass.Titan: return R.raw.ship_8_back;
				case ShipClass.Flagship: return R.raw.ship_5_back;
				case ShipClass.Carrier: return R.raw.ship_0_back;
				case ShipClass.Flayer: return R.raw.ship_7_back;
				case ShipClass.Executioner: return R.raw.ship_3_back;
				case ShipClass.Devastator: return R.raw.ship_1_back;
				case ShipClass.Despoiler: return R.raw.ship_9_back;
				case ShipClass.Annihilator: return R.raw.ship_14_back;
				case ShipClass.WyrdInvader: return R.raw.ship_17_back;
				case ShipClass.WyrdAssassin: return R.raw.ship_15_back;
				case ShipClass.WyrdReaper: return R.raw.ship_16_back;
				case ShipClass.WyrdTerminus: return R.raw.ship_18_back;
			}
			
			// Unlisted classes use the ship_13 set, which lines up with the ship_13 fallbacks of
			// the other two views and the icon.
			return R.raw.ship_13_back;
		}
		
		/**
		 * Same class-to-number table as getShipBackId; a new ship class needs an entry in all
		 * three view methods and in getShipProfileIconId.
		 */
		public static final int getShipProfileId(byte shipClass)
		{
			switch (shipClass)
			{
				case ShipClass.Corvette: return R.raw.ship_10_profile;
				case ShipClass.Frigate: return R.raw.ship_12_profile;
				case ShipClass.Destroyer: return R.raw.ship_11_profile;
				case ShipClass.Cruiser: return R.raw.ship_2_profile;
				case ShipClass.Battleship: return R.raw.ship_4_profile;
				case ShipClass.Dreadnought: return R.raw.ship_6_profile;
				case ShipClass.Titan: return R.raw.ship_8_profile;
				case ShipClass.Flagship: return R.raw.ship_5_profile;
				case ShipClass.Carrier: return R.raw.ship_0_profile;
				case ShipClass.Flayer: return R.raw.ship_7_profile;
				case ShipClass.Executioner: return R.raw.ship_3_profile;
				case ShipClass.Devastator: return R.raw.ship_1_profile;
				case ShipClass.Despoiler: return R.raw.ship_9_profile;
				case ShipClass.Annihilator: return R.raw.ship_14_profile;
				case ShipClass.WyrdInvader: return R.raw.ship_17_profile;
				case ShipClass.WyrdAssassin: return R.raw.ship_15_profile;
				case ShipClass.WyrdReaper: return R.raw.ship_16_profile;
				case ShipClass.WyrdTerminus: return R.raw.ship_18_profile;
			}
			
			return R.raw.ship_13_profile;
		}
		
		/**
		 * Side view of the same numbered model sets.
		 */
		public static final int getShipSideId(byte shipClass)
		{
			switch (shipClass)
			{
				case ShipClass.Corvette: return R.raw.ship_10_side;
				case ShipClass.Frigate: return R.raw.ship_12_side;
				case ShipClass.Destroyer: return R.raw.ship_11_side;
				case ShipClass.Cruiser: return R.raw.ship_2_side;
				case ShipClass.Battleship: return R.raw.ship_4_side;
				case ShipClass.Dreadnought: return R.raw.ship_6_side;
				case ShipClass.Titan: return R.raw.ship_8_side;
				case ShipClass.Flagship: return R.raw.ship_5_side;
				case ShipClass.Carrier: return R.raw.ship_0_side;
				case ShipClass.Flayer: return R.raw.ship_7_side;
				case ShipClass.Executioner: return R.raw.ship_3_side;
				case ShipClass.Devastator: return R.raw.ship_1_side;
				case ShipClass.Despoiler: return R.raw.ship_9_side;
				case ShipClass.Annihilator: return R.raw.ship_14_side;
				case ShipClass.WyrdInvader: return R.raw.ship_17_side;
				case ShipClass.WyrdAssassin: return R.raw.ship_15_side;
				case ShipClass.WyrdReaper: return R.raw.ship_16_side;
				case ShipClass.WyrdTerminus: return R.raw.ship_18_side;
			}
			
			return R.raw.ship_13_side;
		}
	//==========================================	

	// Ship Profile Icons
	//==========================================		
		public static final int getShipProfileIconId(byte shipClass)
		{
			// Regular classes reuse the model numbers as icon numbers, while the four Wyrd classes
			// use named Wyrd icons instead of icon_ship_15 to icon_ship_18.
			switch (shipClass)
			{
				case ShipClass.Corvette: return R.drawable.icon_ship_10;
				case ShipClass.Frigate: return R.drawable.icon_ship_12;
				case ShipClass.Destroyer: return R.drawable.icon_ship_11;
				case ShipClass.Cruiser: return R.drawable.icon_ship_2;
				case ShipClass.Battleship: return R.drawable.icon_ship_4;
				case ShipClass.Dreadnought: return R.drawable.icon_ship_6;
				case ShipClass.Titan: return R.drawable.icon_ship_8;
				case ShipClass.Flagship: return R.drawable.icon_ship_5;
				case ShipClass.Carrier: return R.drawable.icon_ship_0;
				case ShipClass.Flayer: return R.drawable.icon_ship_7;
				case ShipClass.Executioner: return R.drawable.icon_ship_3;
				case ShipClass.Devastator: return R.drawable.icon_ship_1;
				case ShipClass.Despoiler: return R.drawable.icon_ship_9;
				case ShipClass.Annihilator: return R.drawable.icon_ship_14;
				case ShipClass.WyrdInvader: return R.drawable.icon_wyrd_invader;
				case ShipClass.WyrdAssassin: return R.drawable.icon_wyrd_assassin;
				case ShipClass.WyrdReaper: return R.drawable.icon_wyrd_reaper;
				case ShipClass.WyrdTerminus: return R.drawable.icon_wyrd_terminus;
			}
			
			// Unknown classes show icon_ship_13, consistent with the ship_13 model fallback and
			// the NPC icon fallback.
			return R.drawable.icon_ship_13;
		}
	//==========================================		
	
	
}
