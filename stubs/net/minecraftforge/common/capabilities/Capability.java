// Stand-in for Forge's Capability: a key under which providers answer.
package net.minecraftforge.common.capabilities;

public final class Capability<T> {
}
