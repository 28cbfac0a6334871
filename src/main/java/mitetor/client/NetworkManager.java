/*
 * Runs a daemon thread that keeps one TCP link to the game server and drives the client game loop
 * over it. While stopped, halted or unable to connect, the loop sleeps 3 s and retries tryConnect,
 * which fetches text files from the web, resolves the server address, and opens the socket, reader
 * and writer. Once connected, the loop calls Game.update about every 20 ms and sends a keep-alive
 * every 5 s of frame time. connect and shutdown only toggle _stopped around close, which sends
 * Disconnect commands and resets all connection state.
 */
package mitetor.client;

import android.util.Log;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;

import mitetor.library.Alive;
import mitetor.library.Command;
import mitetor.library.CommandData;
import mitetor.library.CommandReader;
import mitetor.library.CommandWriter;
import mitetor.library.Disconnect;
import mitetor.library.Settings;

public class NetworkManager extends Thread
{
    private static final String TAG = "MiteTor.NetworkManager";
    /**
     * Static flag carried in every Disconnect command sent by close(); it also picks the log text.
     */
    public static boolean DefendSector = false;

    public String MOTD = null;
    public String ServerIP = null;
    /**
     * Human-readable progress text, rewritten at each stage of tryConnect and reset by close.
     */
    public String Status = "Disconnected";
    /**
     * Round-trip time in ms of the last keep-alive; -1 until a reply arrives and again after
     * close.
     */
    public int Ping = -1;
    public byte[] IV = null;
    /**
     * While true, run stays in its retry loop even after connect() clears _stopped.
     */
    public boolean PermHalt = false;

    /**
     * Each entry holds '%'-separated fields; tryConnect replaces the list only with a non-empty
     * downloaded one.
     */
    public ArrayList<String> ServerInfo = new ArrayList<String>();

    /**
     * Starts true, so the thread launched by the constructor idles in its retry loop until
     * connect() is called.
     */
    private volatile boolean _stopped = true;

    private Socket _socket;

    private CommandWriter _commandWriter;
    private CommandReader _commandReader;
    /**
     * Built once and resent for each keep-alive rather than allocated per send.
     */
    private final CommandData _alive = new CommandData(10, new Alive());
    /**
     * Set while a keep-alive is unanswered; cleared by gotAlive and by close.
     */
    private volatile boolean _waitingOnAlive;
    private long _lastPingTime = System.currentTimeMillis();


    public NetworkManager()
    {
        super(TAG);

        this.ServerInfo.add("RED%LAUNCH AUG 2011%STANDARD RULES%? PLAYERS");
        this.ServerInfo.add("BLUE%LAUNCH NOV 2012%STANDARD RULES%? PLAYERS");
        this.ServerInfo.add("GREEN%LAUNCH ?");
        this.ServerInfo.add("GREY%LAUNCH ?");

        this.setDaemon(true);

        // run begins at once, but does nothing except sleep until _stopped is cleared.
        this.start();
    }




    /**
     * Sends only when no keep-alive is outstanding and stamps the send time that gotAlive
     * subtracts. If no reply comes, no further keep-alive goes out until close resets the flag.
     */
    private final void doAlive()
    {
        if (!_waitingOnAlive)
        {
            _waitingOnAlive = true;

            _lastPingTime = System.currentTimeMillis();
            this.send(_alive);

            Log.i(TAG, "SENDING ALIVE...");
        }
    }

    public final void gotAlive()
    {
        _waitingOnAlive = false;
        // Example: sent at 1000 ms, reply at 1085 ms, so Ping becomes 85.
        this.Ping = (int)(System.currentTimeMillis() - _lastPingTime);

        Log.i(TAG, "...SERVER ALIVE!");
    }

    public final boolean isConnected()
    {
        // Both streams must exist and both must report connected; either being null counts as
        // disconnected.
        return	(_commandWriter != null && _commandReader != null) &&
                        (_commandWriter.isConnected() && _commandReader.isConnected());
    }

    /**
     * The interrupt cuts short the run loop's 3 s sleep; the swallowed InterruptedException makes
     * the loop recheck its condition. close then drops any old link before _stopped is cleared.
     */
    public final void connect()
    {
        try
        {	this.interrupt();	}
        catch(Exception e)
        {	e.printStackTrace();}

        this.close();

        _stopped = false;
    }


    public final void shutdown()
    {
        // Setting _stopped first keeps run from reconnecting while close is tearing the link down.
        _stopped = true;
        this.close();
    }



    public final void send(Command command)
    {
        if(Game.DEBUG)
        { Log.i(TAG, "SENDING " + command.getClass().getSimpleName()); }

        // A new CommandData is built for each call.
        this.send(new CommandData(1024, command));
    }

    public final void send(CommandData data)
    {
        // With no writer, i.e. while disconnected, the data is dropped. Flushing after each send
        // pushes the command out immediately.
        if(_commandWriter != null)
        {
            _commandWriter.send(data);
            _commandWriter.flush();
        }
    }

    public final Command getNextCommand()
    {
        // Yields null while no reader exists.
        if(_commandReader != null)
        { return _commandReader.getNextCommand(); }
        else
        { return null; }
    }


    //keeps the connection up, updates the game and sends keep-alives
    @Override
    public final void run()
    {
        // t holds the start of the last frame; aliveMS counts down to the next keep-alive.
        long t = System.currentTimeMillis();
        int aliveMS = 5000;

        while(true)
        {
            try
            {
                int frameTimeMS = 20;

                // tryConnect returns true at once while connected, so this check is cheap on every
                // frame.
                while (_stopped || this.PermHalt || !this.tryConnect())
                {
                    try
                    {
                        // Uses the current owner's ident so that setMode is accepted.
                        if(Mode.getMode() == Mode.GAME)
                        { Mode.setMode(Mode.MAIN_MENU, Mode.getLastActivityIdent()); }

                        Thread.sleep(3000L);
                    }
                    catch (InterruptedException e)
                    { }
                }

                final long frameT = System.currentTimeMillis();
                // A frame runs only after at least 20 ms, and Game.update receives the real
                // elapsed time, e.g. 35 ms after a late wake-up.
                int ms = (int)(frameT - t);
                if (ms >= frameTimeMS)
                {
                    t = frameT;

                    Game.update(ms);


                    // Example: with 25 ms frames, 200 frames empty the 5000 ms budget and trigger
                    // one keep-alive.
                    aliveMS -= ms;
                    if (aliveMS <= 0)
                    {
                        aliveMS = 5000;
                        this.doAlive();
                    }
                }
                else
                {
                    try
                    {	Thread.sleep(frameTimeMS);	}
                    catch (InterruptedException e)
                    { }
                }
            }
            catch (Exception e)
            {	e.printStackTrace();	}
        }
    }







    /**
     * Sends up to three Disconnect commands one second apart while the link still reports
     * connected, so it can block the caller for up to 3 s. The finally block then closes the
     * streams and socket and resets every connection field, even if sending failed.
     */
    private final void close()
    {
        try
        {
            int disconnectPackets = 3;
            while (this.isConnected() && disconnectPackets > 0)
            {
                disconnectPackets--;

                Log.i(TAG, DefendSector ? "Disconnect DEFEND SECTOR" : "Disconnect SAFE");
                this.send(new CommandData(100, new Disconnect(DefendSector)));

                Thread.sleep(1000L);
            }
        }
        catch(Exception e)
        {	e.printStackTrace();	}
        finally
        {
            try
            {
                if(_commandWriter != null && _commandWriter.isConnected())
                {	_commandWriter.close();	}

                if(_commandReader != null && _commandReader.isConnected())
                {	_commandReader.close();	}

                if(_socket != null)
                {	_socket.close();	}
            }
            catch(Exception e)
            {	e.printStackTrace();	}

            // Clearing the wait flag lets the next connection send keep-alives again.
            _waitingOnAlive = false;
            _lastPingTime = System.currentTimeMillis();
            this.Ping = -1;
            this.IV = null;

            _commandWriter = null;
            _commandReader = null;
            _socket = null;

            // Discards game state tied to the closed link.
            Game.clear();

            this.Status = "Disconnected";
        }
    }




    //connects to the server
    private final boolean tryConnect()
    {
        // Any exception along the way, including a failed socket connect, sets a failure status
        // and returns false, so run sleeps 3 s and tries again.
        try
        {
            if(!this.isConnected())
            {
                // A lost link drops GAME and CLOSE back to MAIN_MENU; other modes are left alone.
                switch(Mode.getMode())
                {
                    case Mode.GAME:
                    case Mode.CLOSE:
                        Mode.setMode(Mode.MAIN_MENU, Mode.getLastActivityIdent());
                        break;
                }

                Game.clear();
                this.close();


                this.Status = "Fetching MOTD";
                Log.i(TAG, "Connecting...");

                Log.i(TAG, "Fetching MOTD...");

                //grab MOTD from the website
                String motd;
                // The MOTD file depends on the distribution channel; any channel not listed uses
                // the default file.
                switch(Game.Distribution)
                {
                    case Game.DIST_GOOGLE_PLAY:
                        motd = Utility.readWebFile("http://www.gamestudio.example/TIB/MOTD/motd_android_google.txt");
                        break;

                    case Game.DIST_AMAZON:
                        motd = Utility.readWebFile("http://www.gamestudio.example/TIB/MOTD/motd_android_amazon.txt");
                        break;

                    default:
                        motd = Utility.readWebFile("http://www.gamestudio.example/TIB/MOTD/motd_android_open.txt");
                        break;
                }
                final String announcements = Utility.readWebFile("http://www.gamestudio.example/TIB/MOTD/announcements.txt");
                final String patchNotes = Utility.readWebFile("http://www.gamestudio.example/TIB/MOTD/android_patch_notes.txt");
                // Order is announcements, then MOTD, then patch notes; each part missing (null) is
                // skipped.
                StringBuilder motdBuilder = new StringBuilder(1000);
                if(announcements != null)
                { motdBuilder.append(announcements); }
                if(motd != null)
                { motdBuilder.append(motd); }
                if(patchNotes != null)
                { motdBuilder.append(patchNotes); }

                // Shown only when all three parts are missing or empty.
                if(motdBuilder.length() <= 0)
                { motdBuilder.append("Could not load Message of the Day\n\nCheck network connection...."); }

                this.MOTD = motdBuilder.toString();




                this.Status = "Fetching Server IP...";

                Log.i(TAG, "Fetching ServerIP...");
                //grab server IP from the website
                String serverIP = Utility.readWebFile("http://www.gamestudio.example/TIB/ip.txt");
                // A fixed fallback address is used when the fetch yields null; trim removes stray
                // whitespace or a trailing newline.
                if(serverIP == null)
                { serverIP = "203.0.113.27"; }
                this.ServerIP = serverIP.trim();


                this.Status = "Connecting...";

                Log.i(TAG, "Connecting...");

                _socket = new Socket();
                // Reads time out after 8 s and the connect attempt after 8 s; no-delay sends small
                // commands without batching.
                _socket.setSoTimeout(8000);
                _socket.setTcpNoDelay(true);
                //connect to the server
                SocketAddress saddr = new InetSocketAddress(InetAddress.getByName(this.ServerIP), Settings.ServerPort);
                _socket.connect(saddr, 8000);


                // Reader and writer share the one socket.
                _commandReader = new CommandReader(_socket);
                _commandWriter = new CommandWriter(_socket);


                Log.i(TAG, "Connected!");
                this.Status = "Connected!";
                Sound.info();


                //grab bad language filters from the website
                String badLang;

                // Each filter list is split on commas and left unchanged when its fetch yields
                // null.
                badLang = Utility.readWebFile("http://www.gamestudio.example/TIB/lo_filter.txt");
                if(badLang != null)
                { ProfanityFilter.LoWords = badLang.split(","); }

                badLang = Utility.readWebFile("http://www.gamestudio.example/TIB/hi_filter.txt");
                if(badLang != null)
                { ProfanityFilter.HiWords = badLang.split(","); }


                //grab server info from the website
                ArrayList<String> serverInfoList = Utility.readWebFileLines("http://www.gamestudio.example/TIB/server_info.txt");
                // A null or empty download keeps the previous list.
                if(serverInfoList != null)
                {
                    if(!serverInfoList.isEmpty())
                    { this.ServerInfo = serverInfoList; }
                }
            }
            return true;
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
            this.Status = "Connect FAILED! Trying again...";
            return false;
        }
    }
}
