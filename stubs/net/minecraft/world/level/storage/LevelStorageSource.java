// Stand-in for Minecraft's saves folder; a world's name is plain text in its level.dat.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.nio.file.*;
import java.util.Optional;

public record LevelStorageSource(Path savesFolder) {
    /** Opening a world writes its session.lock. */
    public LevelStorageAccess createAccess(String levelId) throws IOException {
        Files.write(savesFolder.resolve(levelId).resolve("session.lock"), new byte[0]);
        return new LevelStorageAccess(levelId, savesFolder.resolve(levelId));
    }

    public record LevelStorageAccess(String getLevelId, Path levelDirectory) {
        public Path getLevelPath(LevelResource resource) {
            return levelDirectory.resolve(resource.id());
        }

        public Optional<Path> getIconFile() {
            return Optional.of(levelDirectory.resolve("icon.png"));
        }

        public LevelSummary fixAndGetSummary() throws IOException {
            return new LevelSummary(Files.readString(levelDirectory.resolve("level.dat")));
        }

        public void renameLevel(String name) throws IOException {
            Files.writeString(levelDirectory.resolve("level.dat"), name);
        }
    }
}
