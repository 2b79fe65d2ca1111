/*
 * Does the file work behind the advanced world screen: it duplicates a world folder beside itself
 * under a free numbered name, exports it to a timestamped zip in a folder the user picks, and sums
 * its size into readable text. Each heavy job runs as a CompletableFuture background task. Each
 * job reports back either through showToast, which queues the toast onto the client thread, or
 * through a callback supplied by the caller. Both copy paths leave out the session.lock file.
 */
package com.elterel.refreshedbackup.client.util;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.CompletableFuture;
import java.util.function.Consumer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.toasts.SystemToast;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraft.world.level.storage.LevelStorageSource;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.NameFileFilter;
import org.apache.commons.io.filefilter.NotFileFilter;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

public class WorldUtils {

    /**
     * Callable from background tasks because minecraft.execute queues the toast onto the client
     * thread.
     */
    public static void showToast(String title, String message) {
        Minecraft minecraft = Minecraft.getInstance();
        minecraft.execute(() -> {
            minecraft.getToastManager().addToast(
                SystemToast.multiline(
                    minecraft,
                    SystemToast.SystemToastId.WORLD_BACKUP,
                    Component.literal(title),
                    Component.literal(message)
                )
            );
        });
    }

    public static void duplicateWorld(LevelStorageSource.LevelStorageAccess access) {
        CompletableFuture.runAsync(() -> {
            try {
                // Canonical paths resolve links and relative parts, so the containment check below
                // compares real locations.
                File sourceFolder = access.getLevelPath(LevelResource.ROOT).toFile().getCanonicalFile();
                File savesDir = sourceFolder.getParentFile().getCanonicalFile();
                
                // The copy is named from the level id and placed in the same saves folder as the
                // source.
                String finalName = suggestUniqueName(savesDir, access.getLevelId());
                File targetFolder = new File(savesDir, finalName).getCanonicalFile();

                // Stops if the target would sit inside the source, where the copy would copy into
                // itself; the separator suffix keeps a sibling such as "World2" from matching a
                // source "World".
                if (targetFolder.getAbsolutePath().startsWith(sourceFolder.getAbsolutePath() + File.separator)) {
                    showToast("Duplicate Failed", "Recursive directory detected.");
                    return;
                }

                // The source's session.lock file is not carried into the copy.
                FileUtils.copyDirectory(sourceFolder, targetFolder,
                    new NotFileFilter(
                        new NameFileFilter("session.lock")));

                showToast("World Duplicated", "Saved as: " + finalName);
            } catch (IOException e) {
                showToast("Duplicate Error", "Check logs for details.");
                e.printStackTrace();
            }
        });
    }

    public static void exportAsZip(LevelStorageSource.LevelStorageAccess access) {
        // The folder picker runs on the calling thread before any background work; it returns null
        // when the user cancels, which ends the export.
        String folderPath = TinyFileDialogs.tinyfd_selectFolderDialog("Select Export Destination", "");

        if (folderPath == null) return;

        CompletableFuture.runAsync(() -> {
            try {
                Path sourceDirPath = access.getLevelPath(LevelResource.ROOT).toAbsolutePath().normalize();
                Path destinationDir = Paths.get(folderPath);
                // A level id "MyWorld" gives "MyWorld_<millis>.zip", so exports made at different
                // times get different names.
                String zipName = access.getLevelId() + "_" + System.currentTimeMillis() + ".zip";
                Path zipFilePath = destinationDir.resolve(zipName);

                try (ZipOutputStream zs = new ZipOutputStream(Files.newOutputStream(zipFilePath));
                     Stream<Path> paths = Files.walk(sourceDirPath)) {

                    // Only files become entries, so empty folders are not stored; each entry name
                    // is the path relative to the world root, e.g. <root>/data/x.dat becomes
                    // "data/x.dat".
                    paths.filter(path -> !Files.isDirectory(path))
                         .filter(path -> !path.getFileName().toString().equals("session.lock"))
                         .forEach(path -> {
                            ZipEntry zipEntry = new ZipEntry(sourceDirPath.relativize(path).toString());
                            try {
                                zs.putNextEntry(zipEntry);
                                Files.copy(path, zs);
                                zs.closeEntry();
                            } catch (IOException e) {
                                // A failing file fails the whole export.
                                e.printStackTrace();
                                // The lambda can't throw a checked IOException, so it is wrapped
                                // and reaches the outer handler, which reports the export as
                                // failed.
                                throw new UncheckedIOException(e);
                            }
                         });
                }
                // Reached only after the zip stream and the walk closed without error.
                showToast("Export Successful", "Saved to chosen folder.");
            } catch (IOException | UncheckedIOException e) {
                showToast("Export Failed", e.getMessage());
            }
        });
    }

    /**
     * Returns the original name when no folder has it; otherwise it strips a trailing " (n)" and
     * counts up from n+1. Example: for "World (3)" it tries "World (4)", then "World (5)", until a
     * name is free, while a plain "World" starts at "World (1)".
     */
    private static String suggestUniqueName(File savesDir, String originalName) {
        String baseName = originalName;
        int count = 1;
        Pattern pattern = Pattern.compile("(.*) \\((\\d+)\\)$");
        Matcher matcher = pattern.matcher(originalName);
        if (matcher.matches()) {
            baseName = matcher.group(1);
            count = Integer.parseInt(matcher.group(2)) + 1;
        }
        File check = new File(savesDir, baseName + " (" + count + ")");
        if (!new File(savesDir, originalName).exists()) return originalName;
        while (check.exists()) {
            check = new File(savesDir, baseName + " (" + (count++) + ")");
        }
        return check.getName();
    }
    
/**
 * Sums regular-file sizes on a background task, counting unreadable files as 0 bytes, and a failed
 * walk yields "Unknown"; the callback is not moved to the client thread.
 */
public static void calculateFolderSizeAsync(Path path, Consumer<String> callback) {
    CompletableFuture.supplyAsync(() -> {
        try (Stream<Path> walk = Files.walk(path)) {
            long bytes = walk.filter(Files::isRegularFile)
                            .mapToLong(p -> {
                                try { return Files.size(p); } catch (IOException e) { return 0; }
                            })
                            .sum();
            return formatSize(bytes);
        } catch (IOException | UncheckedIOException e) {
            return "Unknown";
        }
    }).thenAccept(callback);
}

private static String formatSize(long bytes) {
    // Handling bytes first keeps exp at least 1, which charAt(exp - 1) needs.
    if (bytes < 1024) return bytes + " B";
    // Exp counts whole 1024 steps: 1536 bytes gives exp 1, 'K' and "1.50 KB"; 5368709120 bytes
    // gives exp 3, 'G' and "5.00 GB".
    int exp = (int) (Math.log(bytes) / Math.log(1024));
    char pre = "KMGTPE".charAt(exp - 1);
    return String.format("%.2f %cB", bytes / Math.pow(1024, exp), pre);
}
}
