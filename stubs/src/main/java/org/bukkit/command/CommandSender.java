// Stand-in for the Paper server API: the console or an entity; keeps what it is sent and prints it when the server has an output.
package org.bukkit.command;

import java.io.PrintStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CommandSender {
    private final String name; private final PrintStream out; private boolean op; private final List<String> messages = new CopyOnWriteArrayList<>();
    public CommandSender(String name, PrintStream out) { this.name = name; this.out = out; }
    public String getName() { return name; }
    public void sendMessage(String message) { messages.add(message); if (out != null) out.println("[" + name + "] " + message.replaceAll("§.", "")); }
    public List<String> getMessages() { return messages; }
    /** An operator has every permission. */
    public boolean hasPermission(String permission) { return op; }
    public void setOp(boolean op) { this.op = op; }
    protected PrintStream out() { return out; }
}
