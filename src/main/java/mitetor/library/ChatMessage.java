/*
 * Models one chat line on a channel, with sender and recipient names. The ByteBuffer constructor
 * and write share a fixed field order. getText turns the fields into a display string, with inline
 * markup prefixes chosen by channel and by whether the sender is a moderator. The fill methods
 * load one shared instance for sending, and getLastText renders whatever that instance last
 * received.
 */
package mitetor.library;

import java.nio.ByteBuffer;

public class ChatMessage extends Command
{
     public static final byte SERVER = 0;
     public static final byte CORP = 1;
     public static final byte SECTOR = 2;
     public static final byte PRIVATE = 3;
     public static final byte ALLIANCE = 4;
     public static final byte CONSOLE = 5;
     public static final byte EVENT = 6;
     public static final byte ALERT = 7;
     public static final byte MARKET = 8;
     public static final byte MARKET_EVENT = 9;
     public static final byte UNIVERSE = 10;
    
    /**
     * Reused by every fill overload and read back by getLastText.
     */
    private static final ChatMessage _command = new ChatMessage();
    
    public String Message;
    public byte Channel;
    public String Snd;
    public String Rec;
   
    // -- Constructors --
    
    public ChatMessage(ByteBuffer input)
    {
        super(Command.CHAT_MESSAGE);
        // The field order on the wire is message, sender, recipient, then the channel byte,
        // mirroring write.
        Message = readString(input);
        
        Snd = readString(input);
        Rec = readString(input);
        
        Channel = input.get();
    }
    
   protected ChatMessage()
    {
        super(Command.CHAT_MESSAGE);
    }
   
    /**
     * Builds a private-channel message to a named target, with the sender left empty.
     */
    public ChatMessage(String target, String message)
    {
        super(Command.CHAT_MESSAGE);

        Message = message;
        Rec = target;
        Snd = "";
        Channel = PRIVATE;
    }

    /**
     * Any channel byte is accepted here, including values outside the declared constants.
     */
    public ChatMessage(byte messageType, String message)
    {
        super(Command.CHAT_MESSAGE);
        Message = message;
        Rec = "";
        Snd = "";
        Channel = messageType;
    }
    
    // -- Methods --
    
    @Override
    public final void write(ByteBuffer output)
    {
        writeString(output, Message);
        
        writeString(output, Snd);
        writeString(output, Rec);
        
        output.put(Channel);
    }
    
    public final String getText()
    {
        StringBuilder sb = new StringBuilder(200);
        // Decides the emphasis prefixes below for the server, sector, market, private and universe
        // channels.
        boolean moderator = Settings.isModerator(Snd);
        
        switch (Channel)
        {
            // Unknown channels get no prefix, so the text is just ": " followed by the message.
            default:
                break;
                
            case SERVER:
                if (moderator)
                    sb.append("<b>[g]");
                sb.append("[SERVER] ");
                sb.append(Snd);
                break;
                
            case SECTOR:
                if (moderator)
                    sb.append("<b>");
                sb.append("[gr][SECTOR] ");
                sb.append(Snd);
                break;
                
            case ALLIANCE:
                sb.append("[o][ALLIANCE] ");
                sb.append(Snd);
                break;
                
            case CORP:
                sb.append("[b][CORP] ");
                sb.append(Snd);
                break;
                
            case MARKET:
            case MARKET_EVENT:
                if (moderator)
                    sb.append("<b>");
                sb.append("[lg][MARKET] ");
                sb.append(Snd);
                break;
                
            // Console lines omit the sender name.
            case CONSOLE:
                sb.append("[y]<b>[SERVER]");
                break;
                
            case PRIVATE:
                if (moderator)
                    sb.append("<b>");
                
                // For example, a non-moderator sender "a" writing "hi" to "b" yields "[v]a->b:
                // hi".
                if (moderator)
                    sb.append("[o][MOD] ");
                else
                    sb.append("[v]");
                sb.append(Snd); 
                sb.append("->");
                sb.append(Rec);
                break;
                
            // Shows the recipient in brackets before the sender, e.g. "[b] a: hi" for recipient
            // "b" and sender "a".
            case UNIVERSE:
                if (moderator)
                    sb.append("<b>[g]");
                sb.append("[");
                sb.append(Rec);
                sb.append("] ");
                sb.append(Snd);
                break;
                
            // Alert and event lines return early, with no sender and no ": " separator.
            case ALERT:
                sb.append("<b>");
                sb.append(Message);
                return sb.toString();
                
            case EVENT:
                sb.append(Message);
                return sb.toString();
        }
        
        sb.append(": ");
        sb.append(Message);
        
        return sb.toString();
    }

    // -- Static --
    
    public final static CommandData fill(byte channel, String msg, String snd, String rec)
    {
        ChatMessage c = _command;
        
        c.Channel = channel;
        c.Message = msg;
        c.Snd = snd;
        c.Rec = rec;
        
        // The size is the three strings' character counts plus 10; "hi" from "a" to nobody gives
        // 13.
        return new CommandData(msg.length() + 10 + snd.length() + rec.length(), c);
    }
    
    /**
     * These overloads default the missing recipient and sender to empty strings.
     */
    public final static CommandData fill(byte channel, String msg, String snd)
    {
        return fill(channel, msg, snd, "");
    }
    
    public final static CommandData fill(byte channel, String msg)
    {
        return fill(channel, msg, "", "");
    }
    
    public final static String getLastText()
    {
        return _command.getText();
    }
}
