// Stand-in for NeoForge, see README.
package net.neoforged.fml;

public interface IExtensionPoint {
}
