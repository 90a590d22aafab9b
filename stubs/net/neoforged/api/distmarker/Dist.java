// Stand-in for NeoForge, see README.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT
}
