// Stand-in for the Paper server API: registers listeners and calls their @EventHandler methods by priority.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class PluginManager {
    private record Handler(Listener listener, Method method, EventHandler info) {}
    private final List<Handler> handlers = new ArrayList<>();
    public void registerEvents(Listener listener, Plugin plugin) { for (Method m : listener.getClass().getMethods()) if (m.isAnnotationPresent(EventHandler.class)) handlers.add(new Handler(listener, m, m.getAnnotation(EventHandler.class))); handlers.sort(Comparator.comparing(h -> h.info.priority())); }
    /** A handler with ignoreCancelled is skipped once the event is cancelled; returns the event. */
    public <T extends Event> T callEvent(T event) {
        for (Handler h : List.copyOf(handlers)) if (h.method.getParameterTypes()[0].isInstance(event) && !(h.info.ignoreCancelled() && event.isCancelled()))
            try { h.method.invoke(h.listener, event); } catch (InvocationTargetException e) { throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + h.method, e.getCause()); } catch (IllegalAccessException e) { throw new IllegalStateException(e); }
        return event;
    }
}
