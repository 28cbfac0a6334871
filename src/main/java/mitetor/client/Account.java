/*
 * Holds a login name and password plus per-server corporation, level and ship class, each kept in
 * its own list indexed by a server id byte. The ByteBuffer constructor and write use the same
 * layout: two strings, then each list as an int count followed by its entries. Each getter and
 * setter first pads its list with defaults up to the requested index, so reads also grow the lists
 * that write later saves.
 */
package mitetor.client;

import java.nio.ByteBuffer;
import java.util.ArrayList;

import mitetor.library.Command;
import mitetor.library.ShipClass;

public class Account {

    public final String Name;
    public String Password;

    // per-server info, indexed by server id
    private final ArrayList<String> _corps = new ArrayList<String>();
    /**
     * The three lists grow separately, so their sizes can differ; only the list being accessed is
     * padded.
     */
    private final ArrayList<Float> _levels = new ArrayList<Float>();
    private final ArrayList<Byte> _ships = new ArrayList<Byte>();

    // constructor
    public Account(String name, String pwd) {
        this.Name = name;
        this.Password = pwd;
    }
    /**
     * Reads fields in the exact order write emits them; a truncated buffer makes a get throw
     * BufferUnderflowException.
     */
    public Account(ByteBuffer buffer) {
        this.Name = Command.readString(buffer);
        this.Password = Command.readString(buffer);

        int num = buffer.getInt();
        for (int i = 0; i < num; i++)
            _corps.add(Command.readString(buffer));

        num = buffer.getInt();
        for (int i = 0; i < num; i++)
            _levels.add(buffer.getFloat());

        num = buffer.getInt();
        for (int i = 0; i < num; i++)
            _ships.add(buffer.get());
    }

    // save/load
    public final void write(ByteBuffer buffer) {
        // Must stay in step with the ByteBuffer constructor, or saved accounts will be read back
        // misaligned.
        Command.writeString(buffer, Name);
        Command.writeString(buffer, Password);
        int num = _corps.size();
        buffer.putInt(num);
        for (int i = 0; i < num; i++)
            Command.writeString(buffer, _corps.get(i));
        num = _levels.size();
        buffer.putInt(num);
        for (int i = 0; i < num; i++)
            buffer.putFloat(_levels.get(i));
        num = _ships.size();
        buffer.putInt(num);
        for (int i = 0; i < num; i++)
            buffer.put(_ships.get(i));
    }

    // server info
    public final String getCorporation(byte server) {
        // Pads to index server, e.g. getCorporation(2) on an empty list adds three "<Privateer>"
        // entries and returns the third. A negative id skips the loop and get throws
        // IndexOutOfBoundsException.
        while (_corps.size() <= server)
            _corps.add("<Privateer>");
        return _corps.get(server);
    }
    public final float getLevel(byte server) {
        // Unknown servers read as level 0.
        while (_levels.size() <= server)
            _levels.add(0f);
        return _levels.get(server);
    }
    public final byte getShip(byte server) {
        // Unknown servers read as ShipClass.Shuttle.
        while (_ships.size() <= server)
            _ships.add(ShipClass.Shuttle);
        return _ships.get(server);
    }
    /**
     * Setters pad like the getters so set can overwrite that index, e.g. setShip(2, x) on an empty
     * list adds three Shuttle entries, then replaces the third.
     */
    public final void setCorporation(byte server, String corp) {
        while (_corps.size() <= server)
            _corps.add("<Privateer>");
        _corps.set(server, corp);
    }
    public final void setLevel(byte server, float level) {
        while (_levels.size() <= server)
            _levels.add(0f);
        _levels.set(server, level);
    }
    public final void setShip(byte server, byte ship) {
        while (_ships.size() <= server)
            _ships.add(ShipClass.Shuttle);
        _ships.set(server, ship);
    }

}
