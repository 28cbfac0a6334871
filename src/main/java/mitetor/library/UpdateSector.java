/*
 * Encodes one map sector compactly by folding flags into bytes: a Status of 100 or more marks
 * universe 1, and an offset on NodeClass marks a star port. The reader strips these offsets before
 * using Status. An int timer follows only when SectorStatus.usesStatusTimer accepts the stripped
 * status.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class UpdateSector extends Command {
	public byte X, Y, LinkConfig, Status, NodeClass, Universe;
	public boolean HasStarPort;
	public int StatusTimeMS;
	
	protected UpdateSector(ByteBuffer response) {
		super(Command.UPDATE_SECTOR);
		
		X = response.get();
		Y = response.get();
		LinkConfig = response.get();
		Status = response.get();
		NodeClass = response.get();
		
		// universe flag
		if (Status >= 100) {
			// For example, a status byte of 103 decodes as Universe 1, Status 3.
			Universe = 1;
			Status -= 100;
		} else {
			Universe = 0;
		}
		
		// star port flag
		if (NodeClass < 0) {
			// A negative class other than -128 means a port with no node. write sends -128+100,
			// which wraps to -28, and this branch turns it back into -128 with HasStarPort set.
			if (NodeClass != -128) {
				// neg node class
				NodeClass = -128;
				HasStarPort = true;
			} else {
				// no node; no port
				HasStarPort = false;
			}
		} else if (NodeClass >= 100) {
			// For example, a byte of 105 reads as a port with class 5.
			HasStarPort = true;
			NodeClass -= 100;
		} else {
			HasStarPort = false;
		}
		
		if (SectorStatus.usesStatusTimer(Status))
			StatusTimeMS = response.getInt();
		else
			StatusTimeMS = 0;
	}
	
	protected UpdateSector() {
		super(Command.UPDATE_SECTOR);
	}

	@Override public void write(ByteBuffer request) {
		request.put(X);
		request.put(Y);
		request.put(LinkConfig);
		request.put(Universe == 0 ? Status : (byte)(Status + 100));
		
		// star port flag
		if (!HasStarPort) {
			request.put(NodeClass);
		} else {
			request.put((byte)(NodeClass + 100));
		}
		
		// status timer
		if (SectorStatus.usesStatusTimer(Status))
			request.putInt(StatusTimeMS);
	}
	
	public final static CommandData fill(byte universe, byte x, byte y, byte linkConfig, byte sectorStatus, ResourceNode node, boolean hasStarPort, int statusTimeMS) {
		_command.Universe = universe;
		_command.X = x;
		_command.Y = y;
		_command.LinkConfig = linkConfig;
		_command.Status = sectorStatus;
		_command.StatusTimeMS = statusTimeMS;
		_command.NodeClass = (node == null) ? (byte)-128 : node.Class;
		_command.HasStarPort = hasStarPort;
		
		// 5+4+1+1+1
		return new CommandData(5+4+1+1+1, _command);
	}

	private static final UpdateSector _command = new UpdateSector();
}
