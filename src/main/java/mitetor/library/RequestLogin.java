/*
 * Carries log-in credentials and options from client to server, with the four text fields
 * AES/CBC-encrypted. The sending constructor truncates, ASCII-encodes and encrypts them into the
 * *_Bytes arrays, and write sends their lengths, bodies, two flags and the server ID. The server
 * side reads the arrays with the buffer constructor and must then call decrypt with the same IV to
 * fill the String fields.
 */
package mitetor.library;

import java.nio.ByteBuffer;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

//From the client to the server
public class RequestLogin extends Command
{
	public String Name;
	public String Password;
	public String ID;
	public String DeviceInfo;
	public byte[] N_Bytes;
	public byte[] P_Bytes;
	public byte[] ID_Bytes;
	public byte[] D_Bytes;
	public boolean CreateNewAccount;
	public boolean HardcoreMode;
	public byte ServerID;
	
	/**
	 * The AES key that the client encrypts and the server decrypts the log-in with: 16 bytes.
	 */
	private static final byte[] KEY = "MiteTorLoginKey1".getBytes();
	
	/**
	 * Leaves the String fields null; only the encrypted arrays, the flags and the server ID are
	 * set.
	 */
	public RequestLogin(String name, String password, String id, String deviceInfo, boolean createNewAccount, boolean hardcore, byte[] iv, byte serverID)
			throws Exception
	{
		super(Command.REQUEST_LOGIN);
		
		//Enforce length in characters
		if (name.length() > 100) { name = name.substring(0, 100); }
		if (password.length() > 100) { password = password.substring(0, 100); }
		if (id.length() > 100) { id = id.substring(0, 100); }
		if (deviceInfo.length() > 100) { deviceInfo = deviceInfo.substring(0, 100); }
		
		//Attempt to save as ASCII
		N_Bytes = name.getBytes("ASCII");
		P_Bytes = password.getBytes("ASCII");
		ID_Bytes = id.getBytes("ASCII");
		D_Bytes = deviceInfo.getBytes("ASCII");
		
		CreateNewAccount = createNewAccount;
		HardcoreMode = hardcore;
		ServerID = serverID;
		
		// Each field is encrypted separately from a fresh init with the same key and IV. PKCS5
		// padding rounds up to the next 16-byte multiple: 5 bytes become 16, 16 become 32, 100
		// become 112.
		IvParameterSpec ivspec = new IvParameterSpec(iv);
		SecretKeySpec keySpec = new SecretKeySpec(KEY, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);
		N_Bytes = cipher.doFinal(N_Bytes);

		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);
		P_Bytes = cipher.doFinal(P_Bytes);

		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);
		ID_Bytes = cipher.doFinal(ID_Bytes);

		cipher.init(Cipher.ENCRYPT_MODE, keySpec, ivspec);
		D_Bytes = cipher.doFinal(D_Bytes);
	}

	public void write(ByteBuffer output)
	{
		// All four lengths go out as shorts ahead of the bodies; at most 112 bytes each, they fit.
		output.putShort((short)N_Bytes.length);
		output.putShort((short)P_Bytes.length);
		output.putShort((short)ID_Bytes.length);
		output.putShort((short)D_Bytes.length);
		
		output.put(N_Bytes);
		output.put(P_Bytes);
		output.put(ID_Bytes);
		output.put(D_Bytes);
		
		// 127 means true and -128 false; the reader checks only for 127.
		output.put(CreateNewAccount ? (byte) 127 : (byte) -128);
		output.put(HardcoreMode ? (byte) 127 : (byte) -128);
		
		output.put(ServerID);
	}
	
	/**
	 * Reads in write's order; fewer bytes than the declared lengths make get throw
	 * BufferUnderflowException.
	 */
	protected RequestLogin(ByteBuffer input)
	{
		super(Command.REQUEST_LOGIN);

		N_Bytes = new byte[input.getShort()];
		P_Bytes = new byte[input.getShort()];
		ID_Bytes = new byte[input.getShort()];
		D_Bytes = new byte[input.getShort()];
		
		input.get(N_Bytes);
		input.get(P_Bytes);
		input.get(ID_Bytes);
		input.get(D_Bytes);

		CreateNewAccount = (input.get() == 127);
		HardcoreMode = (input.get() == 127);
		
		ServerID = input.get();
	}

	/**
	 * Must receive the IV used for encryption; padding that fails its check after decryption makes
	 * doFinal throw. On return the arrays hold plaintext.
	 */
	public final void decrypt(byte[] iv) throws Exception
	{
		IvParameterSpec ivspec = new IvParameterSpec(iv);
		SecretKeySpec keySpec = new SecretKeySpec(KEY, "AES");
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");

		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivspec);
		N_Bytes = cipher.doFinal(N_Bytes);

		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivspec);
		P_Bytes = cipher.doFinal(P_Bytes);

		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivspec);
		ID_Bytes = cipher.doFinal(ID_Bytes);

		cipher.init(Cipher.DECRYPT_MODE, keySpec, ivspec);
		D_Bytes = cipher.doFinal(D_Bytes);
		
		// All four are trimmed; ID and DeviceInfo are also lower-cased.
		Name = new String(N_Bytes, "ASCII").trim();
		Password = new String(P_Bytes, "ASCII").trim();
		ID = new String(ID_Bytes, "ASCII").trim().toLowerCase();
		DeviceInfo = new String(D_Bytes, "ASCII").trim().toLowerCase();
		
		//Enforce length in characters on the decoded values
		if (Name.length() > 100) { Name = Name.substring(0, 100); }
		if (Password.length() > 100) { Password = Password.substring(0, 100); }
		if (ID.length() > 100) { ID = ID.substring(0, 100); }
		if (DeviceInfo.length() > 100) { DeviceInfo = DeviceInfo.substring(0, 100); }
	}
}
