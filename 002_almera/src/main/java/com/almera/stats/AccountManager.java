/*
 * Holds five PlayerStats slots in a static array and treats them as the set of player accounts,
 * where a slot counts as active when its name is non-empty. Lookups such as getAccount and
 * countActive walk the slots in array order and skip unused ones, so an account's index is its
 * position among active slots, not its slot number. saveAll writes only the active accounts, in
 * that order, to one file, and loadAll reads them back into the first slots. The writer and the
 * reader are both built on the same StringBuilder.
 */
package com.almera.stats;

import com.almera.rack.GameLogic;
import com.almera.util.JsonReader;
import com.almera.util.JsonWriter;

/**
 * Keeps the stats of up to five player accounts.
 * Handles the loading and saving of these stats to persistent storage.
 */

public final class AccountManager
{
    private static final StringBuilder buffer = new StringBuilder(512);
    private static final JsonWriter saveWriter = new JsonWriter(buffer);
    private static final JsonReader loadReader = new JsonReader(buffer);

    /**
     * The static block fills every slot, so methods index accounts[0..4] without null checks.
     * Unused slots are blank PlayerStats, not null.
     */
    private static final PlayerStats[] accounts = new PlayerStats[5];
    static {

        for (int i = 0; i < 5; ++i)
            accounts[i] = new PlayerStats();
    }
    
    public static PlayerStats getAccount(int i)
    {
        for (int j = 0; j < 5; ++j)
        {
            if (accounts[j].isActive())
            {
                // i counts down once per active slot. For example, with slots 0 and 2 unused,
                // getAccount(1) returns slot 3. A negative i, or one not below countActive(),
                // never reaches 0 and gives null.
                if (i-- == 0) return accounts[j];
            }
        }

        return null;
    }

    public static PlayerStats findAccount(String name)
    {
        for (int j = 0; j < 5; ++j)
        {
            if (accounts[j].isActive() && GameLogic.equalsText(accounts[j].getName(), name))
                return accounts[j];
        }
        return null;
    }

    public static PlayerStats getCurrentAccount()
    {
        for (int j = 0; j < 5; ++j)
        {
            // Returns the first slot with an empty name, or null when all five slots are named.
            if (accounts[j].isUnused()) return accounts[j];
        }
        return null;
    }

    public static int countActive()
    {
        int count = 0;
        for (int j = 0; j < 5; ++j)
        {
            if (accounts[j].isActive()) ++count;
        }
        return count;
    }

    public static boolean isFull()
    {
        if (countActive() == 5) return true;
        return false;
    }

    public static void sortAccounts()
    {
        boolean sorted = false;
        StringBuilder first, second;
        int result = 0;

        // Bubble sort: each pass pushes the largest remaining name to position i-1, so the bound i
        // shrinks by one per pass. The loop stops after a pass with no swap.
        for (int i = 5, j; !sorted; --i)
        {
            sorted = true;
            for (j = 1; j < i; ++j)
            {
                first = accounts[j].getName();
                second = accounts[j - 1].getName();

                // Compares names character by character by code value, and a name that is a prefix
                // of another sorts first, e.g. "Bo" before "Bob". The empty names of unused slots
                // compare lowest, so unused slots move to the front.
                for (int k = 0;;++k)
                {
                    if (k == first.length() && k == second.length())
                    {
                        result = 0;
                        break;
                    }
                    else if (k == first.length())
                    {
                        result = -1;
                        break;
                    }
                    else if (k == second.length())
                    {
                        result = 1;
                        break;
                    }
                    else if (first.charAt(k) < second.charAt(k))
                    {
                        result = -1;
                        break;
                    }
                    else if (first.charAt(k) > second.charAt(k))
                    {
                        result = 1;
                        break;
                    }
                }
                // Equal names give 0 and are not swapped, so only a strictly smaller name at j
                // moves left.
                if (result < 0)
                {
                    sorted = false;

                    PlayerStats temp = accounts[j];
                    accounts[j] = accounts[j - 1];
                    accounts[j - 1] = temp;
                }
            }
        }
    }

    public static void updateAllStats()
    {
        for (int i = 0; i < 5; ++i)
        {
            // Each slot checks its own name against the current players, so only matching accounts
            // change.
            accounts[i].recordGame();
        }
    }

    public static void saveAll()
    {
        try
        {
            saveWriter.reset()
                .beginNamedObject("<ACCOUNTS>")
                .writeIntProperty("count", countActive())
                .beginNamedArray("array");

            // getAccount(i) walks the active slots in order, so accounts are written without gaps
            // and the array length equals the count written above.
            for (int i = 0; i < countActive(); ++i)
                getAccount(i).saveTo(saveWriter);

            saveWriter.endArray()
                .endObject()
                .save("accountsFree.sav");
        }
        catch (Exception ex) {}
    }

    /**
     * Load all account data from storage.
     * If any exception occurs, all accounts will be reset.
     */
    public static void loadAll()
    {
        try
        {
            loadReader.load("accountsFree.sav");
            loadReader.findObject("<ACCOUNTS>");
            final int count = loadReader.readInt("count");

            loadReader.beginNamedArray("array");
            // Saved accounts fill slots 0 to count-1 in file order, and slots from count onward
            // keep their previous contents. A count above five indexes past the array and ends in
            // the catch below.
            for (int i = 0; i < count; ++i)
                accounts[i].loadFrom(loadReader);

            loadReader.endArray();
        }
        catch (Exception ex)
        {
            for (int i = 0; i < 5; ++i)
                accounts[i].reset();
        }
    }
}
