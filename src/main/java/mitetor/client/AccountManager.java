/*
 * Static registry of saved accounts, kept most recent first and stored under the name "accounts6"
 * through Utility.read and Utility.write. Lookups by name ignore case. initAccount updates the
 * password of a matching account or creates a new one, moves it to the front and makes it the last
 * account. Changes stay in memory until save is called.
 */
package mitetor.client;

import android.content.Context;

import java.nio.ByteBuffer;
import java.util.Vector;

public final class AccountManager {

    /**
     * Set only by initAccount; null until it runs.
     */
    private static Account _lastAccount = null;
    private static final Vector<Account> _accounts = new Vector<Account>();

    public static Account getLastAccount() { return _lastAccount; }

    ///////////////////////////////////////////////////////////////////////////

    public static final void load(Context context) {
        try {
            ByteBuffer buffer = Utility.read(context, "accounts6");
            // With no stored data the current list is left as it is.
            if (buffer != null) {
                // Cleared first so loading replaces rather than appends; if parsing then throws,
                // only the accounts read so far remain.
                _accounts.clear();
                int num = buffer.getInt();
                for (int i = 0; i < num; i++)
                    _accounts.add(new Account(buffer));
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    public static final void save(Context context) {
        try {
            // Fixed size: if the accounts need more than 10000 bytes, a put throws, the error is
            // printed and Utility.write is not reached.
            ByteBuffer buffer = ByteBuffer.allocate(10000);
            int num = _accounts.size();
            buffer.putInt(num);
            for (int i = 0; i < num; i++)
                _accounts.get(i).write(buffer);
            Utility.write(context, buffer, "accounts6");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    ///////////////////////////////////////////////////////////////////////////

    public static final boolean has(String name) {
        return get(name) != null;
    }
    public static final Account get(String name) {
        try {
            for (int i = 0; i < _accounts.size(); i++) {
                Account account = _accounts.get(i);
                // First match wins, so "Bob" and "bob" resolve to the same account.
                if (account.Name.equalsIgnoreCase(name))
                    return account;
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
        return null;
    }

    ///////////////////////////////////////////////////////////////////////////

    public static final void initAccount(String name, String pwd) {
        _lastAccount = get(name);
        if (_lastAccount != null) {
            // The existing object is reused, so its per-server data survives a new password.
            _lastAccount.Password = pwd;
            _accounts.remove(_lastAccount);
        }
        else
            _lastAccount = new Account(name, pwd);
        // Index 0 makes this the first account that count and get(int) report.
        _accounts.insertElementAt(_lastAccount, 0);
    }

    ///////////////////////////////////////////////////////////////////////////

    public static final int count() {
        return _accounts.size();
    }
    public static final Account get(int i) {
        // Indexes past the end return null, but a negative index still throws.
        return i >= _accounts.size() ? null : _accounts.get(i);
    }

}
