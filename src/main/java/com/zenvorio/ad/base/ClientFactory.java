/*
 * Returns one shared IAdClient per Cp string. It creates the matching platform client on the first
 * call for that string and caches it in a concurrent map, so later calls reuse the same instance.
 */
package com.zenvorio.ad.base;

import com.zenvorio.ad.baidu.BaiduClient;
import com.zenvorio.ad.byta.ByteClient;
import com.zenvorio.ad.gdt.GDTClient;
import com.zenvorio.ad.ks.KsClient;

import java.util.concurrent.ConcurrentHashMap;

public class ClientFactory {

    private static final ConcurrentHashMap<String, IAdClient> clients = new ConcurrentHashMap<>();

    /**
     * cp must be non-null, because ConcurrentHashMap.get rejects null keys with a
     * NullPointerException.
     */
    public static IAdClient getClient(@Cp String cp) {
        IAdClient client = clients.get(cp);
        if (client != null) {
            return client;
        }
        switch (cp) {
            case Cp.BYTE:
                client = new ByteClient();
                break;
            case Cp.KS:
                client = new KsClient();
                break;
            case Cp.BAIDU:
                client = new BaiduClient();
                break;
            case Cp.GDT:
                client = new GDTClient();
                break;
        }
        // Only the four known cps reach this point with a client. Any other string returns null
        // and leaves the map unchanged.
        if (client != null) {
            clients.put(cp, client);
        }

        return client;
    }


}
