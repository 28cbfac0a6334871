/*
 * Carries a corporation's status: its ID, alliance, garrison position and level, a lock flag and a
 * Technology block. The ByteBuffer constructor reads these fields in the same order that write
 * emits them. fill loads the single static instance, which every call reuses, and wraps it in
 * CommandData.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdateCorpStatus extends Command {
	public short ID, AllianceID;
	public byte GarrisonUniverse, GarrisonX, GarrisonY, GarrisonLevel;
	public boolean GarrisonLock;
	public Technology Tech;
	
	protected UpdateCorpStatus() {
		super(Command.UPDATE_CORP_STATUS);
	}
	
	protected UpdateCorpStatus(ByteBuffer response) {
		super(Command.UPDATE_CORP_STATUS);
		
		ID = response.getShort();
		AllianceID = response.getShort();
		GarrisonUniverse = response.get();
		GarrisonX = response.get();
		GarrisonY = response.get();
		GarrisonLevel = response.get();
		// The lock flag travels as one byte: write sends 127 for true and -128 for false, and any
		// byte above -128 reads as true.
		GarrisonLock = (response.get() > -128);
		// Technology parses its own fields from the buffer, so it has to come last here, just as
		// it does in write.
		Tech = new Technology(response);
	}

	@Override public final void write(ByteBuffer request) {
		request.putShort(ID);
		request.putShort(AllianceID);
		request.put(GarrisonUniverse);
		request.put(GarrisonX);
		request.put(GarrisonY);
		request.put(GarrisonLevel);
		request.put(GarrisonLock ? (byte)127 : (byte)-128);
		Tech.write(request);
	}
	
	public final static CommandData fill(short corpID, short allianceID, Garrison garrison, boolean isGarrisonLocked, Technology tech) {
		_command.ID = corpID;
		_command.AllianceID = allianceID;
		// A missing garrison, or one without a Location, is sent as -128 for universe, X and Y.
		// The level is 0 only when the garrison itself is null; otherwise it keeps the garrison's
		// Level.
		if (garrison == null) {
			_command.GarrisonUniverse = -128;
			_command.GarrisonX = -128;
			_command.GarrisonY = -128;
			_command.GarrisonLevel = 0;
		} else {
			if (garrison.Location == null) {
				_command.GarrisonUniverse = -128;
				_command.GarrisonX = -128;
				_command.GarrisonY = -128;
				_command.GarrisonLevel = garrison.Level;
			} else {
				_command.GarrisonUniverse = garrison.Location.Universe;
				_command.GarrisonX = garrison.Location.X;
				_command.GarrisonY = garrison.Location.Y;
				_command.GarrisonLevel = garrison.Level;
			}
		}
		_command.GarrisonLock = isGarrisonLocked;
		_command.Tech = tech;
		
		return new CommandData(30, _command);
	}

	private static final UpdateCorpStatus _command = new UpdateCorpStatus();
}
