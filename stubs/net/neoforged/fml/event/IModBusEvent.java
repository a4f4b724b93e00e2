// Stand-in for FML's net.neoforged.fml.event.IModBusEvent (see README).
package net.neoforged.fml.event;

/** Marks events posted on a mod's own bus. */
public interface IModBusEvent {
}
