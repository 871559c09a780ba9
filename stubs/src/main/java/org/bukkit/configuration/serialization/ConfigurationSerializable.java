// Stand-in for the Paper server API: a value written to YAML as a map, read back by its class's static deserialize(Map).
package org.bukkit.configuration.serialization;

import java.util.Map;

public interface ConfigurationSerializable { Map<String, Object> serialize(); }
