/*
 * Checks that enabling writes the plug-in's files, that each listed command reaches an executor,
 * and that the API service appears on enable and is gone after stop.
 */
package com.valvara;

import static org.junit.jupiter.api.Assertions.*;

import com.valvara.api.ValvaraApi;

import java.io.File;
import java.util.List;

import org.bukkit.Bukkit;
import org.junit.jupiter.api.Test;

class PluginTest extends ServerTest {
    static final List<String> COMMANDS = List.of("valvara","spawn","setspawn","home","sethome","delhome","homes","homesee","tpa","tpaccept","tpdeny","tpcancel","rtp","pvp","shop","setwarp","warp","delwarp","warps","health","invsee","echestsee","maceritual");

    @Test void enablingWritesTheFilesRoutesEveryCommandAndPublishesTheApi() {
        File folder = new File(dir, "plugins/Valvara");
        assertTrue(new File(folder, "config.yml").isFile()); assertTrue(new File(folder, "anti-xray-paper-world-defaults.yml.example").isFile());
        // Each command must send exactly one message; a leading / is taken as the usage the server
        // sends when an executor returns false.
        for (String c : COMMANDS) { int before = server.console.getMessages().size(); server.dispatch(server.console, "/" + c); assertEquals(before + 1, server.console.getMessages().size(), c); assertFalse(last(server.console).startsWith("/"), c + " fell back to its usage"); }
        ValvaraApi api = Bukkit.getServicesManager().load(ValvaraApi.class); assertNotNull(api); assertEquals("1.1.1", api.getApiVersion());
        server.stop(); assertNull(Bukkit.getServicesManager().load(ValvaraApi.class));
    }

}
