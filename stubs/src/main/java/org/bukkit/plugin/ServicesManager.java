// Stand-in for the Paper server API: services that plug-ins publish for each other; the highest priority is loaded.
package org.bukkit.plugin;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class ServicesManager {
    private record Registration(Class<?> service, Object provider, Plugin plugin, ServicePriority priority) {}
    private final List<Registration> registrations = new ArrayList<>();
    public <T> void register(Class<T> service, T provider, Plugin plugin, ServicePriority priority) { registrations.add(new Registration(service, provider, plugin, priority)); }
    public void unregisterAll(Plugin plugin) { registrations.removeIf(r -> r.plugin == plugin); }
    public <T> T load(Class<T> service) { return registrations.stream().filter(r -> r.service == service).max(Comparator.comparing(Registration::priority)).map(r -> service.cast(r.provider)).orElse(null); }
}
