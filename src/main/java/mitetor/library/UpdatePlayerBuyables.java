/*
 * Carries the player's purchasable upgrades: five short values, two byte capacities for bank and
 * inventory, and four one-byte suspend flags. The read constructor, write and fill all handle the
 * fields in one fixed order, so adding a field means changing all three together. fill writes into
 * a single static instance that every call reuses.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayerBuyables extends Command {
	public short HyperDrive, SuperCharge, Tactics, MindSurge, Accelerate;
	public byte BankCap, InventoryCap;
	public boolean SuspendHyperDrive, SuspendSuperCharge, SuspendTactics, SuspendMindSurge;
	
	protected UpdatePlayerBuyables(ByteBuffer response) {
		super(Command.UPDATE_PLAYER_BUYABLES);
		
		HyperDrive = response.getShort();
		SuperCharge = response.getShort();
		Tactics = response.getShort();
		MindSurge = response.getShort();
		Accelerate = response.getShort();
		BankCap = response.get();
		InventoryCap = response.get();
		
		// Each suspend flag reads as true for any byte above -128. write emits 127 for true and
		// -128 for false, so a round trip keeps the value.
		SuspendHyperDrive = (response.get() > -128);
		SuspendSuperCharge = (response.get() > -128);
		SuspendTactics = (response.get() > -128);
		SuspendMindSurge = (response.get() > -128);
	}
	
	protected UpdatePlayerBuyables() {
		super(Command.UPDATE_PLAYER_BUYABLES);
	}

	@Override public void write(ByteBuffer request) {
		request.putShort(HyperDrive);
		request.putShort(SuperCharge);
		request.putShort(Tactics);
		request.putShort(MindSurge);
		request.putShort(Accelerate);
		request.put(BankCap);
		request.put(InventoryCap);
		
		request.put(SuspendHyperDrive ? (byte)127 : (byte)-128);
		request.put(SuspendSuperCharge ? (byte)127 : (byte)-128);
		request.put(SuspendTactics ? (byte)127 : (byte)-128);
		request.put(SuspendMindSurge ? (byte)127 : (byte)-128);
	}
	
	public final static CommandData fill(short hyperDrive, short superCharge, short tactics, short mindsurge, short accelerate, byte bankCap, byte invCap, boolean suspendHyperDrive, boolean suspendSuperCharge, boolean suspendTactics, boolean suspendMindSurge) {
		_command.HyperDrive = hyperDrive;
		_command.SuperCharge = superCharge;
		_command.Tactics = tactics;
		_command.MindSurge = mindsurge;
		_command.Accelerate = accelerate;
		_command.BankCap = bankCap;
		_command.InventoryCap = invCap;
		_command.SuspendHyperDrive = suspendHyperDrive;
		_command.SuspendSuperCharge = suspendSuperCharge;
		_command.SuspendTactics = suspendTactics;
		_command.SuspendMindSurge = suspendMindSurge;
		
		// The number given to CommandData is fixed at 20, whatever values are set.
		return new CommandData(20, _command);
	}

	private static final UpdatePlayerBuyables _command = new UpdatePlayerBuyables();
}
