// Stand-in for Minecraft's level summary.
package net.minecraft.world.level.storage;

public record LevelSummary(String getLevelName) {
}
