// Stand-in for the game's identifier: a namespace and path, equal by value.
package net.minecraft.resources;

public record ResourceLocation(String namespace, String path) {
}
