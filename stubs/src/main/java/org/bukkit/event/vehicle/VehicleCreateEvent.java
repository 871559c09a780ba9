// Stand-in for the Paper server API: a vehicle being placed.
package org.bukkit.event.vehicle;

import org.bukkit.entity.Vehicle;
import org.bukkit.event.Event;

public class VehicleCreateEvent extends Event {
    private final Vehicle vehicle;
    public VehicleCreateEvent(Vehicle vehicle) { this.vehicle = vehicle; }
    public Vehicle getVehicle() { return vehicle; }
}
