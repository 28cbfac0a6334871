package mitetor.client;

import mitetor.library.ArmorItem;
import mitetor.library.ComputerItem;
import mitetor.library.EngineItem;
import mitetor.library.EquipmentItem;
import mitetor.library.HarvesterItem;
import mitetor.library.SpecialItem;
import mitetor.library.StorageItem;
import mitetor.library.WeaponItem;

public class Media 
{	
	// Item Icons
	//==========================================	
		public static final int getItemIconId(EquipmentItem item)
		{
			// Each cast picks the overload for that subtype at compile time; without it the call
			// would resolve back to this method and recurse until the stack overflows. The cast
			// assumes Type agrees with the object's class, otherwise a ClassCastException is
			// thrown. Unknown types get the cargo icon.
			switch (item.Type)
			{
				case 2: return getItemIconId((ArmorItem)item);
				case 1: return getItemIconId((WeaponItem)item);
				case 6: return getItemIconId((ComputerItem)item);
				case 5: return getItemIconId((EngineItem)item);
				case 4: return getItemIconId((HarvesterItem)item);
				case 7: return getItemIconId((SpecialItem)item);
				case 3: return getItemIconId((StorageItem)item);
				default: return R.drawable.icon_cargo;
			}
		}
		/**
		 * Class picks the art set and Rarity 1 to 7 picks the tier. Set letters do not follow
		 * class order: class 0 uses b and class 3 uses a. Any other class, or a rarity outside 1
		 * to 7 including 0, ends at the cargo icon.
		 */
		public static final int getItemIconId(WeaponItem item)
		{
			switch (item.Class)
			{
				case 0:
					switch (item.Rarity)
					{
						case 1: return R.drawable.icon_item_weapon_b_c;
						case 2: return R.drawable.icon_item_weapon_b_uc;
						case 3: return R.drawable.icon_item_weapon_b_r;
						case 4: return R.drawable.icon_item_weapon_b_ur;
						case 5: return R.drawable.icon_item_weapon_b_l;
						case 6: return R.drawable.icon_item_weapon_b_p;
						case 7: return R.drawable.icon_item_weapon_b_ult;
					}
					break;
					
				case 1:
					switch (item.Rarity)
					{
						case 1: return R.drawable.icon_item_weapon_d_c;
						case 2: return R.drawable.icon_item_weapon_d_uc;
						case 3: return R.drawable.icon_item_weapon_d_r;
						case 4: return R.drawable.icon_item_weapon_d_ur;
						case 5: return R.drawable.icon_item_weapon_d_l;
						case 6: return R.drawable.icon_item_weapon_d_p;
						case 7: return R.drawable.icon_item_weapon_d_ult;
					}
					break;
					
				case 2:
					switch (item.Rarity)
					{
						case 1: return R.drawable.icon_item_weapon_c_c;
						case 2: return R.drawable.icon_item_weapon_c_uc;
						case 3: return R.drawable.icon_item_weapon_c_r;
						case 4: return R.drawable.icon_item_weapon_c_ur;
						case 5: return R.drawable.icon_item_weapon_c_l;
						case 6: return R.drawable.icon_item_weapon_c_p;
						case 7: return R.drawable.icon_item_weapon_c_ult;
					}
					break;
					
				case 3:
					switch (item.Rarity)
					{
						case 1: return R.drawable.icon_item_weapon_a_c;
						case 2: return R.drawable.icon_item_weapon_a_uc;
						case 3: return R.drawable.icon_item_weapon_a_r;
						case 4: return R.drawable.icon_item_weapon_a_ur;
						case 5: return R.drawable.icon_item_weapon_a_l;
						case 6: return R.drawable.icon_item_weapon_a_p;
						case 7: return R.drawable.icon_item_weapon_a_ult;
					}
					break;
					
				// Classes 4, 5 and 6 share one icon set, so their icons look the same.
				case 4:
				case 5:
				case 6:
					switch (item.Rarity)
					{
						case 1: return R.drawable.icon_item_weapon_e_c;
						case 2: return R.drawable.icon_item_weapon_e_uc;
						case 3: return R.drawable.icon_item_weapon_e_r;
						case 4: return R.drawable.icon_item_weapon_e_ur;
						case 5: return R.drawable.icon_item_weapon_e_l;
						case 6: return R.drawable.icon_item_weapon_e_p;
						case 7: return R.drawable.icon_item_weapon_e_ult;
					}
					break;
			}
			
			return R.drawable.icon_cargo;
		}
		/**
		 * Only Rarity is read; a rarity outside 1 to 7 gives the cargo icon. Storage and special
		 * items follow the same rule.
		 */
		public static final int getItemIconId(ArmorItem item)
		{
			switch (item.Rarity)
			{
				case 1: return R.drawable.icon_item_armor_c;
				case 2: return R.drawable.icon_item_armor_uc;
				case 3: return R.drawable.icon_item_armor_r;
				case 4: return R.drawable.icon_item_armor_ur;
				case 5: return R.drawable.icon_item_armor_l;
				case 6: return R.drawable.icon_item_armor_p;
				case 7: return R.drawable.icon_item_armor_ult;
			}			
			
			return R.drawable.icon_cargo;
		}
		public static final int getItemIconId(StorageItem item)
		{
			switch (item.Rarity)
			{
				case 1: return R.drawable.icon_item_storage_c;
				case 2: return R.drawable.icon_item_storage_uc;
				case 3: return R.drawable.icon_item_storage_r;
				case 4: return R.drawable.icon_item_storage_ur;
				case 5: return R.drawable.icon_item_storage_l;
				case 6: return R.drawable.icon_item_storage_p;
				case 7: return R.drawable.icon_item_storage_ult;
			}
			
			return R.drawable.icon_cargo;
		}
		/**
		 * Classes 0 to 3 map to sets b, c, d and a. Unlike weapons, no higher class shares a set;
		 * anything else gives the cargo icon.
		 */
		public static final int getItemIconId(HarvesterItem item)
		{
			switch (item.Class)
			{
				case 0:
					switch (item.Rarity)
					{
						case 1: return R.drawable.icon_item_harvester_b_c;
						case 2: return R.drawable.icon_item_harvester_b_uc;
						case 3: return R.drawable.icon_item_harvester_b_r;
						case 4: return R.drawable.icon_item_harvester_b_ur;
						case 5: return R.drawable.icon_item_harvester_b_l;
						case 6: return R.drawable.icon_item_harvester_b_p;
						case 7: return R.drawable.icon_item_harvester_b_ult;
					}
					break;
			
				case 1:
					switch (item.Rarity)
					{
						case 1: return R.drawable.icon_item_harvester_c_c;
						case 2: return R.drawable.icon_item_harvester_c_uc;
						case 3: return R.drawable.icon_item_harvester_c_r;
						case 4: return R.drawable.icon_item_harvester_c_ur;
						case 5: return R.drawable.icon_item_harvester_c_l;
						case 6: return R.drawable.icon_item_harvester_c_p;
						case 7: return R.drawable.icon_item_harvester_c_ult;
					}
					break;
			
				case 2:
					switch (item.Rarity)
					{
						case 1: return R.drawable.icon_item_harvester_d_c;
						case 2: return R.drawable.icon_item_harvester_d_uc;
						case 3: return R.drawable.icon_item_harvester_d_r;
						case 4: return R.drawable.icon_item_harvester_d_ur;
						case 5: return R.drawable.icon_item_harvester_d_l;
						case 6: return R.drawable.icon_item_harvester_d_p;
						case 7: return R.drawable.icon_item_harvester_d_ult;
					}
					break;
					
				case 3:
					switch (item.Rarity)
					{
						case 1: return R.drawable.icon_item_harvester_a_c;
						case 2: return R.drawable.icon_item_harvester_a_uc;
						case 3: return R.drawable.icon_item_harvester_a_r;
						case 4: return R.drawable.icon_item_harvester_a_ur;
						case 5: return R.drawable.icon_item_harvester_a_l;
						case 6: return R.drawable.icon_item_harvester_a_p;
						case 7: return R.drawable.icon_item_harvester_a_ult;
					}
					break;
			}
		
			return R.drawable.icon_cargo;
		}
		/**
		 * Only Rarity is read, so every engine uses the b set.
		 */
		public static final int getItemIconId(EngineItem item)
		{
			switch (item.Rarity)
			{
				case 1: return R.drawable.icon_item_engine_b_c;
				case 2: return R.drawable.icon_item_engine_b_uc;
				case 3: return R.drawable.icon_item_engine_b_r;
				case 4: return R.drawable.icon_item_engine_b_ur;
				case 5: return R.drawable.icon_item_engine_b_l;
				case 6: return R.drawable.icon_item_engine_b_p;
				case 7: return R.drawable.icon_item_engine_b_ult;
			}
				
			return R.drawable.icon_cargo;
		}
		/**
		 * Only Rarity is read, so every computer uses the a set.
		 */
		public static final int getItemIconId(ComputerItem item)
		{
			switch (item.Rarity)
			{
				case 1: return R.drawable.icon_item_computer_a_c;
				case 2: return R.drawable.icon_item_computer_a_uc;
				case 3: return R.drawable.icon_item_computer_a_r;
				case 4: return R.drawable.icon_item_computer_a_ur;
				case 5: return R.drawable.icon_item_computer_a_l;
				case 6: return R.drawable.icon_item_computer_a_p;
				case 7: return R.drawable.icon_item_computer_a_ult;
			}			
		
			return R.drawable.icon_cargo;
		}
		public static final int getItemIconId(SpecialItem item)
		{
			switch (item.Rarity)
			{
				case 1: return R.drawable.icon_item_special_c;
				case 2: return R.drawable.icon_item_special_uc;
				case 3: return R.drawable.icon_item_special_r;
				case 4: return R.drawable.icon_item_special_ur;
				case 5: return R.drawable.icon_item_special_l;
				case 6: return R.drawable.icon_item_special_p;
				case 7: return R.drawable.icon_item_special_ult;
			}			
			
			return R.drawable.icon_cargo;
		}
	//==========================================	
	
	// NPC Icons
	//==========================================	
		public static final int getNpcIconId(byte npcClass)
		{
			// Codes are matched by value, so listing 6 before 4 changes nothing. Garrison codes
			// reuse player ship icons whose numbers differ from the code, e.g. 11 uses
			// icon_ship_12. Codes with no case, such as 7 to 10 or 20 to 29, get icon_ship_13.
			switch (npcClass)
			{
				// Heterocites
				//------------------
					case 0: return R.drawable.icon_heteroclite_drone;
					case 1: return R.drawable.icon_heteroclite_warrior;
					case 2: return R.drawable.icon_heteroclite_defender;
					case 3: return R.drawable.icon_heteroclite_predator;		
					
					case 6: return R.drawable.icon_heteroclite_hive;
					case 4: return R.drawable.icon_heteroclite_queen;
					case 5: return R.drawable.icon_heteroclite_king;					
				//------------------
					
				// Garrison
				//------------------
					case 11: return R.drawable.icon_ship_12;
					case 12: return R.drawable.icon_ship_11;
					case 13: return R.drawable.icon_ship_2;
					case 14: return R.drawable.icon_ship_4;		
					
					case 15: return R.drawable.icon_ship_6;
					case 16: return R.drawable.icon_ship_8;
					case 17: return R.drawable.icon_ship_3;
					
					case 18: return R.drawable.icon_ship_1;					
					case 19: return R.drawable.icon_garrison;
				//------------------				
				
				// Wyrd
				//------------------
					case 30:
					// Code 30 falls through to this line, so 30 and 31 share the invader icon.
					case 31: return R.drawable.icon_wyrd_invader;
					case 35: return R.drawable.icon_planet_wyrd;					
					case 32: return R.drawable.icon_wyrd_reaper;					
					case 33: return R.drawable.icon_wyrd_assassin;
						
					case 34: return R.drawable.icon_wyrd_terminus; 
				//------------------			
			}			

			return R.drawable.icon_ship_13;
		}
	
	//==========================================	
	
	// Resource Node Models
	//==========================================		
		public static final int getResourceNodeId(byte resourceClass)
		{
			// Codes come in runs of four per material: 4 to 7 metal, 8 to 11 radioactive, 12 to 15
			// ice, 16 to 19 dark matter. For example, 9 gives the radioactive model. Codes 0 to 3
			// and all other values get the rock model. getResourceNodeIconId must keep the same
			// runs so the model and icon agree.
			switch (resourceClass)
			{
				case 4:
				case 5:
				case 6:
				case 7:
					return R.raw.large_asteroid_metal;

				case 8:
				case 9:
				case 10:
				case 11:
					return R.raw.large_asteroid_radioactive;

				case 12:
				case 13:
				case 14: 
				case 15:
					return R.raw.large_asteroid_ice;			

				case 16:
				case 17:
				case 18: 
				case 19:
					return R.raw.large_asteroid_darkmatter;			
			}
			
			return R.raw.large_asteroid_rock;
		}
		/**
		 * Same runs as getResourceNodeId; change both together.
		 */
		public static final int getResourceNodeIconId(byte resourceNodeClass)
		{
			switch (resourceNodeClass)
			{
				case 4:
				case 5:
				case 6:
				case 7:
					return R.drawable.icon_asteroid_metal;

				case 8:
				case 9:
				case 10:
				case 11:
					return R.drawable.icon_asteroid_radioactive;

				case 12:
				case 13:
				case 14: 
				case 15:
					return R.drawable.icon_asteroid_ice;			

				case 16:
				case 17:
				case 18: 
				case 19:
					return R.drawable.icon_asteroid_darkmatter;			
			}
			
			return R.drawable.icon_asteroid_rock;
		}
	//==========================================	
	
	// Planet Models
	//==========================================		
		public static final int getPlanetId(byte planetClass) 
		{
			// Several codes share a model: 7 to 10 primordial, 11 and 12 terrestrial, 13 and 14
			// fertile. Code 0, negative codes and codes above 14 get the dead planet.
			// getPlanetIconId must match code for code.
			switch (planetClass)
			{
				case 1: return R.raw.large_planet_airless;
				case 2: return R.raw.large_planet_metallic;
				case 3: return R.raw.large_planet_ice;
				
				case 4: return R.raw.large_planet_barren;
				
				case 5: return R.raw.large_planet_desert;
				
				case 6: return R.raw.large_planet_arid;
				
				case 7:
				case 8:
				case 9:
				case 10: return R.raw.large_planet_primordial;
				
				case 11:
				case 12: return R.raw.large_planet_terrestrial;
				
				case 13:
				case 14: return R.raw.large_planet_fertile;
			}
			
			return R.raw.large_planet_dead;
		}		
		
		public static final int getPlanetIconId(byte planetClass) 
		{
			// Mirrors getPlanetId code for code.
			switch (planetClass)
			{
				case 1: return R.drawable.icon_planet_airless;
				case 2: return R.drawable.icon_planet_metallic;
				case 3: return R.drawable.icon_planet_ice;
				
				case 4: return R.drawable.icon_planet_barren;
				
				case 5: return R.drawable.icon_planet_desert;
				
				case 6: return R.drawable.icon_planet_arid;
				
				case 7:
				case 8:
				case 9:
				case 10: return R.drawable.icon_planet_primordial;
				
				case 11:
				case 12: return R.drawable.icon_planet_terrestrial;
				
				case 13:
				case 14: return R.drawable.icon_planet_fertile;
			}
			
			return R.drawable.icon_planet_dead;
		}	
	//==========================================			
		
	// Resource Class Icons
	//==========================================		
		public static final int getResourceClassIconId(byte resourceClass) {
			// Matched by value, so 1 is gas and 2 is metals despite the listing order. Unknown
			// codes show the cargo icon.
			switch (resourceClass) {
				case 0: return R.drawable.icon_organics;
				case 2: return R.drawable.icon_metals;
				case 1: return R.drawable.icon_gas;
				case 3: return R.drawable.icon_radioactives;
				case 4: return R.drawable.icon_darkmatter;
			}
			
			return R.drawable.icon_cargo;
		}
	//==========================================	
	
	// Ship Models
	//==========================================		
		public static final int getShipBackId(byte shipClass)
		{
			// Asset numbers differ from the class code, e.g. class 1 uses ship_10 and class 9 uses
			// ship_0. Class 0, negative codes and codes above 18 fall back to ship_13.
			// getShipProfileId and getShipSideId use the same mapping and must change with this
			// one, or the views of one class show different hulls.
			switch (shipClass)
			{
				case 1: return R.raw.ship_10_back;
				case 2: return R.raw.ship_12_back;
				case 3: return R.raw.ship_11_back;
				case 4: return R.raw.ship_2_back;
				case 5: return R.raw.ship_4_back;
				case 6: return R.raw.ship_6_back;
				case 7: return R.raw.ship_8_back;
				case 8: return R.raw.ship_5_back;
				case 9: return R.raw.ship_0_back;
				case 10: return R.raw.ship_7_back;
				case 11: return R.raw.ship_3_back;
				case 12: return R.raw.ship_1_back;
				case 13: return R.raw.ship_9_back;
				case 14: return R.raw.ship_14_back;
				case 15: return R.raw.ship_17_back;
				case 16: return R.raw.ship_15_back;
				case 17: return R.raw.ship_16_back;
				case 18: return R.raw.ship_18_back;
			}
			
			return R.raw.ship_13_back;
		}
		
		public static final int getShipProfileId(byte shipClass)
		{
			// Same class-to-asset mapping as getShipBackId.
			switch (shipClass)
			{
				case 1: return R.raw.ship_10_profile;
				case 2: return R.raw.ship_12_profile;
				case 3: return R.raw.ship_11_profile;
				case 4: return R.raw.ship_2_profile;
				case 5: return R.raw.ship_4_profile;
				case 6: return R.raw.ship_6_profile;
				case 7: return R.raw.ship_8_profile;
				case 8: return R.raw.ship_5_profile;
				case 9: return R.raw.ship_0_profile;
				case 10: return R.raw.ship_7_profile;
				case 11: return R.raw.ship_3_profile;
				case 12: return R.raw.ship_1_profile;
				case 13: return R.raw.ship_9_profile;
				case 14: return R.raw.ship_14_profile;
				case 15: return R.raw.ship_17_profile;
				case 16: return R.raw.ship_15_profile;
				case 17: return R.raw.ship_16_profile;
				case 18: return R.raw.ship_18_profile;
			}
			
			return R.raw.ship_13_profile;
		}
		
		public static final int getShipSideId(byte shipClass)
		{
			// Same class-to-asset mapping as getShipBackId.
			switch (shipClass)
			{
				case 1: return R.raw.ship_10_side;
				case 2: return R.raw.ship_12_side;
				case 3: return R.raw.ship_11_side;
				case 4: return R.raw.ship_2_side;
				case 5: return R.raw.ship_4_side;
				case 6: return R.raw.ship_6_side;
				case 7: return R.raw.ship_8_side;
				case 8: return R.raw.ship_5_side;
				case 9: return R.raw.ship_0_side;
				case 10: return R.raw.ship_7_side;
				case 11: return R.raw.ship_3_side;
				case 12: return R.raw.ship_1_side;
				case 13: return R.raw.ship_9_side;
				case 14: return R.raw.ship_14_side;
				case 15: return R.raw.ship_17_side;
				case 16: return R.raw.ship_15_side;
				case 17: return R.raw.ship_16_side;
				case 18: return R.raw.ship_18_side;
			}
			
			return R.raw.ship_13_side;
		}
	//==========================================	

	// Ship Profile Icons
	//==========================================		
		public static final int getShipProfileIconId(byte shipClass)
		{
			// Classes 1 to 14 follow the model numbering, but 15 to 18 use Wyrd icons rather than
			// ship icons. The ship_13 default matches the model fallback.
			switch (shipClass)
			{
				case 1: return R.drawable.icon_ship_10;
				case 2: return R.drawable.icon_ship_12;
				case 3: return R.drawable.icon_ship_11;
				case 4: return R.drawable.icon_ship_2;
				case 5: return R.drawable.icon_ship_4;
				case 6: return R.drawable.icon_ship_6;
				case 7: return R.drawable.icon_ship_8;
				case 8: return R.drawable.icon_ship_5;
				case 9: return R.drawable.icon_ship_0;
				case 10: return R.drawable.icon_ship_7;
				case 11: return R.drawable.icon_ship_3;
				case 12: return R.drawable.icon_ship_1;
				case 13: return R.drawable.icon_ship_9;
				case 14: return R.drawable.icon_ship_14;
				case 15: return R.drawable.icon_wyrd_invader;
				case 16: return R.drawable.icon_wyrd_assassin;
				case 17: return R.drawable.icon_wyrd_reaper;
				case 18: return R.drawable.icon_wyrd_terminus;
			}
			
			return R.drawable.icon_ship_13;
		}
	//==========================================		
	
	
}
