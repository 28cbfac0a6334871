/*
 * Sends a player's record: an int ID, five shorts for kills, deaths, garrison kills, garrison
 * defends and rating, then an int bounty. The constructor and write keep that exact order, so the
 * two ints sit at the ends. fill copies its arguments into the one shared instance and wraps it in
 * CommandData.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdatePlayerStats extends Command {
	public int ID, Bounty;
	public short Kills, Deaths, GarrisonKills, GarrisonDefends, Rating;
	
	protected UpdatePlayerStats() {
		super(Command.UPDATE_PLAYER_STATS);
	}
	
	protected UpdatePlayerStats(ByteBuffer response) {
		super(Command.UPDATE_PLAYER_STATS);
		
		ID = response.getInt();
		Kills = response.getShort();
		Deaths = response.getShort();
		GarrisonKills = response.getShort();
		GarrisonDefends = response.getShort();
		Rating = response.getShort();
		// Bounty is read last, after all five shorts, even though it is declared next to ID.
		Bounty = response.getInt();
	}

	@Override public final void write(ByteBuffer request) {
		request.putInt(ID);
		request.putShort(Kills);
		request.putShort(Deaths);
		request.putShort(GarrisonKills);
		request.putShort(GarrisonDefends);
		request.putShort(Rating);
		request.putInt(Bounty);
	}
	
	public final static CommandData fill(int playerID, short kills, short deaths, short gKills, short garrisonDefends, short rating, int bounty) {
		_command.ID = playerID;
		_command.Kills = kills;
		_command.Deaths = deaths;
		_command.GarrisonKills = gKills;
		_command.GarrisonDefends = garrisonDefends;
		_command.Rating = rating;
		_command.Bounty = bounty;
		
		// 22
		return new CommandData(22, _command);
	}

	private static final UpdatePlayerStats _command = new UpdatePlayerStats();
}
