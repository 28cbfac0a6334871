/*
 * Carries the player's bank as a one-byte count followed by each EquipmentItem's own encoding.
 * fill points the shared instance at the caller's list.
 */
package mitetor.library;

import java.nio.ByteBuffer;
import java.util.ArrayList;

public class UpdatePlayerBank extends Command {
	public ArrayList<EquipmentItem> Bank;
	
	protected UpdatePlayerBank() {
		super(Command.UPDATE_PLAYER_BANK);
	}
	
	protected UpdatePlayerBank(ByteBuffer response) {
		super(Command.UPDATE_PLAYER_BANK);
		
		// bank length
		int bankLength = response.get();
		Bank = new ArrayList<EquipmentItem>(bankLength);
		
		// bank
		for (int i = 0; i < bankLength; i++) {
			// A null result from instantiate is skipped, so fewer items than the count may be
			// kept.
			EquipmentItem newItem = EquipmentItem.instantiate(response);
			if (newItem != null) {
				Bank.add(newItem);
			}
		}
	}

	@Override public final void write(ByteBuffer request) {
		request.put((byte)Bank.size());
		for (EquipmentItem item : Bank) {
			item.write(request);
		}
	}
	
	public final static CommandData fill(ArrayList<EquipmentItem> bank) {
		_command.Bank = bank;
		
		// The value is one, plus ten per item, plus four; for example, five items give 55.
		return new CommandData(1+(bank.size()*10)+4, _command);
	}

	private static final UpdatePlayerBank _command = new UpdatePlayerBank();
}
