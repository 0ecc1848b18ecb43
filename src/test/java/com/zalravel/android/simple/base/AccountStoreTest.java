/*
 * Checks AccountStore against the store it reads from. Two account lines are written into store 41
 * through RequestPacket and the packet is closed. The test then removes the accounts one at a
 * time, comparing loadAccounts with the expected list and with a fresh read of the store.
 */
package com.zalravel.android.simple.base;

import static org.junit.Assert.assertEquals;

import com.zalravel.android.simple.app.MainApplication;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
public class AccountStoreTest {

    /**
     * Splits a "|"-joined list into a set, so the check does not depend on the order loadAccounts
     * joins accounts in. The pipe is escaped because split takes a regular expression.
     */
    private static HashSet<String> entries(String list) {
        return new HashSet<String>(Arrays.asList(list.split("\\|")));
    }

    @Test
    public void savedAccountsAreKeptAndRemoved() {
        // The trade login saves each account in store 41 as "account=type;branch;..." lines.
        RequestPacket store = new RequestPacket(41, true);
        store.write("10001=1;0101;x\r\n10002=2;0202\r\n");
        store.close();

        // The web pages get the list with only the first two fields of each account.
        assertEquals(new HashSet<String>(Arrays.asList("10001=1;0101", "10002=2;0202")),
                entries(AccountStore.loadAccounts()));

        AccountStore.removeAccount("10001");
        assertEquals("10002=2;0202", AccountStore.loadAccounts());
        // The removal is saved: the store read afresh holds the other account only.
        assertEquals("10002=2;0202\r\n", new String(new RequestPacket(41, false).getData()));

        AccountStore.removeAccount("10002");
        // With no accounts left the list is the empty string, not null.
        assertEquals("", AccountStore.loadAccounts());
    }
}
