package com.elterel.refreshedbackup;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.*;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Jobs 1 to 4, through the loader stand-in running the stand-in game. */
class StartTest {
    @TempDir
    Path saves;

    private String play(String mainClass, String lines) throws Exception {
        Files.createDirectories(saves.resolve("World"));
        Process game = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
            System.getProperty("java.class.path"), mainClass, saves.toString(), "World").redirectErrorStream(true).start();
        game.getOutputStream().write(lines.getBytes());
        game.getOutputStream().close();
        return new String(game.getInputStream().readAllBytes());
    }

    @Test
    void loaderStartsTheModWhoseButtonTakesTheResetIconSlotAndComesBackFromEveryExit() throws Exception {
        String plain = play("net.minecraft.client.main.Main", "");
        String[] frames = play("net.fabricmc.loader.Launcher", "Advanced Menu\nEscape\nAdvanced Menu\nDone\n").split("\n\n");

        assertTrue(frames[0].contains("refreshed-backup - Hello Fabric world!"));
        assertTrue(frames[0].contains("client entrypoint com.elterel.refreshedbackup.client.RefreshedBackupClient"));
        assertTrue(plain.contains("[Reset World Icon] @60,105\n[Cancel] @60,133"));
        assertTrue(frames[0].contains("[Advanced Menu] @60,75\n[Cancel] @60,103"));
        assertFalse(frames[0].contains("Enter Name"));
        assertFalse(frames[0].contains("[Reset World Icon]"));
        for (int advanced : new int[] {1, 3}) {
            assertTrue(frames[advanced].contains("Advanced Menu @"));
            assertEquals(1, frames[advanced + 1].split("\\[Advanced Menu]", -1).length - 1);
        }
    }
}
